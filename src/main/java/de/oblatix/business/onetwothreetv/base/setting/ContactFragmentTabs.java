/*
 * Hosts two tabs in a ViewPager: contact details at position 0 and a feedback form at position 1.
 * newInstance stores a 1-based page number and an order string in the arguments. onCreateView
 * reads them back and keeps order only when the feedback page was requested. onViewCreated then
 * attaches the pager adapter and, for the feedback page, moves the pager to that tab. The adapter
 * creates the child fragments on demand and passes order to the feedback fragment.
 */
package de.oblatix.business.onetwothreetv.base.setting;

import android.app.ActionBar;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import res.LayoutIds;
import res.StringIds;
import res.ViewIds;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import de.oblatix.business.onetwothreetv.base.TVFragment;

import analytics.Analytics;

/**
 * <p>
 *     Tabs mit Kontaktdaten und Feedback-Formular
 * </p>
 */
public class ContactFragmentTabs extends TVFragment {
	
	@BindView(ViewIds.K7) ViewPager pager;
	private Unbinder unbinder;

	private String order = null;

    private int page = -1;

    /**
     *
     * @param page Tab-Seite, die angezeigt werden soll
     * @param order wird an den Feedback-Tab weitergegeben
     */
    public static ContactFragmentTabs newInstance(int page, String order) {
        ContactFragmentTabs fragment = new ContactFragmentTabs();

        Bundle bundle = new Bundle();

        bundle.putInt("page", page);
        bundle.putString("order", order);

        fragment.setArguments(bundle);

        return fragment;
    }

	public static ContactFragmentTabs createDefault() {
		// Page 1 means the contact tab. Only PAGE_FEEDBACK triggers a jump, so the pager stays on
		// position 0.
		return newInstance(1, null);
	}


	private void readArguments(Bundle arguments) {
		// Must run after page has been read from the arguments. For any other page, order stays
		// null and the feedback tab then receives null.
		if (TabsPagerAdapter.PAGE_FEEDBACK == page) {
			order = arguments.getString("order");
		}
	}

    @Override
    public View onCreateView(LayoutInflater inflater,
							 ViewGroup container, Bundle savedInstanceState) {

        // Inflated without a parent, so the layout's root layout params are not resolved against
        // the container.
        View rootView = inflater.inflate(LayoutIds.H, null);

        unbinder = ButterKnife.bind(this, rootView);

		setTitleRes(StringIds.a4);

        Bundle arguments = getArguments();

		page = arguments.getInt("page");
		
		readArguments(arguments);

        return rootView;
    }

    @Override
    public void onDestroyView() {
    	super.onDestroyView();
    	unbinder.unbind();
    }

    @Override
    public void onResume() {
        super.onResume();
        Analytics.INSTANCE.trackPage("page_contact_form");
    }

    public void onViewCreated(android.view.View view, android.os.Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		
		TabsPagerAdapter adapter = new TabsPagerAdapter(getChildFragmentManager());
		pager.setAdapter(adapter);
		
		if (TabsPagerAdapter.PAGE_FEEDBACK == page) {
			// Page numbers are 1-based: PAGE_FEEDBACK, which is 2, maps to pager position 1, the
			// feedback tab. page is reset to -1 afterwards, and the next onCreateView reads it
			// from the arguments again.
			pager.setCurrentItem(TabsPagerAdapter.PAGE_FEEDBACK - 1);
			page = -1;
		}
	}

	class TabsPagerAdapter extends FragmentPagerAdapter implements ActionBar.TabListener {
    	public static final int PAGE_FEEDBACK = 2;

    	public TabsPagerAdapter(FragmentManager fm) {
    		super(fm);
    	}

    	@Override
		public CharSequence getPageTitle(int position) {
    		// Any position other than 0 gets the feedback title, matching getItem.
    		if (position == 0) {
    			return getString(StringIds.j5);
    		} else {
    			return getString(StringIds.i5);
    		}
    	}
		
		@Override
		public Fragment getItem(int index) {

			if (index == 0) {
				return ContactFragment.newInstance();
			}
			else {
				return ContactFeedbackFragment.newInstance(order);
			}
		}
		
		@Override
		public int getCount() {
			return 2;
		}

		@Override
		public void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft) {
		}

		@Override
		public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft) {
			pager.setCurrentItem(tab.getPosition());
		}

		@Override
		public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft) {
			
		}
    }
}
