/*
 * Base activity that passes its intents to SMManager.checkAndDisplayMessage and keeps a foreground
 * push receiver registered between onStart and onStop. While running, it records its own class in
 * SMManager.NOTIFICATION_ACTIVITY and keeps the earlier value in previousNotificationActivity.
 */
package com.melvarel.sdk;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;

import androidx.appcompat.app.AppCompatActivity;

public class SMBaseActivity extends AppCompatActivity {
	private SMForegroundGcmBroadcastReceiver foregroundGcmBroadcastReceiver;
	Class previousNotificationActivity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sell_base);

		// Together with registerForegroundReceiver in onStart, the launching intent is passed to
		// checkAndDisplayMessage twice on first creation.
		registerNotificationActivity();
	}

	void registerNotificationActivity() {
		getManager().checkAndDisplayMessage(getIntent(),this);
		previousNotificationActivity = SMManager.NOTIFICATION_ACTIVITY;
		SMManager.NOTIFICATION_ACTIVITY = this.getClass();
	}

	void registerForegroundReceiver() {
		SMForegroundGcmBroadcastReceiver receiver = getForegroundReceiver();
		registerReceiver(receiver, receiver.getIntentFilter());
		getManager().checkAndDisplayMessage(getIntent(),this);
		previousNotificationActivity = SMManager.NOTIFICATION_ACTIVITY;
		SMManager.NOTIFICATION_ACTIVITY = this.getClass();
	}

	//Unregister the foreground receiver
	void unregisterForegroundReceiver(){
		unregisterReceiver(getForegroundReceiver());
	}

	/**
	 * Created lazily and kept, so onStop unregisters the same instance that onStart registered.
	 */
	SMForegroundGcmBroadcastReceiver getForegroundReceiver() {
		if (foregroundGcmBroadcastReceiver == null) {
			foregroundGcmBroadcastReceiver = new SMForegroundGcmBroadcastReceiver(this);
		}
		return foregroundGcmBroadcastReceiver;
	}

	SMManager getManager(){
		return SMManager.getInstance();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_sell_base, menu);
		return true;
	}

	@Override
	public void onNewIntent(Intent newIntent) {
		super.onNewIntent(newIntent);
		// Intents delivered to an existing instance are checked too, since getIntent still returns
		// the original one.
		getManager().checkAndDisplayMessage(newIntent, this);
	}

	@Override
	public void onStart() {
		super.onStart();

		registerForegroundReceiver();
	}

	@Override
	public void onStop() {
		super.onStop();

		unregisterForegroundReceiver();
    }
}
