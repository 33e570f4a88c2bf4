/*
 * Builds the auction data providers and the two websocket providers they depend on, each marked
 * @Singleton so the graph creates it only once. One Bus instance flows into all five, and the
 * websocket providers made here are handed to the parallel and plus providers.
 */
package de.oblatix.business.onetwothreetv.base.dagger;

import com.squareup.otto.Bus;

import dagger.Module;
import dagger.Provides;

import de.oblatix.business.onetwothreetv.base.apis.BidClientApi;
import de.oblatix.business.onetwothreetv.base.apis.OneTwoThreeApi;
import de.oblatix.business.onetwothreetv.base.apis.websocket.WebsocketAuctionPlusDataProvider;
import de.oblatix.business.onetwothreetv.base.apis.websocket.WebsocketParallelAuctionsDataProvider;
import de.oblatix.business.onetwothreetv.base.auction.AuctionDataProvider;
import de.oblatix.business.onetwothreetv.base.auction.ParallelAuctionDataProvider;
import de.oblatix.business.onetwothreetv.base.auction.PlusAuctionDataProvider;
import de.oblatix.business.onetwothreetv.base.auction.ParallelAuctionDataProviderImpl;
import de.oblatix.business.onetwothreetv.base.auction.PlusAuctionDataProviderImpl;
import de.oblatix.business.onetwothreetv.base.auction.ProductionAuctionDataProvider;

import javax.inject.Singleton;

@Module
public class AuctionModule {

    @Provides
    @Singleton
    AuctionDataProvider provideAuctionDataProvider(Bus bus, OneTwoThreeApi oneTwoThreeApi, BidClientApi bidclientApi) {
        // This provider is filled by assigning its fields directly rather than through a
        // constructor, so all three must be set before it is returned.
        ProductionAuctionDataProvider provider = new ProductionAuctionDataProvider();
        provider.bus = bus;
        provider.oneTwoThreeApi = oneTwoThreeApi;
        provider.bidclientApi = bidclientApi;
        return provider;
    }

    @Provides
    @Singleton
    ParallelAuctionDataProvider provideParallelAuctionDataProvider(Bus bus, OneTwoThreeApi oneTwoThreeApi, BidClientApi bidClientApi, WebsocketParallelAuctionsDataProvider websocketParallelAuctionsDataProvider) {
        // The implementation's constructor takes the API first, then the bus, then the websocket
        // provider.
        return new ParallelAuctionDataProviderImpl(oneTwoThreeApi, bus, websocketParallelAuctionsDataProvider);
    }

    @Provides
    @Singleton
    PlusAuctionDataProvider providePlusAuctionDataProvider(Bus bus, OneTwoThreeApi oneTwoThreeApi, BidClientApi bidClientApi, WebsocketAuctionPlusDataProvider websocketAuctionPlusDataProvider) {
        // This constructor takes the bus first, then the websocket provider.
        return new PlusAuctionDataProviderImpl(bus, websocketAuctionPlusDataProvider);
    }

    @Provides
    @Singleton
    WebsocketAuctionPlusDataProvider provideWebsocketAuctionDataProvider(Bus bus) {
        // The websocket providers need only the Bus, which OttoModule supplies.
        return new WebsocketAuctionPlusDataProvider(bus);
    }

    @Provides
    @Singleton
    WebsocketParallelAuctionsDataProvider provideWebsocketParallelAuctionsDataProvider(Bus bus) {
        return new WebsocketParallelAuctionsDataProvider(bus);
    }

}
