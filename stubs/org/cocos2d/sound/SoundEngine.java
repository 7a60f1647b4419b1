/*
 * Stand-in for cocos2d-android's SoundEngine, written for Stacker (the engine is not served by any registry; an
 * audio device is not rebuilt): resolves each sound against the app's raw resources and keeps what plays, what
 * is paused and what was released, without sound.
 */
package org.cocos2d.sound;

import android.content.Context;

import java.io.IOException;
import java.util.HashSet;

public class SoundEngine {
    private static SoundEngine _sharedEngine;

    private final HashSet<Integer> loaded = new HashSet<Integer>();
    private Integer sound;
    private boolean soundPaused;
    private int effect;

    public static SoundEngine sharedEngine() {
        if (_sharedEngine == null) _sharedEngine = new SoundEngine();
        return _sharedEngine;
    }

    public static void purgeSharedEngine() {
        _sharedEngine = null;
    }

    public void preloadSound(Context ctx, int resId) {
        load(ctx, resId);
    }

    public void preloadEffect(Context ctx, int resId) {
        load(ctx, resId);
    }

    private void load(Context ctx, int resId) {
        if (loaded.contains(resId)) return;
        try {
            ctx.getResources().openRawResource(resId).close();
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        loaded.add(resId);
    }

    public void playSound(Context ctx, int resId, boolean loop) {
        load(ctx, resId);
        sound = resId;
        soundPaused = false;
    }

    public void pauseSound() {
        soundPaused = true;
    }

    public void resumeSound() {
        soundPaused = false;
    }

    public void stopSound() {
        sound = null;
    }

    public void playEffect(Context ctx, int resId) {
        load(ctx, resId);
        effect = resId;
    }

    public void stopEffect(Context ctx, int resId) {
        if (effect == resId) effect = 0;
    }

    public void realesAllSounds() {
        stopSound();
        effect = 0;
        loaded.clear();
    }

    /** The background sound that plays now, or null. */
    public Integer playingSound() {
        return soundPaused ? null : sound;
    }

    /** The effect that played last, 0 once stopped or released. */
    public int playingEffect() {
        return effect;
    }

    public boolean isLoaded(int resId) {
        return loaded.contains(resId);
    }
}
