/*
 * Stand-in for cocos2d-android's CCLabel, written for Stacker (the engine is not served by any registry; no text
 * is drawn): a sprite that shows a string.
 */
package org.cocos2d.nodes;

public class CCLabel extends CCSprite {
    private final String string;

    public static CCLabel makeLabel(String string, String fontname, float fontSize) {
        return new CCLabel(string);
    }

    protected CCLabel(String s) {
        string = s;
    }

    public String getString() {
        return string;
    }
}
