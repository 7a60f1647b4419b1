/*
 * Stand-in for cocos2d-android's CCTransitionScene, written for Stacker (the engine is not served by any
 * registry; nothing is drawn): a scene that runs for its duration and then hands over to its scene, which takes
 * its place on the director's stack.
 */
package org.cocos2d.transitions;

import org.cocos2d.actions.instant.CCCallFunc;
import org.cocos2d.actions.interval.CCDelayTime;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.layers.CCScene;
import org.cocos2d.nodes.CCDirector;

public class CCTransitionScene extends CCScene {
    private final float duration;
    private final CCScene inScene;

    protected CCTransitionScene(float t, CCScene scene) {
        duration = t;
        inScene = scene;
    }

    @Override
    public void onEnter() {
        super.onEnter();
        runAction(CCSequence.actions(CCDelayTime.action(duration), CCCallFunc.action(this, "finish")));
    }

    public void finish() {
        CCDirector.sharedDirector().replaceScene(inScene);
    }
}
