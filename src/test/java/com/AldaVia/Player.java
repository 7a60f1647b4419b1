package com.AldaVia;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import java.time.Duration;

import org.cocos2d.layers.CCScene;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCNode;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Plays Stacker as a person would: touches on the engine's view, time on the main looper. */
class Player {
	final ActivityController<Stacker> controller;

	/** Launches Stacker as a new process would: the game's settings and flags start as they are written. */
	Player() {
		// Building a new activity does not reset static fields, so they are set back here before
		// each launch.
		Global.g_nManType = 1;
		Global.g_nBgType = 1;
		Global.g_fContinue = false;
		Global.g_fSpeedUp = false;
		controller = Robolectric.buildActivity(Stacker.class).setup();
	}

	static void idle(double seconds) {
		// Runs every frame and callback due on the paused main looper. Time under 1 ms is cut off,
		// so 0.34 s is 340 ms.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis((long) (seconds * 1000)));
	}

	static View view() {
		// The engine's view is the root layout's first child; list views are added after it.
		return Stacker.m_rootLayout.getChildAt(0);
	}

	/** A touch event at a point of the game (origin bottom left); the view's y runs downwards. */
	static void touch(int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		// Flips y: game y 40 becomes view y 280 on the 320-high screen.
		MotionEvent event = MotionEvent.obtain(now, now, action, x, Global.g_rHeight - y, 0);
		view().dispatchTouchEvent(event);
		event.recycle();
	}

	/** Two fingers: the first one down already, or lifting when the second stays. */
	static void touch2(int action, float x0, float y0, float x1, float y1) {
		long now = SystemClock.uptimeMillis();
		MotionEvent.PointerProperties[] ids = { new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties() };
		ids[1].id = 1;
		MotionEvent.PointerCoords[] at = { new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords() };
		at[0].x = x0;
		at[0].y = Global.g_rHeight - y0;
		at[1].x = x1;
		at[1].y = Global.g_rHeight - y1;
		// Pointer index 1 in the action bits makes this the second finger going down or up.
		MotionEvent event = MotionEvent.obtain(now, now, action | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT),
				2, ids, at, 0, 0, 1, 1, 0, 0, 0, 0);
		view().dispatchTouchEvent(event);
		event.recycle();
	}

	static void tap(float x, float y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		// Down and up come with no time between them.
		touch(MotionEvent.ACTION_UP, x, y);
	}

	/** The layer of the running scene, once its transition has handed over. */
	@SuppressWarnings("unchecked")
	static <T extends CCNode> T layer(Class<T> type) {
		CCScene scene = CCDirector.sharedDirector().getRunningScene();
		CCNode child = scene.getChildren().isEmpty() ? null : scene.getChildren().get(0);
		return type.isInstance(child) ? (T) child : null;
	}

	/** Launched and played past the splash into the main menu. */
	static Player toMenu() {
		Player player = new Player();
		// 8.5 s covers the splash, which needs just over 8 s in StartTest.
		idle(8.5);
		return player;
	}

	/** A score saved before, as the score panel's OK saves one. */
	static void seed(String name, int score) {
		Global.ScoreInfo info = new Global.ScoreInfo();
		info.szName = name;
		info.nScore = score;
		Stacker.DBAdapter.addPlayerScore(info);
	}

	/** New game on the main menu, played past its fade. */
	static PlayScene newGame() {
		tap(422, 187);
		// 2.1 s covers the fade into the game.
		idle(2.1);
		return layer(PlayScene.class);
	}
}
