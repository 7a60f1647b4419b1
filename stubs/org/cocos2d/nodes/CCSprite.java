/*
 * Stand-in for cocos2d-android's CCSprite, written for Stacker (the engine is not served by any registry; nothing
 * is drawn): a node showing a texture, or a rect of it; its content size is that rect's. Centred by default.
 */
package org.cocos2d.nodes;

import android.graphics.Bitmap;

import org.cocos2d.opengl.CCTexture2D;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.ccColor3B;

public class CCSprite extends CCNode {
    private CCTexture2D texture;
    private boolean flipX;
    private ccColor3B color;

    public static CCSprite sprite(String filepath) {
        return new CCSprite(filepath);
    }

    public CCSprite() {
        init();
    }

    public CCSprite(CCTexture2D tex) {
        this(tex, CGRect.make(0, 0, tex.getContentSize().width, tex.getContentSize().height));
    }

    public CCSprite(CCTexture2D tex, CGRect rect) {
        init();
        setTexture(tex);
        setTextureRect(rect);
    }

    public CCSprite(String filepath) {
        this(CCTextureCache.sharedTextureCache().addImage(filepath));
    }

    public CCSprite(String filepath, CGRect rect) {
        this(CCTextureCache.sharedTextureCache().addImage(filepath), rect);
    }

    /** There is no sprite frame cache in this stand-in: the frame is read as the image of that name. */
    public CCSprite(String frameName, boolean isFrame) {
        this(frameName);
    }

    public CCSprite(CCSpriteFrame frame) {
        this(frame.getTexture(), frame.getRect());
    }

    public CCSprite(Bitmap image, String key) {
        this(CCTextureCache.sharedTextureCache().addImage(image, key));
    }

    public CCSprite(CCSpriteSheet spritesheet, CGRect rect) {
        this(spritesheet.getTexture(), rect);
    }

    protected void init() {
        anchorPoint = CGPoint.make(0.5f, 0.5f);
    }

    public CCTexture2D getTexture() {
        return texture;
    }

    public void setTexture(CCTexture2D tex) {
        texture = tex;
    }

    public void setTextureRect(CGRect rect) {
        setContentSize(rect.size);
    }

    public void setFlipX(boolean flip) {
        flipX = flip;
    }

    public boolean getFlipX() {
        return flipX;
    }

    public void setColor(ccColor3B c) {
        color = c;
    }
}
