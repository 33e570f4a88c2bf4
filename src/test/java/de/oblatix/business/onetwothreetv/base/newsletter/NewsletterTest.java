/*
 * Tests the show reminders and newsletter screens with and without a remembered login. open stores
 * a session before launch when a login is wanted, then polls the server until the login POST
 * appears, so later screens load for a logged-in customer. openNewsletter puts NewsletterFragment
 * into the container through the bus. Tests then tap its views and check the requests sent, the
 * reminder rows and the latest dialog's message. The server's customer starts subscribed, with one
 * reminded show.
 */
package de.oblatix.business.onetwothreetv.base.newsletter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import de.oblatix.business.onetwothreetv.base.events.NavigationSectionSelectedEvent;
import de.oblatix.business.onetwothreetv.base.main.AppLauncher;
import de.oblatix.business.onetwothreetv.base.main.MainActivity;
import de.oblatix.business.onetwothreetv.base.main.NavigationSection;
import de.oblatix.business.onetwothreetv.base.setting.newsletter.NewsletterFragment;

import events.ShowFragmentEvent;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import picker.ShowPickerDialog;

import res.StringIds;
import res.ViewIds;

/**
 * Show reminders and the newsletter: the landing page leads to the settings' newsletter screen,
 * where the logged-in customer kunde@example.org adds and removes reminders per show format and
 * switches the newsletter.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NewsletterTest {

	/**
	 * The server path for the session's reminders. The session id is the one passed to
	 * rememberLogin. Adding a reminder POSTs here, and deleting one POSTs to /delete below it.
	 */
	private static final String REMINDERS = "/api.shopchannel.example/reminder/show/reminder-session-1";

	private AppLauncher launcher;
	private MainActivity main;

	@After
	public void tearDown() {
		launcher.stop();
	}

	private void open(boolean loggedIn) throws Exception {
		launcher = new AppLauncher();
		if (loggedIn) {
			// Must come before launch, so the app's start finds the stored login.
			AppLauncher.rememberLogin("reminder-session-1");
		}
		main = launcher.launch();
		main.getNavigationDrawerFragment().closeDrawer();
		// Polls up to 100 times at 100 ms, about 10 s at most, and stops once the login POST is
		// recorded. When loggedIn is false the condition fails at once and the loop never runs. If
		// the login never comes, the loop ends without failing.
		for (int i = 0; loggedIn && i < 100 && !launcher.server.received().contains("POST /api.shopchannel.example/customer/login/"); i++) {
			AppLauncher.idle(100);
		}
		// An extra second for the login reply to be handled.
		AppLauncher.idle(1000);
	}

	private NewsletterFragment openNewsletter() throws Exception {
		open(true);
		main.bus.post(new ShowFragmentEvent(NewsletterFragment.FACTORY.create(), true, true));
		AppLauncher.idle(2000);
		return (NewsletterFragment) screen();
	}

	private Fragment screen() {
		return main.getSupportFragmentManager().findFragmentById(ViewIds.container);
	}

	/** The show names the reminder list shows. */
	private List<String> reminded(NewsletterFragment newsletter) {
		// Reads names from the laid-out children only, so rows off the screen aren't counted.
		// Children without a name view are skipped, and the order follows the grid's child order.
		RecyclerView grid = newsletter.getView().findViewById(ViewIds.shows_grid_layout);
		List<String> names = new ArrayList<>();
		for (int i = 0; i < grid.getChildCount(); i++) {
			TextView name = grid.getChildAt(i).findViewById(ViewIds.reminder_name_textview);
			if (name != null) {
				names.add(name.getText().toString());
			}
		}
		return names;
	}

	private AlertDialog dialog() {
		return (AlertDialog) ShadowDialog.getLatestDialog();
	}

	@Test
	public void landingPageLeadsToTheRemindersOfTheCustomer() throws Exception {
		open(true);
		main.bus.post(new NavigationSectionSelectedEvent(NavigationSection.SHOW_REMINDER_LANDING_PAGE));
		AppLauncher.idle(1000);
		AppLauncher.savePng(main, "show-reminder-landing.png");

		screen().getView().findViewById(ViewIds.show_reminder_button).performClick();
		AppLauncher.idle(3000);
		AppLauncher.savePng(main, "newsletter.png");

		NewsletterFragment newsletter = (NewsletterFragment) screen();
		assertTrue(newsletter.getCheckboxNewsletterSubscribe().isChecked());
		assertEquals(View.VISIBLE, newsletter.getRemindedShowsLayout().getVisibility());
		assertEquals(List.of("Schmuckzeit"), reminded(newsletter));
	}

	@Test
	public void aPickedShowIsReminded() throws Exception {
		NewsletterFragment newsletter = openNewsletter();

		newsletter.getView().findViewById(ViewIds.add_show_button).performClick();
		AppLauncher.idle(500);
		// The picker is expected to be the only child fragment.
		ShowPickerDialog picker = (ShowPickerDialog) newsletter.getChildFragmentManager().getFragments().get(0);
		// The rows are the children of the picker's first view. A row's show name is its second
		// child.
		ViewGroup rows = (ViewGroup) ((ViewGroup) picker.getView()).getChildAt(0);
		for (int i = 0; i < rows.getChildCount(); i++) {
			View row = rows.getChildAt(i);
			// Every row group whose name matches is clicked; children that aren't groups are
			// skipped.
			if (row instanceof ViewGroup && "Beauty Lounge".equals(((TextView) ((ViewGroup) row).getChildAt(1)).getText().toString())) {
				row.performClick();
			}
		}
		AppLauncher.idle(2000);

		AppLauncher.savePng(main, "newsletter-reminded.png");

		assertTrue(launcher.server.received().contains("POST " + REMINDERS));
		// The adapter holds four items while only two names are read, so the grid holds items
		// besides the named reminder rows.
		assertEquals(4, ((RecyclerView) newsletter.getView().findViewById(ViewIds.shows_grid_layout)).getAdapter().getItemCount());
		// The new reminder is listed before the existing one.
		assertEquals(List.of("Beauty Lounge", "Schmuckzeit"), reminded(newsletter));
	}

	@Test
	public void removingAReminderDeletesItAtTheShop() throws Exception {
		NewsletterFragment newsletter = openNewsletter();

		RecyclerView grid = newsletter.getView().findViewById(ViewIds.shows_grid_layout);
		// The child at index 1 is the single reminder's row. Removing it leaves no reminders, so
		// the reminders layout is hidden.
		grid.getChildAt(1).findViewById(ViewIds.reminder_remove_button).performClick();
		AppLauncher.idle(2000);

		assertTrue(launcher.server.received().contains("POST " + REMINDERS + "/delete"));
		// The confirmation message is string q2 with the show's name formatted in.
		assertEquals(main.getString(StringIds.q2, "Schmuckzeit"), ((TextView) dialog().findViewById(android.R.id.message)).getText().toString());
		assertEquals(View.GONE, newsletter.getRemindedShowsLayout().getVisibility());
	}

	@Test
	public void unsubscribingIsConfirmedFirstAndSwitchesTheNewsletterOff() throws Exception {
		NewsletterFragment newsletter = openNewsletter();
		CheckBox subscribe = newsletter.getCheckboxNewsletterSubscribe();

		// The first click only asks for confirmation; no update request may be sent yet.
		subscribe.performClick();
		AppLauncher.idle(300);
		assertFalse(launcher.server.received().contains("POST /api.shopchannel.example/customer/update/"));
		dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppLauncher.idle(2000);

		assertTrue(launcher.server.received().contains("POST /api.shopchannel.example/customer/update/"));
		// The API state, the checkbox and the reminders layout must all follow the confirmed
		// unsubscribe.
		assertFalse(newsletter.getApi().isNewsletterSubscribed());
		assertFalse(subscribe.isChecked());
		assertEquals(View.GONE, newsletter.getRemindedShowsLayout().getVisibility());
	}

	@Test
	public void addingAShowWithoutTheNewsletterExplainsWhy() throws Exception {
		NewsletterFragment newsletter = openNewsletter();
		newsletter.getCheckboxNewsletterSubscribe().setChecked(false);

		newsletter.getView().findViewById(ViewIds.add_show_button).performClick();
		AppLauncher.idle(300);

		// No picker is added; a dialog with the explanation appears instead.
		assertTrue(newsletter.getChildFragmentManager().getFragments().isEmpty());
		assertEquals(main.getString(StringIds.h0), ((TextView) dialog().findViewById(android.R.id.message)).getText().toString());
	}

	@Test
	public void withoutALoginTheScreenAsksToLeave() throws Exception {
		open(false);
		main.bus.post(new ShowFragmentEvent(NewsletterFragment.FACTORY.create(), true, true));
		AppLauncher.idle(2000);

		// Without a session, the reminders request goes to the path with no session id, and the
		// screen asks to leave.
		assertTrue(launcher.server.received().contains("GET /api.shopchannel.example/reminder/show/"));
		assertEquals(main.getString(StringIds.T0), ((TextView) dialog().findViewById(android.R.id.message)).getText().toString());
	}
}
