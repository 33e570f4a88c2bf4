/*
 * Shows one product as a tile: bind takes a product id and a price, fetches the product
 * asynchronously, and then fills in the image, name, discount badge and old and new price. The
 * auction marker and the shipping hint are set at once from bind's arguments. A per-bind
 * generation counter makes late responses from an earlier bind drop out. Once a bus is bound, the
 * check box reports changes on it, and user-driven changes are also stored in the shared
 * Flags.selectedSideProducts map under the bound id. setCheckedSilently lets bind reset the box
 * without touching that map, and clicking a loaded tile posts an event that opens the product
 * detail.
 */
package de.oblatix.business.onetwothreetv.base.auction;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import res.LayoutIds;
import common.PriceFormatter;
import res.ViewIds;

import butterknife.BindView;
import butterknife.ButterKnife;

import callbacks.BitmapCallback;
import callbacks.FactFinderCallback;

import com.squareup.otto.Bus;

import de.oblatix.business.onetwothreetv.base.TVFragment;
import de.oblatix.business.onetwothreetv.base.apis.OneTwoThreeApi;
import de.oblatix.business.onetwothreetv.base.model.onetwothree.Product;
import de.oblatix.business.onetwothreetv.base.product.ProductDetailFragment;
import de.oblatix.business.onetwothreetv.base.utils.Flags;

import drawables.ContextShapeDrawable;

import events.SelectionChangedEvent;
import events.ShowFragmentEvent;

import java.util.Map;

import okhttp3.Headers;

/**
 * A product view that displays only one product.
 * Bind a product with {@link #bind(OneTwoThreeApi, Bus, long, float, boolean, boolean)}.
 */
public final class AuctionSideProductSingleProductView extends ConstraintLayout implements CompoundButton.OnCheckedChangeListener {

	@BindView(ViewIds.product_image)
	public AppCompatImageView productImageView;
	@BindView(ViewIds.preisknueller_image)
	public AppCompatImageView preisknuellerImageView;
	@BindView(ViewIds.rabatt_background)
	public AppCompatImageView rabattBackgroundImageView;
	@BindView(ViewIds.rabatt_percent)
	public AppCompatTextView rabattPercentTextView;
	@BindView(ViewIds.product_name)
	public AppCompatTextView productNameTextView;
	@BindView(ViewIds.sale_price)
	public AppCompatTextView salePriceTextView;
	@BindView(ViewIds.old_price)
	public AppCompatTextView oldPriceTextView;
	@BindView(ViewIds.no_sale_price)
	public AppCompatTextView noSalePriceTextView;
	@BindView(ViewIds.no_shipping_cost)
	public AppCompatTextView noShippingCostTextView;
	@BindView(ViewIds.sale_layout)
	public View saleLayout;
	@BindView(ViewIds.no_sale_layout)
	public View noSaleLayout;
	@BindView(ViewIds.check_box)
	public CheckBox checkBox;

	/**
	 * True only while setCheckedSilently runs, so that onCheckedChanged skips writing that change
	 * into the shared selection map.
	 */
	private boolean ignoreChecks;

	private Bus bus;
	/**
	 * Stays -1 until the first bind; onCheckedChanged uses it as the key in the selection map.
	 */
	private long productId = -1;
	/**
	 * Incremented on each bind, and the callbacks compare their captured value with it. If product
	 * 5 is bound (generation 1) and then product 7 (generation 2), the late product-5 response
	 * compares 1 with 2 and does nothing.
	 */
	private int bindGeneration;

	private boolean auctionMode;

