/*
 * Grid layout manager whose smooth scrolls end with the target item at the top edge of the list
 * rather than at the nearest edge. Each smoothScrollToPosition call builds a
 * StartSnapSmoothScroller from the RecyclerView's context, sets the target position on it and
 * starts it.
 */
package de.oblatix.business.onetwothreetv.base.preview.ui;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

public final class CustomScrollingGridLayoutManager extends GridLayoutManager {
    private final Context context;
    public static final class StartSnapSmoothScroller extends LinearSmoothScroller {
        private final Context context;

        public StartSnapSmoothScroller(@NonNull Context context) {
            super(context);
            this.context = context;
        }
        // Snap preference -1: align the target item with the start.
        @Override
        protected int getVerticalSnapPreference() {
            return -1;
        }
    }
    public CustomScrollingGridLayoutManager(@NonNull Context context, int spanCount) {
        super(context, spanCount);
        this.context = context;
    }
    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        // If the RecyclerView or its context is null, no scroller starts and the call does
        // nothing.
        if (recyclerView != null) {
            Context context = recyclerView.getContext();
            if (context != null) {
                // A new scroller is built for each request, and its target position is set before
                // it starts.
                RecyclerView.SmoothScroller smoothScroller = new StartSnapSmoothScroller(context);
                smoothScroller.setTargetPosition(position);
                startSmoothScroll(smoothScroller);
            }
        }
    }
}
