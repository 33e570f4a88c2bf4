/*
 * Shows the imprint page. onCreateView inflates its layout and sets the title, each resume records
 * a page view, and onDestroyView drops the stored root view before the parent tears down.
 */
package de.oblatix.business.onetwothreetv.base.setting;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import res.LayoutIds;
import res.StringIds;

import de.oblatix.business.onetwothreetv.base.TVFragment;

import analytics.Analytics;

public class ImprintFragment extends TVFragment {

	private View rootView;

	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(LayoutIds.Q, container, false);

		setTitleRes(StringIds.k4);

		return rootView;
	}
	    
    @Override
	public void onDestroyView() 
	{
        rootView = null;
        super.onDestroyView();
	}
		
	/**
	 * Declared to return TVFragment, so callers get only the base type. Each call creates a new
	 * fragment without arguments.
	 */
	public static TVFragment newInstance()
	{
		ImprintFragment fragment = new ImprintFragment();				
		return fragment;
	}

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        Analytics.INSTANCE.trackPage("page_impressum");
    }

    @Override
    public void onPause() {
        super.onPause();
    }
}
