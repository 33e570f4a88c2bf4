/*
 * Smartphone variant of MainActivity that adds only an intent factory and re-declared bus
 * handlers.
 */
package de.oblatix.business.onetwothreetv.base.main;

import android.content.Context;
import android.content.Intent;

import com.squareup.otto.Subscribe;

import de.oblatix.business.onetwothreetv.base.AnalyticsTracker;
import de.oblatix.business.onetwothreetv.base.events.NavigationSectionSelectedEvent;

import events.LoadingEvent;
import events.ShowFragmentEvent;

public class MainSmartphoneActivity extends MainActivity
{
	public static Intent newIntent(Context context)
	{
		// A null context fails fast with IllegalArgumentException. The intent is logged through
		// AnalyticsTracker before it is returned.
		if (context == null) throw new IllegalArgumentException("context");

		Intent intent = new Intent(context, MainSmartphoneActivity.class);
		AnalyticsTracker.Companion.logIntent(intent, "MainSmartphoneActivity newIntent");
		return intent;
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
