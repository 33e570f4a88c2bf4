/*
 * Tablet variant of MainActivity with an intent factory and re-declared bus handlers. Unlike the
 * smartphone variant, its newIntent does not log the intent.
 */
package de.oblatix.business.onetwothreetv.base.main;

import android.content.Context;
import android.content.Intent;

import com.squareup.otto.Subscribe;

import de.oblatix.business.onetwothreetv.base.events.NavigationSectionSelectedEvent;

import events.LoadingEvent;
import events.ShowFragmentEvent;

public class MainTabletActivity extends MainActivity
{
	public static Intent newIntent(Context context)
	{
		if (context == null) throw new IllegalArgumentException("context");

		return new Intent(context, MainTabletActivity.class);
	}

	@Override
	@Subscribe
	public void onLoadingIndicatorChange(LoadingEvent event)
	{
		super.onLoadingIndicatorChange(event);
	}

	@Override
	@Subscribe
	public void onNavigationSectionSelected(NavigationSectionSelectedEvent event)
	{
		super.onNavigationSectionSelected(event);
	}

	@Override
	@Subscribe
	public void onPushFragment(ShowFragmentEvent event)
	{
		super.onPushFragment(event);
	}
}
