/*
 * Shows a full-screen how-to-play picture with two buttons in a cocos2d menu: one fades back to a
 * fresh MenuScene, and the other opens a fixed web address through an Android VIEW intent.
 * Positions and scales are multiplied by Global.g_fx and Global.g_fy so the layout follows the
 * screen size. onExit releases the layer's nodes and unused textures before the layer goes away.
 */
package com.AldaVia;

import android.content.Intent;
import android.net.Uri;

import com.GalreLor.R;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;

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

 public class HowToPlayScene extends CCLayer {

	
	CCSprite spBg;
	CCMenuItemImage btnBack;
	CCMenuItemImage btnHttp;
	CCMenu menu;
	
	public HowToPlayScene() {
		
		setIsTouchEnabled(true);
		
		//Create sprite
		spBg = Global.mySpriteWithFile(Global.res("howtoplaybg.png"));
		spBg.setPosition(Global.g_rWidth / 2.0f, Global.g_rHeight / 2.0f);
		addChild(spBg);
		
		//Create buttons
		createButton();
		
	}
	
	private void createButton() {
	
		// The last argument names the handler method that is called when the item is tapped, so
		// renaming actionBack or actionHttp would leave the button without a handler.
		btnBack = CCMenuItemImage.item(Global.res("backpoint.png"), Global.res("backpoint.png"), this, "actionBack");
		btnHttp = CCMenuItemImage.item(Global.res("http.png"), Global.res("httpclicked.png"), this, "actionHttp");

		btnBack.setPosition(28.0f * Global.g_fx, 43.0f * Global.g_fy);
		btnHttp.setPosition(164.0f * Global.g_fx, 117.0f * Global.g_fy);
		
		btnBack.setScaleX(Global.g_fx);
		btnBack.setScaleY(Global.g_fy);
		btnHttp.setScaleX(Global.g_fx);
		btnHttp.setScaleY(Global.g_fy);
		
		menu = CCMenu.menu(btnBack, btnHttp);
		menu.setPosition(0, 0);
		addChild(menu);
		
	}
	
	public void actionBack(Object sender) {
		
		Global.effectPlay(R.raw.button);
		
		CCScene scene = CCScene.node();
		scene.addChild(new MenuScene(), 1);
		
		CCTransitionScene ts = CCFadeTransition.transition(2f, scene, ccColor3B.ccBLACK);
		CCDirector.sharedDirector().replaceScene(ts);
		
	}
	
	public void actionHttp(Object sender) {
		
		Global.effectPlay(R.raw.button);
		
		URL url;
		try {
			url = new URL("http://www.gamestudio.example/");
			try {
				url.openConnection();
				// The address is opened by giving an ACTION_VIEW intent to the director's
				// activity, so the system picks an app to show it; a malformed URL or an
				// IOException is only printed, and the tap then has no visible effect.
				CCDirector.sharedDirector().getActivity().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url.toString())));
			} catch (IOException e) {
				e.printStackTrace();
			}
		} catch (MalformedURLException e1) {
			e1.printStackTrace();
		}
		

	}
	
	@Override
	public void onExit() {
		
		Global.removeSprite(spBg);
		
		Global.removeMenuItemImage(btnBack);
		Global.removeMenuItemImage(btnHttp);
		
		menu.removeFromParentAndCleanup(true);
		
		CCTextureCache.sharedTextureCache().removeUnusedTextures();
		removeAllChildren(true);
		
		super.onExit();
		
	}
	
}
