/*
 * Stand-in for cocos2d-android's CCBitmapFontAtlas, written for Stacker (the engine is not served by any
 * registry; no text is drawn): a label drawn from a bitmap font's texture.
 */
package org.cocos2d.opengl;

import org.cocos2d.nodes.CCSpriteSheet;

public class CCBitmapFontAtlas extends CCSpriteSheet {
}
