/*
 * Runs the settings screen: it wires the login and register buttons, the push switch and a chat
 * button. It opens other screens by posting ShowFragmentEvent on the injected bus rather than
 * changing fragments itself. On each resume it hands the bus, api and itself to the embedded
 * SettingsLinkView and sets the action bar title and up arrow. It also opens the logged-in submenu
 * when the api holds a login response, and consumes a one-time sub-navigation argument that
 * Companion.newInstance stores. The api and bus fields are filled by injection, and their getters
 * throw if read before that.
 */
package de.oblatix.business.onetwothreetv.base.setting.redesign;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;

import res.BoolIds;
import res.LayoutIds;
import res.StringIds;
import res.ViewIds;

import analytics.Analytics;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.squareup.otto.Bus;

import de.oblatix.business.onetwothreetv.base.TVFragment;
import de.oblatix.business.onetwothreetv.base.apis.OneTwoThreeApi;
import de.oblatix.business.onetwothreetv.base.livechat.LiveChatFragment;
import de.oblatix.business.onetwothreetv.base.main.NavigationSubSection;
import de.oblatix.business.onetwothreetv.base.setting.ContactFragmentTabs;
import de.oblatix.business.onetwothreetv.base.setting.ImprintFragment;
import de.oblatix.business.onetwothreetv.base.setting.LatestOrdersFragment;
import de.oblatix.business.onetwothreetv.base.setting.newsletter.NewsletterFragment;
import de.oblatix.business.onetwothreetv.base.setting.registration_and_login.RegistrationAndLoginFragment;
import de.oblatix.business.onetwothreetv.base.utils.AppStartup;

import javax.inject.Inject;

