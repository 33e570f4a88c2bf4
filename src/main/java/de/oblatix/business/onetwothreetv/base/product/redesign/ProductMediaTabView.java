/*
 * Horizontal strip of product images and videos, built as a RecyclerView with MediaTabAdapter. The
 * constructor inflates view_product_media_tab into this layout and starts with no image URLs and
 * no videos. onFinishInflate then finds the media RecyclerView, so the view has to come from XML
 * inflation before setMedia or setItemCount can reach the list. setMedia builds a new horizontal
 * layout manager and adapter from the URLs and videos and passes on the current selection
 * listener. updateCount and setItemCount later change only the count that this adapter reports.
 */
package de.oblatix.business.onetwothreetv.base.product.redesign;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import res.LayoutIds;
import res.ViewIds;

import de.oblatix.business.onetwothreetv.base.product.ProductVideo;
import de.oblatix.business.onetwothreetv.base.utils.DimensionUtils;

import java.util.List;

import kotlin.collections.CollectionsKt;

import productviews.MediaTabAdapter;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class ProductMediaTabView extends ConstraintLayout {
    /**
     * Replaced on each setMedia call; starts as an empty array.
     */
    private String[] imageUrls;

    /**
     * Kept across setMedia calls that pass null videos; starts empty.
     */
    private List<ProductVideo> items;

    private RecyclerView recyclerView;

    private OnItemSelectedListener selectionChangedListener;

    private static final class ItemSpacingDecoration extends RecyclerView.ItemDecoration {

        private final Context context;

        public ItemSpacingDecoration(Context context) {
            super();
            Intrinsics.checkNotNullParameter(context, "context");
            this.context = context;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            Intrinsics.checkNotNullParameter(outRect, "outRect");
            Intrinsics.checkNotNullParameter(view, "view");
            Intrinsics.checkNotNullParameter(parent, "parent");
            Intrinsics.checkNotNullParameter(state, "state");
            DimensionUtils dimensionUtils = DimensionUtils.INSTANCE;
            // Adds an 8 dp right gap after each item, converted to pixels for the screen density;
            // no other side gets space.
            outRect.set(0, 0, dimensionUtils.dpToPx(context, 8), 0);
        }
    }

    /**
     * Receives the adapter position of the chosen item.
     */
    public interface OnItemSelectedListener {
        void onItemSelected(int position);
    }

    public ProductMediaTabView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        Intrinsics.checkNotNullParameter(context, "context");
        inflate(context, LayoutIds.view_product_media_tab, this);
        this.imageUrls = new String[0];
        this.items = CollectionsKt.emptyList();
    }

    // Applies Kotlin default arguments selected by the mask.
    public ProductMediaTabView(Context context, AttributeSet attrs, int defStyle, int defaultMask, DefaultConstructorMarker marker) {
        // Example: mask 4 gives (context, attrs, 0), and mask 6 gives (context, null, 0).
        this(context, (defaultMask & 2) != 0 ? null : attrs, (defaultMask & 4) != 0 ? 0 : defStyle);
    }

    public ProductMediaTabView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public final OnItemSelectedListener getSelectionChangedListener() {
        return this.selectionChangedListener;
    }

    public final void setMedia(String[] imageUrls, List<ProductVideo> videos) {
        Intrinsics.checkNotNullParameter(imageUrls, "imageUrls");
        this.imageUrls = imageUrls;
        // A null video list keeps the videos from an earlier call rather than clearing them.
        if (videos != null) {
            this.items = videos;
        }

        // Example: with two URLs and one video, the new adapter below receives a two-item URL list
        // and a one-item video list.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);

        RecyclerView recyclerView = this.recyclerView;
        if (recyclerView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("recyclerView");
            recyclerView = null;
        }
        recyclerView.setLayoutManager(layoutManager);

        Context context2 = getContext();
        Intrinsics.checkNotNullExpressionValue(context2, "context");
        MediaTabAdapter adapter = new MediaTabAdapter(context2, kotlin.collections.ArraysKt.asList(imageUrls), this.items);

        RecyclerView recyclerView2 = this.recyclerView;
        if (recyclerView2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("recyclerView");
            recyclerView2 = null;
        }
        recyclerView2.setAdapter(adapter);

        RecyclerView recyclerView3 = this.recyclerView;
        if (recyclerView3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("recyclerView");
            recyclerView3 = null;
        }
        Context context3 = getContext();
        Intrinsics.checkNotNullExpressionValue(context3, "context");
        recyclerView3.addItemDecoration(new ItemSpacingDecoration(context3));
        // The listener is handed to this adapter now; a listener set later reaches only the next
        // adapter that setMedia builds.
        adapter.setSelectionChangedListener(getSelectionChangedListener());
    }

    public final void setSelectionChangedListener(OnItemSelectedListener onItemSelectedListener) {
        this.selectionChangedListener = onItemSelectedListener;
    }

    public final void updateCount() {
        // Counts only videos, not image URLs; three videos and five images give 3, and no videos
        // give 0.
        setItemCount(!this.items.isEmpty() ? this.items.size() : 0);
    }

    public final void setItemCount(int itemCount) {
        RecyclerView recyclerView = this.recyclerView;
        if (recyclerView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("recyclerView");
            recyclerView = null;
        }

        MediaTabAdapter mediaTabAdapter = null;

        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        // Before setMedia there is no MediaTabAdapter, so the count is dropped.
        if (adapter instanceof MediaTabAdapter) {
            mediaTabAdapter = (MediaTabAdapter) adapter;
        }

        if (mediaTabAdapter != null) {
            mediaTabAdapter.setItemCount(itemCount);
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        View mediaRecyclerView = findViewById(ViewIds.media_recycler_view);
        Intrinsics.checkNotNullExpressionValue(mediaRecyclerView, "findViewById(R.id.media_recycler_view)");
        // Runs only when this view is inflated from XML; if the view is created in code,
        // recyclerView stays null and setMedia throws.
        this.recyclerView = (RecyclerView) mediaRecyclerView;
    }
}
