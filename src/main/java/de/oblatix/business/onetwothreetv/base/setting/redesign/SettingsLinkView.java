/*
 * A settings panel that inflates a fixed layout of text links and social buttons and wires each
 * one to an action. Actions post ShowFragmentEvent navigation on an injected Otto bus, open
 * external viewers through intents, or call the injected API to log out. The bus, API and owning
 * fragment arrive through setters after construction, so each use checks them for null and skips
 * the action when they are missing. Whether the logout entry is shown is decided once, half a
 * second after construction, from the API's login state. Logout results are acted on only while
 * the owning fragment is unset or still added, and success posts a logout event followed by
 * navigation to a fresh settings screen.
 */
package de.oblatix.business.onetwothreetv.base.setting.redesign;

import common.ApiConfig;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import res.LayoutIds;
import res.StringIds;
import res.StyleIds;
import res.ViewIds;

import analytics.Analytics;

import com.squareup.otto.Bus;

import de.oblatix.business.onetwothreetv.base.TVFragment;
import de.oblatix.business.onetwothreetv.base.apis.OneTwoThreeApi;
import de.oblatix.business.onetwothreetv.base.model.onetwothree.LogoutResponse;
import de.oblatix.business.onetwothreetv.base.newHere.AreYouNewFragment;
import de.oblatix.business.onetwothreetv.base.setting.ContactFragmentTabs;
import de.oblatix.business.onetwothreetv.base.setting.ImprintFragment;

import okhttp3.Headers;

import events.LogoutSuccessEvent;
import events.ShowFragmentEvent;

import callbacks.ApiCallback;

public final class SettingsLinkView extends ConstraintLayout {

    // region Views
    private final TextView rateAppTextView;

    private final TextView howToBidTextView;

    private final TextView contactTextView;

    private final TextView agbTextView;

    private final TextView privacyTextView;

    private final TextView imprintTextView;

    private final TextView logoutTextView;

    private final AppCompatImageButton facebookButton;

    private final AppCompatImageButton youtubeButton;

    private final AppCompatImageButton instagramButton;
    // endregion

    private OneTwoThreeApi api;

    /**
     * Carries all navigation requests and the logout success event; while it is null those posts
     * are skipped.
     */
    private Bus bus;

    /**
     * When set, logout callbacks act only while this fragment is added; when null they always act.
     */
    private TVFragment owningFragment;

    /**
     * Delegates with defStyleAttr 0; this two-argument form is the one LayoutInflater calls when
     * the view is declared in XML.
     */
    public SettingsLinkView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SettingsLinkView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Inflates the layout and attaches it with this view as root, so the findViewById calls
        // below resolve children of this view and must run after it.
        inflate(context, LayoutIds.view_settings_links, this);

        rateAppTextView = findViewById(ViewIds.rate_app_textview);

        howToBidTextView = findViewById(ViewIds.how_to_bid_textview);

        contactTextView = findViewById(ViewIds.contact_textview);

        agbTextView = findViewById(ViewIds.agb_textview);

        privacyTextView = findViewById(ViewIds.privacy_textview);

        imprintTextView = findViewById(ViewIds.imprint_textview);

        logoutTextView = findViewById(ViewIds.logout_textview);

        facebookButton = findViewById(ViewIds.facebook_button);

        youtubeButton = findViewById(ViewIds.youtube_button);

        instagramButton = findViewById(ViewIds.instagram_button);

        // Launches the store with the constructor's context rather than the unwrapped Activity
        // used by the other external links.
        rateAppTextView.setOnClickListener(v -> openAppStoreRating(context));

        howToBidTextView.setOnClickListener(v -> {
            AreYouNewFragment fragment = AreYouNewFragment.Companion.newInstance();
            // Reads the bus at click time, so a bus set after construction is still used.
            Bus bus = getBus();
            if (bus != null) {
                bus.post(new ShowFragmentEvent(fragment, true, true));
            }
        });

