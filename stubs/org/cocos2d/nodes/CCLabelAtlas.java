/*
 * Stand-in for cocos2d-android's CCLabelAtlas, written for Stacker (the engine is not served by any registry; no
 * text is drawn): a string shown with the characters of an image, each of the given size.
 */
package org.cocos2d.nodes;

import org.cocos2d.types.CGSize;

public class CCLabelAtlas extends CCNode {
    private final int itemWidth, itemHeight;
    private String string;

    public static CCLabelAtlas label(String label, String charMapFile, int w, int h, char startChar) {
        return new CCLabelAtlas(label, w, h);
    }

    protected CCLabelAtlas(String label, int w, int h) {
        itemWidth = w;
        itemHeight = h;
        setString(label);
    }

    public void setString(String label) {
        string = label;
        setContentSize(CGSize.make(itemWidth * label.length(), itemHeight));
    }
}
