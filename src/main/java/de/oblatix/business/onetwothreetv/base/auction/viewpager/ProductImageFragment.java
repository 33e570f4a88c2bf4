/*
 * Shows one product image on a pager page and reports taps on it over the event bus. newInstance
 * stores the URL and position in the fragment arguments. onCreateView injects the bus through the
 * hosting TVActivity and wraps a full-size image view in a layout. onResume reads the arguments
 * and loads the image with Glide, and onDestroyView clears that load.
 */
package de.oblatix.business.onetwothreetv.base.auction.viewpager;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.squareup.otto.Bus;

import de.oblatix.business.onetwothreetv.base.TVActivity;
import de.oblatix.business.onetwothreetv.base.TVFragment;

import javax.inject.Inject;

import events.ImageClickEvent;

public final class ProductImageFragment extends TVFragment {

    @Inject
    Bus bus;

    /**
     * Page index read from the "pos" argument in onResume, defaulting to 0; it is sent with each
     * click event.
     */
    int position = 0;
    private String imageUrl;
    private LinearLayout layout;
    private ImageView imageView;

    public static TVFragment newInstance(String url, int position) {
        final ProductImageFragment productImageFragment = new ProductImageFragment();

        final Bundle bundle = new Bundle();
        bundle.putString("imageurl", url);
        bundle.putInt("pos", position);

        productImageFragment.setArguments(bundle);
        return productImageFragment;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        imageView = new ImageView(getActivity());
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);

        // The bus is injected through the activity, so hosting this fragment in any other activity
        // fails here, before a view is returned.
        if (!(getActivity() instanceof TVActivity)) {
            throw new IllegalStateException("Parent activity is not if type TVActivity");
        }

        ((TVActivity) getActivity()).inject(this);

        layout = new LinearLayout(getActivity());
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        layout.setLayoutParams(layoutParams);
        layout.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        imageView.setAdjustViewBounds(true);
        layout.addView(imageView, layoutParams);

        // The listener reads imageUrl and position at tap time, not when it is set, so it sees the
        // values filled in by onResume.
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bus.post(new ImageClickEvent(imageUrl, position));
            }
        });

        return layout;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels any pending Glide load for this image view so the load does not write into a
        // view that has been discarded.
        Glide.with(this).clear(imageView);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Arguments are read again on every resume; the keys must match the ones written by
        // newInstance.
        imageUrl = getArguments().getString("imageurl");
        position = getArguments().getInt("pos", 0);

        Glide.with(this).load(imageUrl).into(imageView);
    }
}
