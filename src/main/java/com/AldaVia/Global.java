/*
 * Shared static state and helpers for the game: screen scale factors measured against a 480 by 320
 * base, layout sizes derived from them, frame file name tables, and a thin wrapper over the
 * cocos2d SoundEngine. game_initialize must run once the director knows the window size; it fixes
 * g_fx and g_fy, recomputes every scaled layout value, fills the name tables through res, and
 * preloads the sounds. Other classes then read these fields directly, and the play helpers check
 * g_soundMute before each sound.
 */
package com.AldaVia;

import com.GalreLor.R;

import org.cocos2d.config.ccMacros;
import org.cocos2d.menus.CCMenuItemImage;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCLabelAtlas;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCTextureCache;
import org.cocos2d.opengl.CCBitmapFontAtlas;
import org.cocos2d.opengl.CCTexture2D;
import org.cocos2d.sound.SoundEngine;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.CGSize;

public class Global {
	// numbers 
	public static final int MAX_PATH=256;
	public static final int MAX_USERNAME_LEN=7;
	public static final int MAX_RECORD_NUM=30;
	
	public static final float SPEED_RATE = 2.0f;
	public static final float RATE_TIME = 10.0f;
	public static final float MAIN_INTERVAL = 0.1f;
	public static final int ManLifeTime = 10;
	public static final int UPDATE_CREATEBOX_TIME = 30;
	
	// control buttons
	public static final int LEFTBTN_X=80;
	public static final int LEFTBTN_Y=40;
	public static final int RIGHTBTN_X=400;
	public static final int RIGHTBTN_Y=40;
	public static final int TOPBTN_Y=100;
	
	public static float g_fx = 1;//指定ipad的屏幕缩放比例
	public static float g_fy = 1;//指定ipad的屏幕缩放比例
	public static final int CABLECAR_ANI_NUM=2;
	public static final int NORMAL_ANI_NUM=2;
	public static final int PUSH_ANI_NUM=8;
	public static final int JUMP_ANI_NUM=9;
	public static final int WALK_ANI_NUM=8;
	public static final int DIE_ANI_NUM=3;
	public static float g_rWidth =480;
	public static float g_rHeight =320;
	/**
	 * These starting values assume a scale of 1; game_initialize overwrites each of them from the
	 * real window size.
	 */
	public static float MOVE_STEP_X =37 * g_fx;
	public static float MOVE_STEP_Y =37 * g_fy;
	public static float TOP_MARGIN= 294 *  g_fy;
	public static float BOTTOM_MARGIN = 15 * g_fy;
	public static float LEFT_MARGIN= 15 * g_fx;
	public static float RIGHT_MARGIN=462  * g_fx;
	public static float CABLECAR_POS_Y=283* g_fy;
	public static boolean g_fSpeedUp=false;
	public static boolean g_fContinue=false;
	public static boolean g_fPush = false;
	public static boolean g_fJumpUp=false;
	
	public static boolean g_soundMute = false;
	public static int g_nBgType =1;
	public static int g_nManType =1;
	public static boolean m_fDeleting =false;
	
	public static String[] pushman=new String[PUSH_ANI_NUM];
	public static String[] jumpman=new String[JUMP_ANI_NUM];
	public static String[] walkman=new String[WALK_ANI_NUM];
	public static String[] dieman=new String[DIE_ANI_NUM];
	public static String[] normalman=new String[NORMAL_ANI_NUM];
	
	public static String[] pushman1=new String[PUSH_ANI_NUM];
	public static String[] jumpman1=new String[JUMP_ANI_NUM];
	public static String[] walkman1=new String[WALK_ANI_NUM];
	public static String[] dieman1=new String[DIE_ANI_NUM];
	public static String[] normalman1=new String[NORMAL_ANI_NUM];
	
