/*
 * Settings screens run in their own activity with their own back stack, separate from the main
 * screen's. The bus decides which screen is shown next. The up arrow goes back one screen at a
 * time and leaves the activity from the first screen.
 */
package de.oblatix.business.onetwothreetv.base.main;

import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import de.oblatix.business.onetwothreetv.base.TVActivity;
import de.oblatix.business.onetwothreetv.base.setting.redesign.SettingsFragment;

import events.ShowFragmentEvent;

import javax.inject.Inject;

import res.LayoutIds;
import res.ViewIds;

/**
 * Hosts the settings screens: starts with the settings hub and shows every fragment posted as a
 * ShowFragmentEvent while it is in front.
 */
public class SettingsActivity extends TVActivity {

    /**
     * Filled by injection; it must be set before onResume registers the activity.
     */
    @Inject
    Bus bus;

    @Override
    protected void onCreate(Bundle state) {
        super.onCreate(state);
        setContentView(LayoutIds.activity_settings);
        // The hub is added only on first creation; after recreation the FragmentManager restores
        // the shown fragment and the back stack.
        if (state == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(ViewIds.settings_fragment_container, SettingsFragment.Companion.newInstance(null))
                    .commit();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registered only while resumed, so no fragment transaction is started after the state has
        // been saved.
        bus.register(this);
    }

    @Override
    protected void onPause() {
        // Unregistered before super.onPause, matching the register in onResume.
        bus.unregister(this);
        super.onPause();
    }

    @Subscribe
    public void onShowFragment(ShowFragmentEvent event) {
        // replace removes the fragment currently in the container; the removed fragment can come
        // back only when the event put the new one on the back stack.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction()
                .replace(ViewIds.settings_fragment_container, event.fragment);
        if (event.addToBackStack) {
            transaction.addToBackStack(null);
        }
        transaction.commit();
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up pops one screen while the stack has entries; on the hub, where the stack is empty, it
        // finishes the activity. Either way it reports the event as handled.
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            getSupportFragmentManager().popBackStack();
            return true;
        }
        finish();
        return true;
    }
}
