/*
 * Exposes one dimension resource id as a static constant for code outside the R class.
 */
package res;

import de.oblatix.business.onetwothreetv.base.R;

/** The app's dimensions under the names the code uses; each is the constant aapt gives R.dimen. */
public final class DimenIds {

	public static final int item_margin = R.dimen.item_margin;

	private DimenIds() {
	}
}
