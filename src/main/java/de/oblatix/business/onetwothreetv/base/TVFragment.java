/*
 * Base fragment that keeps a title, pushes it to the support action bar and saves it under the key
 * "title" across state restore. The first fragment created in the process starts one LoadTask, and
 * later fragments skip it because the flag is static. Once the activity is created, the fragment
 * is injected from the hosting TVActivity's graph, so the host must be a TVActivity.
 */
package de.oblatix.business.onetwothreetv.base;

import android.graphics.drawable.Drawable;
import android.os.Bundle;

import bb.TitleProvider;

import proguard.annotation.KeepName;

import gd.LoadTask;

import za.BaseFragment;

@KeepName
public class TVFragment extends BaseFragment implements TitleProvider {

	/**
	 * The flag is static, so it is shared by all fragments for the life of the process.
	 */
	private static boolean loadStarted;
	private CharSequence title;

	public androidx.appcompat.app.ActionBar getActionBarCompat() {
		androidx.appcompat.app.ActionBar actionBar = null;
		try {
			// An IllegalStateException from the activity yields null. A cast failure is not
			// caught, which is why setTitleWithIcon checks the activity type first.
			actionBar = ((androidx.appcompat.app.AppCompatActivity) getActivity()).getSupportActionBar();
		}
		catch (IllegalStateException ise) {
			// no action bar available, return null
		}
		return actionBar;
	}

	@Override
	public final CharSequence getTitle() {
		return title;
	}

	public final void setTitleRes(int res) {
		setTitleText(getString(res));
	}

	public final void setTitleText(CharSequence txt) {
		setTitleWithIcon(txt, null);
	}

	public final void setTitleWithIcon(CharSequence txt, Drawable icon) {
		// With an icon, a leading space separates the text from it: "Auctions" becomes "
		// Auctions". Without an icon, the text is kept as given.
		title = icon != null ? " " + txt : txt;

		// The title is stored even when there is no action bar, so getTitle still returns it.
		if (getActivity() instanceof androidx.appcompat.app.AppCompatActivity) {
			final androidx.appcompat.app.ActionBar actionBar = getActionBarCompat();
			if (actionBar != null) {
				actionBar.setTitle(title);
				actionBar.setIcon(icon);
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		if (savedInstanceState != null) {
			// The title is restored before super.onCreate runs.
			title = savedInstanceState.getCharSequence("title");
		}
		super.onCreate(savedInstanceState);

		if (!loadStarted) {
			loadStarted = true;
			new LoadTask().execute(getActivity());
		}
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		outState.putCharSequence("title", title);
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// After the base class runs, the fragment is injected through the host activity's graph.
		// The cast fails if the host is not a TVActivity.
		super.onActivityCreated(savedInstanceState);
		((TVActivity) getActivity()).inject(this);
	}
}