	public static String[] cablecar=new String[CABLECAR_ANI_NUM];
	public static String[] whitenum=new String[10];
	public static String[] yellownum=new String[10];
	public static SoundEngine g_soundEngine;
	public static final int SCORE_WIDTH = 15;
	public static final int SCORE_HEIGHT = 25;
	
	public enum kMovingType{
		kStopMove,
		kLeftMove,
		kRightMove,
		kTopMove,
		kDownMove
	};
	
	public enum kStarType{
		YELLOW_STAR,
		GREEN_STAR
	};
	
	public enum COLOR{
		COLOR_RED,
		COLOR_WHITE,
		COLOR_YELLOW		
	};
	
	static public class ScoreInfo{
		int nScore;
		String szName;
		String szDate;
	}
	
	/**
	 * Inserts a device suffix before every dot: "w1.png" becomes "w1_iphone.png" at scale 1 and
	 * "w1_ipad.png" at scale 2 in both axes; any other scale falls back to the iphone suffix.
	 */
	static public String res(String data){
		if(g_fx == 1 && g_fy == 1){
			return data.replace(".", "_iphone.");
		}else if(g_fx == 2 && g_fy == 2){
			return data.replace(".", "_ipad.");
		}
		return data.replace(".", "_iphone.");
	}
	
	/**
	 * Scales a random factor by the inclusive span and truncates: with inf 1 and sup 3, the value
	 * 3 * r + 1 truncates to 1, 2 or 3 for r from 0 up to but not including 1.
	 */
	static public int getRandom(float inf,float sup){
		return (int)((1 + sup - inf) * ccMacros.CCRANDOM_0_1() + inf);
	}
	
	static public boolean game_initialize(){
		CGSize winSize = CCDirector.sharedDirector().winSize();
		g_rWidth = winSize.width;
		g_rHeight= winSize.height;
		// Scale factors are relative to the 480 by 320 layout, so a 960 by 640 window gives 2 and
		// 2, which also selects the _ipad suffix in res.
		g_fx = g_rWidth/480;
		g_fy = g_rHeight/320;
		MOVE_STEP_X =37 * g_fx;
		MOVE_STEP_Y =37 * g_fy;
		TOP_MARGIN= 294 * g_fy;
		BOTTOM_MARGIN = 15 * g_fy;
		LEFT_MARGIN= 18 * g_fx;
		RIGHT_MARGIN=462 * g_fx;
		CABLECAR_POS_Y=283* g_fy;
		// The name tables are built only after the scale is known, because res picks the suffix
		// from g_fx and g_fy.
		loadResource();
		
		return loadSounds();
	}
	
	static public void readGameInfo(){
	}
	
	static private void loadResource(){
		
		for(int i=0;i<NORMAL_ANI_NUM;i++){
			// Each entry is a one-based, two-digit frame name passed through res, so index 0 holds
			// the file numbered 01.
			normalman[i] = res(String.format("normalman1_%02d.png",i + 1));
			normalman1[i] = res(String.format("normalman2_%02d.png",i + 1));
		}
		for(int i=0;i<PUSH_ANI_NUM;i++){
			pushman[i] = res(String.format("pushman1_%02d.png",i + 1));
			pushman1[i] = res(String.format("pushman2_%02d.png",i + 1));
		}
				for(int i=0;i<JUMP_ANI_NUM;i++){
					jumpman[i] = res(String.format("jumpman1_%02d.png", i + 1));
					jumpman1[i] = res(String.format("jumpman2_%02d.png", i + 1));
				}
				for(int i=0;i<WALK_ANI_NUM;i++){
					walkman[i] = res(String.format("walkman1_%02d.png",i + 1));
					walkman1[i] = res(String.format("walkman2_%02d.png",i + 1));
				}
		for(int i=0;i<DIE_ANI_NUM;i++){
			dieman[i] = res(String.format("dieman1_%02d.png",i + 1));
			dieman1[i] = res(String.format("dieman2_%02d.png",i + 1));
		}
				for(int i=0;i<CABLECAR_ANI_NUM;i++){
					cablecar[i] = res(String.format("cablecar_%d.png", i + 1));
				}
		for(int i=0;i<10;i++)
		{
			// Digit files are numbered from 0, so the index equals the digit it shows.
			whitenum[i] = res(String.format("w%d.png", i));
			yellownum[i] = res(String.format("y%d.png", i));
		}
	}
	
