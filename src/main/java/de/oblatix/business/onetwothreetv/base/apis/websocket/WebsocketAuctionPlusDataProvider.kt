/*
 * Keeps one Ably realtime subscription for the running auction and turns each message into an
 * AuctionUpdateEvent for the Otto bus. The constructor only configures the client. start()
 * registers a connection listener, looks up the channel, adds the channel state and message
 * listeners, then connects; stop() undoes these and drops the channel. Every message goes through
 * processData, which parses the JSON, adjusts the status and the shared hasNoInitialProductData
 * flag, and posts the event on the main thread. Each start() adds listeners, so calls are meant to
 * alternate with stop().
 */
package de.oblatix.business.onetwothreetv.base.apis.websocket

import android.os.Handler
import android.os.Looper
import android.util.Log
import bb.AblyConfigProvider
import common.PriceFormatter
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.squareup.otto.Bus
import de.oblatix.business.onetwothreetv.base.auction.model.Auction
import io.ably.lib.realtime.ChannelState
import io.ably.lib.realtime.ConnectionState
import io.ably.lib.types.ClientOptions
import io.ably.lib.types.Message
import io.ably.lib.realtime.AblyRealtime
import io.ably.lib.realtime.Channel
import io.ably.lib.realtime.ChannelBase
import io.ably.lib.realtime.ChannelStateListener
import io.ably.lib.realtime.ConnectionStateListener
import events.AuctionUpdateEvent

/**
 * Provides access to websocket to receive data about currently running auction.
 * Data is returned as AuctionUpdateEvent (see otto-bus)
 */
class WebsocketAuctionPlusDataProvider(private var bus : Bus) {
    private var isStarted : Boolean = false
    private var active : Boolean = true

    /**
     * Starts true and is cleared by processData at the first auction whose status is not END. No
     * shown code sets it back, and every posted event carries its current value.
     */
    var hasNoInitialProductData : Boolean = true

    private val ably : AblyRealtime;
    private var channel : Channel? = null

    init {
        val options = ClientOptions(AblyConfigProvider.getInstance().getApiKey());
        // With auto-connect off, nothing opens until start() calls connect(), after the listeners
        // are in place.
        options.autoConnect = false
        System.getProperty(common.ApiConfig.SERVER_PROPERTY)?.let { java.net.URI(it).run { options.realtimeHost = host; options.port = port + 1; options.tls = false; options.useBinaryProtocol = false } }
        options.logLevel = Log.ERROR
        // Entries with a throwable go to the error log with its stack trace, and all others go to
        // the debug log.
        options.logHandler = io.ably.lib.util.Log.LogHandler { level, tag, msg, tr ->
            if (tr != null) {
                Log.e("ablyconnection", "LOG: $msg", tr)
            }
            if(tr == null) {
                Log.d("ablyconnection", "LOG: $msg")
            }
        }
        ably = AblyRealtime(options)
    }

