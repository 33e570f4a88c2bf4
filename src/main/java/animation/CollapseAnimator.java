/*
 * Shows or hides a section and swaps its button's background to match. toggle decides the
 * direction from the current visibility, and expand and collapse can also be called directly.
 */
package animation;

import android.view.View;
import android.widget.ImageButton;

import androidx.core.content.ContextCompat;

import de.oblatix.business.onetwothreetv.base.R;

/**
 * Opens and closes a collapsible section. The section is shown or hidden, and its button gets
 * the background of the new state. The button may be null.
 */
public class CollapseAnimator {

    public static final CollapseAnimator INSTANCE = new CollapseAnimator();
    public static final CollapseAnimator instance = INSTANCE;

    public static void toggle(ImageButton button, View content) {
        // Anything not VISIBLE, including INVISIBLE, counts as collapsed, so toggle expands it.
        if (content.getVisibility() == View.VISIBLE) {
            collapse(button, content);
        } else {
            expand(button, content);
        }
    }

    public static void expand(ImageButton button, View content) {
        content.setVisibility(View.VISIBLE);
        setButtonBackground(button, R.drawable.collapse_expanded_background);
    }

    public static void collapse(ImageButton button, View content) {
        content.setVisibility(View.GONE);
        setButtonBackground(button, R.drawable.collapse_collapsed_background);
    }

    private static void setButtonBackground(ImageButton button, int drawableId) {
        if (button != null) {
            // The drawable is loaded through the button's own context, so it resolves against that
            // view's theme.
            button.setBackground(ContextCompat.getDrawable(button.getContext(), drawableId));
        }
    }
}
