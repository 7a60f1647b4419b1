/*
 * Stand-in for cocos2d-android's CCSequence, written for Stacker (the engine is not served by any registry):
 * runs its actions one after the other.
 */
package org.cocos2d.actions.interval;

import org.cocos2d.actions.base.CCFiniteTimeAction;
import org.cocos2d.nodes.CCNode;

public class CCSequence extends CCFiniteTimeAction {
    private final CCFiniteTimeAction[] actions;
    private int current;

    public static CCSequence actions(CCFiniteTimeAction... actions) {
        return new CCSequence(actions);
    }

    protected CCSequence(CCFiniteTimeAction[] list) {
        super(total(list));
        actions = list;
    }

    private static float total(CCFiniteTimeAction[] list) {
        float d = 0;
        for (CCFiniteTimeAction a : list) d += a.getDuration();
        return d;
    }

    @Override
    public void start(CCNode aTarget) {
        super.start(aTarget);
        current = 0;
        actions[0].start(aTarget);
    }

    @Override
    public void step(float dt) {
        elapsed += dt;
        while (current < actions.length) {
            CCFiniteTimeAction action = actions[current];
            action.step(dt);
            if (!action.isDone()) return;
            dt = action.overtime();
            if (++current < actions.length) actions[current].start(target);
        }
    }

    @Override
    public boolean isDone() {
        return current >= actions.length;
    }

    /**
     * update(t) does nothing in this stub, unlike cocos2d-android, where it runs the sub-actions
     * for the fraction t; here only step moves them on.
     */
    @Override
    public void update(float t) {
    }
}
