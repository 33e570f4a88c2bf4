/*
 * Shows the logged-in user's settings screen. It inflates a phone or tablet layout and binds
 * section rows that post ShowFragmentEvents on the bus to open sub-screens. Two switches reflect
 * the push and interaction-mail preferences. Push changes are stored locally through AppStartup,
 * while mail changes go to the server through updateCustomer and are rolled back with an alert if
 * the response status is not "0". onCreateView must run before onResume, which reads views set
 * there, and bus and api must be injected before either; the suppressListeners flag links the
 * rollback to the mail listener.
 */
package de.oblatix.business.onetwothreetv.base.setting.redesign;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.content.ContextCompat;

import res.BoolIds;
import res.DrawableIds;
import res.LayoutIds;
import res.StringIds;
import res.ViewIds;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.squareup.otto.Bus;

import analytics.Analytics;

import de.oblatix.appkit.DeviceUtils;
import de.oblatix.business.onetwothreetv.base.TVFragment;
import de.oblatix.business.onetwothreetv.base.apis.OneTwoThreeApi;
import de.oblatix.business.onetwothreetv.base.exceptions.NotLoggedInException;
import de.oblatix.business.onetwothreetv.base.livechat.LiveChatFragment;
import de.oblatix.business.onetwothreetv.base.model.onetwothree.CustomerUpdateResponse;
import de.oblatix.business.onetwothreetv.base.prebid.PrebidsFragment;
import de.oblatix.business.onetwothreetv.base.setting.LatestOrdersFragment;
import de.oblatix.business.onetwothreetv.base.setting.newsletter.NewsletterFragment;
import de.oblatix.business.onetwothreetv.base.utils.AppStartup;

import java.util.Locale;
import java.util.Map;

import javax.inject.Inject;

import kotlin.Pair;
import kotlin.collections.MapsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import events.ShowFragmentEvent;

import callbacks.ApiCallback;

/**
 * The view fields stay null until onCreateView assigns them, and their getters throw instead of
 * returning null, so any use before inflation fails right away.
 */
public final class SettingsLoggedInFragment extends TVFragment {
    public static final Companion companion = new Companion(null);
    /**
     * Filled by the inject adapter's injectMembers, not by the constructor, so getBus throws until
     * injection has run.
     */
    @Inject
    public Bus bus;
    @Inject
    public OneTwoThreeApi api;
    /**
     * Each view field below is assigned exactly once per onCreateView from the inflated layout.
     */
    public AppCompatImageView avatarImageView;
    public FloatingActionButton chatButton;

    public TextView personNameTextView;
    public SwitchCompat mailSwitch;
    public SwitchCompat pushSwitch;

    public View newsletterSectionLayout;
    public View personSectionLayout;
    public View orderSectionLayout;
    public View prebidSectionLayout;

    // set while the mail switch is reset programmatically, so no update is sent
    private boolean suppressListeners;

    private final void setupChatButton() {
        // The chat button starts hidden even though it gets a click handler.
        getChatButton().setVisibility(View.GONE);
        getChatButton().setOnClickListener(v -> onChatButtonClick(SettingsLoggedInFragment.this, v));
    }

    /**
     * Tracks the tap first, then posts a ShowFragmentEvent carrying a new LiveChatFragment for a
     * bus subscriber to display.
     */
    private static final void onChatButtonClick(SettingsLoggedInFragment fragment, View view) {
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        Analytics.INSTANCE.trackEvent("meinbereichloggedin_chat");
        fragment.getBus().post(new ShowFragmentEvent(LiveChatFragment.FACTORY.create(), true, true));
    }

    /**
     * Syncs the mail switch with the flag stored in the cached login response. Any exception from
     * requireLoginResponse forces the switch off. Otherwise this method only ever turns the switch
     * on; a checked switch stays checked even when the stored flag is false.
     */
    private final void updateMailSwitch() {
        boolean isInteractionMail = false;
        try {
            isInteractionMail = this.getApi().requireLoginResponse().isInteractionMailFlg();
        } catch (Exception e) {
            this.getMailSwitch().setChecked(false);
            return;
        }

        // Example: switch off and flag true means toggle turns it on; switch on and flag false
        // means nothing happens. On the first resume no mail listener is set yet, so this toggle
        // sends no update.
        if (!this.getMailSwitch().isChecked() && isInteractionMail) {
            this.getMailSwitch().toggle();
        }
    }

