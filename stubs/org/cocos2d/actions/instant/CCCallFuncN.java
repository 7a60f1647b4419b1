/*
 * Stand-in for cocos2d-android's CCCallFuncN, written for Stacker (the engine is not served by any registry):
 * an instant action that calls selector(Object node) with the node that runs it.
 */
package org.cocos2d.actions.instant;

import org.cocos2d.utils.CCSelector;

public class CCCallFuncN extends CCCallFunc {
    public static CCCallFuncN action(Object target, String selector) {
        return new CCCallFuncN(target, selector);
    }

    protected CCCallFuncN(Object t, String s) {
        super(t, s);
    }

    @Override
    public void update(float t) {
        CCSelector.perform(targetCallback, selector, new Class<?>[] { Object.class }, target);
    }
}
