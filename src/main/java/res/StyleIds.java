/*
 * Re-exports style resource ids as static int constants read from R.style.
 */
package res;

import de.oblatix.business.onetwothreetv.base.R;

/** The app's styles under the names the code uses; each is the constant aapt gives R.style. */
public final class StyleIds {

	/**
	 * Kept under the resource's own name, a.
	 */
	public static final int a = R.style.a;
	/**
	 * Four dialog styles with similar names follow. Each is a separate R.style value, so swapping
	 * one name for another changes which style applies.
	 */
	public static final int alert_dialog_theme = R.style.alert_dialog_theme;
	public static final int alertDialog = R.style.alertDialog;
	public static final int AlertDialogCustom = R.style.AlertDialogCustom;
	public static final int alertDialogTheme = R.style.alertDialogTheme;
	public static final int dialog_theme = R.style.dialog_theme;
	public static final int DrawerHeader = R.style.DrawerHeader;

	private StyleIds() {
	}
}
