/*
 * Shows a rating bar for one product. Once the user picks a star value, it asks the app over the
 * bus to open CreateProductRatingFragment for that product and rating, then clears the bar. The
 * product id comes from the arguments set by Factory.newInstance. It is saved under "product_id",
 * restored in onCreateView and read from the arguments again on every onResume. onResume also uses
 * up the shared Flags.showRatingSuccess flag to show the success view in place of the rating view
 * once. ButterKnife fills the view fields from bind in onCreateView until unbind in onDestroyView.
 */
package de.oblatix.business.onetwothreetv.base.product.rating;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatRatingBar;

import res.LayoutIds;
import res.ViewIds;
import common.PriceFormatter;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.squareup.otto.Bus;

import de.oblatix.business.onetwothreetv.base.TVFragment;
import de.oblatix.business.onetwothreetv.base.utils.Flags;

import javax.inject.Inject;

import events.ShowFragmentEvent;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class CreateProductRatingIndicatorFragment extends TVFragment {
    public static final Factory FACTORY = new Factory(null);

    @BindView(ViewIds.rating_bar)
    public AppCompatRatingBar ratingBar;

    private Unbinder unbinder;

    @Inject
    public Bus bus;

    @BindView(ViewIds.rating_view)
    public View ratingView;

    @BindView(ViewIds.success_view)
    public View successView;

    /**
     * -1 means no product id has been read yet; readArguments also falls back to -1 when the key
     * is absent.
     */
    private long productId = -1;

    @Override
    public android.view.View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        View view = inflater.inflate(LayoutIds.fragment_create_product_rating_indicator, container, false);
        if (savedInstanceState != null) {
            readArguments(savedInstanceState);
        }
        // Binding has to come before getRatingBar below, which throws
        // UninitializedPropertyAccessException while ratingBar is still null.
        unbinder = ButterKnife.bind(this, view);
        PriceFormatter.styleRatingBar(getRatingBar());
        getRatingBar().setOnRatingBarChangeListener((ratingBar, rating, fromUser) -> {
            // setRating(0f) below calls this listener again with fromUser false, and this check
            // stops that reset from posting a second event.
            if (fromUser) {
                // Example: a tap on the fourth star gives rating 4.0, so the new fragment receives
                // the current product id and 4.0; with no arguments read, the id is -1.
                CreateProductRatingFragment newFragment = CreateProductRatingFragment.FACTORY.newInstance(getProductId(), rating);
                getBus().post(new ShowFragmentEvent(newFragment, true, true));
                ratingBar.setRating(0f);
            }
        });
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The binding throws when unbound twice, so the field is cleared afterwards and a repeated
        // call skips the unbind.
        if (unbinder != null) {
            unbinder.unbind();
        }
        this.unbinder = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Arguments take priority over a restored id here; if they lack "product_id", the id
        // becomes -1.
        Bundle arguments = getArguments();
        if (arguments != null) {
            readArguments(arguments);
        }
        // The flag is reset at once, so the success view appears only on the first resume after
        // the flag is set; every other resume shows the rating view.
        if (Flags.showRatingSuccess) {
            Flags.showRatingSuccess = false;
            getRatingView().setVisibility(View.GONE);
            getSuccessView().setVisibility(View.VISIBLE);
        } else {
            getRatingView().setVisibility(View.VISIBLE);
            getSuccessView().setVisibility(View.GONE);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        Intrinsics.checkNotNullParameter(outState, "outState");
        super.onSaveInstanceState(outState);
        // Same key that readArguments reads, so onCreateView can restore the id after recreation.
        outState.putLong("product_id", productId);
    }

    private final void readArguments(Bundle arguments) {
        productId = arguments.getLong("product_id", -1);
    }

    public static final class Factory {
        private Factory() {
        }

        /**
         * The id travels in the arguments bundle and is applied when onResume calls readArguments.
         */
        public final CreateProductRatingIndicatorFragment newInstance(long productId){
            Bundle args = new Bundle();
            args.putLong("product_id", productId);
            CreateProductRatingIndicatorFragment fragment = new CreateProductRatingIndicatorFragment();
            fragment.setArguments(args);
            return fragment;
        }

        public /* synthetic */ Factory(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }

    /**
     * Throws UninitializedPropertyAccessException until injection has set bus.
     */
    public final Bus getBus() {
        Bus bus = this.bus;
        if (bus != null) {
            return bus;
        }
        Intrinsics.throwUninitializedPropertyAccessException("bus");
        return null;
    }

    public final long getProductId() {
        return this.productId;
    }

    /**
     * Throws outside the span between ButterKnife.bind and unbind; getRatingView and
     * getSuccessView behave the same way.
     */
    public final AppCompatRatingBar getRatingBar() {
        AppCompatRatingBar appCompatRatingBar = this.ratingBar;
        if (appCompatRatingBar != null) {
            return appCompatRatingBar;
        }
        Intrinsics.throwUninitializedPropertyAccessException("ratingBar");
        return null;
    }

    public final View getRatingView() {
        View view = this.ratingView;
        if (view != null) {
            return view;
        }
        Intrinsics.throwUninitializedPropertyAccessException("ratingView");
        return null;
    }

    public final View getSuccessView() {
        View view = this.successView;
        if (view != null) {
            return view;
        }
        Intrinsics.throwUninitializedPropertyAccessException("successView");
        return null;
    }

    public final void setProductId(long j) {
        this.productId = j;
    }
}
