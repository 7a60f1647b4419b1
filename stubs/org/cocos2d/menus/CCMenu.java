/*
 * Stand-in for cocos2d-android's CCMenu, written for Stacker (the engine is not served by any registry):
 * a layer of menu items that takes a touch that begins on one of its enabled, visible items; the item fires
 * when the touch ends on it.
 */
package org.cocos2d.menus;

import android.view.MotionEvent;

import org.cocos2d.events.CCTouchDispatcher;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CGPoint;

public class CCMenu extends CCLayer {
    private CCMenuItem selectedItem;

    public static CCMenu menu(CCMenuItem... items) {
        CCMenu menu = new CCMenu();
        for (CCMenuItem item : items) menu.addChild(item);
        return menu;
    }

    protected CCMenu() {
        isTouchEnabled = true;
    }

    @Override
    protected void registerWithTouchDispatcher() {
        CCTouchDispatcher.sharedDispatcher().addTargetedDelegate(this);
    }

    /** Whether the menu takes this touch. */
    public boolean ccTouchBegan(MotionEvent event) {
        selectedItem = visible ? itemForTouch(event) : null;
        if (selectedItem == null) return false;
        selectedItem.selected();
        return true;
    }

    public void ccTouchEnded(MotionEvent event) {
        if (selectedItem == null) return;
        CCMenuItem item = selectedItem;
        selectedItem = null;
        item.unselected();
        if (itemForTouch(event) == item) item.activate();
    }

    private CCMenuItem itemForTouch(MotionEvent event) {
        CGPoint p = CCDirector.sharedDirector().convertToGL(event.getX(), event.getY(), new CGPoint());
        for (CCNode child : getChildren()) {
            CCMenuItem item = (CCMenuItem) child;
            if (!item.getVisible() || !item.isEnabled()) continue;
            CGPoint low = item.convertToWorldSpace(0, 0);
            CGPoint high = item.convertToWorldSpace(item.getContentSize().width, item.getContentSize().height);
            if (p.x >= Math.min(low.x, high.x) && p.x <= Math.max(low.x, high.x)
                && p.y >= Math.min(low.y, high.y) && p.y <= Math.max(low.y, high.y)) return item;
        }
        return null;
    }
}
