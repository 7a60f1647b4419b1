/*
 * Stand-in for cocos2d-android's CCMoveBy, written for Stacker (the engine is not served by any registry):
 * moves its node by a distance over the duration.
 */
package org.cocos2d.actions.interval;

import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CGPoint;

public class CCMoveBy extends CCMoveTo {
    private final CGPoint distance;

    public static CCMoveBy action(float t, CGPoint by) {
        return new CCMoveBy(t, by);
    }

    protected CCMoveBy(float t, CGPoint by) {
        super(t, by);
        distance = CGPoint.make(by.x, by.y);
    }

    @Override
    public void start(CCNode aTarget) {
        super.start(aTarget);
        delta = CGPoint.make(distance.x, distance.y);
    }
}
