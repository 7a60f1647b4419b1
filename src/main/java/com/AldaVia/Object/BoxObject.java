/*
 * Sprite for one box tile. The constructor loads the first box image and anchors the sprite at its
 * bottom-left corner, and setTex can later swap in a numbered variant. Both paths fetch the image
 * from the shared texture cache, set the texture rect to the whole image and scale by Global.g_fx
 * and Global.g_fy.
 */
package com.AldaVia.Object;

import com.AldaVia.Global;

import org.cocos2d.nodes.CCTextureCache;
import org.cocos2d.opengl.CCTexture2D;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;

public class BoxObject extends SquareObject
{
	private void initTexture()
	{
		String name = Global.res("box1.png");
		
		CCTexture2D tex =  CCTextureCache.sharedTextureCache().addImage(name);
		CGRect rt = new CGRect();
		rt.origin = CGPoint.zero();
		rt.size = tex.getContentSize();
		this.setTextureRect(rt);
		
		this.setTexture(tex);
		
		this.setScaleX(Global.g_fx);
		this.setScaleY(Global.g_fy);
		
	}
	
	public BoxObject()
	{
		this.initTexture();
	
		this.setAnchorPoint(0, 0);
	}
	
	public void setTex(int nBoxType)
	{
		// For nBoxType 3 the name passed to Global.res is box3.png.
		String name = Global.res(String.format("box%d.png", nBoxType) );
		CCTexture2D tex =  CCTextureCache.sharedTextureCache().addImage(name);
		CGRect rt = new CGRect();
		rt.origin = CGPoint.zero();
		rt.size = tex.getContentSize();
		// The rect is reset to the new texture's full size, so an image of a different size is
		// neither clipped nor stretched to the old rect.
		this.setTextureRect(rt);
		this.setTexture(tex);
		this.setScaleX(Global.g_fx);
		this.setScaleY(Global.g_fy);
	}
}
