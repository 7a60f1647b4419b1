/*
 * Stand-in for cocos2d-android's CCTexture2D, written for Stacker (the engine is not served by any registry; no
 * OpenGL): what the game needs of a texture, its size.
 */
package org.cocos2d.opengl;

import org.cocos2d.types.CGSize;

public class CCTexture2D {
    private final float width, height;

    public CCTexture2D(float w, float h) {
        width = w;
        height = h;
    }

    public CGSize getContentSize() {
        return CGSize.make(width, height);
    }
}
