/*
 * Base for each piece on the level grid, holding its cell in _squarePos and a busy flag in
 * _currentDirection. move checks the target through the shared EngineModel, picks up stars, pushes
 * a blocking neighbour sideways via moveable and move, updates the grid at once and then animates
 * the sprite. The busy flag stays set until the animation's finishedMove callback, so further
 * moves of that piece are refused until then; finishedMove also asks the engine to remove lines
 * and the play scene to check for game over.
 */
package com.AldaVia.Object;

import com.GalreLor.R;
import com.AldaVia.EngineModel;
import com.AldaVia.EngineModel.DirectionInfo;
import com.AldaVia.EngineModel.SquarePos;
import com.AldaVia.Global;
import com.AldaVia.Global.kStarType;
import com.AldaVia.PlayScene;

import org.cocos2d.actions.instant.CCCallFunc;
import org.cocos2d.actions.interval.CCMoveTo;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;

public class SquareObject extends CCSprite
{
	public SquarePos _squarePos;
	/**
	 * Offsets indexed by direction ordinal minus one; y+1 is the cell directly above.
	 */
	private SquarePos steps[] = new SquarePos[4];
	public DirectionInfo _currentDirection;
	
	public SquareObject()
	{
		steps[0] = new SquarePos(0, 1);
		steps[1] = new SquarePos(0, -1);
		steps[2] = new SquarePos(-1, 0);
		steps[3] = new SquarePos(1, 0);
		
		_currentDirection = DirectionInfo.DirectionNone;
	}
	 /**
	  * True only when the piece is idle, the target cell is on the grid and empty, and nothing
	  * rests on the cell above the piece; pushing therefore moves a single piece, never a row.
	  */
	 public boolean moveable(DirectionInfo direction)
	 {
		 boolean result = false;
		 if (_currentDirection != DirectionInfo.DirectionNone)
		 {
			 return result;
		 }
		 
		 SquarePos step_pos = steps[direction.ordinal() - 1];
		 
		 EngineModel engine = EngineModel.sharedEngineModel();
		 SquarePos pos = new SquarePos(_squarePos.x + step_pos.x, _squarePos.y + step_pos.y);
		 
		 if (engine.isValidSquarePos(pos))
		 {
			 SquareObject other_obj = engine.object(pos);
			 if (other_obj == null)
			 {
				 SquarePos up_pos = new SquarePos(_squarePos.x, _squarePos.y + 1); //directly upper
				 if (engine.isValidSquarePos(pos))
				 {
					SquareObject up_obj = engine.object(up_pos);
					if (up_obj != null)
					{
						return result;
					}
				}
				 
				result = true;
			 }
		 }
		 
		 return result;
	 }
	 
	 public boolean move(DirectionInfo direction)
	 {
		 boolean result = false;
		 
		 if (direction == null)
		 {
			 return result;
		 }
		 
		 if (_currentDirection != DirectionInfo.DirectionNone)
		{
			 return result;
		}
		 
		 SquarePos step_pos = steps[direction.ordinal() - 1];
		 
		 EngineModel engine = EngineModel.sharedEngineModel();
		 SquarePos pos = new SquarePos(_squarePos.x + step_pos.x, _squarePos.y + step_pos.y);
		 if (!engine.isValidSquarePos(pos))
		 {
			 return result;
		 }
		 
		 // Sideways: if the cell below the target is empty or holds a star, the piece first tries
		 // to drop straight down and reports that move instead; only if the drop fails does it
		 // continue sideways.
		 if (direction == DirectionInfo.DirectionLeft || direction == DirectionInfo.DirectionRight)
		 {
			 SquarePos dest_pos = new SquarePos(pos.x, pos.y - 1);
			 if (engine.isValidSquarePos(dest_pos))
			 {
				 SquareObject obj = engine.object(dest_pos);
				 if (obj == null || obj instanceof StarObject )
				 {
					 if (this.move(DirectionInfo.DirectionDown))
					 {
						 return true;
					 }
				 }
			 }
		 }
		 
		 SquareObject other_obj = engine.object(pos);
		 if (other_obj != null)
		 {
			 // Any piece entering a star's cell removes the star; only the man gains its power.
			 if (other_obj instanceof StarObject)
			 {
				 StarObject star = (StarObject) other_obj;
				 if (this instanceof ManObject )
				 {
					 ManObject man = (ManObject) this;
					 if (star.starType == kStarType.YELLOW_STAR)
					 {
						 Global.effectPlay(R.raw.star1);
						 Global.g_fSpeedUp = true;
						 man.rSpeedTime = Global.ManLifeTime;
					 }
					 else if (star.starType == kStarType.GREEN_STAR)
					 {
						 Global.effectPlay(R.raw.star2);
						 man.fJumpUp = true;
						 man.nJump = 0;
						 man.rJumpTime = Global.ManLifeTime;
					 }
				 }
				 
				 engine.setObject(null, other_obj._squarePos);
				 other_obj.removeFromParentAndCleanup(true);
			 }
			 else
			 {
				 // A non-star blocker can only be pushed sideways; up or down into it fails.
				 if ( direction != DirectionInfo.DirectionLeft && direction != DirectionInfo.DirectionRight)
				 {
					 return false;
				 }
				 
				 if (other_obj.moveable(direction))
				 {
					 other_obj.move(direction);
					 
					 if (this instanceof ManObject)
					 {
						 if ( other_obj instanceof BoxObject)
						 {
							 Global.g_fPush = true;
						 }
					 }
				 }
				 else
				 {
					 return false;
				 }
			 }
		 }
		 
		 // The grid is updated before the animation starts, so other logic sees the piece at its
		 // new cell at once.
		 engine.setObject(null, _squarePos);
		 engine.setObject(this, pos);
		 _squarePos = pos;
		
		 // Any value other than DirectionNone marks the piece busy until finishedMove.
		 _currentDirection = DirectionInfo.DirectionDown; //prevent double key input
		 
		 CGPoint dest_pos = engine.convertWorldPos(_squarePos);
		 float rMoveActionTime = EngineModel.MoveActionTime;
		 // Under speed-up the man moves in 0.25 s, and boxes too unless falling; everything else
		 // uses EngineModel.MoveActionTime.
		 if ( Global.g_fSpeedUp )
		 {
			 if (this instanceof BoxObject && direction != DirectionInfo.DirectionDown)
			 {
				 rMoveActionTime = 0.25f;
			 }
			 else if (this instanceof ManObject)
			 {
				 rMoveActionTime = 0.25f;
			 }
		 }
		 this.runAction(CCSequence.actions(
				 CCMoveTo.action(rMoveActionTime, dest_pos),
				 CCCallFunc.action(this, "finishedMove")));
		 
		 result = true;
		 return result;
	 }
	
	 public void finishedMove()
	 {
		 _currentDirection = DirectionInfo.DirectionNone;
		 EngineModel engine = EngineModel.sharedEngineModel();
		 engine.removeLine();
		 PlayScene.sharedPlayScene().procGameOver();
	 }
}
