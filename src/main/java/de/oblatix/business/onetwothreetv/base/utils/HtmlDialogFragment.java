/*
 * Shows a title and HTML content in a dialog without a window title bar, closed through a close
 * icon in the layout. newInstance stores both strings in the arguments. onCreate reads them back,
 * from the saved state when the fragment is recreated and from the arguments otherwise.
 * onSaveInstanceState writes them out again so they survive recreation. The matching inject
 * adapter fills the bus field.
 */
package de.oblatix.business.onetwothreetv.base.utils;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import res.LayoutIds;
import res.ViewIds;

import com.squareup.otto.Bus;

import de.oblatix.business.onetwothreetv.base.TVDialogFragment;

import javax.inject.Inject;

import org.sufficientlysecure.htmltextview.HtmlTextView;

/**
 * Presents plain html content in a dialog.
 */
public class HtmlDialogFragment extends TVDialogFragment {

    /**
     * The same keys serve for the arguments and the saved state, so onCreate reads either bundle
     * the same way.
     */
    private static final String PARAM_TITLE = "title";
    private static final String PARAM_CONTENT = "content";

    @Inject
    Bus bus;

    private String title;
    private String content;

    private static Bundle createArguments(String title, String content) {
        Bundle arguments = new Bundle();

        arguments.putString(PARAM_TITLE, title);
        arguments.putString(PARAM_CONTENT, content);

        return arguments;
    }

    public static HtmlDialogFragment newInstance(String title, String content) {
        HtmlDialogFragment fragment = new HtmlDialogFragment();

        fragment.setArguments(createArguments(title, content));

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (savedInstanceState == null) {
            // On first creation the arguments from newInstance are the only source of title and
            // content.
            savedInstanceState = getArguments();
        }

        title = savedInstanceState.getString(PARAM_TITLE);
        content = savedInstanceState.getString(PARAM_CONTENT);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {

        // Inflated with no parent, so the root takes no layout params from a container.
        View contentView = inflater.inflate(LayoutIds.fragment_html, null);

        // The feature request has to come before the dialog's content is set, and DialogFragment
        // sets that content only after onCreateView returns.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        ((HtmlTextView) contentView.findViewById(ViewIds.html_content)).setHtml(content);
        ((TextView) contentView.findViewById(ViewIds.title)).setText(title);

        ((ImageView) contentView.findViewById(ViewIds.close))
            .setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    getDialog().dismiss();
                }
            });

        return contentView;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putString(PARAM_TITLE, title);
        outState.putString(PARAM_CONTENT, content);
    }

    @Override
    public CharSequence getTitle() {
        return null;
    }
}
