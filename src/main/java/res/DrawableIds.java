package res;

import de.oblatix.business.onetwothreetv.base.R;

/** The app's drawables under the names the code uses; each is the constant aapt gives R.drawable. */
public final class DrawableIds {

	public static final int ic_filter_selected = R.drawable.ic_filter_selected;
	public static final int ic_filter_unselected = R.drawable.ic_filter_unselected;
	public static final int ic_step1_current = R.drawable.ic_step1_current;
	public static final int ic_step1_done = R.drawable.ic_step1_done;
	public static final int ic_step2_current = R.drawable.ic_step2_current;
	public static final int ic_step2_done = R.drawable.ic_step2_done;
	public static final int ic_step2_pending = R.drawable.ic_step2_pending;
	public static final int ic_step3_current = R.drawable.ic_step3_current;
	public static final int ic_step3_pending = R.drawable.ic_step3_pending;
	public static final int step1Active = R.drawable.step1Active;
	public static final int step1Inactive = R.drawable.step1Inactive;
	public static final int step2Active = R.drawable.step2Active;
	public static final int step2Default = R.drawable.step2Default;
	public static final int step2Inactive = R.drawable.step2Inactive;
	public static final int step3Active = R.drawable.step3Active;
	public static final int step3Default = R.drawable.step3Default;
	public static final int step3Inactive = R.drawable.step3Inactive;
	public static final int step4Default = R.drawable.step4Default;
	public static final int step4Inactive = R.drawable.step4Inactive;

	private DrawableIds() {
	}
}
