/*
 * Drives the end of a game through touches and simulated time and checks what follows: the man's
 * death, the score panel that slides in, and saving the score under a typed name. Helpers drop a
 * box above the man, read the labels on the score layer, type letters into the name field and tap
 * through Save and OK. Each test starts from PlayTest.calmGame, which leaves the man at column 1
 * with cars that drop nothing. Tap points are game coordinates with the origin at the bottom left.
 */
package com.AldaVia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.view.View;

import com.AldaVia.Object.BoxObject;
import com.AldaVia.Object.SquareObject;
import com.AldaVia.Sprite.CableCarSprite;
import com.GalreLor.R;

import java.util.ArrayList;
import java.util.List;

import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCNode;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GameOverTest {
	/**
	 * Tap points of Save on the panel and of OK and Cancel on the name-entry layer; Player.touch
	 * turns them into the view's downward y.
	 */
	static final float SAVE_X = 190, SAVE_Y = 105, OK_X = 200, CANCEL_X = 330, ENTER_Y = 110;
	/**
	 * Play Again and Main share the panel row PANEL_Y.
	 */
	static final float AGAIN_X = 155, MAIN_X = 327, PANEL_Y = 54;

	/** A box dropped over the man lands on him; the panel comes once he has died. */
	static void boxOnTheMan(PlayScene game) {
		// Row 3 is above the man, so the box falls into his column; 1.2 s of looper time lets it
		// land on him.
		PlayTest.place(game, new BoxObject(), game.m_spMan._squarePos.x, 3);
		Player.idle(1.2);
	}

	static List<String> panel(PlayScene game) {
		List<String> labels = new ArrayList<String>();
		// Only CCLabel children count, in child order; the first test shows these are the current
		// score, then the best one.
		for (CCNode node : game.m_scoreLayer.getChildren()) if (node instanceof CCLabel) labels.add(((CCLabel) node).getString());
		return labels;
	}

	static void type(String name) {
		for (char c : name.toCharArray()) {
			// A lowercase letter maps to its key code by its offset from KEYCODE_A, so 'a' gives
			// KEYCODE_A and 'n' gives KEYCODE_A + 13; other characters fall outside the letter
			// keys.
			int code = KeyEvent.KEYCODE_A + (c - 'a');
			// Each letter goes to the name field as a down event, then an up event.
			Stacker.m_NameEditView.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
			Stacker.m_NameEditView.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
		}
	}

	static void saveScore(String name) {
		// The 0.1 s idle lets the looper handle the tap, which shows the name field, before the
		// letters are sent.
		Player.tap(SAVE_X, SAVE_Y);
		Player.idle(0.1);
		type(name);
		Player.tap(OK_X, ENTER_Y);
		Player.idle(0.1);
	}

	@Test
	public void boxLandingOnTheManKillsHimStopsTheGameAndShowsThePanel() {
		Player.toMenu();
		// Stores a best of 500, which the panel must show as its second label.
		Player.seed("best", 500);
		PlayScene game = PlayTest.calmGame();
		CableCarSprite car = game.m_aCableCars.get(0);
		boxOnTheMan(game);
		assertEquals("diemanAni", PlayScene.m_curAnimation);
		assertEquals(R.raw.dieman, Global.g_soundEngine.playingEffect());
		// With the 1.2 s spent in boxOnTheMan, 1.6 s more brings the score layer to the origin, so
		// the panel is fully in.
		Player.idle(1.6);

		assertEquals(0, game.m_scoreLayer.getPosition().x, 0);
		assertEquals(0, game.m_scoreLayer.getPosition().y, 0);
		assertEquals(R.raw.gameover, Global.g_soundEngine.playingEffect());
		assertEquals(List.of(String.valueOf(game.m_nCurScore), "500"), panel(game));
		// Score, car position and car count are kept so the test can show, 3 s later, that nothing
		// moves and the tap leaves the scene in place.
		int score = game.m_nCurScore;
		float carX = car.getPosition().x;
		int cars = game.m_aCableCars.size();
		Player.tap(50, 265); // the pause button is off
		Player.idle(3);
		assertSame(game, Player.layer(PlayScene.class));
		assertEquals(score, game.m_nCurScore);
		assertEquals(carX, car.getPosition().x, 0);
		assertEquals(cars, game.m_aCableCars.size());
	}

	@Test
	public void walledInOnBothSidesEndsTheGame() {
		PlayScene game = PlayTest.calmGame(); // the man stands at (1, 0)
		PlayTest.place(game, new BoxObject(), 0, 0);
		PlayTest.place(game, new BoxObject(), 0, 1);
		PlayTest.place(game, new BoxObject(), 2, 0);
		PlayTest.place(game, new BoxObject(), 2, 1);
		// Four boxes at rows 0 and 1 on both sides do not end the game: the panel is still off
		// screen, left of the origin.
		assertTrue(game.m_scoreLayer.getPosition().x < 0);
		PlayTest.place(game, new BoxObject(), 2, 3); // lands on (2, 1): nothing can push it now
		Player.idle(1.2);
		assertEquals(0, game.m_scoreLayer.getPosition().x, 0);
		// Two labels: the current score and the best.
		assertEquals(2, panel(game).size());
	}

	@Test
	public void saveStoresTheTypedNameOnceAndCancelStoresNothing() {
		PlayScene game = PlayTest.calmGame();
		boxOnTheMan(game);
		Player.idle(1.6);

		Player.tap(SAVE_X, SAVE_Y);
		Player.idle(0.1);
		// Save shows the name field and slides the entry layer over the panel.
		assertEquals(View.VISIBLE, Stacker.m_NameEditView.getVisibility());
		assertEquals(0, game.m_enterNameLayer.getPosition().x, 0);
		// While the entry layer is up, taps on Play Again and Main must be ignored; 2.1 s is what
		// a scene change takes elsewhere in these tests.
		Player.tap(AGAIN_X, PANEL_Y);
		Player.tap(MAIN_X, PANEL_Y);
		Player.idle(2.1);
		assertSame(game, Player.layer(PlayScene.class));

		Player.tap(CANCEL_X, ENTER_Y);
		Player.idle(0.1);
		assertEquals(View.INVISIBLE, Stacker.m_NameEditView.getVisibility());
		assertTrue(game.m_enterNameLayer.getPosition().x < 0);
		// Cancel hides the field and stores no row.
		assertEquals(0, Stacker.DBAdapter.fetchAllPlayersScore().size());

		saveScore("ann");
		assertEquals(View.INVISIBLE, Stacker.m_NameEditView.getVisibility());
		List<Global.ScoreInfo> saved = Stacker.DBAdapter.fetchAllPlayersScore();
		assertEquals(1, saved.size());
		assertEquals("ann", saved.get(0).szName);
		assertEquals(game.m_nCurScore, saved.get(0).nScore);

		Player.tap(SAVE_X, SAVE_Y); // saved already: nothing happens
		Player.idle(0.1);
		assertEquals(View.INVISIBLE, Stacker.m_NameEditView.getVisibility());
		assertTrue(game.m_enterNameLayer.getPosition().x < 0);
	}

	@Test
	public void savedScoreRaisesTheHighScoreAndListsFirstThenPlayAgainAndMain() {
		PlayScene game = PlayTest.calmGame();
		// Starting at 900 makes the saved score far above the under-3 score the next game is
		// checked to start with.
		game.m_nCurScore = 900;
		boxOnTheMan(game);
		Player.idle(1.6);
		int best = game.m_nCurScore;
		saveScore("bob");

		// Play Again builds a new PlayScene: the score starts over, the grid holds at most the
		// man, and the best score is the one just saved.
		Player.tap(AGAIN_X, PANEL_Y);
		Player.idle(2.1);
		PlayScene again = Player.layer(PlayScene.class);
		assertNotSame(game, again);
		assertTrue(again.m_nCurScore < 3);
		int objects = 0;
		for (SquareObject[] row : EngineModel.sharedEngineModel()._object) for (SquareObject obj : row) if (obj != null) objects++;
		assertTrue(objects <= 1); // the man, once he has moved
		assertEquals(best, again.m_nHighScore);

		// Calms the new game as calmGame does, so only the test's box lands.
		again.m_rNewCarTime = 1000;
		for (CableCarSprite car : again.m_aCableCars) car.nDropPos = 1000;
		boxOnTheMan(again);
		Player.idle(1.6);
		assertEquals(String.valueOf(best), panel(again).get(1));
		Player.tap(MAIN_X, PANEL_Y);
		Player.idle(2.1);
		assertNotNull(Player.layer(MenuScene.class));
		// A lower score stored after bob's must still list after it.
		Player.seed("cid", 40);
		// The main menu's high-score button; 4.2 s covers the scene change and the list's arrival.
		Player.tap(402, 97);
		Player.idle(4.2);
		// The list view is the last child added to Stacker's root layout.
		ScoreListView list = (ScoreListView) Stacker.m_rootLayout.getChildAt(Stacker.m_rootLayout.getChildCount() - 1);
		assertEquals("bob", ((Global.ScoreInfo) list.getAdapter().getItem(0)).szName);
	}
}
