/*
 * Stand-in for cocos2d-android's CCNode, written for Stacker (the engine is not served by any registry; no OpenGL):
 * a node of the scene tree with its children ordered by z, tag, position, anchor point, scale, visibility and
 * content size, and its scheduled selectors and actions, which CCDirector's frames advance while it runs.
 */
package org.cocos2d.nodes;

import org.cocos2d.actions.base.CCAction;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;
import org.cocos2d.utils.CCSelector;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class CCNode {
    /** The nodes that have selectors or actions; the director advances them every frame. */
    private static final ArrayList<CCNode> scheduled = new ArrayList<CCNode>();

    protected CGPoint position = CGPoint.zero();
    protected CGPoint anchorPoint = CGPoint.zero();
    protected CGSize contentSize = CGSize.zero();
    protected float scaleX = 1, scaleY = 1;
    protected boolean visible = true;
    protected boolean isRunning;
    private boolean paused = true;
    private int tag = -1;
    private int zOrder;
    private CCNode parent;
    private final ArrayList<CCNode> children = new ArrayList<CCNode>();
    private final LinkedHashMap<String, float[]> timers = new LinkedHashMap<String, float[]>(); // interval, elapsed
    private final ArrayList<CCAction> actions = new ArrayList<CCAction>();

    /**
     * This stub gives the child z 0. The engine's one-argument addChild keeps the child's own z
     * order as well as its tag.
     */
    public CCNode addChild(CCNode child) {
        return addChild(child, 0);
    }

    public CCNode addChild(CCNode child, int z) {
        return addChild(child, z, child.tag);
    }

    /**
     * This stub does not check whether the child already has a parent. The engine asserts that a
     * child is not added a second time.
     */
    public CCNode addChild(CCNode child, int z, int aTag) {
        child.tag = aTag;
        child.zOrder = z;
        child.parent = this;
        int i = 0;
        while (i < children.size() && children.get(i).zOrder <= z) i++;
        children.add(i, child);
        if (isRunning) child.onEnter();
        return this;
    }

    public void removeChild(CCNode child, boolean cleanup) {
        if (!children.remove(child)) return;
        if (isRunning) child.onExit();
        if (cleanup) child.cleanup();
        child.parent = null;
    }

    public void removeAllChildren(boolean cleanup) {
        while (!children.isEmpty()) removeChild(children.get(0), cleanup);
    }

    public void removeFromParentAndCleanup(boolean cleanup) {
        if (parent != null) parent.removeChild(this, cleanup);
    }

    public List<CCNode> getChildren() {
        return children;
    }

    public CCNode getParent() {
        return parent;
    }

    public int getTag() {
        return tag;
    }

    public CGPoint getPosition() {
        return CGPoint.make(position.x, position.y);
    }

    public void setPosition(float x, float y) {
        position = CGPoint.make(x, y);
    }

    public void setPosition(CGPoint pos) {
        setPosition(pos.x, pos.y);
    }

    public void setAnchorPoint(float x, float y) {
        anchorPoint = CGPoint.make(x, y);
    }

    public void setScaleX(float s) {
        scaleX = s;
    }

    public void setScaleY(float s) {
        scaleY = s;
    }

    public void setVisible(boolean v) {
        visible = v;
    }

    public boolean getVisible() {
        return visible;
    }

    public CGSize getContentSize() {
        return CGSize.make(contentSize.width, contentSize.height);
    }

    protected void setContentSize(CGSize size) {
        contentSize = CGSize.make(size.width, size.height);
    }

    /** A point of this node's own space (origin at its bottom left corner) in the game's coordinates. */
    public CGPoint convertToWorldSpace(float x, float y) {
        CGPoint p = CGPoint.make(x, y);
        for (CCNode n = this; n != null; n = n.parent) {
            p.x = n.position.x + (p.x - n.anchorPoint.x * n.contentSize.width) * n.scaleX;
            p.y = n.position.y + (p.y - n.anchorPoint.y * n.contentSize.height) * n.scaleY;
        }
        return p;
    }

    public void onEnter() {
        for (CCNode child : new ArrayList<CCNode>(children)) child.onEnter();
        resumeSchedulerAndActions();
        isRunning = true;
    }

    public void onEnterTransitionDidFinish() {
        for (CCNode child : new ArrayList<CCNode>(children)) child.onEnterTransitionDidFinish();
    }

    public void onExit() {
        pauseSchedulerAndActions();
        isRunning = false;
        for (CCNode child : new ArrayList<CCNode>(children)) child.onExit();
    }

    public void cleanup() {
        stopAllActions();
        unscheduleAllSelectors();
        for (CCNode child : new ArrayList<CCNode>(children)) child.cleanup();
    }

    /** Calls selector(float dt) every frame. */
    public void schedule(String selector) {
        schedule(selector, 0);
    }

    /** Calls selector(float dt) once the interval has passed, again and again. */
    public void schedule(String selector, float interval) {
        timers.put(selector, new float[] { interval, 0 });
        if (!scheduled.contains(this)) scheduled.add(this);
    }

    public void unschedule(String selector) {
        timers.remove(selector);
    }

    public void unscheduleAllSelectors() {
        timers.clear();
    }

    public void runAction(CCAction action) {
        action.start(this);
        actions.add(action);
        if (!scheduled.contains(this)) scheduled.add(this);
    }

    public void stopAllActions() {
        actions.clear();
    }

    public void pauseSchedulerAndActions() {
        paused = true;
    }

    public void resumeSchedulerAndActions() {
        paused = false;
    }

    /** One frame: advances the selectors and actions of every node that is not paused. */
    static void tick(float dt) {
        for (CCNode node : new ArrayList<CCNode>(scheduled)) {
            if (node.timers.isEmpty() && node.actions.isEmpty()) scheduled.remove(node);
            else node.step(dt);
        }
    }

    private void step(float dt) {
        for (String selector : new ArrayList<String>(timers.keySet())) {
            float[] timer = timers.get(selector);
            if (paused || timer == null) continue;
            timer[1] += dt;
            if (timer[1] >= timer[0]) {
                float elapsed = timer[1];
                timer[1] = 0;
                CCSelector.perform(this, selector, new Class<?>[] { float.class }, elapsed);
            }
        }
        for (CCAction action : new ArrayList<CCAction>(actions)) {
            if (paused || !actions.contains(action)) continue;
            action.step(dt);
            // This stub drops a finished action without calling its stop. The engine's action
            // manager calls stop before it removes the action.
            if (action.isDone()) actions.remove(action);
        }
    }
}
