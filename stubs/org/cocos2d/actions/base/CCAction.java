/*
 * Stand-in for cocos2d-android's CCAction, written for Stacker (the engine is not served by any registry):
 * something a node runs over time; its node advances it every frame.
 */
package org.cocos2d.actions.base;

import org.cocos2d.nodes.CCNode;

public abstract class CCAction {
    protected CCNode target;

    public void start(CCNode aTarget) {
        target = aTarget;
    }

    public abstract void step(float dt);

    public abstract boolean isDone();
}