        // The logout entry is set up after a short delay
        new Handler(Looper.getMainLooper()).postDelayed(
                () -> SettingsLinkView.this.updateLogoutVisibility(),
                500
        );

        contactTextView.setOnClickListener(v -> openContactFragment());

        agbTextView.setOnClickListener(v -> openAgb());

        privacyTextView.setOnClickListener(v -> openPrivacyPolicy());

        imprintTextView.setOnClickListener(v -> openImprintFragment());

        facebookButton.setOnClickListener(v -> openFacebook());

        youtubeButton.setOnClickListener(v -> openYoutube());

        instagramButton.setOnClickListener(v -> openInstagram());
    }

    /**
     * Runs once, 500 ms after construction on the main looper, giving the owner time to call
     * setApi. The entry is hidden only if an API is set and reports no login response. If the API
     * is still null at that moment, the entry stays visible and gets the logout listener. Only the
     * constructor schedules this, so a later login or a later setApi does not change it.
     */
    private void updateLogoutVisibility() {
        if (api != null && !api.hasLoginResponse()) {
            logoutTextView.setVisibility(GONE);
        } else {
            logoutTextView.setOnClickListener(v -> logout());
        }
    }

    private void openContactFragment() {
        ContactFragmentTabs tabs = ContactFragmentTabs.createDefault();
        Bus bus = this.bus;
        if (bus != null) {
            bus.post(new ShowFragmentEvent(tabs, true, true));
        }
    }

    private void openAgb() {
        // Tracks the page view before resolving the link, so it is recorded even if no PDF viewer
        // opens.
        Analytics.INSTANCE.trackPage("page_agb");
        String url = getContext().getString(StringIds.agb_pdf_link);
        openPdf(url);
    }

    private void openPrivacyPolicy() {
        Analytics.INSTANCE.trackPage("page_datenschutz");
        String url = getContext().getString(StringIds.privacy_pdf_link);
        openPdf(url);
    }

    private void openImprintFragment() {
        TVFragment fragment = ImprintFragment.newInstance();
        Bus bus = this.bus;
        if (bus != null) {
            bus.post(new ShowFragmentEvent(fragment, true, true));
        }
    }

    private void openFacebook() {
        Intent intent;
        try {
            Context context = getContext();
            // getPackageInfo throws when the package is not installed; any exception here, not
            // only that one, switches the intent to the web profile link.
            context.getPackageManager().getPackageInfo("com.facebook.katana", 0);
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse("fb://profile/1000000000"));
        }catch (Exception e){
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/examplechannel"));
        }

        // If no Activity is found in the context chain, the tap does nothing.
        Activity activity = getActivity();
        if (activity != null) {
            activity.startActivity(intent);
        }
    }

    private void openYoutube() {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.youtube.com/channel/" +
                "UCexamplechannel000000000"));

        // Tracked after the intent is built but before launch, so it is recorded even when no
        // Activity is found.
        Analytics.INSTANCE.trackPage("page_vdo_help");

        Activity activity = getActivity();
        if (activity != null) {
            activity.startActivity(intent);
        }
    }

    private void openInstagram() {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.instagram.com/examplechannel/"));

        Activity activity = getActivity();
        if (activity != null) {
            activity.startActivity(intent);
        }
    }

    /**
     * Opens the store listing for this app's own package name. If the store package lookup throws
     * because it is missing, or startActivity fails, the exception is swallowed and the tap has no
     * visible effect.
     */
    private void openAppStoreRating(Context context) {
        try {
            context.getPackageManager().getPackageInfo("com.android.vending", 0);

            Intent intent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=" + context.getPackageName()));
            context.startActivity(intent);
        } catch (Exception ignored) {
        }
    }

    /**
     * Does nothing when no API is set. The callbacks read owningFragment when the response
     * arrives, so a fragment detached in the meantime suppresses toasts and navigation.
     */
    private void logout() {
        OneTwoThreeApi api = this.api;
        if (api != null) {
            api.logout(new ApiCallback<LogoutResponse>(LogoutResponse.class) {
                @Override
                public void onSuccess(@NonNull LogoutResponse result) {
                    Fragment owningFragment = SettingsLinkView.this.owningFragment;
                    if (owningFragment == null || owningFragment.isAdded()) {
                        // Only status code "0" counts as success; any other code, including null,
                        // shows the generic error toast and logs both code and message.
                        if ("0".equals(result.getStatusCode())) {
                            Log.d("logout", "logout success");
                            Bus bus = SettingsLinkView.this.bus;
                            if (bus != null) {
                                bus.post(new LogoutSuccessEvent());
                            }
                            // Posted on the same bus right after LogoutSuccessEvent, in that
                            // order, with a null argument to the new settings screen.
                            SettingsFragment loginFragment = SettingsFragment.Companion.newInstance(null);
                            Bus navigationBus = SettingsLinkView.this.bus;
                            if (navigationBus != null) {
                                navigationBus.post(new ShowFragmentEvent(loginFragment, false, true));
                            }
                        } else {
                            Toast.makeText(SettingsLinkView.this.getActivity(), StringIds.error_occured, Toast.LENGTH_LONG).show();
                            Log.d("logout", "logout failed status: " + result.getStatusCode() + " " + result.getStatusMessage());
                        }
                    }
                }

                @Override
                public void onFailure(int code, @NonNull Headers headers, @NonNull String body, @NonNull Throwable
                        throwable) {
                    Fragment owningFragment = SettingsLinkView.this.owningFragment;
                    // Same guard as onSuccess: network or HTTP failures show the error toast and
                    // log the throwable only while the owner is unset or added.
                    if (owningFragment == null || owningFragment.isAdded()) {
                        Toast.makeText(SettingsLinkView.this.getActivity(), StringIds.error_occured, Toast
                                .LENGTH_LONG).show();
                        Log.d("logout", "logout failed", throwable);
                    }
                }
            });
        }
    }

    /**
     * Walks the ContextWrapper chain through getBaseContext until it meets an Activity. For
     * example, a ContextThemeWrapper around an Activity yields that Activity after one step.
     * Returns null once a context that is not a wrapper is reached without finding one.
     */
    private Activity getActivity() {
        Context context = getContext();
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }

            context = ((ContextWrapper) context).getBaseContext();
        }

        return null;
    }

    /**
     * Resolves the string resource through ApiConfig.url and asks the system for any app that
     * views application/pdf at that URI.
     */
    private void openPdf(String url) {
        Uri path = Uri.parse(ApiConfig.url(url));

        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(path, "application/pdf");

        // Only ActivityNotFoundException is caught; when no PDF viewer is installed, a themed tip
        // dialog with a single OK button is shown instead.
        try {
            Activity activity = getActivity();
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Dialog dialog = new AlertDialog.Builder(getContext(), StyleIds.alert_dialog_theme)
                    .setTitle(StringIds.tip)
                    .setMessage(StringIds.no_supported_app_installed_pdf)
                    .setPositiveButton(StringIds.btn_ok, null)
                    .create();

            dialog.show();
        }

    }

    public OneTwoThreeApi getApi() {
        return api;
    }

    public Bus getBus() {
        return bus;
    }

    public TVFragment getOwningFragment() {
        return owningFragment;
    }

    /**
     * Holds the reference only; the logout visibility check reads it once, 500 ms after
     * construction.
     */
    public void setApi(OneTwoThreeApi api) {
        this.api = api;
    }

    public void setBus(Bus bus) {
        this.bus = bus;
    }

    /**
     * Holds the reference only; the logout callbacks read it when the response arrives, not when
     * logout is tapped.
     */
    public void setOwningFragment(TVFragment owningFragment) {
        this.owningFragment = owningFragment;
    }
}
