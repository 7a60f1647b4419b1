/*
 * Stand-in for cocos2d-android's CCDirector, written for Stacker (the engine is not served by any registry; no
 * OpenGL): runs frames on the main looper while a scene runs and it is not paused, and keeps the scene stack.
 */
package org.cocos2d.nodes;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.View;

import org.cocos2d.events.CCTouchDispatcher;
import org.cocos2d.layers.CCScene;
import org.cocos2d.transitions.CCTransitionScene;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;

import java.util.ArrayList;

public class CCDirector {
    private static final long FRAME_MILLIS = 16;
    private static CCDirector _sharedDirector;

    private View view;
    private Handler handler;
    private boolean paused;
    private long lastFrame;
    private final ArrayList<CCScene> scenes = new ArrayList<CCScene>();
    private final Runnable frame = new Runnable() {
        public void run() {
            long now = SystemClock.uptimeMillis();
            CCNode.tick((now - lastFrame) / 1000.0f);
            lastFrame = now;
            if (!paused) handler.postDelayed(this, FRAME_MILLIS);
        }
    };

    public static CCDirector sharedDirector() {
        if (_sharedDirector == null) _sharedDirector = new CCDirector();
        return _sharedDirector;
    }

    public void attachInView(View v) {
        view = v;
        handler = new Handler(Looper.getMainLooper());
        view.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View touched, android.view.MotionEvent event) {
                return CCTouchDispatcher.sharedDispatcher().onTouch(event);
            }
        });
    }

    public Activity getActivity() {
        return (Activity) view.getContext();
    }

    /** The window's size in pixels. */
    public CGSize winSize() {
        DisplayMetrics metrics = view.getResources().getDisplayMetrics();
        return CGSize.make(metrics.widthPixels, metrics.heightPixels);
    }

    /** A touch on the view in the game's coordinates, origin bottom left. */
    public CGPoint convertToGL(float x, float y, CGPoint out) {
        out.x = x;
        out.y = winSize().height - y;
        return out;
    }

    public CCScene getRunningScene() {
        return scenes.isEmpty() ? null : scenes.get(scenes.size() - 1);
    }

    /** Starts the first scene; whatever an earlier start left running is ended. */
    public void runWithScene(CCScene scene) {
        if (!scenes.isEmpty()) getRunningScene().onExit();
        for (CCScene old : scenes) old.cleanup();
        scenes.clear();
        scenes.add(scene);
        enter(scene);
        paused = false;
        startAnimation();
    }

    /**
     * Here replaceScene, pushScene and popScene switch scenes at once, within the call. The engine
     * sets the new scene as the next one and switches at the start of the following frame.
     */
    public void replaceScene(CCScene scene) {
        exitRunningScene(true);
        scenes.set(scenes.size() - 1, scene);
        enter(scene);
    }

    public void pushScene(CCScene scene) {
        exitRunningScene(false);
        scenes.add(scene);
        enter(scene);
    }

    /**
     * When the last scene is popped, this stub leaves the stack empty and keeps running frames.
     * The engine ends the director instead.
     */
    public void popScene() {
        exitRunningScene(true);
        scenes.remove(scenes.size() - 1);
        if (!scenes.isEmpty()) enter(getRunningScene());
    }

    private void exitRunningScene(boolean cleanup) {
        CCScene running = getRunningScene();
        running.onExit();
        if (cleanup) running.cleanup();
    }

    private void enter(CCScene scene) {
        scene.onEnter();
        if (!(scene instanceof CCTransitionScene)) scene.onEnterTransitionDidFinish();
    }

    public void pause() {
        paused = true;
        if (handler != null) handler.removeCallbacks(frame);
    }

    public void resume() {
        if (!paused) return;
        paused = false;
        startAnimation();
    }

    public void onPause() {
        pause();
    }

    public void onResume() {
        resume();
    }

    private void startAnimation() {
        handler.removeCallbacks(frame);
        lastFrame = SystemClock.uptimeMillis();
        handler.postDelayed(frame, FRAME_MILLIS);
    }
}
