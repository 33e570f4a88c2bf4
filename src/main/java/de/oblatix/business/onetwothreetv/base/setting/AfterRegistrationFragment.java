/*
 * Shows a screen after registration with a description that depends on whether the user is logged
 * in, plus a fixed list of five navigation links. newInstance stores the logged-in flag in the
 * arguments bundle. onCreateView binds the views, reads that flag, picks the description text,
 * fills the adapter, and installs a click listener that posts a NavigationSectionSelectedEvent on
 * the injected bus. The listener finds a clicked link by comparing its label with resource
 * strings. onDestroyView releases the view bindings.
 */
package de.oblatix.business.onetwothreetv.base.setting;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import res.LayoutIds;
import res.StringIds;
import res.ViewIds;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.squareup.otto.Bus;

import cz.msebera.android.httpclient.NameValuePair;
import cz.msebera.android.httpclient.message.BasicNameValuePair;

import de.oblatix.business.onetwothreetv.base.TVFragment;
import de.oblatix.business.onetwothreetv.base.events.NavigationSectionSelectedEvent;
import de.oblatix.business.onetwothreetv.base.main.NavigationSection;

import java.util.LinkedList;
import java.util.List;

import javax.inject.Inject;

public class AfterRegistrationFragment extends TVFragment {

    @Inject
    Bus bus;

    @BindView(ViewIds.linksListView)
    ListView linksListView;

    @BindView(ViewIds.descriptionTextView)
    TextView descriptionTextView;

    Unbinder unbinder;

    /**
     * Bundle key written by newInstance and read by readArguments. If the two sides ever use
     * different keys, loggedIn silently falls back to false.
     */
    private static String LOGGED_IN_KEY = "user_logged_in";

    private LinksAdapter linksAdapter;

    private boolean loggedIn = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View rootView = inflater.inflate(LayoutIds.fragment_after_registration, null);

        unbinder = ButterKnife.bind(this, rootView);
        linksAdapter = new LinksAdapter();

        // This must run before the description is chosen below, because loggedIn stays false until
        // the arguments are read.
        readArguments();

        if (loggedIn) {
            descriptionTextView.setText(getString(StringIds.pleasenote));
        } else {
            descriptionTextView.setText(getString(StringIds.applianotlogged));
        }

        populateLinks(linksAdapter);

        linksListView.setAdapter(linksAdapter);
        linksListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                final NameValuePair link = (NameValuePair) linksListView.getItemAtPosition(position);
                // An item is recognised by its displayed label, not by the pair name, because
                // every entry has the name "id". A label that matches none of the four compared
                // strings, such as the Program entry, posts nothing.
                if (link.getValue().equals(getString(StringIds.Startpage))) {
                    // Only the start-page choice pops the back stack before posting. The other
                    // choices post their event and leave this screen on the stack.
                    getActivity().getSupportFragmentManager().popBackStack();
                    bus.post(new NavigationSectionSelectedEvent(NavigationSection.STARTPAGE));
                } else if (link.getValue().equals(getString(StringIds.Guide))) {
                    bus.post(new NavigationSectionSelectedEvent(NavigationSection.GUIDE));
                } else if (link.getValue().equals(getString(StringIds.TvGuide))) {
                    bus.post(new NavigationSectionSelectedEvent(NavigationSection.PREVIEW));
                } else if (link.getValue().equals(getString(StringIds.Shop))) {
                    bus.post(new NavigationSectionSelectedEvent(NavigationSection.ALL_SALES));
                }
            }
        });

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    private void populateLinks(LinksAdapter adapter) {

        // The order of entries is only the display order. The value of each pair is the localized
        // label that the click listener compares against.
        final List<NameValuePair> links = new LinkedList<NameValuePair>();

        links.add(new BasicNameValuePair("id", getString(StringIds.Startpage)));
        links.add(new BasicNameValuePair("id", getString(StringIds.Guide)));
        links.add(new BasicNameValuePair("id", getString(StringIds.TvGuide)));
        links.add(new BasicNameValuePair("id", getString(StringIds.Program)));
        links.add(new BasicNameValuePair("id", getString(StringIds.Shop)));

        adapter.setLinks(links);
    }

    private void readArguments() {
        // getArguments() is null for an instance not created through newInstance, so this call
        // would throw in that case.
        loggedIn = getArguments().getBoolean(LOGGED_IN_KEY, false);
    }

    /**
     * Use this factory to create the fragment, so the arguments bundle exists and carries the flag
     * that readArguments expects.
     */
    public static AfterRegistrationFragment newInstance(boolean loggedIn) {
        final Bundle args = new Bundle();
        args.putBoolean(LOGGED_IN_KEY, loggedIn);

        final AfterRegistrationFragment result = new AfterRegistrationFragment();
        result.setArguments(args);

        return result;
    }

}
