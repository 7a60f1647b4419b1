/*
 * Stand-in for cocos2d-android's CCGLSurfaceView, written for Stacker (the engine is not served by any registry;
 * no OpenGL): the view the director is attached to; it takes the touches and draws nothing.
 */
package org.cocos2d.opengl;

import android.content.Context;
import android.view.View;

public class CCGLSurfaceView extends View {
    public CCGLSurfaceView(Context context) {
        super(context);
    }
}
