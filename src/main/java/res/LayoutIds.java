package res;

import de.oblatix.business.onetwothreetv.base.R;

/** The app's layouts under the names the code uses; each is the constant aapt gives R.layout. */
public final class LayoutIds {

	public static final int app_review_cta_view = R.layout.app_review_cta_view;
	public static final int item_view_parallel_auction = R.layout.item_view_parallel_auction;
	public static final int registrationStepsView = R.layout.registrationStepsView;
	public static final int view_checkout_steps = R.layout.view_checkout_steps;

	private LayoutIds() {
	}
}