    /**
     * Toggles the push switch on once if the switch is not selected and AppStartup reports push as
     * allowed for this context. It never turns the switch off.
     */
    private final void updatePushSwitch() {
        if (!getPushSwitch().isSelected()) {
            AppStartup.Companion companion = AppStartup.Companion;
            Context context = requireContext();
            Intrinsics.checkNotNullExpressionValue(context, "requireContext()");
            if (companion.isPushAllowed(context)) {
                getPushSwitch().toggle();
            }
        }
    }

    /**
     * Builds the updateCustomer request body from the switch's current state and the logged-in
     * customer id, sending "0" as the id if reading the login fails. Example: a checked switch
     * with id 4711 gives interaction_mail_flg=1, customerid=4711; an unchecked switch while logged
     * out gives 0 and 0.
     */
    private final Map<String, String> buildCustomerUpdateParams() {
        String customerId;
        try {
            customerId = this.getApi().requireLoginResponse().getCustomerId();
            Intrinsics.checkNotNullExpressionValue(customerId, "api.loginResponse.customerId");
        } catch (Exception e) {
            customerId = "0";
        }
        // The switch is read at call time, so the listener's call already sees the new,
        // just-changed state.
        String flag = this.getMailSwitch().isChecked() ? "1" : "0";
        return MapsKt.mapOf(new Pair<>("interaction_mail_flg", flag), new Pair<>("customerid", customerId));
    }

    /**
     * Mail listener: every change it does not ignore sends an update carrying the new state. It
     * returns early while suppressListeners is set, which is how the rollback below avoids sending
     * a second update for its own reset.
     */
    private static final void onMailSwitchChanged(SettingsLoggedInFragment fragment, CompoundButton compoundButton, boolean isChecked) {
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        if (fragment.suppressListeners) return;
        // restored when the server rejects the change
        boolean previousState = !isChecked;
        fragment.getApi()
                .updateCustomer(fragment.buildCustomerUpdateParams(),
                        new ApiCallback<CustomerUpdateResponse>(CustomerUpdateResponse.class) {
                            @Override
                            public void onSuccess(CustomerUpdateResponse customerUpdateResponse) {
                                // Only status "0" counts as success; a null response or any other
                                // status falls through to the rollback. On success the switch
                                // state at response time is copied into the cached login response,
                                // so updateMailSwitch sees it on the next resume.
                                if (Intrinsics.areEqual(customerUpdateResponse == null
                                        ? null
                                        : customerUpdateResponse.getStatusCode(), "0")) {
                                    try {
                                        fragment.getApi().requireLoginResponse().setInteractionMailFlg(
                                                fragment.getMailSwitch().isChecked());
                                    } catch (NotLoggedInException ignored) {
                                    }
                                    return;
                                }
                                // If the fragment is no longer added when the response arrives,
                                // the dialog and rollback are skipped, because requireContext
                                // would throw. The switch then keeps the rejected value.
                                if (!fragment.isAdded()) {
                                    return;
                                }
                                Dialog alertDialog = new AlertDialog.Builder(fragment.requireContext())
                                        .setMessage(StringIds.customer_update_failed).create();
                                Intrinsics.checkNotNullExpressionValue(
                                        alertDialog,
                                        "Builder(requireContext()\u2026                .create()");
                                alertDialog.show();
                                // Setting the flag around setChecked makes onMailSwitchChanged
                                // ignore this programmatic change. The flag is cleared right
                                // after, so the next user tap is sent again.
                                setSuppressListeners(fragment, true);
                                fragment.getMailSwitch().setChecked(previousState);
                                setSuppressListeners(fragment, false);
                            }
                        });
    }

    /**
     * Shows the male avatar when the salutation is "herr" in any case, and shows "firstname
     * surname" in the name view. A NotLoggedInException from any of the three requireLoginResponse
     * calls stops the method where it is thrown, so the avatar can already have changed when the
     * name has not.
     */
    private final void showUserName() {
        try {
            // keeps the checked NotLoggedInException catchable below
            if (false) {
                throw (NotLoggedInException) null;
            }
            String salutation = getApi().requireLoginResponse().getSalutation();
            Intrinsics.checkNotNullExpressionValue(salutation, "api.loginResponse.salutation");
            Locale locale = Locale.GERMAN;
            Intrinsics.checkNotNullExpressionValue(locale, "GERMAN");
            // Lower-casing with Locale.GERMAN makes "Herr" and "HERR" match. Any other salutation
            // leaves the current drawable unchanged, and a drawable set on an earlier resume is
            // never reset.
            String lowerCase = salutation.toLowerCase(locale);
            Intrinsics.checkNotNullExpressionValue(lowerCase, "(this as java.lang.String).toLowerCase(locale)");
            if (Intrinsics.areEqual("herr", lowerCase)) {
                getAvatarImageView().setImageDrawable(ContextCompat.getDrawable(requireContext(), DrawableIds.avatar_male));
            }
            // StringBuilder appends the text "null" for a null name part. Example: "Anna" and
            // "Berg" give "Anna Berg".
            getPersonNameTextView().setText(new StringBuilder().append(getApi().requireLoginResponse().getFirstname()).append(' ').append(getApi().requireLoginResponse().getSurname()).toString());
        } catch (NotLoggedInException notLoggedInException) {
            // not logged in: keep the default avatar and name
        }
    }

