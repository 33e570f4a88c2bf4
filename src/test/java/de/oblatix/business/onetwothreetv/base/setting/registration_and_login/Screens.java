/*
 * Helpers shared by the settings tests. They find the fragment in the main container, open the
 * settings on a given page, drive the date picker and read the last dialog. Every helper reads the
 * screen again from the fragment manager, so the helpers keep working after navigation has
 * replaced fragments.
 */
package de.oblatix.business.onetwothreetv.base.setting.registration_and_login;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import de.oblatix.business.onetwothreetv.base.events.NavigationSectionSelectedEvent;
import de.oblatix.business.onetwothreetv.base.main.AppLauncher;
import de.oblatix.business.onetwothreetv.base.main.MainActivity;
import de.oblatix.business.onetwothreetv.base.main.NavigationSection;
import de.oblatix.business.onetwothreetv.base.main.NavigationSubSection;

import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import res.ViewIds;

/** What the login, registration and password reset tests do on the app's screens. */
final class Screens {

	private Screens() {
	}

	static Fragment screen(MainActivity main) {
		return main.getSupportFragmentManager().findFragmentById(ViewIds.container);
	}

	/** Opens the settings section on its login (tab 0) or registration (tab 1) page and answers the page. */
	static <T extends Fragment> T openSettings(MainActivity main, NavigationSubSection subSection, Class<T> page) throws Exception {
		// The section is opened through the activity's event bus. The idle lets the settings
		// fragment fill the container before page() searches it.
		main.bus.post(new NavigationSectionSelectedEvent(NavigationSection.SETTINGS, subSection));
		AppLauncher.idle(1000);
		return page(main, page);
	}

	/** The page of the login and registration screen shown. */
	static <T extends Fragment> T page(MainActivity main, Class<T> page) {
		// The helper searches the children of the container's fragment and returns the first one
		// of the requested class. If none matches, the AssertionError names the fragment shown, so
		// the failure tells where the app ended up.
		for (Fragment child : screen(main).getChildFragmentManager().getFragments()) {
			if (page.isInstance(child)) {
				return page.cast(child);
			}
		}
		throw new AssertionError("no " + page.getSimpleName() + " shown in " + screen(main));
	}

	/** Picks the date in the date picker the tap opened, as the user does, and confirms it. */
	static void pickDate(int year, int month, int day) throws Exception {
		// The idle first lets the tap open the picker, so the latest dialog is the picker itself.
		AppLauncher.idle(200);
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// Callers count months from 1; DatePickerDialog counts from 0. So pickDate(1985, 3, 1)
		// becomes updateDate(1985, 2, 1).
		picker.updateDate(year, month - 1, day);
		// Only pressing the positive button hands the date to the page; updating the picker alone
		// does not.
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppLauncher.idle(100);
	}

	static Dialog dialog() {
		return ShadowDialog.getLatestDialog();
	}

	/** The message of the dialog shown last. */
	static String dialogMessage() {
		// A platform AlertDialog gives its message through its Robolectric shadow. Any other
		// dialog must hold a TextView with the platform message id, otherwise the cast or the
		// lookup fails.
		if (dialog() instanceof android.app.AlertDialog) {
			return String.valueOf(Shadows.shadowOf((android.app.AlertDialog) dialog()).getMessage());
		}
		return ((TextView) dialog().findViewById(android.R.id.message)).getText().toString();
	}
}
