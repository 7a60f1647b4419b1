/*
 * Stand-in for cocos2d-android's CCMenuItemImage, written for Stacker (the engine is not served by any registry;
 * nothing is drawn): a menu item shown by one image, and another while it is pressed.
 */
package org.cocos2d.menus;

import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;

public class CCMenuItemImage extends CCMenuItem {
    private CCNode normalImage, selectedImage;

    public static CCMenuItemImage item(String normal, String selected, Object target, String selector) {
        return new CCMenuItemImage(CCSprite.sprite(normal), CCSprite.sprite(selected), target, selector);
    }

    protected CCMenuItemImage(CCNode normal, CCNode selected, Object target, String selector) {
        super(target, selector);
        normalImage = normal;
        selectedImage = selected;
        setContentSize(normal.getContentSize());
    }

    public CCNode getNormalImage() {
        return normalImage;
    }

    public void setNormalImage(CCNode image) {
        normalImage = image;
    }

    public CCNode getSelectedImage() {
        return selectedImage;
    }

    public void setSelectedImage(CCNode image) {
        selectedImage = image;
    }
}
