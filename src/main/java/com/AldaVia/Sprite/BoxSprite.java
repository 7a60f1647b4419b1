/*
 * A box sprite that moves itself by one tenth of a move step per call, in the direction held in
 * movingType, and keeps its own copy of its position in pos. updateStep turns the direction into
 * the velocity v_x, v_y and advances pos. It then asks getMovePossible whether the next step would
 * cross the left, right or bottom margin. On a crossing, the box is snapped to that edge and
 * switched to kStopMove.
 */
package com.AldaVia.Sprite;

import com.AldaVia.Global;

import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;

public class BoxSprite extends CCSprite
{
	public static enum kBoxType {
		kBox1,	// 0
		kBox2,	// 1
		kBox3,	// 2
		kBox4,	// 3
		kBox5,	// 4
		kBox6,	// 5
		kBox7,	// 6
		kBox8,	// 7
		kBox9,	// 8
		kBox10	// 9
	}

	public kBoxType boxType;
	public int colNum = 0, rowNum = 0;

	Global.kMovingType movingType;
	public float v_x, v_y;

	public BoxSprite topBox, downBox, leftBox, rightBox;
	public BoxSprite left2Box, right2Box;

	public CGPoint pos;

	// Clamps the box to the play area; returns false when the next step would leave it.
	public boolean getMovePossible() {		
		boolean bMovePossible = true;

		CGSize contentSize = getContentSize();
		float width_2 = contentSize.width / 2.f; 
		float height_2 = contentSize.height / 2.f; 
				
		// pos has already been advanced by updateStep, so adding v_x again tests one step ahead.
		// No top margin is checked.
		if( pos.x - width_2 - v_x < Global.LEFT_MARGIN ) {
			// Adding half the width puts the left edge, at pos.x minus half the width, exactly on
			// LEFT_MARGIN.
			pos.x = Global.LEFT_MARGIN + width_2;
			setPosition( pos );
			return false;
		}
		if( pos.x + width_2 + v_x > Global.RIGHT_MARGIN ) {
			pos.x = Global.RIGHT_MARGIN - width_2;
			setPosition( pos );
			return false;
		}
		if( pos.y - height_2 - v_y < Global.BOTTOM_MARGIN ) {
			pos.y = Global.BOTTOM_MARGIN + height_2;
			setPosition( pos );
			return false;
		}
			
		return bMovePossible;
	}
	
	public void updateStep() {
		// A null movingType matches no branch, so the previous v_x and v_y are reused.
		if(movingType==Global.kMovingType.kLeftMove) {
			v_x = -Global.MOVE_STEP_X * 0.1f;
			v_y = 0.0f;
		} else if(movingType==Global.kMovingType.kRightMove) {
			v_x = Global.MOVE_STEP_X * 0.1f;
			v_y = 0.0f;
		} else if(movingType==Global.kMovingType.kDownMove) {
			v_x = 0.0f;
			v_y = -Global.MOVE_STEP_Y * 0.1f;
		} else if(movingType==Global.kMovingType.kStopMove) {
			v_x = 0.0f;
			v_y = 0.0f;
		}
		
		pos.x += v_x;
		pos.y += v_y;

		// When the box is clamped, getMovePossible has already placed the sprite, so only the
		// state changes here. Later calls then keep the velocity at zero.
		if(getMovePossible()==false) {
			movingType= Global.kMovingType.kStopMove;
		}
		else 
		setPosition(pos);
	}	
}
