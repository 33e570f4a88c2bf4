/*
 * A gate before the real start. Without the onboarding-done flag in the preferences, it starts
 * onboarding and finishes. Otherwise it starts the API auth, then checkReady polls api.isReady on
 * the main thread until it is true or the wait limit is reached, and openApp hands over.
 */
package de.oblatix.business.onetwothreetv.base.main;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import de.oblatix.business.onetwothreetv.base.TVActivity;
import de.oblatix.business.onetwothreetv.base.TVLaunchActivity;
import de.oblatix.business.onetwothreetv.base.apis.OneTwoThreeApi;
import de.oblatix.business.onetwothreetv.base.onboarding.OnboardingActivity;

import javax.inject.Inject;

import res.LayoutIds;

import za.BaseModule;

/**
 * The launcher and the screen push messages open. It has the shop API registered (and a stored
 * customer logged in) and then hands over to TVLaunchActivity, passing on the intent's data and
 * extras. Should the API not get ready in time, the app starts all the same and its screens report
 * what fails.
 */
public class SplashScreenActivity extends TVActivity
{
	/**
	 * Worked numbers: each failed check adds 200 to waited, so waited reaches 15000 after 75
	 * reschedules. The 76th check then opens the app, about 15 seconds after the first.
	 */
	private static final long CHECK_INTERVAL_MS = 200;
	private static final long MAX_WAIT_MS = 15000;

	@Inject
	OneTwoThreeApi api;

	private final Handler handler = new Handler(Looper.getMainLooper());
	/**
	 * Counts the planned delays, not clock time, so stalls on the main thread make the real wait
	 * longer.
	 */
	private long waited;

	private final Runnable checkReady = new Runnable()
	{
		@Override
		public void run()
		{
			if (api.isReady() || waited >= MAX_WAIT_MS)
			{
				// The warning is written whenever the limit has been reached, even if the API
				// became ready on that same check.
				if (waited >= MAX_WAIT_MS)
				{
					Log.w("TVD", "Shop API not ready after " + MAX_WAIT_MS + " ms, starting anyway");
				}
				openApp();
			}
			else
			{
				waited += CHECK_INTERVAL_MS;
				handler.postDelayed(this, CHECK_INTERVAL_MS);
			}
		}
	};

	@Override
	protected void onCreate(Bundle state)
	{
		super.onCreate(state);
		setContentView(LayoutIds.activity_splash_screen);
		// Returns right after finish, so neither the API auth nor the polling starts for
		// onboarding.
		if (!BaseModule.getPreferences().getBoolean(OnboardingActivity.getDoneKey(), false))
		{
			startActivity(new Intent(this, OnboardingActivity.class));
			finish();
			return;
		}

		api.ensureApiAuth();
		// The first check runs at once; later checks run every CHECK_INTERVAL_MS.
		handler.post(checkReady);
	}

	@Override
	protected void onDestroy()
	{
		// Removes a pending check, so openApp never runs for a destroyed activity.
		handler.removeCallbacks(checkReady);
		super.onDestroy();
	}

	private void openApp()
	{
		Intent intent = new Intent(this, TVLaunchActivity.class);
		// Passes the page link and the push extras on, so TVLaunchActivity sees what opened the
		// app.
		intent.setData(getIntent().getData());
		Bundle extras = getIntent().getExtras();
		if (extras != null)
		{
			intent.putExtras(extras);
		}
		startActivity(intent);
		// Finishing keeps the splash screen out of the back stack.
		finish();
	}
}
