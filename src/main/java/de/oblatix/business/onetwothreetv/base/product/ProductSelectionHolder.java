/*
 * Holds one product tile's views plus what is needed to open a product. bind must run once with
 * the tile view before update, since update writes through the views that bind looked up. update
 * can run many times with different items, each time refilling texts, price extras, rating and
 * image and replacing the tap handler. A tap tracks the click when it can, posts the matching
 * product page on the bus, then calls the extra listener.
 */
package de.oblatix.business.onetwothreetv.base.product;

import android.graphics.Paint;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.squareup.otto.Bus;

import common.PriceFormatter;
import de.oblatix.business.onetwothreetv.base.TVFragment;
import de.oblatix.business.onetwothreetv.base.apis.OneTwoThreeApi;
import de.oblatix.business.onetwothreetv.base.model.factfinder.Item;
import events.ShowFragmentEvent;
import res.DrawableIds;
import res.StringIds;
import res.ViewIds;
import templates.TemplateLoader;

/**
 * Binds one product tile (image, name, price, crossed-out price, discount, rating) and opens the
 * product page when the tile is tapped. bind sets the tile up once, update fills it with a product.
 */
public class ProductSelectionHolder {

    /**
     * Set by bind and read by update and its tap handler.
     */
    private Fragment fragment;
    private OneTwoThreeApi api;
    private Bus bus;
    private View view;
    private boolean plusProduct;
    private View.OnClickListener clickListener;

    private ImageView imageView;
    private TextView nameView;
    private TextView priceView;
    private TextView oldPriceView;
    private TextView discountView;
    private View ratingContainer;
    private RatingBar ratingBar;
    private TextView ratingCountView;

    /**
     * @param plusProduct   opens the product as a Plus product page instead of the auction one
     * @param clickListener told after the product page is opened; may be null
     */
    public void bind(Fragment fragment, OneTwoThreeApi api, Bus bus, View view, boolean plusProduct, View.OnClickListener clickListener) {
        this.fragment = fragment;
        this.api = api;
        this.bus = bus;
        this.view = view;
        this.plusProduct = plusProduct;
        this.clickListener = clickListener;

        imageView = view.findViewById(ViewIds.ivImage);
        nameView = view.findViewById(ViewIds.tvName);
        priceView = view.findViewById(ViewIds.tvPrice);
        // The spec and benefits views serve as the crossed-out price and the discount badge in
        // this tile.
        oldPriceView = view.findViewById(ViewIds.tvSpec);
        discountView = view.findViewById(ViewIds.tvBenefits);
        ratingContainer = view.findViewById(ViewIds.ratingContainer);
        ratingBar = view.findViewById(ViewIds.ratingBar);
        ratingCountView = view.findViewById(ViewIds.ratingCountText);
        // Strike-through is set once here, ORed in so the other paint flags stay.
        oldPriceView.setPaintFlags(oldPriceView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
    }

    public void update(final Item item) {
        nameView.setText(PriceFormatter.formatText(item.getBezeichnung()));
        priceView.setText(item.formatPreisMitRabatt(false));

        // Preis is the crossed-out price; it is only shown when it is above the price paid.
        String oldPrice = item.getFormattedPriceOrNull(false);
        // Example: Preis 49.99 and PreisMitRabatt 39.99 show the crossed-out price; equal values
        // hide it even when showPriceReduction is set.
        if (item.showPriceReduction && oldPrice != null && item.getPreis() > item.getPreisMitRabatt()) {
            oldPriceView.setText(oldPrice);
            oldPriceView.setVisibility(View.VISIBLE);
        } else {
            oldPriceView.setVisibility(View.GONE);
        }

        int discount = item.getRabattNeuRounded();
        // Shown as -N% only for a positive rounded discount, so 25 gives -25%.
        if (item.showPriceReduction && discount > 0) {
            discountView.setText("-" + discount + "%");
            discountView.setVisibility(View.VISIBLE);
        } else {
            discountView.setVisibility(View.GONE);
        }

        // A product without ratings hides the whole rating row instead of showing zero stars.
        if (item.getRatingCount() > 0) {
            ratingBar.setRating(item.getRatingAverage());
            ratingCountView.setText(view.getContext().getString(StringIds.ratings_count, item.getRatingCount()));
            ratingContainer.setVisibility(View.VISIBLE);
        } else {
            ratingContainer.setVisibility(View.GONE);
        }

        // The image load is tied to the fragment passed to bind; the placeholder shows until the
        // image arrives.
        Glide.with(fragment).load(item.getImageUrl()).placeholder(DrawableIds.noimage).into(imageView);

        // A new listener on each update, so a reused tile opens the product it shows now, not an
        // earlier one.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View clicked) {
                long productId = item.getId();
                String productName = PriceFormatter.formatText(item.getBezeichnung());
                // Click tracking is sent only for items that carry a tracking token.
                if (item.getPrudSysTrackingToken() != null) {
                    TemplateLoader.trackProductClick(api, productId, item.getPrudSysTrackingToken());
                }
                // plusProduct from bind picks the Plus page or the auction page; both are given
                // false for their options.
                TVFragment productDetail = plusProduct
                        ? ProductDetailFragment.newPlusInstance(productId, productName, false, false)
                        : ProductDetailFragment.newAuctionInstance(productId, productName, false);
                bus.post(new ShowFragmentEvent(productDetail, true, true));
                // The extra listener runs after the page event is posted and receives the tapped
                // view.
                if (clickListener != null) {
                    clickListener.onClick(clicked);
                }
            }
        });
    }
}
