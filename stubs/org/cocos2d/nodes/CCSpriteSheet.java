/*
 * Stand-in for cocos2d-android's CCSpriteSheet, written for Stacker (the engine is not served by any registry):
 * a node whose sprites share one texture.
 */
package org.cocos2d.nodes;

import org.cocos2d.opengl.CCTexture2D;

public class CCSpriteSheet extends CCNode {
    protected CCTexture2D texture;

    public CCTexture2D getTexture() {
        return texture;
    }
}