    /**
     * Splits the message into the auction object and its nested runtime.auction object. Each is
     * deserialized with the Gson built by PriceFormatter, and WebsocketAuctionDataConverter merges
     * the two into one event. A missing or non-object auction or runtime member makes the cast
     * throw.
     */
    private fun createAuctionUpdateEventFromJson(jsonObject: JsonObject) : AuctionUpdateEvent {
        // data received is in following form:
        // {"auction":{"id":16041,"auction_type_id":3,"external_id":793827,"type":"P","campaign_id":21269,"state":"1","schedule_type":1,"name":"Welle 14_8","description":"Apple iPhone 12 Pro 128GB - graphite (US frequencies) (P)","ranking":1,"date_start":"2020-09-01 12:03:00","date_end":"2020-10-01 12:03:00","duration":27,"article_quantity":15,"article_id":"1018794","amount_bid_min":"0.1","amount_bid_max":"100","quantity_bids_allowed":1,"quantity_articles_per_bid":"15","end_price":"","attributes":{"reference_price":1400},"running":1,"finished":0,"created_at":"2020-08-18 20:54:32","updated_at":"2020-09-02 08:35:09","resource_key":"160411597731172","runtime":{"auction":{"current_price":412,"amount_left":15,"interval_count":1399,"interval_duration":30,"interval_time_remaining":26,"price_drop_next":"2020-09-02 08:35:27","price_drop_recent":"2020-09-02 08:34:57","price_drop_amount":1,"states":[],"stocks":{"id":"1018794","stock":15,"label":"","children":[]}}}},"socket":null}

        val auctionData = (jsonObject.get("auction") as JsonObject)
        val runtimeData = (auctionData.get("runtime") as JsonObject);
        // Kept as a JsonElement because Gson can deserialize straight from the element tree
        // without reparsing text.
        val raw = runtimeData.get("auction");


        val gson = PriceFormatter.gsonBuilder().create();
        val auction = gson.fromJson(auctionData, WebsocketAuctionData::class.java);
        val runtime = gson.fromJson(raw, WebsocketRuntimeAuctionData::class.java);

        return WebsocketAuctionDataConverter.createAuctionUpdateEvent(auction, runtime);
    }

    /**
     * Posts through a Handler on the main looper, so bus subscribers run on the main thread
     * whatever thread processData is called from. Delivery happens later, after this method has
     * returned.
     */
    private fun postAuctionUpdate(e: AuctionUpdateEvent) {
        val handler = Handler(Looper.getMainLooper())
        handler.post {
            bus.post(e);
        }
    }

    private fun startTest() {
        val example = "{\"auction\": {\"id\": 17093,\"auction_type_id\": 3,\"external_id\": 700744,\"type\": \"P\",\"campaign_id\": 23099,\"state\": \"3\",\"schedule_type\": 3,\"name\": \"Produkt 1016404\",\"description\": \"123.plus (P)\",\"ranking\": 8,\"date_start\": \"2020-11-30 19:43:31\",\"date_end\": \"2020-11-30 19:53:31\",\"duration\": 600,\"article_quantity\": 5,\"article_id\": \"1016404\",\"amount_bid_min\": null,\"amount_bid_max\": null,\"quantity_bids_allowed\": 1,\"quantity_articles_per_bid\": 5,\"end_price\": null,\"attributes\": {\"reference_price\": 20},\"running\": 1,\"finished\": 0,\"created_at\": \"2020-11-27 13:16:12\",\"updated_at\": \"2020-11-30 13:01:36\",\"resource_key\": \"170931606738089\",\"runtime\": {\"auction\": {\"current_price\": 2,\"amount_left\": 5,\"interval_count\": 13,\"interval_duration\": 30,\"interval_time_remaining\": 30,\"price_drop_next\": \"2020-11-30 13:08:39\",\"price_drop_recent\": \"2020-11-30 13:08:09\",\"price_drop_amount\": 0.5,\"states\": [],\"stocks\": {\"id\": \"1016404\",\"stock\": 8,\"label\": \"\",\"children\": []}}}},\"socket\": null}"
        val jsonExample: JsonObject = JsonParser.parseString(example) as JsonObject

        processData(jsonExample)
    }

    /**
     * Order matters: the flag is checked before END is rewritten to TRAILING, so an END auction
     * never clears it. Example: a first message with status END leaves hasNoInitialProductData
     * true and posts a TRAILING event marked as having no initial data. The first non-END message
     * then sets it false, and it stays false.
     */
    fun processData(jsonObject: JsonObject) {
        val e = createAuctionUpdateEventFromJson(jsonObject);

        val runtime = e.runtime;

        // if we have an active auction and data is still null assume that we have data now
        if(hasNoInitialProductData && e.auctionData.activeAuction.status != Auction.Status.END) {
            hasNoInitialProductData = false
        }

        // instead display as trailing
        if(e.auctionData.activeAuction.status == Auction.Status.END) {
            e.auctionData.activeAuction.status = Auction.Status.TRAILING
        }

        e.noInitialProductData = hasNoInitialProductData
        postAuctionUpdate(e);
    }

