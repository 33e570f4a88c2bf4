/*
 * Shows one filter value as a text label, next to an image button whose background shows whether
 * its FilterItem is selected. The selected state lives in the FilterItem itself. A tap on the row
 * or on the button flips it, redraws the button and then calls the SelectionChangedListener.
 * onFinishInflate finds the two child views, and refresh runs on each attach to fill the text,
 * draw the current state and set the click handlers. setFilterItem therefore has to be called
 * before the view is attached for the item to show.
 */
package de.oblatix.business.onetwothreetv.base.product.redesign;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import res.DrawableIds;
import res.ViewIds;

import de.oblatix.business.onetwothreetv.base.product.FilterItem;

import nc.SelectionChangedListener;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class MultiSelectFilterViewItem extends ConstraintLayout {
    /**
     * Shared with the caller: a flip made here changes the same FilterItem object that the caller
     * holds.
     */
    private FilterItem filterItem;

    private SelectionChangedListener selectionChangedListener;

    public ImageButton filterSelectedImageButton;

    public TextView filterValueTextView;

    // Applies Kotlin default arguments selected by the mask.
    public MultiSelectFilterViewItem(Context context, AttributeSet attrs, int defStyle, int defaultMask, DefaultConstructorMarker marker) {
        // Example: mask 2 gives (context, null, defStyle), and mask 6 gives (context, null, 0).
        this(context, (defaultMask & 2) != 0 ? null : attrs, (defaultMask & 4) != 0 ? 0 : defStyle);
    }

    public MultiSelectFilterViewItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MultiSelectFilterViewItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private final void refresh() {
        // false only redraws from the stored flag, so attaching never changes the selection.
        setSelectedState(false);
        // With no FilterItem, the label is set to null and the button keeps its current
        // background.
        getFilterValueTextView().setText(filterItem != null ? filterItem.getSpinnerString() : null);
        // The listener is read at click time, so one set after attach is still used; the row
        // handler below works the same way.
        getFilterSelectedImageButton().setOnClickListener(v -> {
            setSelectedState(true);
            SelectionChangedListener selectionChangedListener = getSelectionChangedListener();
            if (selectionChangedListener != null) {
                selectionChangedListener.onSelectionChanged();
            }
        });
        setOnClickListener(v -> {
            setSelectedState(true);
            SelectionChangedListener selectionChangedListener = getSelectionChangedListener();
            if (selectionChangedListener != null) {
                selectionChangedListener.onSelectionChanged();
            }
        });
    }

    private final void setSelectedState(boolean isFromClick) {
        FilterItem item = this.filterItem;
        if (item != null) {
            // Example: a selected item that is tapped becomes unselected and gets
            // ic_filter_unselected before the listener runs.
            if (isFromClick) {
                item.setSelected(!item.isSelected());
            }
            if (item.isSelected()) {

                getFilterSelectedImageButton().setBackground(ContextCompat.getDrawable(getContext(), DrawableIds.ic_filter_selected));

            } else {
                getFilterSelectedImageButton().setBackground(ContextCompat.getDrawable(getContext(), DrawableIds.ic_filter_unselected));

            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        refresh();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The layout must contain both ids; if either is absent, the null check throws.
        View filterNameView = findViewById(ViewIds.filter_name_textview);
        Intrinsics.checkNotNullExpressionValue(filterNameView, "findViewById(R.id.filter_name_textview)");
        setFilterValueTextView((TextView) filterNameView);
        View filterSelectedView = findViewById(ViewIds.filter_selected_imagebutton);
        Intrinsics.checkNotNullExpressionValue(filterSelectedView, "findViewById(R.id.filter_selected_imagebutton)");
        setFilterSelectedImageButton((ImageButton) filterSelectedView);
    }

    public final FilterItem getFilterItem() {
        return this.filterItem;
    }

    /**
     * Throws UninitializedPropertyAccessException until onFinishInflate has run; the text view
     * getter behaves the same way.
     */
    public final ImageButton getFilterSelectedImageButton() {
        ImageButton imageButton = this.filterSelectedImageButton;
        if (imageButton != null) {
            return imageButton;
        }
        Intrinsics.throwUninitializedPropertyAccessException("filterSelectedImageButton");
        return null;
    }

    public final TextView getFilterValueTextView() {
        TextView textView = this.filterValueTextView;
        if (textView != null) {
            return textView;
        }
        Intrinsics.throwUninitializedPropertyAccessException("filterValueTextView");
        return null;
    }

    public final SelectionChangedListener getSelectionChangedListener() {
        return this.selectionChangedListener;
    }

    /**
     * Does not redraw; the new item shows at the next attach, through refresh.
     */
    public final void setFilterItem(FilterItem filterItem) {
        this.filterItem = filterItem;
    }

    public final void setFilterSelectedImageButton(ImageButton imageButton) {
        Intrinsics.checkNotNullParameter(imageButton, "<set-?>");
        this.filterSelectedImageButton = imageButton;
    }

    public final void setFilterValueTextView(TextView textView) {
        Intrinsics.checkNotNullParameter(textView, "<set-?>");
        this.filterValueTextView = textView;
    }

    public final void setSelectionChangedListener(SelectionChangedListener selectionChangedListener) {
        this.selectionChangedListener = selectionChangedListener;
    }
}
