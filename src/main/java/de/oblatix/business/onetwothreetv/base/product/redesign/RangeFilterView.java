/*
 * Collapsible price-range filter bound to the first FilterItem of a MetaFilter. The seek bar,
 * label and collapse button are looked up when XML inflation finishes, and the filter is bound
 * each time the view attaches to a window, so setMetaFilter has to be called before attachment for
 * its values to show. Dragging writes the new bounds back into that item, marks it selected when
 * either bound differs from its absolute limit, refreshes the label and delays the selection
 * listener until the bar has been still for one second.
 */
package de.oblatix.business.onetwothreetv.base.product.redesign;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.os.HandlerCompat;

import animation.CollapseAnimator;

import de.oblatix.business.onetwothreetv.base.product.FilterItem;

import filters.MetaFilter;

import nc.SelectionChangedListener;

import org.florescu.android.rangeseekbar.RangeSeekBar;

import de.oblatix.business.onetwothreetv.base.R;

public final class RangeFilterView extends ConstraintLayout {

    public RangeSeekBar<Double> rangeSeekBar;
    public TextView selectedRangeTextView;
    @Nullable
    public ImageButton collapseButton;

    /**
     * Main-thread handler holding the pending delayed listener call; it is replaced on every seek
     * bar update.
     */
    private Handler delayedChangeListenerHandler;

    @Nullable
    private MetaFilter metaFilter;

    @Nullable
    private SelectionChangedListener selectionChangedListener;

    public RangeFilterView(@NonNull Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RangeFilterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void setupFilter() {
        if (metaFilter != null) {
            // Only the first entry is bound here; the bar's range comes from its absolute limits
            // and the thumbs from its selected values.
            FilterItem filterItem = metaFilter.getFilters().get(0);
            updateRangeText();
            getRangeSeekBar().setRangeValues(filterItem.absoluteMinValue, filterItem.absoluteMaxValue);
            getRangeSeekBar().setSelectedMinValue(filterItem.selectedMinValue);
            getRangeSeekBar().setSelectedMaxValue(filterItem.selectedMaxValue);
            // With this set, the listener fires for every thumb movement during a drag, which is
            // why the notification below is delayed.
            getRangeSeekBar().setNotifyWhileDragging(true);
            getRangeSeekBar().setOnRangeSeekBarChangeListener((bar, minValue, maxValue) -> {

                filterItem.setSelected(hasCustomRange(filterItem, minValue, maxValue));

                // The item is updated in place, so whoever owns the MetaFilter sees the new bounds
                // without a callback.
                filterItem.selectedMinValue = minValue;
                filterItem.selectedMaxValue = maxValue;

                // The listener is only called when there is no further change after one second
                if (delayedChangeListenerHandler != null) {
                    // Cancels the call queued by the previous update, posted with this view as
                    // token, so moves at 0, 300 and 800 ms give a single listener call at 1800 ms.
                    delayedChangeListenerHandler.removeCallbacksAndMessages(RangeFilterView.this);
                }
                delayedChangeListenerHandler = new Handler(Looper.getMainLooper());
                HandlerCompat.postDelayed(delayedChangeListenerHandler, () -> {

                    if (selectionChangedListener != null) {
                        selectionChangedListener.onSelectionChanged();
                    }
                }, RangeFilterView.this, 1000);
                updateRangeText();
            });
        }

        if (metaFilter != null) {
            if(!metaFilter.isCollapsed()) {
                // The first animation depends on the filter's collapsed flag: false runs collapse,
                // true runs expand.
                CollapseAnimator.INSTANCE.collapse(getCollapseButton(), getRangeSeekBar());
            } else {
                CollapseAnimator.INSTANCE.expand(getCollapseButton(), getRangeSeekBar());
            }

            getCollapseButton().setOnClickListener(l -> {
                CollapseAnimator.INSTANCE.collapse(getCollapseButton(), getRangeSeekBar());
            });
        }

        // Registered even when there is no filter; tapping the view body runs the same collapse
        // call as the button.
        setOnClickListener(l -> {
            CollapseAnimator.INSTANCE.collapse(getCollapseButton(), getRangeSeekBar());
        });
    }

    private void updateRangeText() {
        if (metaFilter != null) {
            FilterItem filterItem = metaFilter.getFilters().get(0);
            // Both selected bounds of the first item are formatted into the currency range string
            // resource.
            getSelectedRangeTextView().setText(getContext().getString(R.string.currency_range_display, filterItem.selectedMinValue, filterItem.selectedMaxValue));
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Runs on every attach, so re-attaching rebinds the listeners and replays the initial
        // animation.
        setupFilter();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The constructors inflate nothing, so these children come from the XML that contains this
        // view, and the getters return null until this runs.
        setSelectedRangeTextView(findViewById(R.id.filter_value_textview));
        setCollapseButton(findViewById(R.id.collapse_button));
        setRangeSeekBar(findViewById(R.id.range_seekbar));
    }

    private boolean hasCustomRange(FilterItem filterItem, double minValue, double maxValue) {
        // Exact double comparison: with limits 0 to 500, a selection of 0 to 500 gives false and 0
        // to 499.5 gives true.
        return minValue != filterItem.absoluteMinValue || maxValue != filterItem.absoluteMaxValue;
    }

    @NonNull
    public TextView getSelectedRangeTextView() {
        return selectedRangeTextView;
    }

    public void setSelectedRangeTextView(@NonNull TextView selectedRangeTextView) {
        this.selectedRangeTextView = selectedRangeTextView;
    }

    @NonNull
    public RangeSeekBar<Double> getRangeSeekBar() {
        return rangeSeekBar;
    }

    public void setRangeSeekBar(@NonNull RangeSeekBar<Double> rangeSeekBar) {
        this.rangeSeekBar = rangeSeekBar;
    }

    public ImageButton getCollapseButton() {
        return collapseButton;
    }

    public void setCollapseButton(@Nullable ImageButton collapseButton) {
        this.collapseButton = collapseButton;
    }

    @Nullable public SelectionChangedListener getSelectionChangedListener() { return selectionChangedListener; }
    public void setSelectionChangedListener(@Nullable SelectionChangedListener selectionChangedListener) {this.selectionChangedListener = selectionChangedListener;}

    @Nullable public MetaFilter getMetaFilter() {return metaFilter;}
    public void setMetaFilter(@Nullable MetaFilter metaFilter) {this.metaFilter = metaFilter;}
    @Nullable public Handler getDelayedChangeListenerHandler() {return delayedChangeListenerHandler;}
    public void setDelayedChangeListenerHandler(Handler delayedChangeListenerHandler) {this.delayedChangeListenerHandler = delayedChangeListenerHandler;}
}
