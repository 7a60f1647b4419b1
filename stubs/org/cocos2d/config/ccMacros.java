/*
 * Stand-in for cocos2d-android's ccMacros, written for Stacker (the engine is not served by any registry).
 */
package org.cocos2d.config;

public class ccMacros {
    /** A random number from 0 up to 1. */
    public static float CCRANDOM_0_1() {
        return (float) Math.random();
    }
}
