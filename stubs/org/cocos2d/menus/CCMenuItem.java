/*
 * Stand-in for cocos2d-android's CCMenuItem, written for Stacker (the engine is not served by any registry):
 * a button of a menu; once touched it calls selector(Object sender) on its target. Centred by default.
 */
package org.cocos2d.menus;

import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CGPoint;
import org.cocos2d.utils.CCSelector;

public class CCMenuItem extends CCNode {
    private final Object targetCallback;
    private final String selector;
    private boolean isEnabled = true;
    protected boolean isSelected;

    protected CCMenuItem(Object target, String sel) {
        targetCallback = target;
        selector = sel;
        anchorPoint = CGPoint.make(0.5f, 0.5f);
    }

    public void activate() {
        if (isEnabled) CCSelector.perform(targetCallback, selector, new Class<?>[] { Object.class }, this);
    }

    public void selected() {
        isSelected = true;
    }

    public void unselected() {
        isSelected = false;
    }

    public void setIsEnabled(boolean enabled) {
        isEnabled = enabled;
    }

    public boolean isEnabled() {
        return isEnabled;
    }
}
