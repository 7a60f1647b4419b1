/*
 * Stand-in for cocos2d-android's CCRepeatForever, written for Stacker (the engine is not served by any registry).
 */
package org.cocos2d.actions.base;

import org.cocos2d.nodes.CCNode;

public class CCRepeatForever extends CCAction {
    private final CCFiniteTimeAction other;

    public static CCRepeatForever action(CCFiniteTimeAction action) {
        return new CCRepeatForever(action);
    }

    protected CCRepeatForever(CCFiniteTimeAction action) {
        other = action;
    }

    @Override
    public void start(CCNode aTarget) {
        super.start(aTarget);
        other.start(aTarget);
    }

    @Override
    public void step(float dt) {
        other.step(dt);
        while (other.isDone() && other.getDuration() > 0) {
            float over = other.overtime();
            other.start(target);
            other.step(over);
        }
    }

    @Override
    public boolean isDone() {
        return false;
    }
}
