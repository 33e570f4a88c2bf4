/*
 * A ConstraintLayout that shows a product's auctions as one hour button per auction, marks one as
 * selected, and shows that auction's date and description. The owner sets the product and the
 * auction list through the setters, then calls refresh. Refresh reruns onFinishInflate, which
 * finds the child views and rebuilds the buttons once both values are present. The selected
 * auction is kept in a field, and the calendar button reads it to start a one-hour calendar insert
 * intent. The alarm button posts a newsletter fragment event, but only on a bus that has been set.
 */
package de.oblatix.business.onetwothreetv.base.prebid;

import android.content.Context;
import android.content.Intent;
import android.provider.CalendarContract;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import res.AttrRes;
import res.ColorIds;
import res.DrawableIds;
import res.LayoutIds;
import res.StringIds;
import res.ViewIds;

import com.squareup.otto.Bus;

import de.oblatix.business.onetwothreetv.base.model.onetwothree.Product;
import de.oblatix.business.onetwothreetv.base.model.onetwothree.ProductStatus;
import de.oblatix.business.onetwothreetv.base.setting.newsletter.NewsletterFragment;
import de.oblatix.business.onetwothreetv.base.utils.DimensionUtils;
import de.oblatix.business.onetwothreetv.base.utils.DimensionUtils.DpConverter;

import auction.ProductAuction;

import events.ShowFragmentEvent;

