/*
 * Stand-in for cocos2d-android's ccColor3B, written for Stacker (the engine is not served by any registry):
 * an RGB colour, kept by the nodes that are given one (nothing is drawn).
 */
package org.cocos2d.types;

public class ccColor3B {
    public static final ccColor3B ccBLACK = new ccColor3B(0, 0, 0);
    public static final ccColor3B ccRED = new ccColor3B(255, 0, 0);
    public static final ccColor3B ccBLUE = new ccColor3B(0, 0, 255);

    public final int r, g, b;

    public ccColor3B(int r, int g, int b) {
        this.r = r;
        this.g = g;
        this.b = b;
    }
}
