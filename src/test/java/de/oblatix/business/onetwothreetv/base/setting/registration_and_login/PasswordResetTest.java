/*
 * Robolectric tests of the password reset page. setUp starts the app, opens the settings on the
 * login page and taps its forgot-password link, so every test begins on the reset page. reset()
 * fills the e-mail, picks a birthday through the date picker and submits. Each test then reads the
 * outcome from the latest dialog or toast. Whether an address counts as known depends on the
 * customers held by the launcher's server.
 */
package de.oblatix.business.onetwothreetv.base.setting.registration_and_login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import de.oblatix.business.onetwothreetv.base.R;
import de.oblatix.business.onetwothreetv.base.main.AppLauncher;
import de.oblatix.business.onetwothreetv.base.main.MainActivity;
import de.oblatix.business.onetwothreetv.base.main.NavigationSubSection;
import de.oblatix.business.onetwothreetv.base.setting.LoginPasswordResetFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import res.ViewIds;

/** The password reset, opened from the login's "forgot password" link. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PasswordResetTest {

	private AppLauncher launcher;
	private MainActivity main;
	private LoginFragmentRedesign login;

	@Before
	public void setUp() throws Exception {
		launcher = new AppLauncher();
		main = launcher.launch();
		login = Screens.openSettings(main, NavigationSubSection.SETTINGS_LOGIN, LoginFragmentRedesign.class);
		// The click only starts the switch to the reset page. The idle after it lets the switch
		// finish before any test looks at the screen.
		login.forgotPasswordTextView.performClick();
		AppLauncher.idle(500);
	}

	@After
	public void tearDown() {
		// Each test launches its own app in setUp, so each one must be stopped here.
		launcher.stop();
	}

	private void reset(String email) throws Exception {
		// The view is looked up again on every call because the reset page took the login page's
		// place after setUp.
		View screen = Screens.screen(main).getView();
		((TextView) screen.findViewById(R.id.emailLostPasswordField)).setText(email);
		screen.findViewById(R.id.lostPasswordBirthdayTextField).performClick();
		// The month is passed from 1 to 12; pickDate turns it into the picker's 0-based month.
		Screens.pickDate(1985, 3, 1);
		// The picture is taken before the submit so it shows the filled form.
		AppLauncher.savePng(main, "password_reset.png");
		// The submit goes to the server. The idle that follows gives the answer time to arrive and
		// the dialog or toast time to appear before the asserts read them.
		screen.findViewById(R.id.passwordResetSubmitButton).performClick();
		AppLauncher.idle(1000);
	}

	@Test
	public void resetMailsANewPasswordInsteadOfTheOld() throws Exception {
		// This checks setUp's result: the forgot-password tap must have put the reset page in the
		// container.
		assertTrue(Screens.screen(main) instanceof LoginPasswordResetFragment);
		reset("kunde@example.org");

		// Once the success dialog is dismissed, page() expects the login page to be shown again;
		// if it is not, page() throws an AssertionError.
		assertEquals(main.getString(R.string.passwordreset_send_success), Screens.dialogMessage());
		Screens.dialog().dismiss();
		login = Screens.page(main, LoginFragmentRedesign.class);
		login.emailTextInput.setText("kunde@example.org");
		// After the reset the old password no longer logs in, so the login attempt must fail with
		// this message.
		login.passwordTextInput.setText("geheim");
		login.getView().findViewById(ViewIds.loginButton).performClick();
		AppLauncher.idle(1500);
		assertEquals("The login data is not correct.", Screens.dialogMessage());
	}

	@Test
	public void unknownCustomerIsToldSo() throws Exception {
		reset("niemand@example.org");

		// An unknown address is reported through a toast rather than a dialog, so the test reads
		// the toast's text.
		assertEquals(main.getString(R.string.datensatzgefunden), ShadowToast.getTextOfLatestToast());
	}
}
