/*
 * Collectible star whose type selects its image set; it cycles through three animation frames
 * every tenth of a second and counts down its lifetime. When time runs out it only sets fRemove
 * and stops its timer, staying in the scene and on the grid here.
 */
package com.AldaVia.Object;

import com.AldaVia.Global;
import com.AldaVia.Global.kStarType;

import org.cocos2d.nodes.CCTextureCache;
import org.cocos2d.opengl.CCTexture2D;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;

public class StarObject extends SquareObject 
{
	//star life time in seconds
	public static final int StarLifeTime = 10; 
	public float rLifeTime;
	public kStarType starType;
	public boolean fRemove = false;
	
	private int m_nCurAniNum;
	
	private void initTexture()
	{
		// Starts with the first star image; setTex switches to the set for starType once that is
		// assigned.
		String name = Global.res("star1_01.png");

		CCTexture2D tex =  CCTextureCache.sharedTextureCache().addImage(name);
		
		CGRect rt = new CGRect();
		rt.origin = CGPoint.zero();
		rt.size = tex.getContentSize();
		
		this.setTexture(tex);
		
		this.setTextureRect(rt);
		
		this.setScaleX(Global.g_fx);
		this.setScaleY(Global.g_fy);
	}
	
	public StarObject()
	{
		this.initTexture();
		this.setAnchorPoint(0, 0);
		
		this.rLifeTime = StarObject.StarLifeTime;
		
		// At 0.1 s per tick a full 10 s lifetime lasts about 100 ticks.
		schedule("countLifeTime", 0.10f);
	}
	
	public void setTex()
	{
		String name = Global.res(String.format("star%d_01.png", starType.ordinal() + 1) );
		CCTexture2D tex =  CCTextureCache.sharedTextureCache().addImage(name);
		
		this.setTexture(tex);
	}
	

	public void setTex(int nAniNum)
	{
		//"star(kType)_(AniNum).png"
		String name = Global.res(String.format("star%d_%02d.png", starType.ordinal() + 1, nAniNum + 1));
		CCTexture2D tex =  CCTextureCache.sharedTextureCache().addImage(name);
		
		this.setTexture(tex);
	}
	
	public void countLifeTime(float dt)
	{		
		// Frames run 0, 1, 2 and wrap, so only images _01 to _03 are used.
		if ( m_nCurAniNum >= 3)
		{
			m_nCurAniNum = 0;
		}
		
		setTex(m_nCurAniNum);
		m_nCurAniNum++;
		
		this.rLifeTime -= dt;
		if ( this.rLifeTime <=  0.0f )
		{
			this.fRemove = true;
			this.unschedule("countLifeTime");
		} 
	}
}