import analytics.Analytics;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public final class PrebidDayView extends ConstraintLayout {

	/**
	 * Holds every button from the last setup, so the next setup can take them out of the layout
	 * before adding new ones.
	 */
	private List<Button> hourButtons = new ArrayList<>();
	/**
	 * Filled in auction order, so index 0 is the button of the first auction.
	 */
	private List<Button> activeHourButtons = new ArrayList<>();

	private Bus bus;
	private Product product;
	private List<ProductAuction> productAuctions;

	private ProductAuction selectedAuction;
	private TextView selectedDateTextView;
	private TextView showDetailsTextView;
	private ImageButton alarmImageButton;
	private ImageButton calendarImageButton;

	private LinearLayout showButtonLayout;

	/**
	 * Delegates with no attributes and a zero default style attribute.
	 */
	public PrebidDayView(Context context) {
		this(context, null, 0);
	}

	public PrebidDayView(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		inflate(context, LayoutIds.prebidDayLayout, this);

	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();

		selectedDateTextView = findViewById(ViewIds.textSelectedAuctionDate);
		showDetailsTextView = findViewById(ViewIds.showDetailsText);
		showButtonLayout = findViewById(ViewIds.prebidShowsLayout);

		calendarImageButton = findViewById(ViewIds.calendarImageButton);
		alarmImageButton = findViewById(ViewIds.weckerImageButton);

		// The setup runs only when both the product and the auction list are set; until then the
		// row has no buttons.
		if (product != null && productAuctions != null) {
			setupAuctions(product, productAuctions);
		}
	}

	/**
	 * Needs the view lookups in onFinishInflate to have run first, because it uses
	 * showButtonLayout and both image buttons.
	 */
	private void setupAuctions(Product p, List<ProductAuction> auctions) {
		product = p;
		// Removing the old buttons first stops a repeated refresh from showing duplicates.
		for (Button old : hourButtons) {
			showButtonLayout.removeView(old);
		}
		hourButtons.clear();
		activeHourButtons.clear();
		// The quoted part is literal text, so a show at 20:15 gives "20 UHR".
		SimpleDateFormat hoursFormat = new SimpleDateFormat("HH 'UHR'", Locale.GERMANY);

		for (ProductAuction auc : auctions) {

			final String hoursText = hoursFormat.format(auc.getShowDate());

			final Button b = new Button(getContext(), null, AttrRes.buttonStyle);
			b.setText(hoursText);
			b.setPadding(0, 0, 0, 0);
			b.setBackgroundResource(DrawableIds.buttonBackground);
			b.setTextColor(ContextCompat.getColor(getContext(), ColorIds.buttonTextColor));
			b.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);

			DpConverter dp = DimensionUtils.converter;
			// The minimum height is 38dp, while the layout params below set a fixed 70 by 40dp
			// with an 8dp right margin.
			b.setMinimumHeight(dp.dpToPx(getContext(), 38));
			b.setMinHeight(dp.dpToPx(getContext(), 38));

			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					(dp.dpToPx(getContext(), 70)),
					dp.dpToPx(getContext(), 40)
			);
			params.rightMargin = dp.dpToPx(getContext(), 8);
			b.setLayoutParams(params);

			hourButtons.add(b);

			// Each lambda captures its own auction and button, so a click selects exactly that
			// pair.
			b.setOnClickListener(btn -> {
				selectAuction(auc, b);
			});

			showButtonLayout.addView(b);
			activeHourButtons.add(b);
		}

		calendarImageButton.setOnClickListener(this::onCalendarClick);
		alarmImageButton.setOnClickListener(this::onAlarmClick);

		// An empty list adds no buttons, and it keeps the earlier date text, details text and
		// selectedAuction.
		if (!auctions.isEmpty()) {
			selectAuction(auctions.get(0), activeHourButtons.get(0));
		}
	}

	private void resetButtonStyles() {
		for (Button b : hourButtons) {
			b.setBackgroundResource(DrawableIds.buttonBackground);
			b.setTextColor(ContextCompat.getColor(getContext(), ColorIds.buttonTextColor));
		}
	}

	private void selectAuction(ProductAuction ac, Button b) {

		int selectedButtonBackground = DrawableIds.buttonBackgroundSelected;
		int selectedButtonTextColor = ColorIds.buttonTextColorSelected;

		// Auction products get the auction background and text color for the selected button; any
		// other status, or a null product, gets the default selected style.
		if (product != null && ProductStatus.AUKTIONSPRODUKT == product.getProductStatus()) {
			selectedButtonBackground = DrawableIds.buttonBackgroundAuction;
			selectedButtonTextColor = ColorIds.auctionTextColor;
		}

		setShowDetailsText(ac);

		// A Monday, the fifth of May, is shown as "Montag, 05. Mai".
		SimpleDateFormat showDateFormat = new SimpleDateFormat("EEEE, dd. MMMM", Locale.GERMANY);
		selectedDateTextView.setText(showDateFormat.format(ac.getShowDate()));

		selectedAuction = ac;
		// All buttons are reset before the chosen one is styled, so only one stays highlighted.
		resetButtonStyles();
		b.setBackgroundResource(selectedButtonBackground);
		b.setTextColor(ContextCompat.getColor(getContext(), selectedButtonTextColor));
	}

	private void onCalendarClick(View view) {
		addAuctionToCalendar();
	}

	private void addAuctionToCalendar() {
		Analytics.Companion.trackPage("page_product_detail_calendar");
		// The page is tracked even when no auction is selected and no intent is sent.
		if (selectedAuction == null) return;

		String title = String.format(
				getContext().getString(StringIds.calendarFormat),
				selectedAuction.getShowName()
		);

		// A missing show date falls back to the epoch
		Date showDate = selectedAuction.getShowDate();
		long startMillis = showDate == null ? 0L : showDate.getTime();
		// The event always lasts one hour; a start of 1,000,000 ms gives an end of 4,600,000 ms.
		long endMillis = startMillis + TimeUnit.HOURS.toMillis(1);
		Intent intent = new Intent(Intent.ACTION_INSERT)
				.setData(CalendarContract.Events.CONTENT_URI)
				.putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, startMillis)
				.putExtra(CalendarContract.EXTRA_EVENT_END_TIME, endMillis)
				.putExtra(CalendarContract.Events.TITLE, title)
				.putExtra(CalendarContract.Events.AVAILABILITY, CalendarContract.Events.AVAILABILITY_BUSY);
		getContext().startActivity(intent);
	}

	private void onAlarmClick(View view) {
		Bus bus = getBus();
		if (bus != null) {
			// Without a bus, the alarm click does nothing.
			bus.post(new ShowFragmentEvent(NewsletterFragment.FACTORY.create(), true, true));
		}
	}

	private void setShowDetailsText(ProductAuction ac) {
		// The description is trimmed, so a description of only spaces counts as empty and gets the
		// default text with just the show name.
		String showDetailsText = ac.getDescription().trim();

		if ("".equals(showDetailsText)) {

			showDetailsText = getContext().getString(
					StringIds.showDetailsDefault,
					ac.getShowName()
			);

			showDetailsTextView.setText(showDetailsText);
		} else {

			// The format string gets the show name and the trimmed description as its two
			// arguments.
			showDetailsText = getContext().getString(
					StringIds.showDetailsFormat,
					ac.getShowName(),
					showDetailsText
			);

			showDetailsTextView.setText(showDetailsText);
		}
	}

	// Re-runs the view lookup and the auction button setup
	public void refresh() {
		this.onFinishInflate();
	}

	public void setBus(Bus bus) {
		this.bus = bus;
	}

	/**
	 * The setters only store their values; the view is rebuilt only when refresh is called
	 * afterwards.
	 */
	public void setProduct(Product product) {
		this.product = product;
	}

	public void setProductAuctions(List<ProductAuction> productAuctions) {
		this.productAuctions = productAuctions;
	}

	public Bus getBus() {
		return bus;
	}

	public Product getProduct() {
		return product;
	}

	public List<ProductAuction> getProductAuctions() {
		return productAuctions;
	}
}
