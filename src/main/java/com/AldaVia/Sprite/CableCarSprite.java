/*
 * A sprite for a cable car that holds a direction, two integer positions and a float velocity and
 * position as public fields, with no logic here to drive them. Its constructors forward to the
 * matching CCSprite constructors.
 */
package com.AldaVia.Sprite;

import android.graphics.Bitmap;

import com.AldaVia.Global;

import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCSpriteFrame;
import org.cocos2d.nodes.CCSpriteSheet;
import org.cocos2d.opengl.CCTexture2D;
import org.cocos2d.types.CGRect;

public class CableCarSprite extends CCSprite {

	public int nDirection = 0;

	public int nDropPos, nCurPos;
	public float v_x, pos;
	
	/**
	 * Only this constructor and the single-filename one also scale by Global.g_fx and g_fy. The
	 * others leave the sprite at the default scale unless the caller changes it.
	 */
	public CableCarSprite() {
		super.init();
		setScaleX( Global.g_fx );
		setScaleY( Global.g_fy );
	}

	public CableCarSprite(CCSpriteFrame frame) {
		super(frame);
	}

	public CableCarSprite(CCTexture2D texture) {
		super(texture);
	}
	
	public CableCarSprite(CCTexture2D texture, CGRect rect) {
		super(texture,rect);
	}
	
	public CableCarSprite(String frameName, boolean exist) {
		super(frameName, exist);
	}
	
	public CableCarSprite(String filename) {
		super(filename);
		setScaleX( Global.g_fx );
		setScaleY( Global.g_fy );
	}
	
	public CableCarSprite(String filename,CGRect rect) {
		super(filename, rect);
	}
	
	public CableCarSprite(Bitmap image, String key) {
		super(image, key);
	}
	
	public CableCarSprite(CCSpriteSheet spritesheet, CGRect rect) {
		super(spritesheet, rect);
	}
	
	/**
	 * The body is empty, so calling this each frame leaves the sprite unchanged.
	 */
	public void updateStep() {
	}
	
}
