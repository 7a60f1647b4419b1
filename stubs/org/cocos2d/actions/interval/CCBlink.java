/*
 * Stand-in for cocos2d-android's CCBlink, written for Stacker (the engine is not served by any registry):
 * shows and hides its node the given number of times over the duration.
 */
package org.cocos2d.actions.interval;

import org.cocos2d.actions.base.CCFiniteTimeAction;

public class CCBlink extends CCFiniteTimeAction {
    private final int times;

    public static CCBlink action(float t, int blinks) {
        return new CCBlink(t, blinks);
    }

    protected CCBlink(float t, int blinks) {
        super(t);
        times = blinks;
    }

    @Override
    public void update(float t) {
        float slice = 1.0f / times;
        target.setVisible(t % slice > slice / 2);
    }
}
