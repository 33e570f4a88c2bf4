/*
 * Simple fragment that shows a title passed in as a string resource id.
 */
package de.oblatix.business.onetwothreetv.base.main;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import res.LayoutIds;
import res.ViewIds;

import de.oblatix.business.onetwothreetv.base.TVFragment;

public class PlaceholderFragment extends TVFragment
{
	public static TVFragment newInstance(int titleId)
	{
		PlaceholderFragment fragment = new PlaceholderFragment();
		Bundle args = new Bundle();
		// The key "title_id" must match the one read in onCreate.
		args.putInt("title_id", titleId);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// Reads the id stored by newInstance. getArguments is non-null only for fragments built
		// there; a fragment without arguments throws here.
		setTitleRes(getArguments().getInt("title_id"));
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View view = inflater.inflate(LayoutIds.fragment_placeholder, container, false);
		((TextView) view.findViewById(ViewIds.placeholder_title)).setText(getTitle());
		return view;
	}
}