    /**
     * Inflates the tablet layout when DeviceUtils.isTablet is true, otherwise the phone layout.
     * Each findViewById result is null-checked and throws if missing, so both layouts must contain
     * every id looked up here.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        final View view = DeviceUtils.isTablet(getContext()) ? inflater.inflate(LayoutIds.fragment_settings_logged_in_tablet, container, false) : inflater.inflate(LayoutIds.fragment_settings_logged_in, container, false);
        View avatarView = view.findViewById(ViewIds.avatar_imageview);
        Intrinsics.checkNotNullExpressionValue(avatarView, "view.findViewById(R.id.avatar_imageview)");
        setAvatarImageView((AppCompatImageView) avatarView);
        View personNameView = view.findViewById(ViewIds.person_name_textview);
        Intrinsics.checkNotNullExpressionValue(personNameView, "view.findViewById(R.id.person_name_textview)");
        setPersonNameTextView((TextView) personNameView);
        View personSectionView = view.findViewById(ViewIds.person_section_layout);
        Intrinsics.checkNotNullExpressionValue(personSectionView, "view.findViewById(R.id.person_section_layout)");
        setPersonSectionLayout(personSectionView);
        // Each section row opens one sub-screen by posting a ShowFragmentEvent on the bus.
        getPersonSectionLayout().setOnClickListener((v) -> onPersonSectionClick(SettingsLoggedInFragment.this, v));

        View orderSectionView = view.findViewById(ViewIds.order_section_layout);
        Intrinsics.checkNotNullExpressionValue(orderSectionView, "view.findViewById(R.id.order_section_layout)");
        setOrderSectionLayout(orderSectionView);
        getOrderSectionLayout().setOnClickListener((v) -> onOrderSectionClick(SettingsLoggedInFragment.this, v));

        View prebidSectionView = view.findViewById(ViewIds.prebid_section_layout);
        Intrinsics.checkNotNullExpressionValue(prebidSectionView, "view.findViewById(R.id.prebid_section_layout)");
        setPrebidSectionLayout(prebidSectionView);
        getPrebidSectionLayout().setOnClickListener((v) -> onPrebidSectionClick(SettingsLoggedInFragment.this, v));

        View newsletterSectionView = view.findViewById(ViewIds.newsletter_section_layout);
        Intrinsics.checkNotNullExpressionValue(newsletterSectionView, "view.findViewById(R.id.newsletter_section_layout)");
        setNewsletterSectionLayout(newsletterSectionView);
        getNewsletterSectionLayout().setOnClickListener((v) -> onNewsletterSectionClick(SettingsLoggedInFragment.this, v));

        View pushSwitchView = view.findViewById(ViewIds.push_switch);
        Intrinsics.checkNotNullExpressionValue(pushSwitchView, "view.findViewById(R.id.push_switch)");
        setPushSwitch((SwitchCompat) pushSwitchView);
        // updatePushSwitch runs before the listener is attached, so its initial toggle does not
        // write the preference back through setPushAllowed.
        updatePushSwitch();
        getPushSwitch().setOnCheckedChangeListener((compoundButton, isChecked) -> onPushSwitchChanged(SettingsLoggedInFragment.this, compoundButton, isChecked));

        View mailSwitchView = view.findViewById(ViewIds.mail_switch);
        Intrinsics.checkNotNullExpressionValue(mailSwitchView, "view.findViewById(R.id.mail_switch)");
        // The mail switch gets its listener only in onResume, after updateMailSwitch has synced
        // it.
        setMailSwitch((SwitchCompat) mailSwitchView);
        View chatButtonView = view.findViewById(ViewIds.chat_button);
        Intrinsics.checkNotNullExpressionValue(chatButtonView, "view.findViewById(R.id.chat_button)");
        setChatButton((FloatingActionButton) chatButtonView);
        // setupChatButton relies on chatButton being set just above; calling it earlier would
        // throw from getChatButton.
        setupChatButton();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        View view = getView();
        SettingsLinkView settingsLinkView = null;
        // The link view is optional; when the layout has none, the three setters below are all
        // skipped.
        if (view != null) settingsLinkView = view.findViewById(ViewIds.settings_link_view);

        if (settingsLinkView != null) {
            settingsLinkView.setBus(getBus());
        }
        if (settingsLinkView != null) {
            settingsLinkView.setApi(getApi());
        }
        if (settingsLinkView != null) {
            settingsLinkView.setOwningFragment(this);
        }

        // The cast and the two checkNotNull calls throw if the host is not an AppCompatActivity
        // with a support action bar.
        AppCompatActivity appCompatActivity = ((AppCompatActivity) getActivity());
        Intrinsics.checkNotNull(appCompatActivity);
        ActionBar supportActionBar = appCompatActivity.getSupportActionBar();
        Intrinsics.checkNotNull(supportActionBar);
        supportActionBar.setTitle(StringIds.settings_title);
        boolean isLargeScreen = getResources().getBoolean(BoolIds.isLargeScreen);
        ActionBar supportActionBar2 = appCompatActivity.getSupportActionBar();
        Intrinsics.checkNotNull(supportActionBar2);
        // The up arrow is shown only when the isLargeScreen resource is false.
        supportActionBar2.setDisplayHomeAsUpEnabled(!isLargeScreen);
        updateMailSwitch();
        // setOnCheckedChangeListener replaces any earlier listener, so repeated resumes keep
        // exactly one mail listener.
        getMailSwitch().setOnCheckedChangeListener((compoundButton, isChecked) -> onMailSwitchChanged(SettingsLoggedInFragment.this, compoundButton, isChecked));
        showUserName();
    }

    /**
     * Each section handler posts a ShowFragmentEvent with a fresh instance of its screen; the
     * clicked view is not used.
     */
    private static final void onPersonSectionClick(SettingsLoggedInFragment fragment, View view) {
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        fragment.getBus().post(new ShowFragmentEvent(SettingsPersonalDataFragment.newInstance(), true, true));
    }

