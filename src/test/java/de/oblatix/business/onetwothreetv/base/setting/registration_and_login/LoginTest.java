/*
 * Opens the login form from the settings section and logs in by e-mail and password or by PIN, zip
 * and birthday. It also covers logout and the refusals. Success is checked against the server's
 * session table through customerOfSession, the success toast and the screen that follows. Failures
 * are checked by the dialog message and by api.hasLoginResponse staying false. Each test gets a
 * fresh app, and login holds the form fragment returned by Screens.openSettings.
 */
package de.oblatix.business.onetwothreetv.base.setting.registration_and_login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Collections;

import de.oblatix.business.onetwothreetv.base.main.AppLauncher;
import de.oblatix.business.onetwothreetv.base.main.MainActivity;
import de.oblatix.business.onetwothreetv.base.main.NavigationSubSection;
import de.oblatix.business.onetwothreetv.base.setting.redesign.SettingsFragment;
import de.oblatix.business.onetwothreetv.base.setting.redesign.SettingsLoggedInFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import res.StringIds;
import res.ViewIds;

/** Login by e-mail and password or by PIN, zip and birthday, and the logout from the settings. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LoginTest {

	/**
	 * Compared as a whole line by Collections.frequency in the empty-password test.
	 */
	private static final String LOGIN = "POST /api.shopchannel.example/customer/login/";

	private AppLauncher launcher;
	private MainActivity main;
	private LoginFragmentRedesign login;

	@Before
	public void setUp() throws Exception {
		launcher = new AppLauncher();
		main = launcher.launch();
		login = Screens.openSettings(main, NavigationSubSection.SETTINGS_LOGIN, LoginFragmentRedesign.class);
	}

	@After
	public void tearDown() {
		launcher.stop();
	}

	private void logIn(String email, String password) throws Exception {
		// The fields are set directly and the button is clicked, then the wait covers the request
		// and the screen change.
		login.emailTextInput.setText(email);
		login.passwordTextInput.setText(password);
		login.getView().findViewById(ViewIds.loginButton).performClick();
		AppLauncher.idle(1500);
	}

	@Test
	public void emailAndPasswordLogTheCustomerIn() throws Exception {
		AppLauncher.savePng(main, "login.png");
		logIn("kunde@example.org", "geheim");

		// The server maps the app's session id to customer number 100001 only after a login that
		// succeeded.
		assertEquals("100001", launcher.server.customerOfSession(login.api.getSessionId()));
		assertEquals(main.getString(StringIds.loginSuccess), ShadowToast.getTextOfLatestToast());
		assertTrue(Screens.screen(main) instanceof SettingsLoggedInFragment);
	}

	@Test
	public void pinZipAndBirthdayLogTheCustomerIn() throws Exception {
		login.loginTypeRadioGroup.check(ViewIds.loginTypePin);
		login.pinTextInput.setText("12345");
		login.zipTextInput.setText("10115");
		login.birthdayTextView.performClick();
		// The date picked as (1985, 3, 1) must show in the field as 010385, the text the PIN login
		// sends.
		Screens.pickDate(1985, 3, 1);
		assertEquals("010385", login.birthdayTextView.getText().toString());
		login.getView().findViewById(ViewIds.loginButton).performClick();
		AppLauncher.idle(1500);

		assertEquals("100001", launcher.server.customerOfSession(login.api.getSessionId()));
	}

	@Test
	public void logoutEndsTheSessionAndShowsTheSettings() throws Exception {
		logIn("kunde@example.org", "geheim");
		// The session id is kept before logout so that the server can be asked afterwards whether
		// it still exists.
		String session = login.api.getSessionId();
		AppLauncher.idle(600);
		Screens.screen(main).getView().findViewById(ViewIds.logout_textview).performClick();
		AppLauncher.idle(1000);

		assertTrue(launcher.server.received().contains("POST /api.shopchannel.example/customer/logout/"));
		// customerOfSession gives null once the server has ended the session.
		assertNull(launcher.server.customerOfSession(session));
		assertFalse(login.api.hasLoginResponse());
		assertTrue(Screens.screen(main) instanceof SettingsFragment);
	}

	@Test
	public void wrongPasswordShowsTheServersMessage() throws Exception {
		logIn("kunde@example.org", "falsch");

		assertEquals("The login data is not correct.", Screens.dialogMessage());
		assertFalse(login.api.hasLoginResponse());
	}

	@Test
	public void emptyPasswordAsksForAllFieldsWithoutARequest() throws Exception {
		// Login lines recorded before the click are counted first, so the check after it only sees
		// whether the empty password added one.
		int logins = Collections.frequency(launcher.server.received(), LOGIN);
		logIn("kunde@example.org", "");

		assertEquals(main.getString(StringIds.loginDataMissing), Screens.dialogMessage());
		assertEquals(logins, Collections.frequency(launcher.server.received(), LOGIN));
	}

	@Test
	public void lockedCustomerIsToldWhyAndNotLoggedIn() throws Exception {
		logIn("gesperrt@example.org", "gesperrt");

		// A locked customer gets a specific reason text, and no login response is stored.
		assertEquals(main.getString(StringIds.customerLockedInvoiceReasonTwo), Screens.dialogMessage());
		assertFalse(login.api.hasLoginResponse());
	}
}
