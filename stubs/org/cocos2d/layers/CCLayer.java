/*
 * Stand-in for cocos2d-android's CCLayer, written for Stacker (the engine is not served by any registry):
 * a node that, once touch enabled, gets the touches that no menu takes while it runs.
 */
package org.cocos2d.layers;

import android.view.MotionEvent;

import org.cocos2d.events.CCTouchDispatcher;
import org.cocos2d.nodes.CCNode;

public class CCLayer extends CCNode {
    protected boolean isTouchEnabled;

    public static CCLayer node() {
        return new CCLayer();
    }

    public void setIsTouchEnabled(boolean enabled) {
        if (isTouchEnabled == enabled) return;
        isTouchEnabled = enabled;
        if (!isRunning) return;
        if (enabled) registerWithTouchDispatcher();
        else CCTouchDispatcher.sharedDispatcher().removeDelegate(this);
    }

    protected void registerWithTouchDispatcher() {
        CCTouchDispatcher.sharedDispatcher().addDelegate(this);
    }

    @Override
    public void onEnter() {
        if (isTouchEnabled) registerWithTouchDispatcher();
        super.onEnter();
    }

    @Override
    public void onExit() {
        if (isTouchEnabled) CCTouchDispatcher.sharedDispatcher().removeDelegate(this);
        super.onExit();
    }

    public boolean ccTouchesBegan(MotionEvent event) {
        return false;
    }

    public boolean ccTouchesMoved(MotionEvent event) {
        return false;
    }

    public boolean ccTouchesEnded(MotionEvent event) {
        return false;
    }
}
