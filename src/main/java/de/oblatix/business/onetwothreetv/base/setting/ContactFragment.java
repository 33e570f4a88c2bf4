/*
 * Shows the contact page: buttons for email, FAQ, rating, support and live chat, plus the app
 * version. onCreateView inflates the layout, binds the views, registers this fragment as click
 * listener for the buttons, sets the title, fills the version text and records a page view.
 * onClick routes by view id: email opens a mail chooser, and FAQ, rating and support are handed to
 * PhoneCallHelper. Live chat is posted on the injected bus as a ShowFragmentEvent, so bus must be
 * injected before the chat button is clicked.
 */
package de.oblatix.business.onetwothreetv.base.setting;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageButton;

import res.LayoutIds;
import res.StringIds;
import res.ViewIds;

import com.squareup.otto.Bus;

import de.oblatix.business.onetwothreetv.base.TVFragment;
import de.oblatix.business.onetwothreetv.base.livechat.LiveChatFragment;
import de.oblatix.business.onetwothreetv.base.utils.PhoneCallHelper;

import javax.inject.Inject;

import analytics.Analytics;
import events.ShowFragmentEvent;

public class ContactFragment extends TVFragment implements View.OnClickListener
{
	static final String TAG = ContactFragment.class.getName();

	@Inject Bus bus;
	
	private AppCompatImageButton emailButton;
	private AppCompatImageButton faqButton;
    private AppCompatImageButton ratingButton;
	private AppCompatButton supportButton;
    private AppCompatButton liveChatButton;

    private View rootView;

	private TextView emailText;
    private TextView addressText;
    private TextView hoursText;
    private TextView liveChatText;
	private TextView versionText;

    /**
     * Formats the version string from the package's versionName and versionCode. If the package
     * lookup or the formatting throws, a fixed unknown-version text is shown instead. versionText
     * must already be bound.
     */
    private void showVersion() {
        try {
            PackageInfo pInfo = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0);
            String version = getString(StringIds.A, pInfo.versionName, pInfo.versionCode);
            versionText.setText(version);
        } catch (Exception e) {
            versionText.setText("Version: Unbekannt");
        }
    }

    /**
     * Runs at the end of onCreateView on the inflated root view. It looks up the support button,
     * registers it for clicks and keeps a reference to the live chat text view.
     */
    private void bindViews(View view) {
        supportButton = view.findViewById(ViewIds.U3);
        supportButton.setOnClickListener(this);

        liveChatText = view.findViewById(ViewIds.r5);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == ViewIds.X3) {
            Analytics.INSTANCE.trackEvent("page_contact_email");
            // The recipient address is read from the displayed email text, so it follows whatever
            // the layout shows. The chooser lets the user pick a mail app.
            Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", emailText.getText().toString(), null));
            intent.putExtra(android.content.Intent.EXTRA_SUBJECT, "1-2-3.tv\u00a0Android App");
            startActivity(Intent.createChooser(intent, getActivity().getString(StringIds.E4)));
        } else if (view.getId() == ViewIds.W3) {
            PhoneCallHelper.INSTANCE.openFaq(requireContext());
        } else if (view.getId() == ViewIds.V3) {
            PhoneCallHelper.INSTANCE.openRating(requireContext());
        } else if (view.getId() == ViewIds.U3) {
            PhoneCallHelper.INSTANCE.openSupport(requireContext());
        } else if (view.getId() == ViewIds.R5) {
            Analytics.INSTANCE.trackEvent("page_contact_chat");
            // The chat fragment is not shown here. Whatever subscribes to ShowFragmentEvent on the
            // bus performs the transaction.
            LiveChatFragment fragment = LiveChatFragment.FACTORY.create();
            bus.post(new ShowFragmentEvent(fragment, true, true));
        }
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        rootView = inflater.inflate(LayoutIds.F, container, false);

        emailButton = rootView.findViewById(ViewIds.X3);
        emailButton.setOnClickListener(this);

        faqButton = rootView.findViewById(ViewIds.W3);
        faqButton.setOnClickListener(this);

        ratingButton = rootView.findViewById(ViewIds.V3);
        ratingButton.setOnClickListener(this);

        liveChatButton = rootView.findViewById(ViewIds.R5);
        liveChatButton.setOnClickListener(this);

        rootView.findViewById(ViewIds.S5).setVisibility(View.GONE);

		versionText = rootView.findViewById(ViewIds.u);
		emailText = rootView.findViewById(ViewIds.t5);
        addressText = rootView.findViewById(ViewIds.q5);
        hoursText = rootView.findViewById(ViewIds.p5);

        bindViews(rootView);

		setTitleRes(StringIds.a4);

        showVersion();

        Analytics.INSTANCE.trackPage("page_contact");

		return rootView;
	}
	
	@Override
	public void onDestroyView() 
	{
        // Drops the view reference so the fragment does not hold on to a destroyed view hierarchy,
        // for example while it sits on the back stack.
        rootView = null;
        super.onDestroyView();
	}
	
	public static ContactFragment newInstance()
	{
		ContactFragment fragment = new ContactFragment();
	
		return fragment;
	}

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
