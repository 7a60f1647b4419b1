/*
 * Plays the running game through its touch pads and checks the score, cable cars, walking,
 * pushing, jumping, climbing, stars and the clearing of full rows. calmGame gives a game whose
 * cars drop nothing, and place puts a box or star straight into the shared EngineModel grid, the
 * scene and its box list. hold, highestJump and climbRight press pads for set times on the main
 * looper. Positions are grid cells (column, row) with row 0 at the bottom; the man stands at (1,
 * 0) in a calm game.
 */
package com.AldaVia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.MotionEvent;

import com.AldaVia.EngineModel.SquarePos;
import com.AldaVia.Object.BoxObject;
import com.AldaVia.Object.ManObject;
import com.AldaVia.Object.SquareObject;
import com.AldaVia.Object.StarObject;
import com.AldaVia.Sprite.CableCarSprite;

import org.cocos2d.nodes.CCNode;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class PlayTest {
	/**
	 * The left and right pads sit at PAD_Y; the top pad, which makes him jump, is at TOP_Y on the
	 * right.
	 */
	static final float LEFT_X = 80, RIGHT_X = 400, PAD_Y = 40, TOP_Y = 100;

	/** A new game whose cable cars drop nothing, with the man standing at (1, 0) after his first step. */
	static PlayScene calmGame() {
		Player.toMenu();
		PlayScene game = Player.newGame();
		// 1000 for both lies far past anything a test reaches, so neither a new car nor a drop
		// comes.
		game.m_rNewCarTime = 1000;
		for (CableCarSprite car : game.m_aCableCars) car.nDropPos = 1000;
		Player.idle(1);
		// After 1 s the man has made his first step to column 1, which the tests build on.
		assertEquals(1, game.m_spMan._squarePos.x);
		return game;
	}

	/** Puts a box or a star on the grid, as a cable car's drop does. */
	static <T extends SquareObject> T place(PlayScene game, T obj, int col, int row) {
		SquarePos pos = new SquarePos(col, row);
		// The cell, the drawn position, the scene child, m_aBoxs and the model's grid are all set,
		// so the object is both drawn and taken into account by the game's rules.
		obj._squarePos = pos;
		obj.setPosition(EngineModel.sharedEngineModel().convertWorldPos(pos));
		game.addChild(obj);
		game.m_aBoxs.add(obj);
		EngineModel.sharedEngineModel().setObject(obj, pos);
		return obj;
	}

	static StarObject star(Global.kStarType type) {
		StarObject star = new StarObject();
		star.starType = type;
		star.setTex();
		return star;
	}

	static void hold(float x, float y, double seconds) {
		Player.touch(MotionEvent.ACTION_DOWN, x, y);
		Player.idle(seconds);
		Player.touch(MotionEvent.ACTION_UP, x, y);
		// The 0.6 s after release lets a step in progress finish before the caller checks.
		Player.idle(0.6);
	}

	/** The top pad held for 1.2 s: the highest row he reaches; he is down again after. */
	static int highestJump(ManObject man) {
		Player.touch(MotionEvent.ACTION_DOWN, RIGHT_X, TOP_Y);
		int highest = 0;
		// Samples his row twelve times, every 0.1 s, and keeps the largest.
		for (int i = 0; i < 12; i++) {
			Player.idle(0.1);
			highest = Math.max(highest, man._squarePos.y);
		}
		Player.touch(MotionEvent.ACTION_UP, RIGHT_X, TOP_Y);
		// 1.1 s after release brings him back to row 0.
		Player.idle(1.1);
		return highest;
	}

	static CCNode bar(ManObject man, int tag) {
		// The first child with the tag, or null; the star test reads tags 1 and 2.
		for (CCNode child : man.getChildren()) if (child.getTag() == tag) return child;
		return null;
	}

	static SquareObject at(int col, int row) {
		return EngineModel.sharedEngineModel().object(new SquarePos(col, row));
	}

	@Test
	public void scoreCountsUpEveryThirdOfASecondWithoutLeadingZeros() {
		PlayScene game = calmGame();
		int start = game.m_nCurScore;
		Player.idle(1.0);
		// 1.0 s adds 3: one point per third of a second.
		assertEquals(start + 3, game.m_nCurScore);
		assertTrue(game.m_spScore[0].getVisible());
		// Digit sprites beyond the number's length are hidden: a one-digit score shows only the
		// first.
		assertFalse(game.m_spScore[1].getVisible());

		// 99 plus one tick of 0.34 s gives 100, three digits, so sprite 2 shows and sprite 3 does
		// not.
		game.m_nCurScore = 99;
		Player.idle(0.34);
		assertEquals(100, game.m_nCurScore);
		assertTrue(game.m_spScore[2].getVisible());
		assertFalse(game.m_spScore[3].getVisible());
	}

	@Test
	public void tenMinutesIntoAGameARatePopupShows() {
		calmGame();
		Player.idle(600);
		AlertDialog rate = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(rate.isShowing());
		assertEquals("Your Rate!", shadowOf(rate).getTitle());
		// A window token shows the dialog is attached to the activity's window.
		assertNotNull(rate.getWindow().getAttributes().token);
	}

	@Test
	public void cableCarCrossesTheTopAndDropsItsLoadThatFallsOntoTheStack() {
		Player.toMenu();
		PlayScene game = Player.newGame();
		// Only the next car is held back; this car's drop point is set below.
		game.m_rNewCarTime = 1000;
		CableCarSprite car = game.m_aCableCars.get(0);
		assertEquals(1, game.m_aCableCars.size());
		// The box at (7, 0) is what the load lands on.
		car.nDropPos = car.nDirection == 1 ? 8 : 5; // column 7 either way
		place(game, new BoxObject(), 7, 0);
		float x = car.getPosition().x;
		assertEquals(Global.CABLECAR_POS_Y, car.getPosition().y, 0.01);
		// Cars start outside the margins, at the fixed car height.
		assertTrue(x < Global.LEFT_MARGIN || x > Global.RIGHT_MARGIN);
		Player.idle(0.5);
		// In 0.5 s the car moves one MOVE_STEP_X in its direction, within 4 units.
		assertEquals(x + car.nDirection * Global.MOVE_STEP_X, car.getPosition().x, 4);

		while (game.m_aBoxs.size() < 2) Player.idle(0.1);
		SquareObject load = game.m_aBoxs.get(1);
		assertEquals(7, load._squarePos.x);
		// It appears high in column 7, and after 3 s rests at row 1 on the box, with its cell, the
		// grid and its drawn y in agreement.
		assertTrue(load._squarePos.y >= 5);
		Player.idle(3);
		assertEquals(1, load._squarePos.y);
		assertSame(load, at(7, 1));
		assertNull(at(7, 6));
		assertEquals(EngineModel.sharedEngineModel().convertWorldPos(load._squarePos).y, load.getPosition().y, 0.01);

		Player.idle(5); // 14 steps in all
		// The car has left, gone from the list and from the scene.
		assertFalse(game.m_aCableCars.contains(car));
		assertNull(car.getParent());
	}

	@Test
	public void carsComeMoreOftenAsTimePasses() {
		Player.toMenu();
		PlayScene game = Player.newGame();
		// Cars start 10 s apart.
		assertEquals(10, game.m_rCreateBoxStep, 0);
		// Box time above 30 and a game clock of 1000 make the next frame cut the interval by 0.5,
		// from 10 to 9.5, with the next car due within 10.5 s.
		game.m_rBoxTime = 31;
		game.m_rTime = 1000;
		Player.idle(0.05);
		assertEquals(9.5, game.m_rCreateBoxStep, 0);
		assertTrue(game.m_rNewCarTime <= 10.5);
	}

	@Test
	public void padsWalkThePushAndJump() {
		PlayScene game = calmGame();
		ManObject man = game.m_spMan;
		// The box at (4, 0) is the one pushed; the pair at (6, 0) and (6, 1) is a wall.
		BoxObject pushed = place(game, new BoxObject(), 4, 0);
		place(game, new BoxObject(), 6, 0);
		place(game, new BoxObject(), 6, 1);

		hold(RIGHT_X, PAD_Y, 0.9); // two steps to (3, 0)
		assertEquals(3, man._squarePos.x);
		// Flipped means facing right.
		assertTrue(man.getFlipX());
		assertEquals("walkmanAni", PlayScene.m_curAnimation);

		hold(RIGHT_X, PAD_Y, 2); // pushes the box to (5, 0), then (6, 0) holds it
		// He stops at 4 because the box at 5 is held by the wall at 6.
		assertEquals(4, man._squarePos.x);
		assertSame(pushed, at(5, 0));

		// Without a star the top pad lifts him one row, and he comes back to 0.
		assertEquals(1, highestJump(man));
		assertEquals(0, man._squarePos.y);

		// 0.4 s on the left pad is one step left, and he turns.
		hold(LEFT_X, PAD_Y, 0.4);
		assertEquals(3, man._squarePos.x);
		assertFalse(man.getFlipX());
	}

	/** Right pad, then the top pad too: up one cell and one to the right. */
	static void climbRight() {
		// 0.6 s on the right pad alone gives one step before the second finger goes down.
		Player.touch(MotionEvent.ACTION_DOWN, RIGHT_X, PAD_Y);
		Player.idle(0.6);
		Player.touch2(MotionEvent.ACTION_POINTER_DOWN, RIGHT_X, PAD_Y, RIGHT_X, TOP_Y);
		Player.idle(0.7);
		Player.touch2(MotionEvent.ACTION_POINTER_UP, RIGHT_X, PAD_Y, RIGHT_X, TOP_Y);
		Player.touch(MotionEvent.ACTION_UP, RIGHT_X, PAD_Y);
		Player.idle(0.6);
	}

	@Test
	public void topAndSidePadsTogetherClimbOntoABoxAndOffItHeFalls() {
		PlayScene game = calmGame();
		ManObject man = game.m_spMan;
		place(game, new BoxObject(), 2, 0);
		place(game, new BoxObject(), 2, 1); // a box that carries another can't be pushed

		Player.touch(MotionEvent.ACTION_DOWN, RIGHT_X, PAD_Y);
		Player.idle(0.6);
		// The stacked pair blocks the step, so he stays at column 1 until the top pad joins.
		assertEquals(1, man._squarePos.x);
		Player.touch2(MotionEvent.ACTION_POINTER_DOWN, RIGHT_X, PAD_Y, RIGHT_X, TOP_Y);
		Player.idle(0.7);
		assertEquals(2, man._squarePos.x);
		assertEquals(1, man._squarePos.y);

		Player.touch2(MotionEvent.ACTION_POINTER_UP, RIGHT_X, PAD_Y, RIGHT_X, TOP_Y); // the right finger stays
		Player.idle(1.2);
		Player.touch(MotionEvent.ACTION_UP, RIGHT_X, PAD_Y);
		Player.idle(1.5);
		// Walking on with the right pad alone takes him past the stack to column 4, and he falls
		// to row 0.
		assertEquals(4, man._squarePos.x);
		assertEquals(0, man._squarePos.y);
	}

	@Test
	public void starsSpeedHimUpOrLetHimJumpHigherForTenSecondsAndVanishUncaught() {
		PlayScene game = calmGame();
		ManObject man = game.m_spMan;
		// A yellow star in his path and a green one at (11, 0) that he never reaches.
		StarObject yellow = place(game, star(Global.kStarType.YELLOW_STAR), 3, 0);
		StarObject uncaught = place(game, star(Global.kStarType.GREEN_STAR), 11, 0);

		hold(RIGHT_X, PAD_Y, 0.9); // walks into the yellow star
		assertNull(yellow.getParent());
		// The yellow star sets the speed-up flag and shows bar 2 only.
		assertTrue(Global.g_fSpeedUp);
		assertTrue(bar(man, 2).getVisible());
		assertFalse(bar(man, 1).getVisible());
		int x = man._squarePos.x;
		hold(RIGHT_X, PAD_Y, 1.0);
		// At speed, 1.0 s of walking moves him four columns, where 0.9 s moved him two before.
		assertEquals(x + 4, man._squarePos.x);

		// A green star dropped from row 3 onto his column.
		StarObject green = place(game, star(Global.kStarType.GREEN_STAR), man._squarePos.x, 3);
		Player.idle(1.3); // lands on him
		assertNull(green.getParent());
		assertTrue(man.fJumpUp);
		assertTrue(bar(man, 1).getVisible());
		// With the green star, the held top pad reaches row 2 instead of 1.
		assertEquals(2, highestJump(man));

		// Over ten seconds after the yellow star, speed-up and bar 2 are gone and the uncaught
		// star has left scene and grid; the green star, caught later, lasts 3 s more.
		Player.idle(6);
		assertFalse(Global.g_fSpeedUp);
		assertFalse(bar(man, 2).getVisible());
		assertNull(uncaught.getParent());
		assertNull(at(11, 0));
		Player.idle(3);
		assertFalse(man.fJumpUp);
		assertFalse(bar(man, 1).getVisible());
	}

	@Test
	public void fullBottomRowFlashesAndGoesForHundredTimesTheRowsClearedSoFar() {
		PlayScene game = calmGame();
		ManObject man = game.m_spMan;
		// Clears two rows in turn; the second must score twice the first.
		for (int rows = 1; rows <= 2; rows++) {
			int gap = man._squarePos.x;
			// Fills row 0 except the man's column, then he climbs to row 1 so the gap below him is
			// free.
			for (int c = 0; c < EngineModel.SQUARE_COLS; c++) if (c != gap) place(game, new BoxObject(), c, 0);
			climbRight();
			assertEquals(1, man._squarePos.y);
			// The box dropped into the gap completes the row.
			place(game, new BoxObject(), gap, 3);
			int before;
			// before is taken each 0.05 s, so when the loop stops, the difference is what the
			// clearing frame added, give or take the one point of a tick.
			do {
				before = game.m_nCurScore;
				Player.idle(0.05);
			} while (game.m_nDisappearNum < rows);
			// 100 per row cleared so far: 100 for the first, 200 for the second.
			assertEquals(100 * rows, game.m_nCurScore - before, 1);
			for (int c = 0; c < EngineModel.SQUARE_COLS; c++) assertFalse(at(c, 0) instanceof BoxObject);
			boolean flashed = false;
			// Samples for 0.5 s because the flash blinks and may be hidden at any one moment.
			for (int i = 0; i < 10; i++) {
				Player.idle(0.05);
				flashed |= game.m_spDisappear.getVisible();
			}
			assertTrue(flashed);
			Player.idle(0.6);
			assertFalse(game.m_spDisappear.getVisible());
			// With row 0 gone, he drops back to row 0.
			assertEquals(0, man._squarePos.y);
		}
	}
}