	/**
	 * Preloads the background track and each effect against the application context; it returns
	 * true unconditionally, and game_initialize passes that value back.
	 */
	static private boolean loadSounds(){
		g_soundEngine = SoundEngine.sharedEngine();
		SoundEngine.purgeSharedEngine();
		g_soundEngine.preloadSound(CCDirector.sharedDirector().getActivity().getApplication(), R.raw.background);
		g_soundEngine.preloadEffect(CCDirector.sharedDirector().getActivity().getApplication(), R.raw.button);
		g_soundEngine.preloadEffect(CCDirector.sharedDirector().getActivity().getApplication(), R.raw.dieman);
		g_soundEngine.preloadEffect(CCDirector.sharedDirector().getActivity().getApplication(), R.raw.dropbox);
		g_soundEngine.preloadEffect(CCDirector.sharedDirector().getActivity().getApplication(), R.raw.gameover);
		g_soundEngine.preloadEffect(CCDirector.sharedDirector().getActivity().getApplication(), R.raw.hitbox);
		g_soundEngine.preloadEffect(CCDirector.sharedDirector().getActivity().getApplication(), R.raw.jump);
		g_soundEngine.preloadEffect(CCDirector.sharedDirector().getActivity().getApplication(), R.raw.mandrop);
		g_soundEngine.preloadEffect(CCDirector.sharedDirector().getActivity().getApplication(), R.raw.star1);
		g_soundEngine.preloadEffect(CCDirector.sharedDirector().getActivity().getApplication(), R.raw.star2);
		g_soundEngine.preloadEffect(CCDirector.sharedDirector().getActivity().getApplication(), R.raw.success);
		g_soundEngine.preloadEffect(CCDirector.sharedDirector().getActivity().getApplication(), R.raw.walk);
		return true;
	}
	
	static public void freeSounds(){
		g_soundEngine.stopSound();
		g_soundEngine.realesAllSounds();
	}
	
	/**
	 * Only starting playback checks the mute flag; stopping, pausing and resuming are sent
	 * regardless.
	 */
	static public void effectPlay(int resId){
		if(!Global.g_soundMute)
			Global.g_soundEngine.playEffect(CCDirector.sharedDirector().getActivity(), resId);
	}
	
	static public void effectStop(int resId){
		g_soundEngine.stopEffect(CCDirector.sharedDirector().getActivity(), resId);
	}
	
	static public void soundPlay(int resId){
		if(!Global.g_soundMute)
			g_soundEngine.playSound(CCDirector.sharedDirector().getActivity(), resId, true);
	}
	
	static public void soundPause(){
		g_soundEngine.pauseSound();
	}
	
	static public void soundResume(){
		g_soundEngine.resumeSound();
	}
	
	static public void writeGameInfo(){
	}
	
	/**
	 * Checks the endpoints first, then walks x from the first point toward the second, starting 1
	 * unit in and stepping 2 units, and tests the point on the line at each sample. When both
	 * points share the same x, the walk starts past the second point, so only the endpoints are
	 * tested.
	 */
	static public boolean isIntersectLine(CGRect rect,CGPoint ptFirst,CGPoint ptSecond){
		if (rect.contains(ptFirst.x, ptFirst.y)||rect.contains(ptSecond.x, ptSecond.y)){
			return true;
		}
		if (ptFirst.x < ptSecond.x){
			float tmpX = 0, tmpY = 0;
			tmpX = ptFirst.x + 1;
			while (tmpX <= ptSecond.x){
				tmpY = GetYBetweenTwoPoint(tmpX, ptFirst, ptSecond);
				if (rect.contains(tmpX, tmpY))
					return true;
				tmpX += 2;
			}
		}
		else
		{
			float tmpX = 0, tmpY = 0;
			tmpX = ptFirst.x - 1;
			while (tmpX >= ptSecond.x){
				tmpY = GetYBetweenTwoPoint(tmpX, ptFirst, ptSecond);
				if (rect.contains(tmpX, tmpY))
					return true;
				tmpX -= 2;
			}
		}
		return false;
	}
	
