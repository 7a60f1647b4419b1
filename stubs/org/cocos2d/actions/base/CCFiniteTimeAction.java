/*
 * Stand-in for cocos2d-android's CCFiniteTimeAction, written for Stacker (the engine is not served by any
 * registry): an action that lasts a given time and is interpolated over it; an instant one lasts none.
 */
package org.cocos2d.actions.base;

import org.cocos2d.nodes.CCNode;

public abstract class CCFiniteTimeAction extends CCAction {
    protected final float duration;
    protected float elapsed;

    protected CCFiniteTimeAction(float d) {
        duration = d;
    }

    @Override
    public void start(CCNode aTarget) {
        super.start(aTarget);
        elapsed = 0;
    }

    @Override
    public void step(float dt) {
        elapsed += dt;
        update(duration <= 0 ? 1 : Math.min(1, elapsed / duration));
    }

    @Override
    public boolean isDone() {
        return elapsed >= duration;
    }

    /** The time that the last step gave beyond the end, for the action that follows. */
    public float overtime() {
        return elapsed - duration;
    }

    public float getDuration() {
        return duration;
    }

    /** t: the part of the duration that has passed, from 0 to 1. */
    public abstract void update(float t);
}
