/*
 * Listens on an Ably realtime channel for one auction channel id and turns its named bid messages
 * into ParallelPrivateAuctionUpdateEvent posts on an Otto bus. The constructor builds a client
 * with auto-connect off. start registers a connection listener, obtains the channel, subscribes
 * and only then connects. stop tears all of that down. Each message name maps to one process
 * method, which deserializes the "bid" object and hands the event to postAuctionUpdate for
 * delivery on the main thread.
 */
package de.oblatix.business.onetwothreetv.base.apis.websocket

import android.annotation.SuppressLint
import android.os.Handler
import android.os.Looper
import android.util.Log

import bb.AblyConfigProvider
import common.PriceFormatter

import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.squareup.otto.Bus

import io.ably.lib.realtime.ChannelState
import io.ably.lib.realtime.ConnectionState
import io.ably.lib.types.ClientOptions
import io.ably.lib.types.Message
import io.ably.lib.util.Log.LogHandler

import io.ably.lib.realtime.Channel
import io.ably.lib.realtime.AblyRealtime
import io.ably.lib.realtime.ChannelStateListener
import io.ably.lib.realtime.ConnectionStateListener
import io.ably.lib.realtime.ChannelBase

/**
 * The bus receives every event built here, and channelId is appended to the channel name requested
 * in start.
 */
class WebsocketParallelAuctionsPrivateChannelDataProvider(private val bus: Bus, private val channelId: String) {

    /**
     * Null before the first start and after stop, so the next start asks the client for the
     * channel again.
     */
    private var channel: Channel? = null
    /**
     * Set in start and cleared by stop, by a closed connection, or by a failed or suspended
     * channel.
     */
    private var isStarted = false
    /**
     * Read on every incoming message. While false, messages are logged and dropped before parsing.
     */
    private var active = true
    var hasNoInitialProductData = true
    private val ably: AblyRealtime
    /**
     * Assigned once in init, so it exists before start attaches it to the channel.
     */
    private lateinit var localChannelStateListener: ChannelStateListener

    init {
        val options = ClientOptions(AblyConfigProvider.getInstance().getAblyKey())
        // With auto-connect off, no connection opens at construction. The connection opens only
        // when start calls connect after its listeners and subscription are in place, so no early
        // state change or message is missed.
        options.autoConnect = false
        // When the server system property is set, its URI supplies the realtime host, and the port
        // is the URI port plus one; for example, port 8080 gives 8081.
        System.getProperty(common.ApiConfig.SERVER_PROPERTY)?.let { java.net.URI(it).run { options.realtimeHost = host; options.port = port + 1; options.tls = false; options.useBinaryProtocol = false } }
        options.logLevel = 6
        options.logHandler = object : LogHandler {
            override fun println(level: Int, tag: String?, msg: String?, tr: Throwable?) {
                // Entries carrying a throwable go to the error log with the stack trace, and all
                // others go to the debug log.
                if (tr != null) {
                    Log.e("ablyconnection", "LOG: $msg", tr)
                }
                if (tr == null) {
                    Log.d("ablyconnection", "LOG: $msg")
                }
            }
        }
        ably = AblyRealtime(options)

        // Marks the provider as not started when the channel becomes failed or suspended. Other
        // channel states leave the flag unchanged.
        localChannelStateListener = object : ChannelStateListener {
            override fun onChannelStateChanged(stateChange: ChannelStateListener.ChannelStateChange?) {
                Log.d("ablyconnection", "Channel state changed to " + stateChange?.current?.name + ": " + this)
                if (stateChange != null) {
                    val current = stateChange.current
                    if (current == ChannelState.failed) {
                        isStarted = false
                    } else if (current == ChannelState.suspended) {
                        isStarted = false
                    }
                }
            }
        }

    }

    /**
     * Ably calls listeners off the UI thread, so the post is moved onto the main looper and bus
     * subscribers run on the main thread.
     */
    private fun postAuctionUpdate(evt: ParallelPrivateAuctionUpdateEvent) {
        Handler(Looper.getMainLooper()).post { bus.post(evt) }
    }

    @SuppressLint("Assert", "CheckResult")
    fun processBidData(json: JsonObject) {
        val bidData = json.getAsJsonObject("bid")
        val payloadBid = createAuctionBidData(bidData)

        val bidTypePayload = ParallelPrivateAuctionUpdateEvent()
        bidTypePayload.type = ParallelPrivateAuctionUpdateEvent.Type.Bid
        bidTypePayload.bidMessage = payloadBid

        postAuctionUpdate(bidTypePayload)

    }

    @SuppressLint("CheckResult")
    fun processLeadingBidData(json:JsonObject){
        val bidData = json.getAsJsonObject("bid")
        val payloadBid = createAuctionBidData(bidData)

        val bidTypePayload = ParallelPrivateAuctionUpdateEvent()
        bidTypePayload.type = ParallelPrivateAuctionUpdateEvent.Type.LeadingBid
        bidTypePayload.leadingBidMessage = payloadBid

        postAuctionUpdate(bidTypePayload)
    }

    @SuppressLint("CheckResult")
    fun processOverbiddenData(json:JsonObject){
        val bidData = json.getAsJsonObject("bid")
        val payloadBid = createAuctionBidData(bidData)

        val bidTypePayload = ParallelPrivateAuctionUpdateEvent()
        bidTypePayload.type = ParallelPrivateAuctionUpdateEvent.Type.Overbidden
        bidTypePayload.overbiddenMessage = payloadBid

        postAuctionUpdate(bidTypePayload)
    }