    // start connection
    fun start() {
        // isStarted is also cleared when the connection closes or when the channel fails or is
        // suspended.
        isStarted = true;

        // Stays registered until stop() calls connection.off(). On every transition to connected,
        // including reconnects, it re-attaches the channel unless the channel is already attaching
        // or attached.
        ably.connection.on(ConnectionStateListener { stateChange ->
            Log.d("ablyconnection", "New state is " + stateChange.current.name + ": " + this);

            when(stateChange.current) {
                ConnectionState.connected -> {
                    Log.d("ablyconnection", "Connected: " + this);

                    // make sure channels are attached
                    channel?.let {
                        if(it.state != ChannelState.attaching && it.state != ChannelState.attached) {
                            Log.d("ablyconnection", "Attaching channel because connection is connected and channel state is not attached or attaching")
                            channel?.attach()
                        }
                    }
                };
                ConnectionState.failed -> {

                }
                ConnectionState.closed -> {
                    Log.d("ablyconnection", "Connection is being closed: " + this)
                    isStarted = false
                }
                else -> {}
            }
        })

        // stop() sets channel to null, so each start after a stop looks the channel up again by
        // name.
        if(channel == null) {
            channel = ably.channels.get("public:35A7CBDBD488826EFE8FC6705339C586")
        }

        channel?.on(localChannelStateListener)
        // The payload must already be a JsonObject or the cast throws. Once past the active check,
        // every message name, including unknown ones, ends in processData; the named branches
        // differ only in the extra log line for price drops.
        channel?.subscribe(object: ChannelBase.MessageListener {
            override fun onMessage(message: Message) {
                if(!active) {
                    Log.d("ablyconnection", "Ignoring websocket message bc/o inactive status")
                    return;
                }
                val data : JsonObject = message.data as JsonObject;

                when(message.name) {
                    "AuctionPreviewStarted" -> processData(data)
                    "AuctionTrailing" -> processData(data)
                    "AuctionStarted" -> processData(data)
                    "AuctionStopped" -> processData(data)
                    "AuctionAmountIncreased" -> processData(data)
                    "AuctionPriceDrop" -> {
                        Log.d("knight", "Pricedrop received")


                        processData(data)
                    }
                    else -> processData(data)
                };
            }
        });

        // Connecting last means the connection and channel listeners see the very first state
        // changes.
        ably.connect();
    }

    // stop connection
    fun stop() {
        // Unsubscribes before closing the connection. It then removes all connection and channel
        // listeners so that a later start() does not stack new listeners on the old ones, and it
        // drops the channel reference.
        Log.d("ablyconnection", "Stopping Websocket connection: " + this)
        channel?.unsubscribe();
        ably.connection.close();
        ably.connection.off();
        channel?.off()
        channel = null
        isStarted = false
    }

    /**
     * Property initializers run during construction, so this listener exists before start()
     * registers it. Failed and suspended channel states clear isStarted, and other states are only
     * logged; a null change is logged and otherwise ignored.
     */
    private var localChannelStateListener : ChannelStateListener = object : ChannelStateListener {
        override fun onChannelStateChanged(change: ChannelStateListener.ChannelStateChange?) {
            Log.d("ablyconnection", "Channel state changed to " + change?.current?.name + ": " + this)

            change?.let {
                when(it.current) {
                    ChannelState.failed -> {
                        // TODO: handle error
                        isStarted = false
                    }
                    ChannelState.suspended -> {
                        // TODO: handle error
                        isStarted = false
                    }
                    ChannelState.detaching -> {}
                    ChannelState.attaching -> {}
                    ChannelState.attached -> {}
                    else -> {}
                }
            }
        }
    }
}
