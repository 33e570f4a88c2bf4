package res;

import de.oblatix.business.onetwothreetv.base.R;

/** The app's styles under the names the code uses; each is the constant aapt gives R.style. */
public final class StyleIds {

	private StyleIds() {
	}
}
