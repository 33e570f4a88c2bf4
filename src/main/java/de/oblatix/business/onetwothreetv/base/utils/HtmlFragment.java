/*
 * Shows HTML content as a plain fragment and hands its title to the base class instead of
 * rendering it. Title and content travel in the arguments from newInstance. onCreate reads them
 * back from saved state or the arguments, and they are saved again on state save so recreation
 * keeps them.
 */
package de.oblatix.business.onetwothreetv.base.utils;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import res.LayoutIds;
import res.ViewIds;

import de.oblatix.business.onetwothreetv.base.TVFragment;

import org.sufficientlysecure.htmltextview.HtmlTextView;

/**
 * Presents plain html content on a fragment.
 */
public class HtmlFragment extends TVFragment {
    private static final String PARAM_TITLE = "title";
    private static final String PARAM_CONTENT = "content";

    private String title;
    private String content;

    private static Bundle createArguments(String title, String content) {
        Bundle arguments = new Bundle();

        arguments.putString(PARAM_TITLE, title);
        arguments.putString(PARAM_CONTENT, content);

        return arguments;
    }

    public static HtmlFragment newInstance(String title, String content) {
        HtmlFragment fragment = new HtmlFragment();

        fragment.setArguments(createArguments(title, content));

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (savedInstanceState == null) {
            savedInstanceState = getArguments();
        }

        // On first creation the arguments from newInstance are the only bundle to read.
        title = savedInstanceState.getString(PARAM_TITLE);
        content = savedInstanceState.getString(PARAM_CONTENT);

        // The title reaches TVFragment once per creation, before any view exists.
        setTitleText(title);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {

        View contentView = inflater.inflate(LayoutIds.fragment_html, null);

        HtmlTextView htmlTextView = contentView.findViewById(ViewIds.html_content);

        // Null content leaves the view empty instead of passing null to setHtml; content is null
        // when newInstance got a null string.
        if (content != null) {
            htmlTextView.setHtml(content);
        }

        return contentView;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putString(PARAM_TITLE, title);
        outState.putString(PARAM_CONTENT, content);
    }
}
