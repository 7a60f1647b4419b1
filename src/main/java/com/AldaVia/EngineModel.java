/*
 * Holds the play grid as a 7-row by 12-column array of SquareObject, indexed [y][x], behind a
 * lazily created shared instance. Grid cells map to screen points and back through the margins and
 * step sizes in Global, so those hold scaled values only after Global.game_initialize has run.
 * removeLine clears row 0 in one go when every cell holds a BoxObject. deleteBottomLine clears row
 * 0's boxes only while _needRemoveLine is set, and then always resets that flag.
 */
package com.AldaVia;

import com.GalreLor.R;
import com.AldaVia.Object.BoxObject;
import com.AldaVia.Object.SquareObject;

import org.cocos2d.types.CGPoint;

public class EngineModel 
{
	public static final int SQUARE_COLS = 12;
	public static final int SQUARE_ROWS = 7;
	public static final float MoveActionTime = 0.5f;
	
	public enum DirectionInfo
	{
		DirectionNone,
		DirectionUp,
		DirectionDown,
		DirectionLeft,
		DirectionRight,
		
		DirectionCount
	};
	
	public enum AnimationType
	{
		AnimationNormal,
		AnimationJump,
		AnimationWalk,
		AnimationPush,
		AnimationDie
	};
	
	public static class SquarePos
	{
		public SquarePos()
		{
			this(0, 0);
		}
		
		public SquarePos(int nx, int ny)
		{
			x = nx;
			y = ny;
		}
		
		public int x;
		public int y;
	};
	
	
	public SquareObject[][] _object;

	public boolean _needRemoveLine;
	
	public static EngineModel sharedEngineModel()
	{
			if(_sharedEngineModel == null)
			{
				_sharedEngineModel = new EngineModel();
			}

			return _sharedEngineModel;
		}
	
	/**
	 * Each construction replaces the shared instance, so sharedEngineModel returns the most
	 * recently built model.
	 */
	public EngineModel()
	{
		_object = new SquareObject[SQUARE_ROWS][SQUARE_COLS];
		
		_needRemoveLine = false;
		
		_sharedEngineModel = this;
	}
	
	/**
	 * Empties the grid of the shared instance, which may differ from this one, and drops it so the
	 * next sharedEngineModel call builds a fresh model.
	 */
	public void clear()
	{
		_sharedEngineModel.resetObject();
		
		_sharedEngineModel = null;
	}
	
	public void resetObject()
	{
		for(int r = 0; r < SQUARE_ROWS; ++r){
			for(int c = 0; c < SQUARE_COLS; ++c){
				_object[r][c] = null;
			}	
		}
	}

	/**
	 * Gives the margin plus the step times the index; with LEFT_MARGIN 18 and step 37, column 2
	 * maps to x = 18 + 74 = 92.
	 */
	public CGPoint convertWorldPos(SquarePos squarePos)
	{		
		return CGPoint.ccp(Global.LEFT_MARGIN+ Global.MOVE_STEP_X*squarePos.x,
						   Global.BOTTOM_MARGIN+ Global.MOVE_STEP_Y*squarePos.y);
	}

	/**
	 * Clamps off-grid points to the nearest edge cell instead of rejecting them: x = 100 gives
	 * (100 - 18) / 37 = 2.2, so column 2, while x = 5 gives a negative value, so column 0.
	 */
	public SquarePos convertSquarePos(CGPoint worldPos)
	{
		SquarePos pos = new SquarePos();

		float tmpX = (worldPos.x - Global.LEFT_MARGIN) / Global.MOVE_STEP_X;
		float tmpY = (worldPos.y - Global.BOTTOM_MARGIN) / Global.MOVE_STEP_Y;
		if (tmpX < 0)
		{
			pos.x = 0;
		}
		else if (tmpX >= SQUARE_COLS)
		{
			pos.x = SQUARE_COLS -1;
		}
		else
		{
			pos.x = (int)tmpX;
		}

		if (tmpY < 0)
		{
			pos.y = 0;
		}
		else if (tmpY >= SQUARE_ROWS)
		{
			pos.y = SQUARE_ROWS -1;
		}
		else
		{
			pos.y = (int)tmpY;
		}
		
		return pos;
	}

	public boolean isValidSquarePos(SquarePos pos)
	{
		return (pos.x >= 0 && pos.x < SQUARE_COLS &&
				pos.y >= 0 && pos.y < SQUARE_ROWS);
	}

	public SquareObject object(SquarePos pos)
	{
		return _object[pos.y][pos.x];
	}

	public void setObject(SquareObject obj, SquarePos pos)
	{
		_object[pos.y][pos.x] = obj;
	}

	public void removeLine()
	{
		//find the bottom lines
		int n = 0;
		int row = 0;
		
		for(int c = 0; c < SQUARE_COLS; ++c)
		{
			SquareObject obj = _object[row][c];
			if(obj != null && (obj instanceof BoxObject))
			{
				++n;
			}
		}
		
		// Only a row of 12 BoxObjects passes, which also guarantees that no cell read in the loop
		// below is null.
		if(n >= SQUARE_COLS)
		{
			PlayScene.sharedPlayScene().showDisappear();
			
			for(int c = 0; c < SQUARE_COLS; ++c)
			{
				SquareObject obj = _object[row][c];

				
				obj.removeFromParentAndCleanup(true);
				PlayScene.sharedPlayScene().removeBoxFromArray(obj);
				_object[row][c] = null;
			}

			Global.effectPlay(R.raw.success);

		}
		
	}

	private void enableNeedRemoveLine()
	{
		_needRemoveLine = true;
	}

	public void deleteBottomLine()
	{
		if(_needRemoveLine)
		{
			int nTmp = 0;
			for(int c = 0; c < SQUARE_COLS; ++c)
			{
				SquareObject obj = _object[0][c];
				// instanceof is false for null, so empty cells are skipped.
				if((obj instanceof BoxObject))
				{
					obj.removeFromParentAndCleanup(true);
					_object[0][c] = null;
					nTmp++;
					if(nTmp >= SQUARE_COLS)
					{
						break;
					}
				}
			}
			
			PlayScene.sharedPlayScene().hideDisappear();
		
		}

		_needRemoveLine = false;
	}

	public static EngineModel _sharedEngineModel = null;
	
}
