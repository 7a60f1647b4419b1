/*
 * Shows the high-score screen: a background and a menu with a back button and a leaderboard
 * button, then, after a two-second delay, an Android ScoreListView added over the game view in
 * Stacker's root layout. The back button plays the button effect, removes that list view and fades
 * to a new MenuScene. Selector names given as strings ("actionBack", "actionGameCenter",
 * "showScoreView") are looked up by name, so those methods must stay public and keep their names.
 */
package com.AldaVia;

import android.view.Gravity;
import android.widget.FrameLayout;

import com.GalreLor.R;

import org.cocos2d.actions.instant.CCCallFunc;
import org.cocos2d.actions.interval.CCDelayTime;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItemImage;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.transitions.CCFadeTransition;
import org.cocos2d.transitions.CCTransitionScene;
import org.cocos2d.types.ccColor3B;

public class HighScoreScene extends CCLayer{
	
	private ScoreListView m_ScoreListView;
	
	public void createButton(){
		CCMenuItemImage back = CCMenuItemImage.item(Global.res("backpoint.png"), 
			Global.res("backpoint.png"),
			this,
			"actionBack");
		back.setScaleX(Global.g_fx);
		back.setScaleY(Global.g_fy);
		back.setPosition(28 * Global.g_fx, 43 * Global.g_fy);
		
		CCMenuItemImage achieve = CCMenuItemImage.item(Global.res("leaderboards_button.png"), 
												  Global.res("leaderboards_button_over.png"),
												  this,
												  "actionGameCenter");
		achieve.setScaleX(Global.g_fx);
		achieve.setScaleY(Global.g_fy);
		achieve.setPosition(412 * Global.g_fx, 76 * Global.g_fy);
		
		CCMenu menu = CCMenu.menu(back,achieve);
		menu.setPosition(0, 0);
		this.addChild(menu);
	}
	
	public HighScoreScene(){
		CCSprite spBg=Global.mySpriteWithFile(Global.res("high_score_bg.png"));
		spBg.setPosition(Global.g_rWidth/2,Global.g_rHeight/2);
		this.addChild(spBg);
		createButton();
		
		runAction(CCSequence.actions(CCDelayTime.action(2.0f),
				CCCallFunc.action(this,"showScoreView")));
	}
	
	public void showScoreView(){
		// The view is built inside a Runnable posted to Stacker's handler, not directly in the
		// cocos2d callback that calls this method.
		Stacker.GetHandler().post(new Runnable() {
			public void run() {
				// Size and position scale with the screen: at 960 by 640 the list is 540 by 300
				// pixels, inset 240 from the left and 160 from the top.
				int nWidth = (int)(270 * Global.g_fx);
				int nHeight = (int)(150 * Global.g_fy);
				
				FrameLayout.LayoutParams scoreListParam = new FrameLayout.LayoutParams(nWidth, nHeight);
				scoreListParam.gravity = Gravity.LEFT | Gravity.TOP;
				scoreListParam.leftMargin = (int)(Global.g_rWidth * 0.25);
				scoreListParam.topMargin = (int)(Global.g_rHeight * 0.25);
							
				m_ScoreListView = new ScoreListView(CCDirector.sharedDirector().getActivity());
				m_ScoreListView.setLayoutParams(scoreListParam);
				m_ScoreListView.setBackgroundColor(android.R.color.transparent);
				Stacker.m_rootLayout.addView(m_ScoreListView);
			}
		});
	}
	
	public void actionBack(Object sender){
		Global.effectPlay(R.raw.button);

		Stacker.GetHandler().post(new Runnable() {
			public void run() {
				// Removal is posted through the same handler that added the view.
				Stacker.m_rootLayout.removeView(m_ScoreListView);
				System.gc();
			}
		});
		
		CCScene scene = CCScene.node();
		CCLayer layer = new MenuScene();
		scene.addChild(layer, 1);
		CCTransitionScene ts = CCFadeTransition.transition(2.0f, scene,ccColor3B.ccBLACK);
		CCDirector.sharedDirector().replaceScene(ts);
	}

}
