/*
 * Stand-in for cocos2d-android's CGPoint, written for Stacker (the engine is not served by any registry):
 * a point in the game's coordinates, origin bottom left.
 */
package org.cocos2d.types;

public class CGPoint {
    public float x, y;

    public CGPoint() {
    }

    public static CGPoint make(float x, float y) {
        CGPoint p = new CGPoint();
        p.x = x;
        p.y = y;
        return p;
    }

    public static CGPoint ccp(float x, float y) {
        return make(x, y);
    }

    public static CGPoint zero() {
        return new CGPoint();
    }
}