import events.ShowFragmentEvent;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class SettingsFragment extends TVFragment {
  public static final Companion Companion = new Companion(null);

  /**
   * A null section stores no sub-navigation, so the screen opens without redirecting.
   */
  public static final SettingsFragment createWithSection(NavigationSubSection section) {
    return SettingsFragment.Companion.newInstance(section);
  }

  @Inject
  public OneTwoThreeApi api;

  @Inject
  public Bus bus;

  /**
   * Assigned in onCreateView from the inflated layout.
   */
  private Button loginButton;

  private Button registerButton;

  private SwitchCompat pushSwitch;

  public FloatingActionButton chatButton;

  public SettingsFragment() {
  }

  /**
   * Show the login
   */
  private final void openLogin() {
    // Passes 0 for login and 1 for register, the same values handleSubNavigation uses for the
    // matching sections.
    final RegistrationAndLoginFragment fragment = RegistrationAndLoginFragment.Companion.newInstance(0);
    this.getBus().post(new ShowFragmentEvent(fragment, true, true));
  }

  //Show the register

  private final void openRegister() {
    final RegistrationAndLoginFragment fragment = RegistrationAndLoginFragment.Companion.newInstance(1);
    this.getBus().post(new ShowFragmentEvent(fragment, true, true));
  }

  //Show the submenu for logged in users

  private final void openLoggedInSettings() {
    if (this.getApi().hasLoginResponse()) {
      // Without a login response nothing is posted and this screen stays.
      final SettingsLoggedInFragment loggedInFragment = SettingsLoggedInFragment.companion.create();
      // Unlike the other events posted here, the second flag is false.
      this.getBus().post(new ShowFragmentEvent(loggedInFragment, false, true));
    }
  }

  //Setup the chat button
  private final void setupChatButton() {
    // The button starts hidden; its click handler is still installed below.
    this.getChatButton().setVisibility(View.GONE);
    View.OnClickListener onClickListener = new View.OnClickListener() {
      public final void onClick(View it) {
        // The analytics event is sent before the chat screen is requested.
        Analytics.INSTANCE.trackEvent("meinbereich_chat");
        LiveChatFragment chatFragment = LiveChatFragment.FACTORY.create();
        SettingsFragment.this.getBus().post(new ShowFragmentEvent(chatFragment, true, true));
      }
    };
    this.getChatButton().setOnClickListener(onClickListener);
  }

  //Turn the push switch on if push is permitted

  private final void enablePushIfPermitted() {
    if (!this.pushSwitch.isSelected()) {
      AppStartup.Companion startup = AppStartup.Companion;
      Context context = this.requireContext();
      Intrinsics.checkNotNullExpressionValue(context, "requireContext()");

      // The switch is only ever turned on here, and only when AppStartup reports push as
      // permitted.
      if (startup.isPushPermitted(context)) {
        this.pushSwitch.toggle();
      }
    }
  }

  //Open the video tutorial
  private final void openVideoTutorial() {
    // Opens the tutorial address in whichever app handles ACTION_VIEW for it.
    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.youtube.com/watch?v=7KLHlTTNZXA"));
    Analytics.INSTANCE.trackPage("page_vdo_help");
    this.startActivity(intent);
  }

  //Handle the sub navigation

  private final void handleSubNavigation(Bundle arguments) {
    if (arguments.getString("de.oblatix.business.onetwothreetv.base.SubNavigation") != null) {
      String subNavigation = arguments.getString("de.oblatix.business.onetwothreetv.base.SubNavigation");
      // The key is removed once read, so the redirect happens only on the first resume even though
      // onResume calls this every time. A section value matching no branch is dropped with no
      // effect.
      arguments.remove("de.oblatix.business.onetwothreetv.base.SubNavigation");
      if (Intrinsics.areEqual(NavigationSubSection.SETTINGS_LOGIN.name(), subNavigation)) {
        this.getBus().post(new ShowFragmentEvent(RegistrationAndLoginFragment.Companion.newInstance(0), true, true));
      } else if (Intrinsics.areEqual(NavigationSubSection.SETTINGS_REGISTER.name(), subNavigation)) {
        this.getBus().post(new ShowFragmentEvent(RegistrationAndLoginFragment.Companion.newInstance(1), true, true));
      } else if (Intrinsics.areEqual(NavigationSubSection.SETTINGS_ACCOUNT.name(), subNavigation)) {
        // Account, newsletter and order screens open only for a logged-in user; otherwise the
        // request is dropped, because the key is already gone.
        if (this.getApi().hasLoginResponse()) {
          this.getBus().post(new ShowFragmentEvent(ChangeAccountDataFragment.Companion.newInstance(), true, true));
        }
      } else if (Intrinsics.areEqual(NavigationSubSection.SETTINGS_NEWSLETTER.name(), subNavigation)) {
        if (this.getApi().hasLoginResponse()) {
          this.getBus().post(new ShowFragmentEvent(NewsletterFragment.FACTORY.create(), true, true));
        }
      } else if (Intrinsics.areEqual(NavigationSubSection.SETTINGS_CONTACT.name(), subNavigation)) {
        this.getBus().post(new ShowFragmentEvent(ContactFragmentTabs.createDefault(), true, true));
      } else if (Intrinsics.areEqual(NavigationSubSection.SETTINGS_IMPRINT.name(), subNavigation)) {
        this.getBus().post(new ShowFragmentEvent(ImprintFragment.newInstance(), true, true));
      } else if (Intrinsics.areEqual(NavigationSubSection.SETTINGS_VIDEO_TUTORIAL.name(), subNavigation)) {
        this.openVideoTutorial();
      } else if (Intrinsics.areEqual(NavigationSubSection.SETTINGS_MY_ORDERS.name(), subNavigation)) {
        if (this.getApi().hasLoginResponse()) {
          this.getBus().post(new ShowFragmentEvent(LatestOrdersFragment.newInstance(), true, true));
        }
      }
    }
  }

  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    Intrinsics.checkNotNullParameter(inflater, "inflater");
    // Each lookup is checked for null, so a layout missing one of these ids fails here with an
    // exception instead of later.
    View view = inflater.inflate(LayoutIds.fragment_settings, container, false);
    View found = view.findViewById(ViewIds.login_button);
    Intrinsics.checkNotNullExpressionValue(found, "view.findViewById(R.id.login_button)");
    this.loginButton = (Button)found;
    found = view.findViewById(ViewIds.register_button);
    Intrinsics.checkNotNullExpressionValue(found, "view.findViewById(R.id.register_button)");
    this.registerButton = (Button)found;
    found = view.findViewById(ViewIds.push_switch);
    Intrinsics.checkNotNullExpressionValue(found, "view.findViewById(R.id.push_switch)");
    this.pushSwitch = (SwitchCompat)found;
    found = view.findViewById(ViewIds.chat_button);
    Intrinsics.checkNotNullExpressionValue(found, "view.findViewById(R.id.chat_button)");
    this.setChatButton((FloatingActionButton)found);
    // Runs before the change listener is attached, so switching on here does not call
    // setPushEnabled and the stored setting is left untouched.
    this.enablePushIfPermitted();
    this.setupChatButton();
    this.pushSwitch.setOnCheckedChangeListener((button, isChecked) -> onPushSwitchChanged(this, button, isChecked));
    this.loginButton.setOnClickListener(clicked -> onLoginClicked(this, clicked));
    this.registerButton.setOnClickListener(clicked -> onRegisterClicked(this, clicked));
    return view;
  }

  public void onResume() {
    super.onResume();
    // Class.cast returns null for a null view and throws ClassCastException for a view of another
    // type; the null checks cover a fragment without a view or a layout without this id.
    SettingsLinkView linkView = SettingsLinkView.class.cast(this.getView() != null ? this.getView().findViewById(ViewIds.settings_link_view) : null);
    if (linkView != null) {
      linkView.setBus(this.getBus());
    }

    if (linkView != null) {
      linkView.setApi(this.getApi());
    }

    if (linkView != null) {
      linkView.setOwningFragment(this);
    }

    // Assumes the host is an AppCompatActivity with a support action bar; each checkNotNull throws
    // if either is missing.
    AppCompatActivity activity = (AppCompatActivity)this.getActivity();
    Intrinsics.checkNotNull(activity);
    ActionBar actionBar = activity.getSupportActionBar();
    Intrinsics.checkNotNull(actionBar);
    actionBar.setTitle(StringIds.settings_title);
    // The up arrow shows only when the is_tablet resource is false.
    boolean isTablet = this.getResources().getBoolean(BoolIds.is_tablet);
    ActionBar homeActionBar = activity.getSupportActionBar();
    Intrinsics.checkNotNull(homeActionBar);
    homeActionBar.setDisplayHomeAsUpEnabled(!isTablet);
    // The logged-in submenu is posted before any sub-navigation event, so both can be posted in
    // one resume.
    this.openLoggedInSettings();
    Bundle args = this.getArguments();
    if (args != null) {
      this.handleSubNavigation(args);
    }

  }

  private static final void onPushSwitchChanged(SettingsFragment fragment, CompoundButton button, boolean isChecked) {
    Intrinsics.checkNotNullParameter(fragment, "this$0");
    AppStartup.Companion startup = AppStartup.Companion;
    Context context = fragment.requireContext();
    Intrinsics.checkNotNullExpressionValue(context, "requireContext()");
    // Persists each change of the switch made after the listener is attached, whether by the user
    // or by code.
    startup.setPushEnabled(context, isChecked);
  }

  private static final void onLoginClicked(SettingsFragment fragment, View view) {
    Intrinsics.checkNotNullParameter(fragment, "this$0");
    fragment.openLogin();
  }

  private static final void onRegisterClicked(SettingsFragment fragment, View view) {
    Intrinsics.checkNotNullParameter(fragment, "this$0");
    fragment.openRegister();
  }
  public static final class Companion {
    public final SettingsFragment newInstance(NavigationSubSection section) {
      SettingsFragment settingsFragment = new SettingsFragment();
      Bundle args = new Bundle();
      // The bundle is set even when empty, so getArguments is non-null and handleSubNavigation
      // simply finds no key.
      if (section != null) {
        args.putString("de.oblatix.business.onetwothreetv.base.SubNavigation", section.name());
      }

      settingsFragment.setArguments(args);
      return settingsFragment;
    }

    private Companion() {
    }

    /**
     * Used to build the single static Companion instance.
     */
    public Companion(DefaultConstructorMarker marker) {
      this();
    }
  }
  public final void setChatButton(FloatingActionButton chatButton) {
    // Rejects null, since getChatButton treats null as not yet set.
    Intrinsics.checkNotNullParameter(chatButton,  "<set-?>");
    this.chatButton = chatButton;
  }



  public final OneTwoThreeApi getApi() {
    OneTwoThreeApi oneTwoThreeApi = this.api;
    if (oneTwoThreeApi != null) {
      return oneTwoThreeApi;
    } else {
      // This call always throws, so the following return is never reached.
      Intrinsics.throwUninitializedPropertyAccessException("api");
      return null;
    }
  }

  public final Bus getBus() {
    // Same unset check as getApi, for the injected bus.
    Bus currentBus = this.bus;
    if (currentBus != null) {
      return currentBus;
    } else {
      Intrinsics.throwUninitializedPropertyAccessException("bus");
      return null;
    }
  }
  public final FloatingActionButton getChatButton() {
    FloatingActionButton floatingActionButton = this.chatButton;
    if (floatingActionButton != null) {
      return floatingActionButton;
    } else {
      Intrinsics.throwUninitializedPropertyAccessException("chatButton");
      return null;
    }
  }

}
