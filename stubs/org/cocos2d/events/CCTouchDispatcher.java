/*
 * Stand-in for cocos2d-android's CCTouchDispatcher, written for Stacker (the engine is not served by any
 * registry): hands the view's touches to the running scene. A touch is offered to the menus first, the most
 * recently entered first; the one that takes it gets it to its end. Otherwise every touch enabled layer gets it.
 */
package org.cocos2d.events;

import android.view.MotionEvent;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.menus.CCMenu;

import java.util.ArrayList;

public class CCTouchDispatcher {
    private static final CCTouchDispatcher _sharedDispatcher = new CCTouchDispatcher();

    private final ArrayList<CCMenu> menus = new ArrayList<CCMenu>();
    private final ArrayList<CCLayer> layers = new ArrayList<CCLayer>();
    private CCMenu claimed;

    public static CCTouchDispatcher sharedDispatcher() {
        return _sharedDispatcher;
    }

    public void addTargetedDelegate(CCMenu menu) {
        menus.add(menu);
    }

    public void addDelegate(CCLayer layer) {
        layers.add(layer);
    }

    public void removeDelegate(CCLayer layer) {
        menus.remove(layer);
        layers.remove(layer);
        if (claimed == layer) claimed = null;
    }

    public boolean onTouch(MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            claimed = null;
            for (int i = menus.size() - 1; i >= 0 && claimed == null; i--) {
                if (menus.get(i).ccTouchBegan(event)) claimed = menus.get(i);
            }
        }
        boolean ends = action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL;
        if (claimed != null) {
            CCMenu menu = claimed;
            if (ends) {
                claimed = null;
                menu.ccTouchEnded(event);
            }
            return true;
        }
        for (CCLayer layer : new ArrayList<CCLayer>(layers)) {
            if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_POINTER_DOWN) layer.ccTouchesBegan(event);
            else if (action == MotionEvent.ACTION_MOVE) layer.ccTouchesMoved(event);
            else if (ends || action == MotionEvent.ACTION_POINTER_UP) layer.ccTouchesEnded(event);
        }
        return true;
    }
}
