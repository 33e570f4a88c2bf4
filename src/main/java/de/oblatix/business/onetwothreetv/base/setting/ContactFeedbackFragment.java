/*
 * Lets the customer write feedback and sends it through an email app. newInstance stores an
 * optional order number, and onCreateView uses it to prefill the subject. onClick checks the
 * message and opens a chooser for a mailto intent addressed to the contact_email_address string.
 */
package de.oblatix.business.onetwothreetv.base.setting;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import res.LayoutIds;
import res.StringIds;
import res.ViewIds;

import analytics.Analytics;

import bb.ViewHelper;

import de.oblatix.business.onetwothreetv.base.TVFragment;

/**
 * Feedback tab of the contact screen: subject and message are handed to the customer's mail app,
 * addressed to customer service. Opened for an order, the subject names the order number.
 */
public class ContactFeedbackFragment extends TVFragment implements View.OnClickListener {

    private EditText subjectEdit;
    private EditText messageEdit;

    public static ContactFeedbackFragment newInstance(String order) {
        ContactFeedbackFragment fragment = new ContactFeedbackFragment();
        Bundle bundle = new Bundle();
        bundle.putString("order", order);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(LayoutIds.fragment_contact_feedback, container, false);
        subjectEdit = rootView.findViewById(ViewIds.feedback_subject_edittext);
        messageEdit = rootView.findViewById(ViewIds.feedback_message_edittext);
        Button sendButton = rootView.findViewById(ViewIds.feedback_send_button);
        sendButton.setOnClickListener(this);

        String order = getArguments() != null ? getArguments().getString("order") : null;
        // The subject is prefilled only on first creation, so after a restore the text the user
        // may have edited stays as restored.
        if (order != null && savedInstanceState == null) {
            subjectEdit.setText(getString(StringIds.contact_feedback_order_subject, order));
        }
        return rootView;
    }

    /**
     * Tracked on every resume, so returning to this tab counts as another page view.
     */
    @Override
    public void onResume() {
        super.onResume();
        Analytics.INSTANCE.trackPage("page_contact_feedback");
    }

    @Override
    public void onClick(View v) {
        // Trimmed, so a message of only spaces counts as empty. The subject is sent untrimmed and
        // may be empty.
        String message = messageEdit.getText().toString().trim();
        if (message.isEmpty()) {
            ViewHelper.showError(messageEdit, getString(StringIds.contact_feedback_empty));
            return;
        }
        ViewHelper.hideKeyboard(getView());
        // ACTION_SENDTO with a mailto uri limits the targets to apps that handle mailto; the user
        // still sends the mail from there.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", getString(StringIds.contact_email_address), null));
        intent.putExtra(Intent.EXTRA_SUBJECT, subjectEdit.getText().toString());
        intent.putExtra(Intent.EXTRA_TEXT, message);
        // createChooser lets the user pick the mail app each time instead of using a default.
        startActivity(Intent.createChooser(intent, getString(StringIds.E4)));
    }
}
