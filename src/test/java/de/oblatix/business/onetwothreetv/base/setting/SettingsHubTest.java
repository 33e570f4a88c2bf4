/*
 * Opens the settings section logged out and logged in, and checks which hub fragment is shown and
 * what it leads to. For the customer it also flips the mail switch, which must send an account
 * update and set the flag in the stored login response.
 */
package de.oblatix.business.onetwothreetv.base.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.CompoundButton;

import de.oblatix.business.onetwothreetv.base.R;
import de.oblatix.business.onetwothreetv.base.main.AppLauncher;
import de.oblatix.business.onetwothreetv.base.setting.redesign.SettingsFragment;
import de.oblatix.business.onetwothreetv.base.setting.redesign.SettingsLoggedInFragment;
import de.oblatix.business.onetwothreetv.base.setting.registration_and_login.RegistrationAndLoginFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;



/** The settings section: the hub for guests and for a logged-in customer, with its switches. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SettingsHubTest extends SettingsTestBase {

    @Test
    public void guestSeesTheHubAndOpensTheLogin() throws Exception {
        open(false);
        // Logged out, the container shows SettingsFragment, and its login button leads to
        // RegistrationAndLoginFragment.
        assertTrue(screen() instanceof SettingsFragment);
        AppLauncher.savePng(main, "settings.png");

        click(R.id.login_button);
        assertTrue(screen() instanceof RegistrationAndLoginFragment);
    }

    @Test
    public void customerSeesTheirNameAndSwitchesTheMailOn() throws Exception {
        open(true);
        assertTrue(screen() instanceof SettingsLoggedInFragment);
        assertEquals("Erika Musterfrau", text(screen().getView(), R.id.person_name_textview));
        AppLauncher.savePng(main, "settings_logged_in.png");

        CompoundButton mail = screen().getView().findViewById(R.id.mail_switch);
        // The switch must start off, so that setting it to true is a real change that triggers the
        // update.
        assertTrue(!mail.isChecked());
        mail.setChecked(true);
        // The wait gives the update request and its answer time to finish before the results are
        // checked.
        AppLauncher.idle(1000);

        assertTrue(requests("POST /api.shopchannel.example/customer/update/") > 0);
        // requireLoginResponse reads the stored customer, whose mail flag must now be set by the
        // update's answer.
        assertTrue(api.requireLoginResponse().isInteractionMailFlg());
        assertTrue(mail.isChecked());
    }
}