    private static final void onOrderSectionClick(SettingsLoggedInFragment fragment, View view) {
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        fragment.getBus().post(new ShowFragmentEvent(LatestOrdersFragment.newInstance(), true, true));
    }

    private static final void onPrebidSectionClick(SettingsLoggedInFragment fragment, View view) {
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        fragment.getBus().post(new ShowFragmentEvent(PrebidsFragment.newInstance(), true, true));
    }

    private static final void onNewsletterSectionClick(SettingsLoggedInFragment fragment, View view) {
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        fragment.getBus().post(new ShowFragmentEvent(NewsletterFragment.FACTORY.create(), true, true));
    }

    /**
     * Writes the switch state straight to AppStartup with no server call, so every change after
     * the listener is set, whether made by the user or by code, is stored.
     */
    private static final void onPushSwitchChanged(SettingsLoggedInFragment fragment, CompoundButton compoundButton, boolean isChecked) {
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        AppStartup.Companion companion = AppStartup.Companion;
        Context context = fragment.requireContext();
        Intrinsics.checkNotNullExpressionValue(context, "requireContext()");
        companion.setPushAllowed(context, isChecked);
    }

    /**
     * Static so that the anonymous ApiCallback in onMailSwitchChanged can set the private flag.
     */
    public static final void setSuppressListeners(SettingsLoggedInFragment fragment, boolean suppress) {
        fragment.suppressListeners = suppress;
    }

    /**
     * Like every getter below, this throws UninitializedPropertyAccessException naming the field
     * when it is null, so use before onCreateView fails loudly. The following return null is never
     * reached.
     */
    public final View getNewsletterSectionLayout() {
        View view = this.newsletterSectionLayout;
        if (view != null) {
            return view;
        }

        Intrinsics.throwUninitializedPropertyAccessException("newsletterSectionLayout");
        return null;
    }

    public final View getOrderSectionLayout() {
        View view = this.orderSectionLayout;
        if (view != null) {
            return view;
        }

        Intrinsics.throwUninitializedPropertyAccessException("orderSectionLayout");
        return null;
    }

