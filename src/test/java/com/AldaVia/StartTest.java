/*
 * Launches the activity and follows the splash into the main menu, checking the 480 by 320 game
 * size and the database adapter. The first logo shows at launch and is removed after about 3 s,
 * when the second appears. The menu is still fading in at 6 s and runs by 8 s with five visible
 * items, which is why Player.toMenu idles 8.5 s.
 */
package com.AldaVia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.cocos2d.nodes.CCNode;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
	@Test
	public void splashShowsBothLogosThenFadesIntoTheMainMenu() {
		new Player();
		assertEquals(480, Global.g_rWidth, 0);
		assertEquals(320, Global.g_rHeight, 0);
		assertNotNull(Stacker.DBAdapter);
		assertNotNull(Player.layer(Stacker.StartView.class));
		assertTrue(Stacker.StartView.m_spConnect.getVisible());
		assertFalse(Stacker.StartView.m_spMagic.getVisible());

		Player.idle(3.1);
		assertTrue(Stacker.StartView.m_spMagic.getVisible());
		assertNull(Stacker.StartView.m_spConnect.getParent());

		Player.idle(3);
		assertNull("fading", Player.layer(MenuScene.class));
		Player.idle(2);
		MenuScene menu = Player.layer(MenuScene.class);
		assertNotNull(menu);
		assertEquals(5, menu.menu.getChildren().size());
		for (CCNode item : menu.menu.getChildren()) assertTrue(item.getVisible());
	}
}
