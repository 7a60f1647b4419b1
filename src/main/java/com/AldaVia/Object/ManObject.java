/*
 * Player-controlled grid piece: it draws the character, turns to face its moves, and shows two
 * countdown bars for the power-ups caught from stars. moveTo turns a direction into a step, may
 * swap an upward step for a fall depending on jump power, and hands the result to the inherited
 * move, which sets rJumpTime, rSpeedTime and fJumpUp when a star is picked up. A per-frame
 * countLifeTime drains those timers, clears the powers (including the shared Global.g_fSpeedUp
 * flag) once they run out, and resizes the bars. setTex swaps the character frame for the chosen
 * animation and character type.
 */
package com.AldaVia.Object;

import com.AldaVia.EngineModel;
import com.AldaVia.EngineModel.AnimationType;
import com.AldaVia.EngineModel.DirectionInfo;
import com.AldaVia.EngineModel.SquarePos;
import com.AldaVia.Global;

import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCTextureCache;
import org.cocos2d.opengl.CCTexture2D;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;

public class ManObject extends SquareObject
{
	//set when a star is caught
	public boolean fJumpUp;
	public int nJump;
	/**
	 * Seconds of jump power left; set to Global.ManLifeTime on a green star and counted down each
	 * frame, going below zero once spent.
	 */
	public float rJumpTime;
	
	/**
	 * Seconds of speed-up left; set on a yellow star and drained the same way as rJumpTime.
	 */
	public float rSpeedTime;
	
	/**
	 * Full size of a red countdown bar's texture rect (28 by 5, scaled by the screen factors);
	 * countLifeTime shrinks the width in proportion to time left.
	 */
	private float w = 28 * Global.g_fx;
	private float h = 5 * Global.g_fy;
	
	private CCSprite spGreen, spgreenRed;
	private CCSprite spYellow, spyellowRed;
	
	private void initTexture()
	{
		// The start image is chosen by the global character type, so that must be set before a
		// ManObject is built.
		String name = Global.res(String.format("normalman%d_01.png", Global.g_nManType) );
		CCTexture2D tex =  CCTextureCache.sharedTextureCache().addImage(name);
		CGRect rt = new CGRect();
		rt.origin = CGPoint.zero();
		rt.size = tex.getContentSize();
		this.setTextureRect(rt);
		this.setTexture(tex);
		this.setScaleX(Global.g_fx);
		this.setScaleY(Global.g_fy);
		// Flipped means facing right; moveTo relies on this to decide when to turn.
		this.setFlipX(true);
	}
	
	public ManObject()
	{
		this.initTexture();
	
		this.setAnchorPoint(0, 0);
		
		// Each power has a coloured bar plus a red bar a little lower; only the red one is
		// resized, so it shows the time remaining against the full bar.
		spGreen = CCSprite.sprite("progress_green_iphone.png");
		spGreen.setPosition(4, 62);
		spGreen.setAnchorPoint(0, 0.5f);
		addChild(spGreen, 0, 1);
		
		spYellow = CCSprite.sprite("progress_yellow_iphone.png");
		spYellow.setPosition(4, 55);
		spYellow.setAnchorPoint(0, 0.5f);
		addChild(spYellow, 0, 2);
		
		spgreenRed = CCSprite.sprite("progress_red_iphone.png");
		spgreenRed.setPosition(4, 60);
		spgreenRed.setAnchorPoint(0, 0.5f);
		addChild(spgreenRed, 0, 3);
		
		spyellowRed = CCSprite.sprite("progress_red_iphone.png");
		spyellowRed.setPosition(4, 53);
		spyellowRed.setAnchorPoint(0, 0.5f);
		addChild(spyellowRed, 0, 4);
		// Bars stay hidden until a power is active; countLifeTime switches them on each frame.
		showGreenProgress(false);
		showYellowProgress(false);
		
		// Scheduled with no interval, so it runs every frame.
		this.schedule("countLifeTime");
	}
	
	public void showGreenProgress(boolean fShow)
	{
		this.spGreen.setVisible(fShow);
		this.spgreenRed.setVisible(fShow);
	}
	
	public void showYellowProgress(boolean fShow)
	{
		this.spYellow.setVisible(fShow);
		this.spyellowRed.setVisible(fShow);
	}
	
	public void countLifeTime(float dt)
	{
		rSpeedTime -= dt;
		rJumpTime -= dt;
		
		if (rSpeedTime < 0.0f)
		{
			Global.g_fSpeedUp = false;
		}
		
		if (rJumpTime < 0.0f)
		{
			fJumpUp = false;
		}
		
		// Width is w times the fraction of time left: with half of ManLifeTime remaining the red
		// bar is half of w wide. A negative timer gives a negative width, but the bar is hidden
		// then because the flag was just cleared.
		this.spgreenRed.setTextureRect(CGRect.make(0, 0, w * rJumpTime / Global.ManLifeTime, h));
		this.spyellowRed.setTextureRect(CGRect.make(0, 0, w * rSpeedTime / Global.ManLifeTime, h));
		
		this.showGreenProgress(fJumpUp);
		this.showYellowProgress(Global.g_fSpeedUp);
	}
	
