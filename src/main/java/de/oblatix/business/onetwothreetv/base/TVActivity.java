/*
 * Base activity that sets up per-activity injection and push-message handling. onCreate runs
 * initialize, which builds a child object graph from the application's graph plus getModules and
 * injects the activity. Fragments use inject to draw from the same graph. While
 * notificationsEnabled is true, onStart registers a foreground push receiver, makes this activity
 * class the notification target and shows any message carried by the current intent, and onStop
 * unregisters the receiver. Taps on notification buttons are tracked as open or cancel events.
 */
package de.oblatix.business.onetwothreetv.base;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.melvarel.sdk.SMForegroundGcmBroadcastReceiver;
import com.melvarel.sdk.SMManager;
import com.melvarel.sdk.SMNotificationButton;

import analytics.Analytics;

import de.oblatix.business.onetwothreetv.base.dagger.ActivityModule;

import java.util.Arrays;
import java.util.List;

import proguard.annotation.KeepName;

import dagger.ObjectGraph;

import za.BaseActivity;

@KeepName
public abstract class TVActivity extends BaseActivity {
	private ObjectGraph daggerComponent;

	private SMForegroundGcmBroadcastReceiver gcmReceiver;
	/**
	 * Read in onStart, onStop and onNewIntent. It must hold the same value from onStart to onStop
	 * so that register and unregister pair up.
	 */
	public boolean notificationsEnabled = true;

	@Override
	protected void onCreate(Bundle state) {
		initialize(state, -1);
	}

	@Override
	protected void initialize(Bundle state, int orientation) {
		super.initialize(state, orientation);
		initComponent();
	}

	@Override
	protected void onDestroy() {
		// After this, inject throws until initComponent runs again.
		daggerComponent = null;
		super.onDestroy();
	}

	@Override
	protected void onNewIntent(Intent newIntent) {
		super.onNewIntent(newIntent);
		if (notificationsEnabled) {
			SMManager.getInstance().checkAndDisplayMessage(newIntent, this);
		}
	}

	@Override
	protected void onStart() {
		super.onStart();

		if (notificationsEnabled) {
			if (gcmReceiver == null) {
				// Created once and reused across later start and stop cycles.
				gcmReceiver = new SMForegroundGcmBroadcastReceiver(this);
			}

			// this makes sure that smartmessage switches to the right push activity
			SMManager.NOTIFICATION_ACTIVITY = getClass();
			Log.i("TVD", "Set notification activity to " + SMManager.NOTIFICATION_ACTIVITY.getSimpleName());

			registerReceiver(gcmReceiver, gcmReceiver.getIntentFilter());
			SMManager.getInstance().checkAndDisplayMessage(getIntent(), this);
		}

		final TVActivity self = this;

		// This is registered on every onStart, whatever the notification setting.
		SMManager.getInstance().getObserverManager().observeClickedButton(this,
				button -> self.handleNotificationButton(button));
	}

	@Override
	protected void onStop() {
		super.onStop();
		if (notificationsEnabled) {
			unregisterReceiver(gcmReceiver);
		}
	}

	public void initComponent() {
		// The guard keeps the graph from being rebuilt if initialization runs more than once.
		if (daggerComponent != null) {
			return;
		}

		// Subclasses add modules to the child graph by overriding getModules.
		daggerComponent = ((TVApplication) getApplication()).getComponent().plus(getModules().toArray());
		daggerComponent.inject(this);
	}

	protected List<Object> getModules() {
		return Arrays.<Object>asList(new ActivityModule(this));
	}

	public void inject(Object object) {
		// Valid only between initComponent and onDestroy, because daggerComponent is null outside
		// that span.
		daggerComponent.inject(object);
	}

    /*
       Push
     */

	private void handleNotificationButton(SMNotificationButton notificationButton) {
		// Cancel button has action value 0
		if (notificationButton.getAction() == 0) {
			trackPushCancel();
		}
		else {
			// Any action value other than zero counts as an open.
			trackPushOpen();
		}
	}

	private void trackPushCancel() {
		Analytics.INSTANCE.track("push_cancel");
	}

	private void trackPushOpen() {
		Analytics.INSTANCE.track("push_open");
	}
}
