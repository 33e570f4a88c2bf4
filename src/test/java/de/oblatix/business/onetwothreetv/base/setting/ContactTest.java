/*
 * Starts logged out and follows the settings hub's contact, terms and imprint links. For each one
 * it checks either the fragment now in the container or the intent handed to another app.
 * feedbackTab reaches the feedback form by opening contact, paging the ViewPager to index 1 and
 * searching the contact screen's child fragments. Outgoing intents are read with Robolectric's
 * getNextStartedActivity, which also shows when nothing was started. Web addresses are checked as
 * launcher.server.url() followed by the original host and path.
 */
package de.oblatix.business.onetwothreetv.base.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import de.oblatix.business.onetwothreetv.base.R;
import de.oblatix.business.onetwothreetv.base.livechat.LiveChatFragment;
import de.oblatix.business.onetwothreetv.base.main.AppLauncher;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** Contact and more from the settings hub's links: contact tabs, feedback mail, live chat, imprint. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ContactTest extends SettingsTestBase {

    @Before
    public void openHub() throws Exception {
        // false leaves the app logged out, which is enough for every link tested here.
        open(false);
    }

    private ContactFeedbackFragment feedbackTab() throws Exception {
        // The pager with id K7 belongs to the contact screen, so contact must be opened before
        // page 1 is selected.
        click(R.id.contact_textview);
        ((ViewPager) main.findViewById(R.id.K7)).setCurrentItem(1);
        // The wait lets the pager attach the fragment for page 1 before the child fragments are
        // searched.
        AppLauncher.idle(500);
        for (Fragment tab : screen().getChildFragmentManager().getFragments()) {
            if (tab instanceof ContactFeedbackFragment) {
                return (ContactFeedbackFragment) tab;
            }
        }
        // Reached when no child fragment is a ContactFeedbackFragment, for instance if the
        // feedback page is no longer at index 1.
        throw new AssertionError("no feedback tab");
    }

    @Test
    public void contactShowsTheServiceAddress() throws Exception {
        click(R.id.contact_textview);
        assertTrue(screen() instanceof ContactFragmentTabs);
        assertEquals("kundenservice@shopchannel.example", ((TextView) main.findViewById(R.id.t5)).getText().toString());
        AppLauncher.savePng(main, "settings_contact.png");
    }

    @Test
    public void feedbackIsHandedToTheMailApp() throws Exception {
        ContactFeedbackFragment feedback = feedbackTab();
        ((TextView) feedback.getView().findViewById(R.id.feedback_message_edittext)).setText("Mein Paket ist nicht da.");
        AppLauncher.savePng(main, "settings_contact_feedback.png");
        feedback.getView().findViewById(R.id.feedback_send_button).performClick();

        // The started activity carries the mail intent in EXTRA_INTENT; getSchemeSpecificPart
        // drops the URI scheme and leaves only the recipient.
        Intent mail = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("kundenservice@shopchannel.example", mail.getData().getSchemeSpecificPart());
        assertEquals("Mein Paket ist nicht da.", mail.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void emptyFeedbackIsMarkedAndNotSent() throws Exception {
        ContactFeedbackFragment feedback = feedbackTab();
        feedback.getView().findViewById(R.id.feedback_send_button).performClick();

        assertNotNull(((TextView) feedback.getView().findViewById(R.id.feedback_message_edittext)).getError());
        // getNextStartedActivity gives null when nothing was started, so this proves that the
        // empty message never left the app.
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void liveChatLoadsTheChatPage() throws Exception {
        click(R.id.contact_textview);
        main.findViewById(R.id.R5).performClick();
        AppLauncher.idle(500);

        assertTrue(screen() instanceof LiveChatFragment);
        WebView chat = screen().getView().findViewById(R.id.live_chat_webview);
        // The chat host appears in the path after the server's own url, so the page is loaded from
        // the local server.
        assertEquals(launcher.server.url() + "/livechat.example/popup.html", shadowOf(chat).getLastLoadedUrl());
    }

    @Test
    public void termsOpenAsPdfFromTheShop() throws Exception {
        click(R.id.agb_textview);

        // The terms open no fragment; they start an activity for a PDF whose data is the URL of
        // the file on the server.
        Intent pdf = shadowOf(main).getNextStartedActivity();
        assertEquals(launcher.server.url() + "/www.shopchannel.example/agb.pdf", pdf.getData().toString());
        assertEquals("application/pdf", pdf.getType());
    }

    @Test
    public void imprintOpens() throws Exception {
        click(R.id.imprint_textview);
        assertTrue(screen() instanceof ImprintFragment);
        AppLauncher.savePng(main, "settings_imprint.png");
    }
}
