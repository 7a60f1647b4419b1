/*
 * Walks the main menu's screens by tapping fixed game coordinates: high scores, how to play,
 * settings, pause and continue, and the activity's lifecycle. Entering or leaving a screen is a
 * tap followed by 2.1 s of looper time, and Player.layer then tells which scene runs. Scores are
 * written straight into Stacker's database with Player.seed. Textures are compared by identity
 * through the shared texture cache.
 */
package com.AldaVia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.AldaVia.Object.ManObject;
import com.GalreLor.R;

import java.util.Arrays;
import java.util.List;

import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCTextureCache;
import org.cocos2d.opengl.CCTexture2D;
import org.cocos2d.sound.SoundEngine;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MenuScreensTest {
	/**
	 * Waits twice: first for the scene to run, then for the list to be added; the root layout's
	 * last child is the list, or null is returned.
	 */
	private static ScoreListView openHighScores() {
		Player.tap(402, 97);
		Player.idle(2.1);
		assertNotNull(Player.layer(HighScoreScene.class));
		Player.idle(2.1);
		View last = Stacker.m_rootLayout.getChildAt(Stacker.m_rootLayout.getChildCount() - 1);
		return last instanceof ScoreListView ? (ScoreListView) last : null;
	}

	/**
	 * Taps back at the given point and checks that the main menu runs again.
	 */
	private static void back(float x, float y) {
		Player.tap(x, y);
		Player.idle(2.1);
		assertNotNull(Player.layer(MenuScene.class));
	}

	private static CCTexture2D texture(String file) {
		// The cache returns the same object for a file it already holds, so assertSame on a
		// sprite's texture tells which image it shows.
		return CCTextureCache.sharedTextureCache().addImage(Global.res(file));
	}

	@Test
	public void highScoresListSavedScoresBestFirstAndBackTakesTheListAway() {
		Player.toMenu();
		assertEquals(0, openHighScores().getAdapter().getCount());
		back(28, 43);

		// Stored as 120, 450, 300, so that best-first order differs from the order of storing.
		for (int score : new int[] { 120, 450, 300 }) Player.seed("p" + score, score);
		ListAdapter list = openHighScores().getAdapter();
		assertEquals(3, list.getCount());
		String[] names = { "p450", "p300", "p120" };
		for (int i = 0; i < 3; i++) {
			View row = list.getView(i, null, Stacker.m_rootLayout);
			TextView name = row.findViewById(R.id.textName);
			TextView score = row.findViewById(R.id.textScore);
			assertEquals(names[i], name.getText().toString());
			// The score column shows the number inside each name: "p450" gives "450".
			assertEquals(names[i].substring(1), score.getText().toString());
			assertEquals(Color.WHITE, name.getCurrentTextColor());
			assertEquals(Color.YELLOW, score.getCurrentTextColor());
		}

		Player.tap(412, 76); // Game Center's leaderboard: its selector is not there, nothing happens
		Player.idle(0.5);
		assertNotNull(Player.layer(HighScoreScene.class));
		back(28, 43);
		// After back, the list is no longer the root layout's last child.
		assertFalse(Stacker.m_rootLayout.getChildAt(Stacker.m_rootLayout.getChildCount() - 1) instanceof ScoreListView);
	}

	@Test
	public void howToPlayShowsItsPageAndItsButtonsRespond() {
		Player player = Player.toMenu();
		Player.tap(388, 41);
		Player.idle(2.1);
		HowToPlayScene page = Player.layer(HowToPlayScene.class);
		assertSame(page, page.spBg.getParent());

		SoundEngine sounds = Global.g_soundEngine;
		// Stops the button sound first, so the next check sees the sound this tap starts.
		sounds.stopEffect(null, R.raw.button);
		Player.tap(164, 117);
		assertEquals(R.raw.button, sounds.playingEffect());
		// The tap must start a view intent for the studio's page.
		Intent browser = shadowOf(player.controller.get()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals("http://www.gamestudio.example/", browser.getDataString());
		back(28, 43);
	}

	@Test
	public void settingsPickTheManAndTheBackgroundThatTheNextGameUses() {
		Player.toMenu();
		Player.tap(78, 107);
		Player.idle(2.1);
		SettingScene settings = Player.layer(SettingScene.class);
		// On a new launch man 1 is picked and background 2 is not; Player's constructor writes
		// type 1 for both.
		assertTrue(settings.m_spMan1.getVisible());
		assertFalse(settings.m_spBg2.getVisible());

		// Taps the second man and the second background; both settings become 2 and the button
		// images swap.
		Player.tap(176, 120);
		Player.tap(453, 120);
		assertEquals(2, Global.g_nManType);
		assertEquals(2, Global.g_nBgType);
		assertTrue(settings.m_spMan2.getVisible());
		assertFalse(settings.m_spMan1.getVisible());
		assertTrue(settings.m_spBg2.getVisible());
		assertSame(texture("charactercheckedbtn2.png"), ((CCSprite) settings.m_btnMan2.getNormalImage()).getTexture());
		assertSame(texture("characteruncheckedbtn1.png"), ((CCSprite) settings.m_btnMan1.getNormalImage()).getTexture());
		assertSame(texture("bgcheckedbtn2.png"), ((CCSprite) settings.m_btnBg2.getNormalImage()).getTexture());

		back(33, 46);
		PlayScene game = Player.newGame();
		assertTrue(game.m_spBg2.getVisible());
		assertFalse(game.m_spBg1.getVisible());
		// The man's texture must equal the first entry of one of these three frame arrays,
		// whichever he shows at that moment.
		List<String> frames = Arrays.asList(Global.normalman1[0], Global.walkman1[0], Global.jumpman1[0]);
		ManObject man = game.m_spMan;
		assertTrue(frames.stream().anyMatch(f -> CCTextureCache.sharedTextureCache().addImage(f) == man.getTexture()));
	}

	@Test
	public void pauseFreezesTheGameAndContinueResumesIt() {
		Player.toMenu();
		MenuScene menu = Player.layer(MenuScene.class);
		Player.tap(414, 143); // no game is paused: nothing happens
		Player.idle(3);
		assertSame(menu, Player.layer(MenuScene.class));

		PlayScene game = Player.newGame();
		Player.idle(1);
		// Pause opens the main menu after 1.1 s; for 3 s more the score stays put.
		Player.tap(50, 265);
		Player.idle(1.1);
		assertNotNull(Player.layer(MenuScene.class));
		int score = game.m_nCurScore;
		Player.idle(3);
		assertEquals(score, game.m_nCurScore);

		// Continue returns to the same PlayScene, and within 1 s the score climbs again.
		Player.tap(414, 143);
		assertSame(game, Player.layer(PlayScene.class));
		Player.idle(1);
		assertTrue(game.m_nCurScore > score);
	}

	@Test
	public void activityLifecycleStopsAndResumesFramesAndMusicThenFreesSoundsAndTextures() {
		Player player = Player.toMenu();
		PlayScene game = Player.newGame();
		SoundEngine sounds = Global.g_soundEngine;
		assertEquals(Integer.valueOf(R.raw.background), sounds.playingSound());

		// Pausing the activity freezes the score and stops the background music; resuming brings
		// both back.
		player.controller.pause();
		int score = game.m_nCurScore;
		Player.idle(2);
		assertEquals(score, game.m_nCurScore);
		assertEquals(null, sounds.playingSound());

		player.controller.resume();
		Player.idle(1);
		assertTrue(game.m_nCurScore > score);
		assertEquals(Integer.valueOf(R.raw.background), sounds.playingSound());

		// Loaded before destroy, so after destroy the cache must hand back a new object for the
		// same file, showing the textures were freed.
		CCTexture2D box = texture("box1.png");
		player.controller.pause().stop().destroy();
		// The button sound is unloaded too.
		assertFalse(sounds.isLoaded(R.raw.button));
		assertNotSame(box, texture("box1.png"));
	}
}
