/*
 * Single callback that passes the scrolled view together with its new and old offsets on both
 * axes.
 */
package listeners;

import android.view.View;

/**
 * Receives the scroll position changes of a scrolling view, e.g. ParallaxNestedScrollView.
 */
public interface ScrollChangeListener {
    void onScrollChanged(View view, int scrollX, int scrollY, int oldScrollX, int oldScrollY);
}
