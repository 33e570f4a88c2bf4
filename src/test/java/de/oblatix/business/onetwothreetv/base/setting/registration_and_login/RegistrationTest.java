/*
 * Robolectric tests of the four-step registration in the settings. Each step lives in a child
 * container of the registration page. step() always returns the step shown now, and save() taps
 * that step's save button and idles so the next step can take its place. register() walks the
 * steps in order and relies on every save moving on: casting to the wrong step type fails the test
 * when a save was refused. The tests read the result from the server session, the screen shown and
 * the latest toast.
 */
package de.oblatix.business.onetwothreetv.base.setting.registration_and_login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import de.oblatix.business.onetwothreetv.base.main.AppLauncher;
import de.oblatix.business.onetwothreetv.base.main.MainActivity;
import de.oblatix.business.onetwothreetv.base.main.NavigationSubSection;
import de.oblatix.business.onetwothreetv.base.setting.AfterRegistrationFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import de.oblatix.business.onetwothreetv.base.R;
import res.StringIds;
import res.ViewIds;

/** The four registration steps, from the settings' registration page to the logged-in customer. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RegistrationTest {

	private AppLauncher launcher;
	private MainActivity main;
	private RegistrationFragmentRedesign registration;

	@Before
	public void setUp() throws Exception {
		launcher = new AppLauncher();
		main = launcher.launch();
		registration = Screens.openSettings(main, NavigationSubSection.SETTINGS_REGISTER, RegistrationFragmentRedesign.class);
	}

	@After
	public void tearDown() {
		launcher.stop();
	}

	/**
	 * This is looked up on every call because each successful save replaces the fragment in the
	 * container. A stored reference would still point at the previous step.
	 */
	private Fragment step() {
		return registration.getChildFragmentManager().findFragmentById(ViewIds.registration_step_container);
	}

	private void save(String png) throws Exception {
		// png is null when no picture is wanted. Otherwise the picture is taken before the tap, so
		// it shows the filled step.
		if (png != null) {
			AppLauncher.savePng(main, png);
		}
		step().getView().findViewById(ViewIds.saveButton).performClick();
		// The idle gives the save time to reach the server and the next step time to appear.
		AppLauncher.idle(1500);
	}

	private void enterLoginData(String email) throws Exception {
		// The cast holds only while the first step is shown, that is, before any successful save.
		RegistrationStepLoginDataFragment loginData = (RegistrationStepLoginDataFragment) step();
		loginData.emailTextInput.setText(email);
		loginData.passwordTextInput.setText("sommer24");
	}

	/** Walks the four steps with the e-mail and sends the registration. */
	private void register(String email, boolean png) throws Exception {
		enterLoginData(email);
		save(png ? "registration_login_data.png" : null);

		// This cast only succeeds if the first save moved on to the personal data step.
		RegistrationStepPersonalDataFragment personal = (RegistrationStepPersonalDataFragment) step();
		personal.salutationRadioGroup.check(ViewIds.salutationFemale);
		personal.nameTextInput.setText("Lena");
		personal.surnameTextInput.setText("Neumann");
		personal.birthdayTextView.performClick();
		// The month 5 is given from 1 to 12, so the picker receives index 4.
		Screens.pickDate(1990, 5, 4);
		save(png ? "registration_personal_data.png" : null);

		View invoice = step().getView().findViewById(ViewIds.invoiceAddressContainer);
		((TextView) invoice.findViewById(ViewIds.txtPostalCode)).setText("10115");
		// The postal code is entered first and the app idles once before street and number are
		// typed. Whatever reacts to the postal code has then settled before the rest is filled in.
		AppLauncher.idle(1000);
		((TextView) invoice.findViewById(ViewIds.txtStreet)).setText("Musterstraße");
		((TextView) invoice.findViewById(ViewIds.txtStreetNumber)).setText("7");
		save(png ? "registration_address.png" : null);

		// The fourth step needs no input. This last save is the one that sends the registration,
		// which is why a second wait follows it.
		save(png ? "registration_finish.png" : null);
		AppLauncher.idle(1500);
	}

	@Test
	public void fourStepsRegisterAndLogTheNewCustomerIn() throws Exception {
		register("lena@example.org", true);

		// The session id stored in the default preferences must belong to customer "200001" on the
		// server. This shows that the registration also logged the new customer in.
		assertEquals("200001", launcher.server.customerOfSession(main.getSharedPreferences("default_prefs", 0).getString("session_id", null)));
		// The screen itself is the failure message, so a failing run shows which fragment was
		// reached.
		assertTrue(String.valueOf(Screens.screen(main)), Screens.screen(main) instanceof AfterRegistrationFragment);
		assertEquals(main.getString(StringIds.pleasenote),
				((TextView) Screens.screen(main).getView().findViewById(ViewIds.descriptionTextView)).getText().toString());
		AppLauncher.savePng(main, "after_registration.png");
	}

	@Test
	public void knownEmailIsRefused() throws Exception {
		// The server already holds this address. The final save is therefore refused with a toast,
		// and the after-registration page never appears.
		register("kunde@example.org", false);

		assertEquals(main.getString(R.string.customer_email_exists), ShadowToast.getTextOfLatestToast());
		assertFalse(Screens.screen(main) instanceof AfterRegistrationFragment);
	}

	@Test
	public void invalidEmailKeepsTheFirstStep() throws Exception {
		// This address has no at sign, so the first save must fail validation and leave the login
		// data step in place.
		enterLoginData("lena.example.org");
		save(null);

		RegistrationStepLoginDataFragment loginData = (RegistrationStepLoginDataFragment) step();
		// String.valueOf turns a missing error into the text "null", which makes the comparison
		// fail plainly.
		assertEquals(main.getString(StringIds.emailValidationError), String.valueOf(loginData.emailTextInput.getError()));
	}
}