    public final TextView getPersonNameTextView() {
        TextView textView = this.personNameTextView;
        if (textView != null) {
            return textView;
        }

        Intrinsics.throwUninitializedPropertyAccessException("personNameTextView");
        return null;
    }

    public final View getPersonSectionLayout() {
        View view = this.personSectionLayout;
        if (view != null) {
            return view;
        }

        Intrinsics.throwUninitializedPropertyAccessException("personSectionLayout");
        return null;
    }

    public final View getPrebidSectionLayout() {
        View view = this.prebidSectionLayout;
        if (view != null) {
            return view;
        }

        Intrinsics.throwUninitializedPropertyAccessException("prebidSectionLayout");
        return null;
    }

    public final SwitchCompat getPushSwitch() {
        SwitchCompat switchCompat = this.pushSwitch;
        if (switchCompat != null) {
            return switchCompat;
        }

        Intrinsics.throwUninitializedPropertyAccessException("pushSwitch");
        return null;
    }

    /**
     * Like every setter below, this rejects null through checkNotNullParameter, so a field cannot
     * be cleared through these setters once it is set.
     */
    public final void setAvatarImageView(AppCompatImageView appCompatImageView) {
        Intrinsics.checkNotNullParameter(appCompatImageView, "<set-?>");
        this.avatarImageView = appCompatImageView;
    }

    public final void setChatButton(FloatingActionButton floatingActionButton) {
        Intrinsics.checkNotNullParameter(floatingActionButton, "<set-?>");
        this.chatButton = floatingActionButton;
    }

    public final void setMailSwitch(SwitchCompat switchCompat) {
        Intrinsics.checkNotNullParameter(switchCompat, "<set-?>");
        this.mailSwitch = switchCompat;
    }

    public final void setNewsletterSectionLayout(View view) {
        Intrinsics.checkNotNullParameter(view, "<set-?>");
        this.newsletterSectionLayout = view;
    }

    public final void setOrderSectionLayout(View view) {
        Intrinsics.checkNotNullParameter(view, "<set-?>");
        this.orderSectionLayout = view;
    }

    public final void setPersonNameTextView(TextView textView) {
        Intrinsics.checkNotNullParameter(textView, "<set-?>");
        this.personNameTextView = textView;
    }

    public final void setPersonSectionLayout(View view) {
        Intrinsics.checkNotNullParameter(view, "<set-?>");
        this.personSectionLayout = view;
    }

    public final void setPrebidSectionLayout(View view) {
        Intrinsics.checkNotNullParameter(view, "<set-?>");
        this.prebidSectionLayout = view;
    }

    public final void setPushSwitch(SwitchCompat switchCompat) {
        Intrinsics.checkNotNullParameter(switchCompat, "<set-?>");
        this.pushSwitch = switchCompat;
    }


    /**
     * The api and bus getters throw until the inject adapter has run injectMembers on this
     * instance.
     */
    public final OneTwoThreeApi getApi() {
        OneTwoThreeApi oneTwoThreeApi = this.api;
        if (oneTwoThreeApi != null) {
            return oneTwoThreeApi;
        }

        Intrinsics.throwUninitializedPropertyAccessException("api");
        return null;
    }

    public final AppCompatImageView getAvatarImageView() {
        AppCompatImageView appCompatImageView = this.avatarImageView;
        if (appCompatImageView != null) {
                return appCompatImageView;
        }

        Intrinsics.throwUninitializedPropertyAccessException("avatarImageView");
        return null;
    }

    public final Bus getBus() {
        Bus bus = this.bus;
        if (bus != null) {
            return bus;
        }

        Intrinsics.throwUninitializedPropertyAccessException("bus");
        return null;
    }

    public final FloatingActionButton getChatButton() {
        FloatingActionButton floatingActionButton = this.chatButton;
        if (floatingActionButton != null) return floatingActionButton;

        Intrinsics.throwUninitializedPropertyAccessException("chatButton");
        return null;
    }

    public final SwitchCompat getMailSwitch() {
        SwitchCompat switchCompat = this.mailSwitch;
        if (switchCompat != null) {
            return switchCompat;
        }

        Intrinsics.throwUninitializedPropertyAccessException("mailSwitch");
        return null;
    }

    /**
     * Has a private no-argument constructor plus a public one taking a marker argument; the static
     * companion field is built through the latter with null.
     */
    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        /**
         * Returns a new fragment each time, with bus and api still unset until the fragment is
         * injected.
         */
        public final SettingsLoggedInFragment create() {
            return new SettingsLoggedInFragment();
        }
    }
}
