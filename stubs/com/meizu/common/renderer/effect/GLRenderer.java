// Stand-in for the maker's com.meizu.common.renderer.effect.GLRenderer, the GL renderer behind its
// blur drawables. The blur stand-in draws on the canvas, so there is nothing to set up.
package com.meizu.common.renderer.effect;

import android.content.Context;

public class GLRenderer {

    public static void initialize(Context context) {
    }
}
