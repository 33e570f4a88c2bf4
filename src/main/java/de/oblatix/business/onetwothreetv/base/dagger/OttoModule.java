/*
 * Provides one Otto Bus per object graph, shared by every class that injects it.
 */
package de.oblatix.business.onetwothreetv.base.dagger;

import com.squareup.otto.Bus;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

@Module
public class OttoModule {

    @Provides
    @Singleton
    Bus provideBus() {
        return new Bus();
    }

}
