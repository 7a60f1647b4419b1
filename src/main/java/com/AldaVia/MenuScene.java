/*
 * Builds the main menu layer: a centred background and five image buttons, each wired by method
 * name to a handler that plays the button sound and moves to another screen. New game, high
 * scores, settings and how-to-play each replace the running scene, with a two-second fade through
 * black, by a new scene holding the target layer. Continue instead pops the director's scene
 * stack, and it works only once each time Global.g_fContinue is set. onExit frees the nodes and
 * textures this layer created.
 */
package com.AldaVia;

import com.GalreLor.R;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItemImage;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCTextureCache;
import org.cocos2d.transitions.CCFadeTransition;
import org.cocos2d.transitions.CCTransitionScene;
import org.cocos2d.types.ccColor3B;

 public class MenuScene extends CCLayer {
	
	CCSprite spBg;
	CCMenuItemImage btnNew;
	CCMenuItemImage btnContinue;
	CCMenuItemImage btnHighScore;
	CCMenuItemImage btnHowToPlay;
	CCMenuItemImage btnSettings;
	CCMenu menu;
	
	public MenuScene() {
		
		setIsTouchEnabled(true);
		
		//Create Background
		createBg();
		
		//Create Buttons
		createButton();
		
	}
	
	public void createBg() {
		
		//Create sprite
		spBg = Global.mySpriteWithFile(Global.res("menubg.png"));
		spBg.setPosition(Global.g_rWidth / 2.0f, Global.g_rHeight / 2.0f);
		addChild(spBg);
		
	}
	
	public void createButton() {
	
		btnNew = CCMenuItemImage.item(Global.res("newgamebtn.png"), Global.res("newgamebtnclicked.png"), this, "actionNew");
		btnContinue = CCMenuItemImage.item(Global.res("continuebtn.png"), Global.res("continuebtnclicked.png"), this, "actionContinue");
		btnHighScore = CCMenuItemImage.item(Global.res("highscorebtn.png"), Global.res("highscorebtnclicked.png"), this, "actionHighScore");
		btnHowToPlay = CCMenuItemImage.item(Global.res("howtoplaybtn.png"), Global.res("howtoplaybtnclicked.png"), this, "actionHowToPlay");
		btnSettings = CCMenuItemImage.item(Global.res("settingsbtn.png"), Global.res("settingsbtnclicked.png"), this, "actionSettings");
	
		// Each coordinate is a layout value multiplied by the screen scale factors; with g_fx =
		// 1.5, the new-game button's x of 422 becomes 633.
		btnNew.setPosition(422.0f * Global.g_fx, 187.0f * Global.g_fy);
		btnContinue.setPosition(414.0f * Global.g_fx, 143.0f * Global.g_fy);
		btnHighScore.setPosition(402.0f * Global.g_fx, 97.0f * Global.g_fy);
		btnHowToPlay.setPosition(388.0f * Global.g_fx, 41.0f * Global.g_fy);
		btnSettings.setPosition(78.0f * Global.g_fx, 107.0f * Global.g_fy);
		
		btnNew.setScaleX(Global.g_fx);
		btnNew.setScaleY(Global.g_fy);
		btnContinue.setScaleX(Global.g_fx);
		btnContinue.setScaleY(Global.g_fy);
		btnHighScore.setScaleX(Global.g_fx);
		btnHighScore.setScaleY(Global.g_fy);
		btnHowToPlay.setScaleX(Global.g_fx);
		btnHowToPlay.setScaleY(Global.g_fy);
		btnSettings.setScaleX(Global.g_fx);
		btnSettings.setScaleY(Global.g_fy);
		
		menu = CCMenu.menu(btnNew, btnContinue, btnHighScore, btnHowToPlay, btnSettings);
		// Placing the menu at the origin makes the item positions above absolute layer coordinates
		// rather than offsets from the menu's default centre.
		menu.setPosition(0, 0);
		addChild(menu);
		
	}

	public void actionNew(Object sender) {
		
		Global.effectPlay(R.raw.button);
		
		CCScene scene = CCScene.node();
		// The static field is cleared before sharedPlayScene() is called, so that accessor starts
		// from null for the new game instead of from whatever layer was stored there before.
		PlayScene._sharedPlayScene = null;
		scene.addChild(PlayScene.sharedPlayScene(), 1);
		
		CCTransitionScene ts = CCFadeTransition.transition(2f, scene, ccColor3B.ccBLACK);
		CCDirector.sharedDirector().replaceScene(ts);
		
	}
	
	public void actionContinue(Object sender) {
		
		// The flag is consumed here: a tap while it is false does nothing, and a tap while it is
		// true clears it, so a second tap cannot pop the stack again until something sets the flag
		// once more.
		if (Global.g_fContinue == true)
			Global.g_fContinue = false;
		else
			return;
		
		Global.effectPlay(R.raw.button);
		
		// popScene discards this menu's scene and resumes the scene beneath it on the director's
		// stack, with no fade and without building a new scene.
		CCDirector.sharedDirector().popScene();
		
	}
	
	public void actionHighScore(Object sender) {
		
		Global.effectPlay(R.raw.button);
		
		CCScene scene = CCScene.node();
		scene.addChild(new HighScoreScene(), 1);
		
		CCTransitionScene ts = CCFadeTransition.transition(2f, scene, ccColor3B.ccBLACK);
		CCDirector.sharedDirector().replaceScene(ts);
		
	}
	
	public void actionSettings(Object sender) {
		
		Global.effectPlay(R.raw.button);
		
		CCScene scene = CCScene.node();
		scene.addChild(new SettingScene(), 1);
		
		CCTransitionScene ts = CCFadeTransition.transition(2f, scene, ccColor3B.ccBLACK);
		CCDirector.sharedDirector().replaceScene(ts);
		
	}
	
	public void actionHowToPlay(Object sender) {
		
		Global.effectPlay(R.raw.button);
		
		CCScene scene = CCScene.node();
		scene.addChild(new HowToPlayScene(), 1);
		
		CCTransitionScene ts = CCFadeTransition.transition(2f, scene, ccColor3B.ccBLACK);
		CCDirector.sharedDirector().replaceScene(ts);
		
	}
	
	@Override
	public void onExit() {
		
		Global.removeSprite(spBg);
		
		Global.removeMenuItemImage(btnNew);
		Global.removeMenuItemImage(btnContinue);
		Global.removeMenuItemImage(btnHighScore);
		Global.removeMenuItemImage(btnHowToPlay);
		Global.removeMenuItemImage(btnSettings);
		
		// The menu is removed with cleanup after the item removals. removeUnusedTextures runs once
		// the nodes are released, so their textures count as unused and can be dropped.
		// super.onExit comes last.
		menu.removeFromParentAndCleanup(true);
		
		CCTextureCache.sharedTextureCache().removeUnusedTextures();
		removeAllChildren(true);
		
		super.onExit();
		
	}
		
}
