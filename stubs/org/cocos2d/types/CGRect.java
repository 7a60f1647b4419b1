/*
 * Stand-in for cocos2d-android's CGRect, written for Stacker (the engine is not served by any registry):
 * an origin (bottom left) and a size.
 */
package org.cocos2d.types;

public class CGRect {
    public CGPoint origin = CGPoint.zero();
    public CGSize size = CGSize.zero();

    public static CGRect make(float x, float y, float w, float h) {
        CGRect r = new CGRect();
        r.origin = CGPoint.make(x, y);
        r.size = CGSize.make(w, h);
        return r;
    }

    public boolean contains(float x, float y) {
        return x >= origin.x && x <= origin.x + size.width
            && y >= origin.y && y <= origin.y + size.height;
    }

    public static boolean containsPoint(CGRect rect, CGPoint point) {
        return rect.contains(point.x, point.y);
    }
}
