/*
 * Stand-in for cocos2d-android's CGSize, written for Stacker (the engine is not served by any registry).
 */
package org.cocos2d.types;

public class CGSize {
    public float width, height;

    public static CGSize make(float width, float height) {
        CGSize s = new CGSize();
        s.width = width;
        s.height = height;
        return s;
    }

    public static CGSize zero() {
        return new CGSize();
    }
}
