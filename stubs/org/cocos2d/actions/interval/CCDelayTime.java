/*
 * Stand-in for cocos2d-android's CCDelayTime, written for Stacker (the engine is not served by any registry).
 */
package org.cocos2d.actions.interval;

import org.cocos2d.actions.base.CCFiniteTimeAction;

public class CCDelayTime extends CCFiniteTimeAction {
    public static CCDelayTime action(float t) {
        return new CCDelayTime(t);
    }

    protected CCDelayTime(float t) {
        super(t);
    }

    @Override
    public void update(float t) {
    }
}
