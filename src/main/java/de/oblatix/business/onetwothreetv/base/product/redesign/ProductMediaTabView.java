package de.oblatix.business.onetwothreetv.base.product.redesign;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import shared.LayoutIds;
import shared.ViewIds;

import de.oblatix.business.onetwothreetv.base.product.ProductVideo;
import de.oblatix.business.onetwothreetv.base.utils.DimensionUtils;

import java.util.List;

import kotlin.collections.i_2;

import productviews.MediaTabAdapter;

import kotlinsupport.DefaultConstructorMarker;
import kotlinsupport.Intrinsics;

/**
 * Horizontal strip of product images and videos; picking an item is reported through
 * OnItemSelectedListener.
 */
public final class ProductMediaTabView extends ConstraintLayout {
    private String[] imageUrls;

    private List<ProductVideo> items;

    private RecyclerView recyclerView;

    private OnItemSelectedListener selectionChangedListener;

    private static final class ItemSpacingDecoration extends RecyclerView.ItemDecoration {

        private final Context context;

        public ItemSpacingDecoration(Context context) {
            super();
            Intrinsics.e(context, "context");
            this.context = context;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            Intrinsics.e(outRect, "outRect");
            Intrinsics.e(view, "view");
            Intrinsics.e(parent, "parent");
            Intrinsics.e(state, "state");
            DimensionUtils dimensionUtils = DimensionUtils.INSTANCE;
            // Adds 8dp to the right of every item.
            outRect.set(0, 0, dimensionUtils.dpToPx(context, 8), 0);
        }
    }

    public interface OnItemSelectedListener {
        void onItemSelected(int position);
    }

    public ProductMediaTabView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        Intrinsics.e(context, "context");
        inflate(context, LayoutIds.view_product_media_tab, this);
        // Starts with no images and no videos, so updateCount works before setMedia is first
        // called.
        this.imageUrls = new String[0];
        this.items = i_2.d();
    }

    // Applies Kotlin default arguments selected by the mask.
    public ProductMediaTabView(Context context, AttributeSet attrs, int defStyle, int defaultMask, DefaultConstructorMarker marker) {
        // Bit 2 falls back to null attrs and bit 4 to a zero style.
        this(context, (defaultMask & 2) != 0 ? null : attrs, (defaultMask & 4) != 0 ? 0 : defStyle);
    }

    public ProductMediaTabView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public final OnItemSelectedListener getSelectionChangedListener() {
        return this.selectionChangedListener;
    }

    public final void setMedia(String[] imageUrls, List<ProductVideo> videos) {
        Intrinsics.e(imageUrls, "imageUrls");
        this.imageUrls = imageUrls;
        // A null videos list keeps the previous videos rather than clearing them.
        if (videos != null) {
            this.items = videos;
        }

        Context context = getContext();
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        // 0 selects horizontal orientation.
        layoutManager.A2(0);

        RecyclerView recyclerView = this.recyclerView;
        if (recyclerView == null) {
            Intrinsics.s("recyclerView");
            recyclerView = null;
        }
        recyclerView.setLayoutManager(layoutManager);

        Context context2 = getContext();
        Intrinsics.d(context2, "context");
        // A new adapter is made on every call, so later calls drop any count set through
        // setItemCount.
        MediaTabAdapter adapter = new MediaTabAdapter(context2, kotlin.collections.c_2.a(imageUrls), this.items);

        RecyclerView recyclerView2 = this.recyclerView;
        if (recyclerView2 == null) {
            Intrinsics.s("recyclerView");
            recyclerView2 = null;
        }
        recyclerView2.setAdapter(adapter);

        RecyclerView recyclerView3 = this.recyclerView;
        if (recyclerView3 == null) {
            Intrinsics.s("recyclerView");
            recyclerView3 = null;
        }
        Context context3 = getContext();
        Intrinsics.d(context3, "context");
        // Each call to setMedia adds one more spacing decoration; after three calls every item
        // gets 24dp of right spacing.
        recyclerView3.h(new ItemSpacingDecoration(context3));
        // Only the listener set before this call reaches the adapter; setting one afterwards needs
        // another setMedia call.
        adapter.setSelectionChangedListener(getSelectionChangedListener());
    }

    public final void setSelectionChangedListener(OnItemSelectedListener onItemSelectedListener) {
        this.selectionChangedListener = onItemSelectedListener;
    }

    public final void updateCount() {
        // Counts the videos only, not the image URLs; an empty list gives 0.
        setItemCount(!this.items.isEmpty() ? this.items.size() : 0);
    }

    public final void setItemCount(int itemCount) {
        RecyclerView recyclerView = this.recyclerView;
        if (recyclerView == null) {
            Intrinsics.s("recyclerView");
            recyclerView = null;
        }

        MediaTabAdapter mediaTabAdapter = null;

        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        if (adapter instanceof MediaTabAdapter) {
            mediaTabAdapter = (MediaTabAdapter) adapter;
        }

        // Does nothing until setMedia has installed a MediaTabAdapter.
        if (mediaTabAdapter != null) {
            mediaTabAdapter.setItemCount(itemCount);
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        View findViewById = findViewById(ViewIds.media_recycler_view);
        Intrinsics.d(findViewById, "findViewById(R.id.media_recycler_view)");
        this.recyclerView = (RecyclerView) findViewById;
    }
}
