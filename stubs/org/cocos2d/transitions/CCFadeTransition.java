/*
 * Stand-in for cocos2d-android's CCFadeTransition, written for Stacker (the engine is not served by any registry;
 * nothing is drawn): a transition that fades through a colour.
 */
package org.cocos2d.transitions;

import org.cocos2d.layers.CCScene;
import org.cocos2d.types.ccColor3B;

public class CCFadeTransition extends CCTransitionScene {
    private final ccColor3B color;

    public static CCFadeTransition transition(float t, CCScene scene, ccColor3B fadeColor) {
        return new CCFadeTransition(t, scene, fadeColor);
    }

    protected CCFadeTransition(float t, CCScene scene, ccColor3B fadeColor) {
        super(t, scene);
        color = fadeColor;
    }
}
