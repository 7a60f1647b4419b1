/*
 * Lets the player choose one of two characters and one of two backgrounds, keeping each choice in
 * Global.g_nManType and Global.g_nBgType. The constructor reads both globals to decide which
 * preview sprites are visible and which button of each pair shows the checked image. Each action
 * handler writes its value to the global, swaps both buttons' images and toggles the previews, so
 * the screen stays in step with the stored choice. The back button fades to a new MenuScene, and
 * onExit releases the sprites, buttons and unused textures.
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

 public class SettingScene extends CCLayer {

	CCSprite m_spBg;
	CCSprite m_spBg1;
	CCSprite m_spBg2;
	CCSprite m_spMan1;
	CCSprite m_spMan2;
	
	CCMenu menu;
	CCMenuItemImage btnBack;
	CCMenuItemImage m_btnBg1;
	CCMenuItemImage m_btnBg2;
	CCMenuItemImage m_btnMan1;
	CCMenuItemImage m_btnMan2;
	
	public SettingScene() {
		
		setIsTouchEnabled(true);
		
		createBg();
		createButton();
		
	}
	
	private void createBg() {
	
		m_spBg = Global.mySpriteWithFile(Global.res("backbg.png"));
		// The backdrop's centre is set to half its own size times the scale factors; for example,
		// a 480 by 320 image with g_fx = g_fy = 2 is centred at (480, 320). It is added at z 1, so
		// it draws above the children added at the default z.
		m_spBg.setPosition(m_spBg.getContentSize().width / 2.0f * Global.g_fx, m_spBg.getContentSize().height / 2.0f * Global.g_fy);
		addChild(m_spBg, 1);
		
		m_spBg1 = Global.mySpriteWithFile(Global.res("settingsbg.png"));
		m_spBg1.setPosition(Global.g_rWidth / 2.0f, Global.g_rHeight / 2.0f);
		addChild(m_spBg1);
		
		m_spBg2 = Global.mySpriteWithFile(Global.res("background22.png"));
		m_spBg2.setPosition(368.0f * Global.g_fx, 207.0f * Global.g_fy);
		addChild(m_spBg2);
		
		// Only the value 1 hides the second background preview; 2 or any other value shows it.
		if (Global.g_nBgType == 1)
			m_spBg2.setVisible(false);
		else
			m_spBg2.setVisible(true);
		
		m_spMan1 = Global.mySpriteWithFile(Global.res("man1.png"));
		m_spMan1.setPosition(124.5f * Global.g_fx, 175.0f * Global.g_fy);
		addChild(m_spMan1);
		
		m_spMan2 = Global.mySpriteWithFile(Global.res("man2.png"));
		m_spMan2.setPosition(110.0f * Global.g_fx, 175.0f * Global.g_fy);
		// The second character gets its own shrink factors on top of the screen scale; with g_fx =
		// 1, for example, its width is drawn at 0.583 of the image.
		m_spMan2.setScaleX(0.583f * Global.g_fx);
		m_spMan2.setScaleY(0.661f * Global.g_fy);
		addChild(m_spMan2);
		
		// As with the background, a value of 1 selects the first character, and every other value
		// selects the second.
		if (Global.g_nManType == 1) {
			m_spMan1.setVisible(true);
			m_spMan2.setVisible(false);
		} else {
			m_spMan1.setVisible(false);
			m_spMan2.setVisible(true);
		}
		
	}
	
	private void createButton() {
	
		btnBack = CCMenuItemImage.item(Global.res("backpoint.png"), Global.res("backpoint.png"), this, "actionBack");
		// The starting button images follow the same global tests used for the previews in
		// createBg, so the checked button and the visible preview agree when the screen opens.
		if (Global.g_nManType == 1) {
			m_btnMan1 = CCMenuItemImage.item(Global.res("charactercheckedbtn1.png"), Global.res("charactercheckedbtn1.png"), this, "actionMan1");
			m_btnMan2 = CCMenuItemImage.item(Global.res("characteruncheckedbtn2.png"), Global.res("characteruncheckedbtn2.png"), this, "actionMan2");
		} else {
			m_btnMan1 = CCMenuItemImage.item(Global.res("characteruncheckedbtn1.png"), Global.res("characteruncheckedbtn1.png"), this, "actionMan1");
			m_btnMan2 = CCMenuItemImage.item(Global.res("charactercheckedbtn2.png"), Global.res("charactercheckedbtn2.png"), this, "actionMan2");
		}
		
		if (Global.g_nBgType == 1) {
			m_btnBg1 = CCMenuItemImage.item(Global.res("bgcheckedbtn1.png"), Global.res("bgcheckedbtn1.png"), this, "actionBg1");
			m_btnBg2 = CCMenuItemImage.item(Global.res("bguncheckedbtn2.png"), Global.res("bguncheckedbtn2.png"), this, "actionBg2");
		} else {
			m_btnBg1 = CCMenuItemImage.item(Global.res("bguncheckedbtn1.png"), Global.res("bguncheckedbtn1.png"), this, "actionBg1");
			m_btnBg2 = CCMenuItemImage.item(Global.res("bgcheckedbtn2.png"), Global.res("bgcheckedbtn2.png"), this, "actionBg2");
		}
		
		btnBack.setPosition(33.0f * Global.g_fx, 46.0f * Global.g_fy);
		m_btnMan1.setPosition(61.0f * Global.g_fx, 120.0f * Global.g_fy);
		m_btnMan2.setPosition(176.0f * Global.g_fx, 120.0f * Global.g_fy);
		m_btnBg1.setPosition(282.0f * Global.g_fx, 120.0f * Global.g_fy);
		m_btnBg2.setPosition(453.0f * Global.g_fx, 120.0f * Global.g_fy);
		
		btnBack.setScaleX(Global.g_fx);
		btnBack.setScaleY(Global.g_fy);
		m_btnMan1.setScaleX(Global.g_fx);
		m_btnMan1.setScaleY(Global.g_fy);
		m_btnMan2.setScaleX(Global.g_fx);
		m_btnMan2.setScaleY(Global.g_fy);
		m_btnBg1.setScaleX(Global.g_fx);
		m_btnBg1.setScaleY(Global.g_fy);
		m_btnBg2.setScaleX(Global.g_fx);
		m_btnBg2.setScaleY(Global.g_fy);
		
		menu = CCMenu.menu(m_btnMan1, m_btnMan2, m_btnBg1, m_btnBg2);
		menu.setPosition(0, 0);
		addChild(menu);
		
		// The back button sits in its own menu at z 1, drawn above the option menu; from here on
		// the menu field refers to this menu.
		menu = CCMenu.menu(btnBack);
		menu.setPosition(0, 0);
		addChild(menu, 1);
		
	}
	
	public void actionBack(Object sender) {
		
		Global.effectPlay(R.raw.button);
		
		CCScene scene = CCScene.node();
		scene.addChild(new MenuScene(), 1);
		
		CCTransitionScene ts = CCFadeTransition.transition(2f, scene, ccColor3B.ccBLACK);
		CCDirector.sharedDirector().replaceScene(ts);
		
	}
	
	public void actionMan1(Object sender) {
		
		Global.effectPlay(R.raw.button);
		
		Global.g_nManType = 1;
		
		// One new sprite serves as both the normal and the selected image, so a button looks the
		// same when pressed. The other button of the pair gets its unchecked image, so exactly one
		// of the two shows checked.
		CCSprite sp = CCSprite.sprite(Global.res("charactercheckedbtn1.png"));
		m_btnMan1.setNormalImage(sp);
		m_btnMan1.setSelectedImage(sp);
		sp = CCSprite.sprite(Global.res("characteruncheckedbtn2.png"));
		m_btnMan2.setNormalImage(sp);
		m_btnMan2.setSelectedImage(sp);
		
		m_spMan1.setVisible(true);
		m_spMan2.setVisible(false);
		
	}
	
	public void actionMan2(Object sender) {
		
		Global.effectPlay(R.raw.button);
		
		Global.g_nManType = 2;
		
		CCSprite sp = CCSprite.sprite(Global.res("characteruncheckedbtn1.png"));
		m_btnMan1.setNormalImage(sp);
		m_btnMan1.setSelectedImage(sp);
		sp = CCSprite.sprite(Global.res("charactercheckedbtn2.png"));
		m_btnMan2.setNormalImage(sp);
		m_btnMan2.setSelectedImage(sp);
		
		m_spMan1.setVisible(false);
		m_spMan2.setVisible(true);
		
	}
	
	public void actionBg1(Object sender) {
		
		Global.effectPlay(R.raw.button);
		
		// A value of 1 hides the second background preview, matching the test in createBg.
		Global.g_nBgType = 1;
		
		CCSprite sp = CCSprite.sprite(Global.res("bgcheckedbtn1.png"));
		m_btnBg1.setNormalImage(sp);
		m_btnBg1.setSelectedImage(sp);
		sp = CCSprite.sprite(Global.res("bguncheckedbtn2.png"));
		m_btnBg2.setNormalImage(sp);
		m_btnBg2.setSelectedImage(sp);
		
		m_spBg2.setVisible(false);
		
	}
	
	public void actionBg2(Object sender) {
		
		Global.effectPlay(R.raw.button);
		
		Global.g_nBgType = 2;
		
		CCSprite sp = CCSprite.sprite(Global.res("bguncheckedbtn1.png"));
		m_btnBg1.setNormalImage(sp);
		m_btnBg1.setSelectedImage(sp);
		sp = CCSprite.sprite(Global.res("bgcheckedbtn2.png"));
		m_btnBg2.setNormalImage(sp);
		m_btnBg2.setSelectedImage(sp);
		
		// With type 2 the second background preview is shown, drawn over the settings backdrop
		// because it was added after it.
		m_spBg2.setVisible(true);
		
	}
	
	@Override
	public void onExit() {
		
		Global.removeSprite(m_spBg);
		Global.removeSprite(m_spBg1);
		Global.removeSprite(m_spBg2);
		Global.removeSprite(m_spMan1);
		Global.removeSprite(m_spMan2);
		
		Global.removeMenuItemImage(btnBack);
		Global.removeMenuItemImage(m_btnMan1);
		Global.removeMenuItemImage(m_btnMan2);
		Global.removeMenuItemImage(m_btnBg1);
		Global.removeMenuItemImage(m_btnBg2);
		
		menu.removeFromParentAndCleanup(true);
		
		CCTextureCache.sharedTextureCache().removeUnusedTextures();
		removeAllChildren(true);
		
		super.onExit();
		
	}
	
}