	/**
	 * True when the cell under pos is on the grid and empty; a cell on the bottom edge counts as
	 * supported.
	 */
	public boolean isInSpace(SquarePos pos)
	{
		boolean result = false;
		SquarePos down_pos = new SquarePos(pos.x, pos.y - 1);
		EngineModel engine = EngineModel.sharedEngineModel();
		if (engine.isValidSquarePos(down_pos))
		{
			SquareObject obj = engine.object(down_pos);
			if (obj == null)
			{
				result = true;
			}
			else if(obj == this)
			{
				result = isInSpace(this._squarePos);
			}
		}
		
		return result;
	}
	
	public boolean moveTo(DirectionInfo direction)
    {
		if (direction == DirectionInfo.DirectionLeft && this.getFlipX())
		{
			this.setFlipX(false);
		}
		else if (direction == DirectionInfo.DirectionRight && !this.getFlipX())
		{
			this.setFlipX(true);
		}
		
		// Indexed by direction ordinal; index 0 gives no offset and the others match
		// SquareObject's step table shifted by one.
		SquarePos step_pos[] = new SquarePos[]{ new SquarePos(0, 0), new SquarePos(0, 1), new SquarePos(0, -1), new SquarePos(-1, 0), new SquarePos(1, 0)};
        SquarePos dest_pos = new SquarePos(_squarePos.x + step_pos[direction.ordinal()].x, _squarePos.y + step_pos[direction.ordinal()].y);
        
        // An upward step with nothing under the man turns into a fall unless he has jump power.
        if ( isInSpace(dest_pos) && direction == DirectionInfo.DirectionUp)
        {
			if (fJumpUp == false)
			{
				return moveTo(DirectionInfo.DirectionDown);
			}
			else				
			{
				// With jump power, man at height y: if y-2 is empty and y-3 is filled (or off the
				// grid), he falls instead of rising, capping how far the jump can climb.
				SquarePos down_pos1 = new SquarePos(dest_pos.x, dest_pos.y - 2);
				SquarePos down_pos2 = new SquarePos(dest_pos.x, dest_pos.y - 3);
				if ( isInSpace(down_pos1) && !isInSpace(down_pos2) )
				{
					return moveTo(DirectionInfo.DirectionDown);					
				}
			}
        }
        
        return move(direction);
    }
	
	public void setTex(int nManAniNum, AnimationType aniType )
	{
		String fileName = null;
		// Only character types 1 and 2 choose a file; the index picks the animation frame.
		if ( Global.g_nManType == 1)
		{
			if (aniType == AnimationType.AnimationNormal)
			{
				fileName = Global.normalman[nManAniNum];
			}
			else if (aniType == AnimationType.AnimationJump)
			{
				fileName = Global.jumpman[nManAniNum];
			}
			else if (aniType == AnimationType.AnimationWalk)
			{
				fileName = Global.walkman[nManAniNum];
			}
			else if (aniType == AnimationType.AnimationPush)
			{
				fileName = Global.pushman[nManAniNum];
			}
			else if (aniType == AnimationType.AnimationDie)
			{
				fileName = Global.dieman[nManAniNum];
			}
		}
		else if( Global.g_nManType == 2)
		{
			if (aniType == AnimationType.AnimationNormal)
			{
				fileName = Global.normalman1[nManAniNum];
			}
			else if (aniType == AnimationType.AnimationJump)
			{
				fileName = Global.jumpman1[nManAniNum];
			}
			else if (aniType == AnimationType.AnimationWalk)
			{
				fileName = Global.walkman1[nManAniNum];
			}
			else if (aniType == AnimationType.AnimationPush)
			{
				fileName = Global.pushman1[nManAniNum];
			}
			else if (aniType == AnimationType.AnimationDie)
			{
				fileName = Global.dieman1[nManAniNum];
			}
		}
			
		CCTexture2D tex = this.getTexture();
		// The current texture is dropped from the cache before the next frame is loaded.
		CCTextureCache.sharedTextureCache().removeTexture(tex);
		
		tex =  CCTextureCache.sharedTextureCache().addImage(fileName);
		CGRect rt = new CGRect();
		rt.origin = CGPoint.zero();
		rt.size = tex.getContentSize();
		this.setTextureRect(rt);
		this.setTexture(tex);
		this.setScaleX(Global.g_fx);
		this.setScaleY(Global.g_fy);
	}
}
