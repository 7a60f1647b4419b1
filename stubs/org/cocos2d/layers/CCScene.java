/*
 * Stand-in for cocos2d-android's CCScene, written for Stacker (the engine is not served by any registry):
 * the root of what the director runs.
 */
package org.cocos2d.layers;

import org.cocos2d.nodes.CCNode;

public class CCScene extends CCNode {
    public static CCScene node() {
        return new CCScene();
    }
}
