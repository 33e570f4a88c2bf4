/*
 * Puts an animation drawable behind an image view; the call does not start the animation.
 */
package compat;

import android.graphics.drawable.AnimationDrawable;
import android.widget.ImageView;

/**
 * Sets a view's background drawable.
 */
public final class ViewBackgroundHelper {

    private ViewBackgroundHelper() {
    }

    public static void setBackground(ImageView view, AnimationDrawable drawable) {
        view.setBackground(drawable);
    }
}
