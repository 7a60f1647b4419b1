/*
 * Stand-in for cocos2d-android's CCSpriteFrame, written for Stacker (the engine is not served by any registry):
 * a rect of a texture.
 */
package org.cocos2d.nodes;

import org.cocos2d.opengl.CCTexture2D;
import org.cocos2d.types.CGRect;

public class CCSpriteFrame {
    private final CCTexture2D texture;
    private final CGRect rect;

    public CCSpriteFrame(CCTexture2D tex, CGRect r) {
        texture = tex;
        rect = r;
    }

    public CCTexture2D getTexture() {
        return texture;
    }

    public CGRect getRect() {
        return rect;
    }
}
