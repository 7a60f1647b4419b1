/*
 * Stand-in for cocos2d-android's CCCallFunc, written for Stacker (the engine is not served by any registry):
 * an instant action that calls selector() on its target.
 */
package org.cocos2d.actions.instant;

import org.cocos2d.actions.base.CCFiniteTimeAction;
import org.cocos2d.utils.CCSelector;

public class CCCallFunc extends CCFiniteTimeAction {
    protected final Object targetCallback;
    protected final String selector;

    public static CCCallFunc action(Object target, String selector) {
        return new CCCallFunc(target, selector);
    }

    protected CCCallFunc(Object t, String s) {
        super(0);
        targetCallback = t;
        selector = s;
    }

    @Override
    public void update(float t) {
        CCSelector.perform(targetCallback, selector, new Class<?>[0]);
    }
}