    @SuppressLint("CheckResult")
    fun processTrailingData(json:JsonObject){
        val bidData = json.getAsJsonObject("bid")
        val payloadBid = createAuctionBidData(bidData)

        val bidTypePayload = ParallelPrivateAuctionUpdateEvent()
        bidTypePayload.type = ParallelPrivateAuctionUpdateEvent.Type.Trailing
        bidTypePayload.trailingMessage = payloadBid

        postAuctionUpdate(bidTypePayload)
    }

    @SuppressLint("CheckResult")
    fun processWinningBidData(json:JsonObject){
        val bidData = json.getAsJsonObject("bid")
        val payloadBid = createAuctionBidData(bidData)

        val bidTypePayload = ParallelPrivateAuctionUpdateEvent()
        bidTypePayload.type = ParallelPrivateAuctionUpdateEvent.Type.WinningBid
        bidTypePayload.winningBidMessage = payloadBid

        postAuctionUpdate(bidTypePayload)
    }


    @SuppressLint("Assert")
    fun start() {
        isStarted = true

        ably.connection.on { stateChange: ConnectionStateListener.ConnectionStateChange ->
            Log.d("ablyconnection", "New state is " + stateChange.current.name + ": " + this)
            when (stateChange.current) {
                // After every connect or reconnect, the channel is re-attached unless it is
                // already attached or attaching. On the first connect the channel has just been
                // fetched below, so this attach is what starts it.
                ConnectionState.connected -> {
                    Log.d("ablyconnection", "Connected: $this")
                    if (channel != null) {
                        when (channel?.state) {
                            ChannelState.attached -> return@on
                            ChannelState.attaching -> return@on
                            else -> {
                                Log.d("ablyconnection", "Attaching channel because connection is connected and channel state is not attached or attaching")
                                channel?.attach()
                            }
                        }

                    }
                }
                ConnectionState.failed -> {
                    // do nothing
                }
                ConnectionState.closed -> {
                    Log.d("ablyconnection", "Connection is being closed: $this")
                    isStarted = false
                }
                else -> {}
            }
        }

        // A channel kept from an earlier start is reused. It is fetched only when none is held.
        if (channel == null) {
            channel = ably.channels.get("public:$channelId")
            Log.d("ably", "Connecting to channel: $channelId")
        }
        channel?.on(localChannelStateListener)
        channel?.subscribe(object : ChannelBase.MessageListener {
            override fun onMessage(m: Message) {
                if (!active) {
                    Log.d("ablyconnection", "Ignoring websocket message bc/o inactive status")
                    return
                }
                // The cast assumes Ably decoded the payload as a Gson JsonObject. Data of any
                // other type throws here.
                val data = m.data as JsonObject
                Log.d("ably", "Got PRIVATE websocket object - $data")
                Log.d("ably", "Got PRIVATE websocket message - " + m.name + ": "+data)
                // Message names other than these five are logged and otherwise ignored.
                when (m.name) {
                    "AuctionBid" -> processBidData(data)
                    "AuctionLeadingBid" -> processLeadingBidData(data)
                    "AuctionOverbidden" -> processOverbiddenData(data)
                    "AuctionTrailing" -> processTrailingData(data)
                    "AuctionWinningBid" -> processWinningBidData(data)
                }
            }
        })
        // Connecting last ensures the connection listener and subscription are already registered.
        ably.connect()

    }

    fun stop() {
        Log.d("ablyconnection", "Stopping Websocket connection: $this")
        // Unsubscribing first stops message delivery before the connection closes. The following
        // off calls remove the listeners added by start, so a later start does not stack them.
        channel?.unsubscribe()
        ably.connection.close()
        ably.connection.off()
        channel?.off()
        channel = null
        isStarted = false
    }

    private fun createAuctionBidData(json: JsonObject): ParallelPrivateAuctionBidMessage {
        // A new Gson instance is built from PriceFormatter's builder on every call, so price
        // fields are parsed with whatever adapters that builder registers.
        val gson = PriceFormatter.getGsonBuilder().create()
        Log.d("ably", "creating bid auction update from: $json")
        return gson.fromJson(json, ParallelPrivateAuctionBidMessage::class.java)
    }

    private fun startTest() {
        // A fixed sample auction payload, parsed below into a JsonObject.
        val sampleBidData = "{\"auction\": {\"id\": 17093,\"auction_type_id\": 3,\"external_id\": 700744,\"type\": \"P\",\"campaign_id\": 23099,\"state\": \"3\",\"schedule_type\": 3,\"name\": \"Produkt 1016404\",\"description\": \"Demo Shop (P)\",\"ranking\": 8,\"date_start\": \"2020-11-30 19:43:31\",\"date_end\": \"2020-11-30 19:53:31\",\"duration\": 600,\"article_quantity\": 5,\"article_id\": \"1016404\",\"amount_bid_min\": null,\"amount_bid_max\": null,\"quantity_bids_allowed\": 1,\"quantity_articles_per_bid\": 5,\"end_price\": null,\"attributes\": {\"reference_price\": 20},\"running\": 1,\"finished\": 0,\"created_at\": \"2020-11-27 13:16:12\",\"updated_at\": \"2020-11-30 13:01:36\",\"resource_key\": \"170931606738089\",\"runtime\": {\"auction\": {\"current_price\": 2,\"amount_left\": 5,\"interval_count\": 13,\"interval_duration\": 30,\"interval_time_remaining\": 30,\"price_drop_next\": \"2020-11-30 13:08:39\",\"price_drop_recent\": \"2020-11-30 13:08:09\",\"price_drop_amount\": 0.5,\"states\": [],\"stocks\": {\"id\": \"1016404\",\"stock\": 8,\"label\": \"\",\"children\": []}}}},\"socket\": null}"
        val bidData = JsonParser.parseString(sampleBidData) as JsonObject
    }
}
