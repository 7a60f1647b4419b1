/*
 * Stand-in for cocos2d-android's CCTextureCache, written for Stacker (the engine is not served by any registry;
 * no OpenGL): reads an image from the app's assets once and keeps its texture, that is its pixel size.
 */
package org.cocos2d.nodes;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import org.cocos2d.opengl.CCTexture2D;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

public class CCTextureCache {
    private static CCTextureCache _sharedTextureCache;

    private final HashMap<String, CCTexture2D> textures = new HashMap<String, CCTexture2D>();

    public static CCTextureCache sharedTextureCache() {
        if (_sharedTextureCache == null) _sharedTextureCache = new CCTextureCache();
        return _sharedTextureCache;
    }

    /** The texture of an asset; a missing or unreadable asset fails, as in the engine. */
    public CCTexture2D addImage(String path) {
        CCTexture2D tex = textures.get(path);
        if (tex != null) return tex;
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        try (InputStream in = CCDirector.sharedDirector().getActivity().getAssets().open(path)) {
            BitmapFactory.decodeStream(in, null, bounds);
        } catch (IOException e) {
            throw new RuntimeException("can't read image " + path, e);
        }
        if (bounds.outWidth <= 0) throw new RuntimeException("not an image: " + path);
        tex = new CCTexture2D(bounds.outWidth, bounds.outHeight);
        textures.put(path, tex);
        return tex;
    }

    public CCTexture2D addImage(Bitmap image, String key) {
        CCTexture2D tex = new CCTexture2D(image.getWidth(), image.getHeight());
        textures.put(key, tex);
        return tex;
    }

    public void removeTexture(CCTexture2D tex) {
        textures.values().remove(tex);
    }

    public void removeAllTextures() {
        textures.clear();
    }

    /** Sprites keep their own textures here, so none of the cache's entries is in use by it: all go. */
    public void removeUnusedTextures() {
        textures.clear();
    }
}
