/*
 * Supplies the TVActivity passed to its constructor as a singleton Context. It has no no-argument
 * constructor, so whoever builds the graph must create it with that activity.
 */
package de.oblatix.business.onetwothreetv.base.dagger;

import android.content.Context;

import dagger.Module;
import dagger.Provides;

import de.oblatix.business.onetwothreetv.base.TVActivity;

import javax.inject.Singleton;

/**
 * Activity Module
 */
@Module
public class ActivityModule {
    private final TVActivity activity;

    public ActivityModule(TVActivity activity) {
        this.activity = activity;
    }

    @Provides
    @Singleton
    Context provideActivityContext() {
        return this.activity;
    }

}
