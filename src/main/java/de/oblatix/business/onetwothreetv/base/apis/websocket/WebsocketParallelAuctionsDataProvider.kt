/*
 * Keeps one Ably realtime subscription for parallel auctions and turns selected messages into
 * ParallelAuctionUpdateEvent objects on the Otto bus. Construction only configures the client.
 * start() registers connection and channel listeners, subscribes and connects; stop() removes them
 * and drops the channel. Each handled message has its auction object wrapped in a one-element
 * JsonArray and passed to processData, which deserializes every element, posts the event on the
 * main thread and returns it.
 */
package de.oblatix.business.onetwothreetv.base.apis.websocket

import android.os.Handler
import android.os.Looper
import android.util.Log
import bb.AblyConfigProvider
import common.PriceFormatter
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.squareup.otto.Bus
import io.ably.lib.realtime.ChannelState
import io.ably.lib.realtime.ConnectionState
import io.ably.lib.types.ClientOptions
import io.ably.lib.types.Message
import io.ably.lib.realtime.AblyRealtime
import io.ably.lib.realtime.Channel
import io.ably.lib.realtime.ChannelBase
import io.ably.lib.realtime.ChannelStateListener
import io.ably.lib.realtime.ConnectionStateListener

/**
 * Provides access to websocket to receive data about currently running auction
 */
class WebsocketParallelAuctionsDataProvider(private var bus : Bus) {
    private var isStarted : Boolean = false
    private var active : Boolean = true

    var hasNoInitialProductData : Boolean = true

    private val ably : AblyRealtime;
    private var channel : Channel? = null

    init {
        val options = ClientOptions(AblyConfigProvider.getInstance().getApiKey());
        // Nothing connects until start() calls connect(), after its listeners are registered.
        options.autoConnect = false;
        // With the server property set, the host comes from its URI and the port is one higher,
        // using plain JSON without TLS. Example: port 8080 becomes 8081, and a URI without a port
        // gives 0.
        System.getProperty(common.ApiConfig.SERVER_PROPERTY)?.let { java.net.URI(it).run { options.realtimeHost = host; options.port = port + 1; options.tls = false; options.useBinaryProtocol = false } }
        options.logLevel = Log.ERROR
        options.logHandler = io.ably.lib.util.Log.LogHandler { level, tag, msg, tr ->
            if (tr != null) {
                Log.e("ablyconnection", "LOG: $msg", tr)
            }
            if(tr == null) {
                Log.d("ablyconnection", "LOG: $msg")
            }
        }

        ably = AblyRealtime(options);

    }

    /**
     * Adds one WebsocketParallelAuctionData per array element, in array order, using the Gson
     * built by PriceFormatter. An empty array yields an event with no auctions.
     */
    private fun createAuctionUpdateEventFromJson(jsonObject: JsonArray) : ParallelAuctionUpdateEvent {
        val result = ParallelAuctionUpdateEvent();
        val gson = PriceFormatter.gsonBuilder().create();

        for(item in jsonObject) {
            Log.d("ably", "creating auction update from: " + item);
            result.auctions.add(gson.fromJson(item, WebsocketParallelAuctionData::class.java));
        }

        return result
    }

    /**
     * The Handler on the main looper makes bus subscribers run on the main thread; delivery
     * happens after this method returns.
     */
    private fun postAuctionUpdate(e: ParallelAuctionUpdateEvent) {
        val handler = Handler(Looper.getMainLooper())
        handler.post {
            bus.post(e);
        }
    }

    /**
     * Callers may pass an array of any size directly. The event is returned at once, while bus
     * delivery follows later on the main thread.
     */
    fun processData(jsonObject: JsonArray) : ParallelAuctionUpdateEvent {
        val e = createAuctionUpdateEventFromJson(jsonObject);

        postAuctionUpdate(e);
        return e;
    }

    // start connection
    fun start() {
        isStarted = true;

        // Remains until stop() calls connection.off(). On every transition to connected, including
        // reconnects, it re-attaches the channel unless the channel is already attaching or
        // attached.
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

        // Because stop() nulls channel, a start after a stop looks the channel up again by name.
        if(channel == null) {
            channel = ably.channels.get("public:0E7264FED770352FE6A1EF25EE545572")
        }

        channel?.on(localChannelStateListener)
        // The payload must be a JsonObject with an auction object member, or a cast throws. Each
        // message is logged and wrapped before the name check, but only AuctionTrailing,
        // AuctionStarted and AuctionStopped reach processData; any other name is dropped.
        channel?.subscribe(object: ChannelBase.MessageListener {
            override fun onMessage(message: Message) {
                if(!active) {
                    Log.d("ablyconnection", "Ignoring websocket message bc/o inactive status")
                    return;
                }
                val data : JsonObject = message.data as JsonObject;

                // convert into array
                val realData : JsonObject = data.getAsJsonObject("auction");

                Log.d("ably", "Got websocket message - " + message.name + ": " + realData);

                // create array
                val arr = JsonArray();
                arr.add(realData);

                when(message.name) {
                    "AuctionTrailing" -> processData(arr)
                    "AuctionStarted" -> processData(arr)
                    "AuctionStopped" -> processData(arr)
                };
            }
        });

        ably.connect();
    }

    // stop connection
    fun stop() {
        // Unsubscribes, closes the connection, then removes all connection and channel listeners
        // so that the next start() does not add to old ones.
        Log.d("ablyconnection", "Stopping Websocket connection: " + this)
        channel?.unsubscribe();
        ably.connection.close();
        ably.connection.off();
        channel?.off()
        channel = null
        isStarted = false
    }

    /**
     * Created during construction, before any start() call registers it. Failed and suspended
     * states clear isStarted, and other states are only logged.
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

    private fun startTest() {
        val example = "{\"auction\": {\"id\": 17093,\"auction_type_id\": 3,\"external_id\": 700744,\"type\": \"P\",\"campaign_id\": 23099,\"state\": \"3\",\"schedule_type\": 3,\"name\": \"Produkt 1016404\",\"description\": \"123.plus (P)\",\"ranking\": 8,\"date_start\": \"2020-11-30 19:43:31\",\"date_end\": \"2020-11-30 19:53:31\",\"duration\": 600,\"article_quantity\": 5,\"article_id\": \"1016404\",\"amount_bid_min\": null,\"amount_bid_max\": null,\"quantity_bids_allowed\": 1,\"quantity_articles_per_bid\": 5,\"end_price\": null,\"attributes\": {\"reference_price\": 20},\"running\": 1,\"finished\": 0,\"created_at\": \"2020-11-27 13:16:12\",\"updated_at\": \"2020-11-30 13:01:36\",\"resource_key\": \"170931606738089\",\"runtime\": {\"auction\": {\"current_price\": 2,\"amount_left\": 5,\"interval_count\": 13,\"interval_duration\": 30,\"interval_time_remaining\": 30,\"price_drop_next\": \"2020-11-30 13:08:39\",\"price_drop_recent\": \"2020-11-30 13:08:09\",\"price_drop_amount\": 0.5,\"states\": [],\"stocks\": {\"id\": \"1016404\",\"stock\": 8,\"label\": \"\",\"children\": []}}}},\"socket\": null}"
        val jsonExample: JsonObject = JsonParser.parseString(example) as JsonObject;
    }

}
