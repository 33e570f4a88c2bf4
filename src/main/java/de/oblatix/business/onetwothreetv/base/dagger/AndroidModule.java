/*
 * Supplies the TVApplication passed to its constructor as the singleton ForApplication Context,
 * which each ApiModule provider takes as a parameter.
 */
package de.oblatix.business.onetwothreetv.base.dagger;

import android.content.Context;

import dagger.Module;
import dagger.Provides;

import de.oblatix.business.onetwothreetv.base.TVApplication;

import javax.inject.Singleton;

/**
 * Android Module
 */
@Module
public class AndroidModule {
    private final TVApplication application;

    public AndroidModule(TVApplication application) {
        this.application = application;
    }

    @Provides
    @Singleton
    @ForApplication
    Context provideApplicationContext() {
        return this.application;
    }

}
