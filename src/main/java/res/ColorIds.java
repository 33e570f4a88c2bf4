package res;

import de.oblatix.business.onetwothreetv.base.R;

/** The app's colours under the names the code uses; each is the constant aapt gives R.color. */
public final class ColorIds {

	public static final int auctionTextColor = R.color.auctionTextColor;
	public static final int buttonTextColor = R.color.buttonTextColor;
	public static final int buttonTextColorSelected = R.color.buttonTextColorSelected;
	public static final int buttonTextDisabled = R.color.buttonTextDisabled;
	public static final int buttonTextEnabled = R.color.buttonTextEnabled;
	public static final int cancel_order_color = R.color.cancel_order_color;
	public static final int cancellation_status_one_color = R.color.cancellation_status_one_color;
	public static final int colorAmount = R.color.colorAmount;
	public static final int colorAmountLow = R.color.colorAmountLow;
	public static final int colorDefault = R.color.colorDefault;
	public static final int colorFallback = R.color.colorFallback;
	public static final int colorTurbo = R.color.colorTurbo;
	public static final int couponInvalid = R.color.couponInvalid;
	public static final int couponValid = R.color.couponValid;
	public static final int dividerActive = R.color.dividerActive;
	public static final int dividerInactive = R.color.dividerInactive;
	public static final int drawer_header_background = R.color.drawer_header_background;
	public static final int drop_down_background = R.color.drop_down_background;
	public static final int indicatorFill = R.color.indicatorFill;
	public static final int indicatorPage = R.color.indicatorPage;
	public static final int link_color = R.color.link_color;
	public static final int prebid_status_closed = R.color.prebid_status_closed;
	public static final int prebid_status_open = R.color.prebid_status_open;
	public static final int show_format_default = R.color.show_format_default;
	public static final int show_hour_button_text = R.color.show_hour_button_text;
	public static final int step_divider_default = R.color.step_divider_default;
	public static final int step_divider_done = R.color.step_divider_done;
	public static final int v = R.color.v;

	private ColorIds() {
	}
}
