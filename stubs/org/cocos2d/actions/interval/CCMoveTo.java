/*
 * Stand-in for cocos2d-android's CCMoveTo, written for Stacker (the engine is not served by any registry):
 * moves its node to a place over the duration.
 */
package org.cocos2d.actions.interval;

import org.cocos2d.actions.base.CCFiniteTimeAction;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CGPoint;

public class CCMoveTo extends CCFiniteTimeAction {
    private final CGPoint endPosition;
    protected CGPoint startPosition, delta;

    public static CCMoveTo action(float t, CGPoint pos) {
        return new CCMoveTo(t, pos);
    }

    protected CCMoveTo(float t, CGPoint pos) {
        super(t);
        endPosition = CGPoint.make(pos.x, pos.y);
    }

    @Override
    public void start(CCNode aTarget) {
        super.start(aTarget);
        startPosition = target.getPosition();
        delta = CGPoint.make(endPosition.x - startPosition.x, endPosition.y - startPosition.y);
    }

    @Override
    public void update(float t) {
        target.setPosition(startPosition.x + delta.x * t, startPosition.y + delta.y * t);
    }
}
