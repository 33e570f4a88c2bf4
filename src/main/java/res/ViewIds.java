package res;

import de.oblatix.business.onetwothreetv.base.R;

/** The app's view ids under the names the code uses; each is the constant aapt gives R.id. */
public final class ViewIds {

	public static final int divider1 = R.id.divider1;
	public static final int divider2 = R.id.divider2;
	public static final int divider3 = R.id.divider3;
	public static final int filter_name_textview = R.id.filter_name_textview;
	public static final int filter_selected_imagebutton = R.id.filter_selected_imagebutton;
	public static final int infoButton = R.id.infoButton;
	public static final int infoText = R.id.infoText;
	public static final int review_stars_layout = R.id.review_stars_layout;
	public static final int step1_imageview = R.id.step1_imageview;
	public static final int step1ImageView = R.id.step1ImageView;
	public static final int step2_imageview = R.id.step2_imageview;
	public static final int step2ImageView = R.id.step2ImageView;
	public static final int step3_imageview = R.id.step3_imageview;
	public static final int step3ImageView = R.id.step3ImageView;
	public static final int step4ImageView = R.id.step4ImageView;

	private ViewIds() {
	}
}
