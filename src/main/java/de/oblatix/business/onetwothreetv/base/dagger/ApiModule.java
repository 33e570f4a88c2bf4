/*
 * Declares singleton providers for the API clients and the LiveTVManager, each taking the
 * application Context. OneTwoThreeApi also takes the Otto event Bus and is itself a parameter of
 * the FactFinderApi and LiveTVManager providers, so those two share one OneTwoThreeApi instance.
 */
package de.oblatix.business.onetwothreetv.base.dagger;

import android.content.Context;

import com.squareup.otto.Bus;

import dagger.Module;
import dagger.Provides;

import de.oblatix.business.onetwothreetv.base.apis.BidClientApi;
import de.oblatix.business.onetwothreetv.base.apis.FactFinderApi;
import de.oblatix.business.onetwothreetv.base.apis.OneTwoThreeApi;
import de.oblatix.business.onetwothreetv.base.apis.PaypalApi;
import de.oblatix.business.onetwothreetv.base.live.LiveTVManager;

import javax.inject.Singleton;

/**
 * Api Module
 */
@Module
public class ApiModule {

    /**
     * Takes no arguments, which lets the ApiModule adapter's newModule create the module without
     * an instance supplied from outside.
     */
    public ApiModule() {
    }

    @Provides
    @Singleton
    OneTwoThreeApi provideOneTwoThreeApi(@ForApplication Context context, Bus bus) {
        return new OneTwoThreeApi(context, bus);
    }

    @Provides
    @Singleton
    BidClientApi provideBidClientApi(@ForApplication Context context) {
        return new BidClientApi(context);
    }

    @Provides
    @Singleton
    FactFinderApi provideFactFinderApi(@ForApplication Context context, OneTwoThreeApi api) {
        return new FactFinderApi(api);
    }

    @Provides
    @Singleton
    PaypalApi providePaypalApi(@ForApplication Context context) {
        return new PaypalApi(context);
    }

    @Provides
    @Singleton
    LiveTVManager provideLiveTVManager(@ForApplication Context context, OneTwoThreeApi oneTwoThreeApi) {
        return new LiveTVManager(context, oneTwoThreeApi);
    }

}
