/*
 * Activity that builds a fullscreen frame layout holding the cocos2d GL view, with a hidden name
 * EditText on top of it. It then opens the score database and runs a splash scene. The handler,
 * root layout, edit view, database adapter and name are static, so other classes can reach them
 * after onCreate has run. Pause and resume are passed on to the director and to Global's sound
 * calls. StartView shows one logo, swaps to a second at 3 seconds, and at 6 seconds fades into
 * MenuScene.
 */
package com.AldaVia;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;

import org.cocos2d.actions.instant.CCCallFunc;
import org.cocos2d.actions.interval.CCDelayTime;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCTextureCache;
import org.cocos2d.opengl.CCGLSurfaceView;
import org.cocos2d.transitions.CCFadeTransition;
import org.cocos2d.transitions.CCTransitionScene;
import org.cocos2d.types.ccColor3B;

public class Stacker extends Activity {
	
	private CCGLSurfaceView mGLSurfaceView; 
	
	/**
	 * Created in onCreate on the main thread, so it posts to the UI thread; GetHandler returns
	 * null before then.
	 */
	private static Handler mHandler;
	public static Handler GetHandler(){
		return mHandler;
	}
	
	public static FrameLayout	m_rootLayout = null;
	public static EditText     m_NameEditView;
	public static ScoreDBAdapter DBAdapter = null;
	public static CharSequence m_Name;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        
    	super.onCreate(savedInstanceState);
    	requestWindowFeature(Window.FEATURE_NO_TITLE);
    	getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
    	WindowManager.LayoutParams.FLAG_FULLSCREEN);

    	mHandler = new Handler();
    	
    	m_rootLayout = new FrameLayout(this);
    	m_rootLayout.setLayoutParams(new FrameLayout.LayoutParams( ViewGroup.LayoutParams.FILL_PARENT, 
    			ViewGroup.LayoutParams.FILL_PARENT ) );
        setContentView(m_rootLayout);
        mGLSurfaceView = new CCGLSurfaceView(this);
        CCDirector.sharedDirector().attachInView(mGLSurfaceView);
        
        // Runs after the director is attached and before the sizes below, which read Global.g_fx,
        // g_fy, g_rWidth and g_rHeight.
        Global.game_initialize();
        
 		// With g_fx = 2 the field is 300 pixels wide; the margins put its top-left corner at 39%
 		// of the screen width and 42% of the height.
 		int nWidth = (int) (150 * Global.g_fx);
		int nHeight = (int) (28 * Global.g_fy);
		FrameLayout.LayoutParams nameEditParam = new FrameLayout.LayoutParams(nWidth, nHeight);
		nameEditParam.gravity = Gravity.TOP | Gravity.LEFT;
		nameEditParam.leftMargin = (int) (0.39 *  Global.g_rWidth);
		nameEditParam.topMargin = (int) (0.42 *  Global.g_rHeight);
		
		m_NameEditView = new EditText(this);
		m_NameEditView.setLayoutParams(nameEditParam);
		m_NameEditView.setBackgroundColor(Color.TRANSPARENT);
		m_NameEditView.setTextColor(Color.WHITE);
		// Unit 0 is pixels, so the text is 43% of the field height; a 56-pixel field gives (int)
		// 24.08 = 24.
		m_NameEditView.setTextSize(0, (int) (nHeight * 0.43));
		m_NameEditView.setVisibility(View.INVISIBLE);
		
		// Added after the GL view, so the frame layout draws the text field over it.
		m_rootLayout.addView(mGLSurfaceView);
		m_rootLayout.addView(m_NameEditView);
		
		//open score DB
		DBAdapter = new ScoreDBAdapter(this);
    	DBAdapter.open();
        
		CCScene scene = CCScene.node();
		CCLayer layer = new StartView();
		scene.addChild(layer, 1);
		CCDirector.sharedDirector().runWithScene(scene);
    }
    
    protected void onStart() {
    	super.onStart();
    }
    
    @Override
    protected void onDestroy()
    {
    	// Frees the sounds and then clears every texture in the shared cache.
    	super.onDestroy();
    	
    	//remove CCSoundEngine
    	Global.freeSounds();
    	
    	//remove texture cache
    	CCTextureCache.sharedTextureCache().removeAllTextures();
    }
    
    @Override
	protected void onPause() {
		CCDirector.sharedDirector().onPause();
		Global.soundPause();
		super.onPause();
	}

	@Override
	protected void onResume() {
		CCDirector.sharedDirector().onResume();
		Global.soundResume();
		super.onResume();
	}

	
	/**
	 * Splash layer. CCCallFunc finds its callbacks by method name, so logoChange and startMenu
	 * must stay public and keep those names.
	 */
	static class StartView extends CCLayer
	{
		/**
		 * Static, so the callbacks reach the sprites of the most recently built StartView.
		 */
		static CCSprite m_spConnect, m_spMagic;
		
		public StartView()
		{
			m_spConnect = Global.mySpriteWithFile(Global.res("connectgroup.png"));
			m_spConnect.setPosition(Global.g_rWidth / 2.0f, Global.g_rHeight / 2.0f);
			addChild(m_spConnect);
			
			m_spMagic = Global.mySpriteWithFile(Global.res("magicway.png"));
			m_spMagic.setPosition(Global.g_rWidth / 2.0f, Global.g_rHeight / 2.0f);
			m_spMagic.setVisible(false);
			addChild(m_spMagic);
			
			// Both sequences start at construction, so the second logo shows for about 3 seconds.
			runAction(CCSequence.actions(CCDelayTime.action(3.0f),
					CCCallFunc.action(this, "logoChange")));
			
			runAction(CCSequence.actions(CCDelayTime.action(6.0f),
					CCCallFunc.action(this, "startMenu")));
			
		}
		
		public void logoChange()
		{
			m_spConnect.setVisible(false);
			m_spMagic.setVisible(true);
			
			// Hidden first, then handed to Global.removeSprite; m_spMagic stays until the scene is
			// replaced.
			Global.removeSprite(m_spConnect);
		}
		
		public void startMenu()
		{
			CCScene scene = CCScene.node();
			CCLayer menuLayer = new MenuScene();
			scene.addChild(menuLayer, 1);
			// Fades through black over 2 seconds into the menu scene.
			CCTransitionScene ts = CCFadeTransition.transition(2, scene, ccColor3B.ccBLACK);
			CCDirector.sharedDirector().replaceScene(ts);
		}
	}
	
}
