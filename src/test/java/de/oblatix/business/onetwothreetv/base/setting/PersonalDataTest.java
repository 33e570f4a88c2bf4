/*
 * Logs in and opens the personal data screen, then changes the account data and the password
 * through their forms. The checks are the text shown, the toast, which screen follows, and how
 * many update requests the server recorded. Tests where local validation must reject the input
 * expect a field error and no update request. Tests where the server decides expect at least one
 * request. After a password change the test drops the stored login and logs in again on startup,
 * and the login working again shows the new password was kept.
 */
package de.oblatix.business.onetwothreetv.base.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import de.oblatix.business.onetwothreetv.base.R;
import de.oblatix.business.onetwothreetv.base.main.AppLauncher;
import de.oblatix.business.onetwothreetv.base.setting.redesign.ChangeAccountDataFragment;
import de.oblatix.business.onetwothreetv.base.setting.redesign.SettingsPersonalDataFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import res.StringIds;


/** The customer's data from the settings hub: shown, changed, and a new password. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PersonalDataTest extends SettingsTestBase {

    /**
     * requests compares whole request lines, so this string must equal the complete recorded line,
     * not just start it.
     */
    private static final String UPDATE = "POST /api.shopchannel.example/customer/update/";

    @Before
    public void openPersonalData() throws Exception {
        open(true);
        click(R.id.person_section_layout);
    }

    @Test
    public void personalDataShowsTheCustomerAndSavesANewPhoneNumber() throws Exception {
        assertTrue(screen() instanceof SettingsPersonalDataFragment);
        assertEquals("kunde@example.org", text(screen().getView(), R.id.emailTextView));
        assertEquals("Musterstraße", text(screen().getView(), R.id.invoiceStreetTextView));
        AppLauncher.savePng(main, "settings_personal_data.png");

        click(R.id.change_account_data_button);
        assertTrue(screen() instanceof ChangeAccountDataFragment);
        AppLauncher.savePng(main, "settings_change_account_data.png");
        // type sets the text directly without key events, so the number is read by the form only
        // when save is clicked.
        type(R.id.telephone_value_edittext, "030 7654321");
        click(R.id.save_button);

        assertTrue(requests(UPDATE) > 0);
        assertEquals(main.getString(R.string.account_update_success), ShadowToast.getTextOfLatestToast());
        // After a successful save the app returns to the personal data screen, which must already
        // show the new number.
        assertTrue(screen() instanceof SettingsPersonalDataFragment);
        assertEquals("030 7654321", text(screen().getView(), R.id.telephoneTextView));
    }

    @Test
    public void invalidEmailIsMarkedAndNotSent() throws Exception {
        click(R.id.change_account_data_button);
        type(R.id.email_value_edittext, "kunde-at-example");
        click(R.id.save_button);

        assertNotNull(((TextView) screen().getView().findViewById(R.id.email_value_edittext)).getError());
        // Zero update requests shows that the form's check stops the save before anything is sent.
        assertEquals(0, requests(UPDATE));
    }

    @Test
    public void newPasswordIsSavedAndLogsIn() throws Exception {
        click(R.id.change_account_data_button);
        click(R.id.password_value_textview);
        assertTrue(screen() instanceof ChangePasswordFragment);
        AppLauncher.savePng(main, "settings_change_password.png");
        type(R.id.new_password_edittext, "neues-passwort");
        type(R.id.repeat_password_edittext, "neues-passwort");
        click(R.id.change_password_save_button);

        assertEquals(main.getString(StringIds.change_password_success), ShadowToast.getTextOfLatestToast());
        assertTrue(screen() instanceof ChangeAccountDataFragment);
        // Clearing the stored login response and running the startup login again makes
        // hasLoginResponse become true only if that new login succeeds.
        api.setLoginResponse(null);
        api.loginOnStartup();
        AppLauncher.idle(1000);
        assertTrue(api.hasLoginResponse());
    }

    @Test
    public void differentRepeatIsMarkedAndNotSent() throws Exception {
        click(R.id.change_account_data_button);
        click(R.id.password_value_textview);
        type(R.id.new_password_edittext, "neues-passwort");
        // The repeat differs by one letter, so the mismatch alone must block the request.
        type(R.id.repeat_password_edittext, "neues-paswort");
        click(R.id.change_password_save_button);

        assertNotNull(((TextView) screen().getView().findViewById(R.id.repeat_password_edittext)).getError());
        assertEquals(0, requests(UPDATE));
    }

    @Test
    public void tooShortPasswordIsRefusedByTheShop() throws Exception {
        click(R.id.change_account_data_button);
        click(R.id.password_value_textview);
        type(R.id.new_password_edittext, "abc");
        type(R.id.repeat_password_edittext, "abc");
        click(R.id.change_password_save_button);

        // abc passes the form's own checks, so the request is sent and the shop refuses it; the
        // screen stays on the password form.
        assertTrue(requests(UPDATE) > 0);
        assertEquals(main.getString(StringIds.change_password_failed), ShadowToast.getTextOfLatestToast());
        assertTrue(screen() instanceof ChangePasswordFragment);
    }
}