	public AuctionSideProductSingleProductView(final Context context, @Nullable final AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public AuctionSideProductSingleProductView(final Context context, @Nullable final AttributeSet attrs, final int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		// Inflating with this as the root must come first, so that the child ids exist when
		// ButterKnife fills the annotated fields on the next line.
		LayoutInflater.from(context).inflate(LayoutIds.view_auction_side_product_single_product, this);
		ButterKnife.bind(this, this);
	}

	private void showPreisknueller(final boolean show) {
		preisknuellerImageView.setVisibility(show ? VISIBLE : INVISIBLE);
	}

	private void updateShippingCost(final boolean showCost) {
		noShippingCostTextView.setVisibility(showCost ? VISIBLE : INVISIBLE);
	}

	/**
	 * Binds a product based on the product id to the view.
	 * @param api An instance of {@link OneTwoThreeApi}
	 * @param bus The bus on which to post events.
	 * @param productid The product id.
	 * @param price The price to display.
	 * @param auctionMode True to show that the product is a preisknueller product.
	 * @param showShipping True to show the no-shipping-cost hint.
	 */
	public void bind(@NonNull final OneTwoThreeApi api, @NonNull final Bus bus, final long productid, final float price, final boolean auctionMode, final boolean showShipping) {
		this.bus = bus;
		this.productId = productid;
		this.auctionMode = auctionMode;
		final int generation = ++bindGeneration;

		// Clears the box before the product arrives. On a rebind, the listener from the earlier
		// bind is already attached, so the bus still gets a SelectionChangedEvent, but no map
		// entry is written.
		setCheckedSilently(false);

		api.getProduct(productid, new FactFinderCallback<Product>(Product.class) {
			@Override
			public void onSuccess(@NonNull Product product) {
				if (generation != bindGeneration) return;
				applyDiscount(auctionMode, product);
				// The first image is loaded only if the list is non-empty and its first entry is
				// non-null. Otherwise the image view keeps whatever it showed before, including an
				// earlier product's bitmap.
				if (!product.getImages().isEmpty() && product.getImages().get(0) != null) {
					api.loadBitmap(product.getImages().get(0).getImgUrl273x273(), new BitmapCallback() {
						@Override
						public void onBitmapLoaded(@NonNull Bitmap bitmap) {
							if (generation != bindGeneration) return;
							productImageView.setImageBitmap(bitmap);
						}
					});
				}
				// A missing name becomes the empty string before formatting, so the click handler
				// always receives a non-null name.
				final String productname = PriceFormatter.formatName(product.getProductName() != null ? product.getProductName() : "");
				productNameTextView.setText(productname);

				// A sale means a positive comparison percentage. In that case the sale layout is
				// shown and the passed price goes into the sale price view; otherwise the same
				// price goes into the no-sale view, and both branches apply the old price.
				if (hasSale(product)) {
					saleLayout.setVisibility(VISIBLE);
					noSaleLayout.setVisibility(GONE);
					applyOldPrice(product);
				} else {
					saleLayout.setVisibility(GONE);
					noSaleLayout.setVisibility(VISIBLE);
					applyOldPrice(product);
				}

				if (hasSale(product)) {
					salePriceTextView.setText(PriceFormatter.formatPrice(price, false));
				} else {
					noSalePriceTextView.setText(PriceFormatter.formatPrice(price, false));
				}

				// Set only after a successful load, capturing this bind's id and formatted name.
				setOnClickListener(v -> openDetail(productid, productname, bus));
			}

			@Override
			public void onFailure(int statusCode, @NonNull Headers headers, @NonNull String errorResponse, @NonNull Throwable throwable) {

			}
		});

		// Attached after the silent reset above, so on a first bind that reset gets no callback
		// from this view.
		checkBox.setOnCheckedChangeListener(this);
		// These two depend only on the arguments, so they change immediately rather than waiting
		// for the product response.
		showPreisknueller(auctionMode);
		updateShippingCost(showShipping);
	}

	/**
	 * The box changes while ignoreChecks is true. The listener still posts to the bus but leaves
	 * the selection map untouched, and the flag is reset afterwards so that user taps are recorded
	 * again.
	 */
	public void setCheckedSilently(final boolean checked) {
		ignoreChecks = true;
		checkBox.setChecked(checked);
		ignoreChecks = false;
	}

	private boolean hasSale(@NonNull Product product) {
		return product.getComparisonPct() > 0;
	}

	private void applyOldPrice(@NonNull Product product) {
		String oldPrice = product.getFormattedComparisonPrice();
		if (oldPrice != null) {
			oldPriceTextView.setVisibility(VISIBLE);
			oldPriceTextView.setText(oldPrice);

			ShapeDrawable drawable = new ContextShapeDrawable(getContext());
			drawable.setShape(new RectShape());
			oldPriceTextView.setBackground(drawable);
		} else {
			oldPriceTextView.setVisibility(INVISIBLE);
		}
	}


	/**
	 * forceOff receives auctionMode, so auction tiles never show the badge. Otherwise a percentage
	 * of 25 shows "-25%", and 0 or below hides both badge views.
	 */
	private void applyDiscount(final boolean forceOff, @NonNull Product product) {
		if (forceOff) {
			rabattBackgroundImageView.setVisibility(INVISIBLE);
			rabattPercentTextView.setVisibility(INVISIBLE);
		} else {
			rabattBackgroundImageView.setVisibility(VISIBLE);
			rabattPercentTextView.setVisibility(VISIBLE);
			final int percentage = product.getComparisonPct();
			if (percentage > 0) {
				rabattPercentTextView.setVisibility(VISIBLE);
				rabattBackgroundImageView.setVisibility(VISIBLE);
				rabattPercentTextView.setText("-" + percentage + "%");
			} else {
				rabattPercentTextView.setVisibility(INVISIBLE);
				rabattBackgroundImageView.setVisibility(INVISIBLE);
			}
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
		// The event is posted before the ignoreChecks test, so silent changes are announced too.
		// It carries the auction flag and the box's current state.
		if (bus != null) {
			bus.post(new SelectionChangedEvent(auctionMode, checkBox.isChecked()));
		}
		if (ignoreChecks) return;
		// Stores the state under productId, or -1 if nothing has been bound. The map is a static
		// field of Flags, so the entry outlives this view and a rebind overwrites only its own id.
		final Map<Long, Boolean> selectedProducts = Flags.selectedSideProducts;
		selectedProducts.put(productId, checkBox.isChecked());
	}

	private void openDetail(long productId, @NonNull String productName, @NonNull Bus bus) {
		// Builds the side variant of the detail fragment for the captured id and name, and hands
		// it to bus listeners inside a ShowFragmentEvent.
		final TVFragment productDetail = ProductDetailFragment.newSideInstance(productId, productName, true, false, true);
		bus.post(new ShowFragmentEvent(productDetail, true, true));
	}

	public CheckBox getCheckBox() {
		return checkBox;
	}

	public View getNoSaleLayout() {
		return noSaleLayout;
	}

	public AppCompatTextView getNoSalePriceTextView() {
		return noSalePriceTextView;
	}

	public AppCompatTextView getNoShippingCostTextView() {
		return noShippingCostTextView;
	}

	public AppCompatTextView getOldPriceTextView() {
		return oldPriceTextView;
	}

	public AppCompatImageView getPreisknuellerImageView() {
		return preisknuellerImageView;
	}

	public AppCompatImageView getProductImageView() {
		return productImageView;
	}

	public AppCompatTextView getProductNameTextView() {
		return productNameTextView;
	}

	public AppCompatImageView getRabattBackgroundImageView() {
		return rabattBackgroundImageView;
	}

	public AppCompatTextView getRabattPercentTextView() {
		return rabattPercentTextView;
	}

	public View getSaleLayout() {
		return saleLayout;
	}

	public AppCompatTextView getSalePriceTextView() {
		return salePriceTextView;
	}

	/**
	 * The setters only replace the stored reference. bind and the helpers use whatever view is
	 * stored at call time, and no listener is moved to the new check box.
	 */
	public void setCheckBox(@NonNull CheckBox checkBox) {
		this.checkBox = checkBox;
	}

	public void setNoSaleLayout(@NonNull View noSaleLayout) {
		this.noSaleLayout = noSaleLayout;
	}

	public void setNoSalePriceTextView(@NonNull AppCompatTextView noSalePriceTextView) {
		this.noSalePriceTextView = noSalePriceTextView;
	}

	public void setNoShippingCostTextView(@NonNull AppCompatTextView noShippingCostTextView) {
		this.noShippingCostTextView = noShippingCostTextView;
	}

	public void setOldPriceTextView(@NonNull AppCompatTextView oldPriceTextView) {
		this.oldPriceTextView = oldPriceTextView;
	}

	public void setPreisknuellerImageView(@NonNull AppCompatImageView preisknuellerImageView) {
		this.preisknuellerImageView = preisknuellerImageView;
	}

	public void setProductImageView(@NonNull AppCompatImageView productImageView) {
		this.productImageView = productImageView;
	}

	public void setProductNameTextView(@NonNull AppCompatTextView productNameTextView) {
		this.productNameTextView = productNameTextView;
	}

	public void setRabattBackgroundImageView(@NonNull AppCompatImageView rabattBackgroundImageView) {
		this.rabattBackgroundImageView = rabattBackgroundImageView;
	}

	public void setRabattPercentTextView(@NonNull AppCompatTextView rabattPercentTextView) {
		this.rabattPercentTextView = rabattPercentTextView;
	}

	public void setSaleLayout(@NonNull View saleLayout) {
		this.saleLayout = saleLayout;
	}

	public void setSalePriceTextView(@NonNull AppCompatTextView salePriceTextView) {
		this.salePriceTextView = salePriceTextView;
	}
}
