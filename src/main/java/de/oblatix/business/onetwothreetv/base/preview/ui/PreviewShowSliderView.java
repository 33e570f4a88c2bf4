/*
 * Horizontal slider of shows that snaps to whole items and reports which show sits at the current
 * scroll offset. The view keeps its own scroll offset by summing each dx in onScrolled, and it
 * converts that offset to an item index with the pixel width of one item. bind must run before
 * use, because it creates the adapter and layout manager, sets the item width in pixels, resets
 * the offset and scrolls to the starting show. Programmatic scrolls set ignoreScrolling and
 * ignoreNotification, so the scroll listener neither snaps again nor notifies the listener until
 * the next idle state.
 */
package de.oblatix.business.onetwothreetv.base.preview.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import res.LayoutIds;
import res.ViewIds;

import com.squareup.otto.Bus;

import de.oblatix.business.onetwothreetv.base.model.onetwothree.Show;
import de.oblatix.business.onetwothreetv.base.model.onetwothree.ShowFormat;
import de.oblatix.business.onetwothreetv.base.moderator.ShowSliderAdapter;
import de.oblatix.business.onetwothreetv.base.preview.ShowSelectionListener;
import de.oblatix.business.onetwothreetv.base.utils.DimensionUtils;

import java.util.Date;
import java.util.List;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class PreviewShowSliderView extends ConstraintLayout
        implements ShowSelectionListener {
    /**
     * Item width in dp, turned into pixels in bind and stored in itemWidth.
     */
    private final int itemWidthDp;
    @Nullable
    private ShowSelectionListener selectionListener;
    @Nullable
    private ShowSliderAdapter adapter;
    @Nullable
    private Show actSelectedShow;
    @Nullable
    private LinearLayoutManager layoutManager;
    @Nullable
    private List<? extends Show> shows;
    @NonNull
    private final RecyclerView recyclerView;
    @NonNull
    private final ImageView arrowDownImageView;
    /**
     * Offset in pixels, summed from onScrolled deltas and never read from the RecyclerView. It is
     * reset to 0 in bind.
     */
    private int horizontalScroll;

    /**
     * Starts at 1 so that pixelsToIndex doesn't divide by zero before bind sets the real pixel
     * width.
     */
    private int itemWidth;

    /**
     * Holds the last RecyclerView scroll state, and is -1 until the first state change.
     */
    private int scrollState;

    private boolean scrollStateSettling;

    /**
     * Set before a programmatic scroll so the next idle state clears the flag instead of snapping
     * again.
     */
    private boolean ignoreScrolling;

    /**
     * While set, onScrolled still updates actSelectedShow but does not call the selection
     * listener. It is cleared at the next idle state.
     */
    private boolean ignoreNotification;

    public PreviewShowSliderView(Context context, AttributeSet attrs, int defStyle, int defaultsMask, DefaultConstructorMarker marker) {
        // Bit 2 of the mask drops attrs and bit 4 replaces defStyle with 0. The two-argument
        // constructor passes mask 4, which keeps attrs and uses defStyle 0.
        this(context, (defaultsMask & 2) != 0 ? null : attrs, (defaultsMask & 4) != 0 ? 0 : defStyle);
    }

    public PreviewShowSliderView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.itemWidthDp = 180;

        this.itemWidth = 1;
        this.scrollState = -1;
        // The layout is inflated into this view first, so the findViewById lookups below can find
        // the RecyclerView and the arrow.
        ViewGroup.inflate(context, LayoutIds.u2, this);
        RecyclerView recyclerView = findViewById(ViewIds.I9);
        Intrinsics.checkNotNullExpressionValue(recyclerView, "findViewById(R.id.recycler_view)");
        this.recyclerView = recyclerView;
        ImageView arrowDownImageView = findViewById(ViewIds.v);
        Intrinsics.checkNotNullExpressionValue(arrowDownImageView, "findViewById(R.id.arrow_down_imageview)");
        this.arrowDownImageView = arrowDownImageView;
        // The arrow stays hidden until bind shows it.
        getArrowDownImageView().setVisibility(GONE);
        // The scroll listener is added once here and stays for the life of the view, across every
        // bind.
        setupScrollListener();
    }

    public PreviewShowSliderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0, 4, null);
    }

    private final int pixelsToIndex(int pixels) {
        // Rounds to the nearest item. With itemWidth 450, an offset of 700 gives (700+225)/450 =
        // 2, and an offset of 600 gives 825/450 = 1.
        return (pixels + itemWidth / 2) / itemWidth;
    }

    private final int indexToPixels(int index) {
        // Offset at which item index sits at the left edge; index 3 with width 450 gives 1350.
        return index * itemWidth;
    }

    @Override
    public void onShowSelected(@NonNull Object sender, @NonNull Show show) {
        Intrinsics.checkNotNullParameter(sender, "sender");
        Intrinsics.checkNotNullParameter(show, "show");
        // Only selections sent by the adapter go to selectionListener, with this view as sender.
        // Calls from bind pass this view as sender, so they scroll without notifying.
        if (Intrinsics.areEqual(sender, adapter)) {
            if (selectionListener != null) {
                selectionListener.onShowSelected(this, show);
            }
            scrollToShow(show);
        } else {
            scrollToShow(show);
        }
    }

    private final void scrollToShow(Show show) {
        List<? extends Show> list = this.shows;
        if (list != null) {
            // Distance from the current offset to the show's aligned offset. For example, index 3
            // at width 450 with the offset at 900 gives a scroll of 450.
            int pos = indexToPixels(list.indexOf(show)) - getHorizontalScroll();
            // When the show is already aligned, nothing scrolls and the flags stay unset, because
            // only an idle state at the end of a scroll clears them.
            if (pos != 0) {
                // Both flags are set so the coming onScrolled calls don't notify the listener and
                // the idle state that follows doesn't snap again.
                setIgnoreScrolling(true);
                setIgnoreNotification(true);
                getRecyclerView().smoothScrollBy(pos, 0);
            }
        }
    }

    @Nullable
    @SuppressWarnings("unchecked")
    public final List<Show> getShows() {
        // Unchecked cast from the wildcard list. It is only safe for reading, not for adding.
        return (List<Show>) shows;
    }

    public final void bind(@NonNull Bus bus, @NonNull List<ShowFormat> showFormats, @NonNull List<? extends Show> shows, @NonNull Date showsLoadDate, boolean hourNotDate, boolean detailMode) {
        Intrinsics.checkNotNullParameter(bus, "bus");
        Intrinsics.checkNotNullParameter(showFormats, "showFormats");
        Intrinsics.checkNotNullParameter(shows, "shows");
        Intrinsics.checkNotNullParameter(showsLoadDate, "showsLoadDate");
        // The same list goes to the adapter, so an index in this list matches the item position
        // used in the pixel math.
        this.shows = shows;
        // Detail mode asks the adapter for item view type 6, and other modes use type 1.
        int itemViewType = detailMode ? 6 : 1;
        Context context = getContext();
        Intrinsics.checkNotNullExpressionValue(context, "context");
        this.adapter = new ShowSliderAdapter(context, bus, showFormats, shows, "preview_slider", detailMode, itemViewType);
        ShowSliderAdapter showSliderAdapter = this.adapter;
        if (showSliderAdapter != null) {
            showSliderAdapter.setItemLayout(LayoutIds.C1);
        }
        ShowSliderAdapter showSliderAdapter2 = this.adapter;
        if (showSliderAdapter2 != null) {
            showSliderAdapter2.setItemWidthDp(this.itemWidthDp);
        }
        ShowSliderAdapter showSliderAdapter3 = this.adapter;
        if (showSliderAdapter3 != null) {
            showSliderAdapter3.setItemHeightDp(126);
        }
        ShowSliderAdapter showSliderAdapter4 = this.adapter;
        if (showSliderAdapter4 != null) {
            showSliderAdapter4.setSelectionListener(this);
        }
        this.layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        getRecyclerView().setLayoutManager(this.layoutManager);
        getRecyclerView().setAdapter(this.adapter);
        // The offset is reset on the assumption that the new adapter starts scrolled to position
        // 0.
        setHorizontalScroll(0);
        DimensionUtils.DpConverter dpConverter = DimensionUtils.converter;
        Context context3 = getContext();
        Intrinsics.checkNotNullExpressionValue(context3, "context");
        // The item width must be in pixels before the selection loop below, because scrollToShow
        // computes its distance from it.
        this.itemWidth = dpConverter.dpToPx(context3, this.itemWidthDp);
        // In hour mode, a show matches when its hour equals the load date's hour, read with
        // Date.getHours in the local time zone. Otherwise a show matches when it is active. Each
        // match is selected in list order.
        if (hourNotDate) {
            for (Show ele : shows) {
                if (ele.getHour() == showsLoadDate.getHours()) {
                    onShowSelected(this, ele);
                }
            }
        } else {
            for (Show ele : shows) {
                if (ele.isActive()) {
                    onShowSelected(this, ele);
                }
            }
        }
        // The arrow is shown only once binding is done.
        this.getArrowDownImageView().setVisibility(View.VISIBLE);
    }

    private final void setupScrollListener() {
        getRecyclerView().addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                Intrinsics.checkNotNullParameter(recyclerView, "recyclerView");
                super.onScrollStateChanged(recyclerView, newState);
                setScrollState(newState);
                // Only the idle state snaps. Dragging and settling states return early.
                if (newState != RecyclerView.SCROLL_STATE_IDLE) {
                    return;
                }
                // Nearest item to the current offset, and the offset that would align it exactly.
                int index = pixelsToIndex(getHorizontalScroll());
                int projectedScroll = indexToPixels(index);
                // An idle state ends any programmatic scroll, so listener notifications resume.
                if (getIgnoreNotification()) {
                    setIgnoreNotification(false);
                }
                // After scrollToShow or a snap, the flag is only cleared. A user drag that stopped
                // between items snaps to the nearest one instead. For example, width 450 and
                // offset 700 give index 2, which sits at 900, so the snap scrolls by 200. The flag
                // is set first so the idle state that ends this snap does nothing.
                if (getIgnoreScrolling()) {
                    setIgnoreScrolling(false);
                } else {
                    setIgnoreScrolling(true);
                    recyclerView.smoothScrollBy(projectedScroll - getHorizontalScroll(), 0);
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                Intrinsics.checkNotNullParameter(recyclerView, "recyclerView");
                super.onScrolled(recyclerView, dx, dy);
                // The offset stays correct only if every scroll event since bind passes through
                // here.
                setHorizontalScroll(getHorizontalScroll() + dx);
                int pos = pixelsToIndex(getHorizontalScroll());
                List<Show> list = getShows();
                if (list != null) {
                    // Offsets that round past either end of the list select nothing.
                    if (pos >= 0 && pos < list.size()) {
                        Show show = list.get(pos);
                        // The listener fires only when the show under the offset changes, not on
                        // every pixel.
                        if (!Intrinsics.areEqual(show, getActSelectedShow())) {
                            setActSelectedShow(show);
                            if (!getIgnoreNotification()) {
                                ShowSelectionListener selectionListener = getSelectionListener();
                                if (selectionListener != null) {
                                    // Inside this anonymous class, this is the scroll listener
                                    // itself, so the listener receives it as sender rather than
                                    // the slider view.
                                    selectionListener.onShowSelected(this, show);
                                }
                            }
                        }
                    }
                }
            }
        });
    }

    @NonNull
    public final RecyclerView getRecyclerView() {
        return this.recyclerView;
    }

    @NonNull
    public final ImageView getArrowDownImageView() {
        return this.arrowDownImageView;
    }

    public final int getHorizontalScroll() {
        return this.horizontalScroll;
    }

    public final void setHorizontalScroll(int horizontalScroll) {
        this.horizontalScroll = horizontalScroll;
    }

    public final int getScrollState() {
        return this.scrollState;
    }

    public final void setScrollState(int scrollState) {
        this.scrollState = scrollState;
    }

    public final boolean getScrollStateSettling() {
        return this.scrollStateSettling;
    }

    public final void setScrollStateSettling(boolean scrollStateSettling) {
        this.scrollStateSettling = scrollStateSettling;
    }

    public final boolean getIgnoreScrolling() {
        return this.ignoreScrolling;
    }

    public final void setIgnoreScrolling(boolean ignoreScrolling) {
        this.ignoreScrolling = ignoreScrolling;
    }

    public final boolean getIgnoreNotification() {
        return this.ignoreNotification;
    }

    public final void setIgnoreNotification(boolean ignoreNotification) {
        this.ignoreNotification = ignoreNotification;
    }

    @Nullable
    public final Show getActSelectedShow() {
        return this.actSelectedShow;
    }

    public final void setActSelectedShow(@Nullable Show show) {
        this.actSelectedShow = show;
    }

    @Nullable
    public final ShowSliderAdapter getAdapter() {
        return this.adapter;
    }

    /**
     * Only the field changes; the RecyclerView keeps the adapter set in bind. onShowSelected
     * compares senders with this field.
     */
    public final void setAdapter(@Nullable ShowSliderAdapter showSliderAdapter) {
        this.adapter = showSliderAdapter;
    }

    @Nullable
    public final ShowSelectionListener getSelectionListener() {
        return this.selectionListener;
    }

    public final void setSelectionListener(@Nullable ShowSelectionListener showSelectionListener) {
        this.selectionListener = showSelectionListener;
    }

    @Nullable
    public final LinearLayoutManager getLayoutManager() {
        return this.layoutManager;
    }

    /**
     * Only the field changes; the RecyclerView keeps the layout manager set in bind.
     */
    public final void setLayoutManager(@Nullable LinearLayoutManager linearLayoutManager) {
        this.layoutManager = linearLayoutManager;
    }

    /**
     * Replaces the list used for index and pixel math, and leaves the adapter as it is.
     */
    public final void setShows(@Nullable List<? extends Show> list) {
        this.shows = list;
    }
}