	/**
	 * Linear interpolation: the slope between the two points times the x offset from the first
	 * point, plus its y; the two x values must differ.
	 */
	static private float GetYBetweenTwoPoint(float x, CGPoint ptFirst, CGPoint ptSecond)
	{
		return (ptSecond.y - ptFirst.y) / (ptSecond.x - ptFirst.x)
			* (x - ptFirst.x) + ptFirst.y;
	}
	/**
	 * Picks the digit atlas for the colour, with 15 by 16 glyphs mapped from '0', scales the label
	 * by the screen factors and sets it to nNum in decimal.
	 */
	static public CCLabelAtlas GetNumSprite(COLOR nColor,int nNum){
		CCLabelAtlas spNum = null;
		if (nColor == COLOR.COLOR_RED){
			spNum = CCLabelAtlas.label("0123456789", "image/store_popup_numbers_red.png", 15, 16, '0');
			
		}
		else if (nColor == COLOR.COLOR_WHITE){
			spNum = CCLabelAtlas.label("0123456789", "image/yourcoins_white_numbers.png", 15, 16, '0');
			
		}
		else if(nColor == COLOR.COLOR_YELLOW)	{
			spNum = CCLabelAtlas.label("0123456789", "image/yourcoins_yellow_numbers.png", 15, 16, '0');
			
		}
		String string=String.format("%d", nNum);
		spNum.setScaleX(g_fx);
		spNum.setScaleY(g_fy);
		spNum.setString(string);
		
 		return spNum;
	}
	
	/**
	 * Returns null for a null name; otherwise the sprite is scaled by g_fx and g_fy.
	 */
	static public CCSprite mySpriteWithFile(String fileName){
		CCSprite mySprite=null;
		if(fileName!=null){
			mySprite = CCSprite.sprite(fileName);
			mySprite.setScaleX(g_fx);
			mySprite.setScaleY(g_fy);
		}
		return mySprite;
	}
	
	/**
	 * Evicts the sprite's texture from the shared texture cache, then detaches the sprite with
	 * cleanup; null is ignored.
	 */
	static public void removeSprite(CCSprite sp){
		if(sp!=null){
			CCTexture2D tex=sp.getTexture();
			CCTextureCache.sharedTextureCache().removeTexture(tex);
			sp.removeFromParentAndCleanup(true);
		}
	}
	
	/**
	 * Applies the same eviction and detach to both the normal and the selected image, which must
	 * be CCSprite instances for the casts to succeed.
	 */
	static public void removeMenuItemImage(CCMenuItemImage item){
		if(item!=null){
			CCSprite sprite=(CCSprite)item.getNormalImage();
			CCTexture2D tex=sprite.getTexture();
			CCTextureCache.sharedTextureCache().removeTexture(tex);
			sprite.removeFromParentAndCleanup(true);
			sprite=(CCSprite)item.getSelectedImage();
			tex=sprite.getTexture();
			CCTextureCache.sharedTextureCache().removeTexture(tex);
			sprite.removeFromParentAndCleanup(true);
		}
	}
	
	static public void removeLabel(CCBitmapFontAtlas label){
		if(label!=null){
			CCTextureCache.sharedTextureCache().removeTexture(label.getTexture());
			label.removeFromParentAndCleanup(true);
		}
	}
}
