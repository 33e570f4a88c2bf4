/*
 * Base screen for showing a single in-app message. setupActivity applies the SDK theme, runs the
 * superclass onCreate, sets the layout, reads the message from the intent extra "Notification" and
 * resolves text colors. Options menu items are built from the message buttons with the button
 * index as item id, and handleButtonClick uses that index to find the button. On stop the screen
 * announces its dismissal by local broadcast and through the dismissed-message event. Superclass
 * calls go through small wrapper methods.
 */
package com.melvarel.sdk;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;

class MainActivity extends SMBaseActivity {

    //Colors resolved from the theme
    int textColor;
    int disabledColor;

    InternalInAppMessage message;
    Menu menu;

    void handleButtonClick(int pButtonIndex) {
        if (message != null) {
            // pButtonIndex must be a valid index into message.buttons. The activity finishes
            // whether or not a message was loaded.
            SMNotificationButton notificationButton = message.buttons[pButtonIndex];
            ButtonFactory buttonFactory = createButtonFactory();
            buttonFactory.onButtonClick(this, notificationButton, message);
        }
        finish();
    }

    ButtonFactory createButtonFactory() {
        return new ButtonFactory();
    }

    SMLocalBroadcastManager createBroadcastManager() {
        return new SMLocalBroadcastManager();
    }

    TypedValue resolveThemeAttribute(int id) {
        TypedValue typedValue = new TypedValue();
        getTheme().resolveAttribute(id, typedValue, true);
        return typedValue;
    }

    void loadThemeColors() {
        TypedValue typedValue = resolveThemeAttribute(android.R.attr.textColorPrimary);
        // A zero resourceId means the attribute resolved to a literal color held in data.
        // Otherwise it points to a color resource that must be looked up with the theme.
        textColor = (typedValue.resourceId == 0) ? typedValue.data : getResources().getColor(typedValue.resourceId, getTheme());
        disabledColor = getResources().getColor(R.color.sm_disabled, getTheme());
    }

    void initFromIntent() {
        androidx.appcompat.app.ActionBar actionBar = getSupportActionBar();

        message = (InternalInAppMessage) getIntent().getSerializableExtra("Notification");
        if (actionBar != null)
            actionBar.setDisplayHomeAsUpEnabled(true);

        if (message != null)
            setTitle(message.title);
    }

    void setupActivity(Bundle pSavedInstanceState, int contentViewId) {
        // The theme must be set before super.onCreate and setContentView so the layout inflates
        // with it.
        setTheme(R.style.Theme_SMTheme);

        callSuperOnCreate(pSavedInstanceState);

        setContentView(contentViewId);
        initFromIntent();
        loadThemeColors();
    }

    @Override
    @SuppressLint("MissingSuperCall")
    public void onConfigurationChanged(Configuration newConfig) {
        callSuperConfigurationChanged(newConfig);
    }

    public boolean onCreateOptionsMenu(Menu pMenu, int menuResourceId) {
        if (pMenu != null)
            getMenuInflater().inflate(menuResourceId, pMenu);

        if (message != null && pMenu != null && message.buttons != null) {
            for (int i = 0; i < message.buttons.length; i++) {
                // Each item uses group 0 with both id and order equal to the button index, so item
                // i maps back to message.buttons[i].
                pMenu.add(0, i, i, message.buttons[i].label);
            }
        }

        menu = pMenu;

        return true;
    }

    @Override
    public void onStop() {
        Intent intent = new Intent("SMEventWillDismissNotification");
        SMLog.i("SM_SDK", "Sending broadcast SMEventWillDismissNotification");
        createBroadcastManager().sendBroadcast(this, intent);

        // postValue(null) fires the dismissed event with no payload.
        SMManager.getInstance().getObserverManager().getDismissedMessageEvent().postValue(null);

        super.onStop();
    }

    void callSuperConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    void callSuperOnCreate(Bundle pSavedInstanceState) {
        super.onCreate(pSavedInstanceState);
    }

    boolean callSuperOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }
}
