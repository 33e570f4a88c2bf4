/*
 * Fetches auction data over HTTP and turns the JSON reply into auction model objects. A caller
 * first calls requestAuction with its own response handler. That handler receives the body of an
 * asynchronous GET sent through one client whose cookies are kept in a persistent store, and it
 * can pass the body to parseAuctionData or parseAutomatedAuctionData. Both parsers share one Gson
 * instance and return only the first element of a JSON array. When debugEnabled is set, a
 * background thread advances showIndex through 0 to 4, and parseAuctionData swaps the real body
 * for a canned reply chosen by that index.
 */
package de.oblatix.business.onetwothreetv.base.apis;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;

import common.ApiConfig;
import common.PriceFormatter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.PersistentCookieStore;
import com.loopj.android.http.ResponseHandlerInterface;

import de.oblatix.business.onetwothreetv.base.auction.model.AuctionDataRoot;
import de.oblatix.business.onetwothreetv.base.auction.model.AuctionTypeAdapterFactory;
import de.oblatix.business.onetwothreetv.base.auction.model.AutomatedAuctionDataRoot;

import java.util.ArrayList;
import java.util.List;

import proguard.annotation.KeepName;

@KeepName
public class BidClientApi {
	
	/**
	 * Every request from this instance uses the same client and its cookie store, so cookies set
	 * by one response go out with later requests.
	 */
	private AsyncHttpClient httpClient;
	/**
	 * Built once in the constructor and used by both parsers, so they read the model types in the
	 * same way.
	 */
	private Gson gson;
	/**
	 * Static and false here, so neither the switching thread nor the canned replies exist unless
	 * this value is changed; it applies to all instances at once.
	 */
	private static boolean debugEnabled = false;
	/**
	 * Written by the debug thread and read by parseAuctionData; it stays in 0..4 because each step
	 * wraps modulo 5.
	 */
	private int showIndex = 0;
	
	public BidClientApi(Context context) {
		setupHttpClient(context);
		// The auction type adapter factory is registered on the builder before create(), because a
		// Gson built by create() cannot take further adapters.
		gson = PriceFormatter.gsonBuilder().registerTypeAdapterFactory(new AuctionTypeAdapterFactory()).create();
		
		if (debugEnabled) {
			// Cycles through the debug responses every ten seconds.
			HandlerThread thread = new HandlerThread("debugAPIResponseSwitch");
			// The thread must be started first; getLooper() gives no usable looper for a thread
			// that is not running.
			thread.start();
			Handler handler = new Handler(thread.getLooper());
			// The runnable starts one second after construction and its loop never returns, so
			// from then on it is the only work on this thread.
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					while (true) {
						try {
							Thread.sleep(10000);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						Log.v("DB", "showDataIndex = " + showIndex);
						showIndex++;
						// Wraps the index so the sequence repeats 0, 1, 2, 3, 4, 0; for example 4
						// + 1 = 5 and 5 % 5 = 0.
						showIndex = showIndex % 5;
						Log.v("DB", "showDataIndex after = " + showIndex);
						
						Log.i("DB", "Switching showRealData to " + showIndex);
					}
				}
			}, 1000);
		}
	}
	
	private void setupHttpClient(Context context) {
		httpClient = new AsyncHttpClient();
		httpClient.setCookieStore(new PersistentCookieStore(context));
	}
	
	/**
	 * Reads the bid data URL from the api's settings and starts an asynchronous GET; the reply
	 * reaches the caller only through responseHandler. A null api throws IllegalArgumentException
	 * before any request is made.
	 */
	public void requestAuction(OneTwoThreeApi api, boolean asMobileDevice, ResponseHandlerInterface responseHandler) {
		if (api == null) throw new IllegalArgumentException("api");
		String auctionUrl = api.getSettings().getBidDataUrl();
		// For a mobile device the query parameter channel=1 is appended, so a URL "u" becomes
		// "u?channel=1".
		if (asMobileDevice) {
			auctionUrl += ("?channel=1");
		}
		httpClient.get(ApiConfig.url(auctionUrl), responseHandler);
	}

	/**
	 * Parses a JSON array of auctions and returns its first element. An empty array makes get(0)
	 * throw IndexOutOfBoundsException, and a null body makes Gson return null, so get(0) throws
	 * NullPointerException. When debugging is on, the argument is ignored and one of five canned
	 * replies is parsed instead.
	 */
	public AuctionDataRoot parseAuctionData(String responseBody) {
		if (debugEnabled) {
			// Reads showIndex once, so every check below sees the same value even if the debug
			// thread changes it meanwhile.
			int index = showIndex;
			// Since showIndex stays in 0..4, exactly one branch matches; for example index 2
			// selects the third reply.
			if (index % 5 == 0) {
				// Debug / test data.
				Log.v("DB", "Switching to END");
				responseBody = "[{\"auction\":{\"status\":\"3\",\"auction_ID\":\"2286074\",\"type\":\"1\",\"price_steps\":\"200\",\"PD_interval\":\"22857\",\"start_price\":\"21000\",\"auction_amount\":\"20\",\"intervaltime_left\":\"9\",\"current_price\":\"20800\",\"amount_left\":\"18\",\"maximal_order_amount\":\"10\",\"turbo_active\":\"0\",\"auction_stop_last_interval\":\"\",\"bidlist\":[{\"nickname\":\"bidder_one\",\"position\":\"1\",\"bid\":\"20800\"},{\"nickname\":\"bidder_two\",\"position\":\"2\",\"bid\":\"20800\"}],\"additional_products\":[{\"FS\":{},\"UP\":{\"ProductID\":\"937596\",\"price\":\"690\",\"product_name\":\"Digitale Tischuhr LCD\",\"rating\":\"\",\"number_of_ratings\":\"0\"}}]},\"product\":{\"product_ID\":\"937145\",\"product_name\":\"JUNKERS Uhr \\\"Berlin Blockade\\\"\",\"shipping_cost\":\"599\",\"shipping_cost_AT\":\"699\",\"additional_shipping_cost\":\"99\",\"additional_shipping_cost_text\":\"als Paket\",\"reference_price\":\"0\",\"reference_price_description\":\"\",\"available_AT\":\"1\",\"rating\":\"\",\"number_of_ratings\":\"0\",\"variants\":[]},\"show\":{\"showname\":\"Junkers & Zeppelin\",\"showname_ID\":\"354\",\"moderator\":\"host_one\",\"businessID\": \"1\"},\"last_auction_product\":{\"product_ID\":\"933043\",\"product_name\":\"ZEPPELIN Hindenburg LZ 129\",\"rating\":\"\",\"number_of_ratings\":\"0\",\"price\":\"24990\"}}]";
			} else if (index % 5 == 1) {
				// Debug / test data.
				Log.v("DB", "Switching to PRE TEASING");
				responseBody = "[{\"auction\":{\"status\":\"11\",\"auction_ID\":\"2286074\",\"type\":\"1\",\"price_steps\":\"200\",\"PD_interval\":\"22857\",\"start_price\":\"21000\",\"auction_amount\":\"20\",\"intervaltime_left\":\"9\",\"current_price\":\"20800\",\"amount_left\":\"18\",\"maximal_order_amount\":\"10\",\"turbo_active\":\"0\",\"auction_stop_last_interval\":\"\",\"bidlist\":[{\"nickname\":\"bidder_one\",\"position\":\"1\",\"bid\":\"20800\"},{\"nickname\":\"bidder_two\",\"position\":\"2\",\"bid\":\"20800\"}],\"additional_products\":[{\"FS\":{},\"UP\":{\"ProductID\":\"937596\",\"price\":\"690\",\"product_name\":\"Digitale Tischuhr LCD\",\"rating\":\"\",\"number_of_ratings\":\"0\"}}]},\"product\":{\"product_ID\":\"937145\",\"product_name\":\"JUNKERS Uhr \\\"Berlin Blockade\\\"\",\"shipping_cost\":\"599\",\"shipping_cost_AT\":\"699\",\"additional_shipping_cost\":\"99\",\"additional_shipping_cost_text\":\"als Paket\",\"reference_price\":\"0\",\"reference_price_description\":\"\",\"available_AT\":\"1\",\"rating\":\"\",\"number_of_ratings\":\"0\",\"variants\":[]},\"show\":{\"showname\":\"Junkers & Zeppelin\",\"showname_ID\":\"354\",\"moderator\":\"host_one\",\"businessID\": \"1\"},\"last_auction_product\":{\"product_ID\":\"933043\",\"product_name\":\"ZEPPELIN Hindenburg LZ 129\",\"rating\":\"\",\"number_of_ratings\":\"0\",\"price\":\"24990\"}}]";
			} else if (index % 5 == 2) {
				// Debug / test data.
				Log.v("DB", "Switching to TEASING");
				responseBody = "[{\"auction\":{\"status\":\"10\",\"auction_ID\":\"2286074\",\"type\":\"1\",\"price_steps\":\"200\",\"PD_interval\":\"22857\",\"start_price\":\"21000\",\"auction_amount\":\"20\",\"intervaltime_left\":\"9\",\"current_price\":\"19900\",\"amount_left\":\"0\",\"maximal_order_amount\":\"10\",\"turbo_active\":\"0\",\"auction_stop_last_interval\":\"\",\"bidlist\":[{\"nickname\":\"bidder_one\",\"position\":\"1\",\"bid\":\"20800\"},{\"nickname\":\"bidder_two\",\"position\":\"2\",\"bid\":\"20800\"}],\"additional_products\":[{\"FS\":{},\"UP\":{\"ProductID\":\"937596\",\"price\":\"690\",\"product_name\":\"Digitale Tischuhr LCD\",\"rating\":\"\",\"number_of_ratings\":\"0\"}}]},\"product\":{\"product_ID\":\"937145\",\"product_name\":\"JUNKERS Uhr \\\"Berlin Blockade\\\"\",\"shipping_cost\":\"599\",\"shipping_cost_AT\":\"699\",\"additional_shipping_cost\":\"99\",\"additional_shipping_cost_text\":\"als Paket\",\"reference_price\":\"0\",\"reference_price_description\":\"\",\"available_AT\":\"1\",\"rating\":\"\",\"number_of_ratings\":\"0\",\"variants\":[]},\"show\":{\"showname\":\"Junkers & Zeppelin\",\"showname_ID\":\"354\",\"moderator\":\"host_one\",\"businessID\": \"1\"},\"last_auction_product\":{\"product_ID\":\"933043\",\"product_name\":\"ZEPPELIN Hindenburg LZ 129\",\"rating\":\"\",\"number_of_ratings\":\"0\",\"price\":\"24990\"}}]";
			} else if (index % 5 == 3) {
				// Debug / test data.
				Log.v("DB", "Switching to START");
				responseBody = "[{\"auction\":{\"status\":\"1\",\"auction_ID\":\"2286074\",\"type\":\"1\",\"price_steps\":\"200\",\"PD_interval\":\"22857\",\"start_price\":\"21000\",\"auction_amount\":\"20\",\"intervaltime_left\":\"9\",\"current_price\":\"20800\",\"amount_left\":\"18\",\"maximal_order_amount\":\"10\",\"turbo_active\":\"0\",\"auction_stop_last_interval\":\"100\",\"bidlist\":[{\"nickname\":\"bidder_one\",\"position\":\"1\",\"bid\":\"20800\"},{\"nickname\":\"bidder_two\",\"position\":\"2\",\"bid\":\"20800\"}],\"additional_products\":[{\"FS\":{},\"UP\":{\"ProductID\":\"937596\",\"price\":\"690\",\"product_name\":\"Digitale Tischuhr LCD\",\"rating\":\"\",\"number_of_ratings\":\"0\"}}]},\"product\":{\"product_ID\":\"937145\",\"product_name\":\"JUNKERS Uhr \\\"Berlin Blockade\\\"\",\"shipping_cost\":\"599\",\"shipping_cost_AT\":\"699\",\"additional_shipping_cost\":\"99\",\"additional_shipping_cost_text\":\"als Paket\",\"reference_price\":\"0\",\"reference_price_description\":\"\",\"available_AT\":\"1\",\"rating\":\"\",\"number_of_ratings\":\"0\",\"variants\":[]},\"show\":{\"showname\":\"Junkers & Zeppelin\",\"showname_ID\":\"354\",\"moderator\":\"host_one\",\"businessID\": \"1\"},\"last_auction_product\":{\"product_ID\":\"933043\",\"product_name\":\"ZEPPELIN Hindenburg LZ 129\",\"rating\":\"\",\"number_of_ratings\":\"0\",\"price\":\"24990\"}}]";
			} else if (index % 5 == 4) {
				// Debug / test data.
				Log.v("DB", "Switching to IN PROGRESS");
				responseBody = "[{\"auction\":{\"status\":\"2\",\"auction_ID\":\"2286074\",\"type\":\"1\",\"price_steps\":\"200\",\"PD_interval\":\"22857\",\"start_price\":\"21000\",\"auction_amount\":\"20\",\"intervaltime_left\":\"9\",\"current_price\":\"20800\",\"amount_left\":\"18\",\"maximal_order_amount\":\"10\",\"turbo_active\":\"0\",\"auction_stop_last_interval\":\"5\",\"bidlist\":[{\"nickname\":\"bidder_one\",\"position\":\"1\",\"bid\":\"20800\"},{\"nickname\":\"bidder_two\",\"position\":\"2\",\"bid\":\"20800\"}],\"additional_products\":[{\"FS\":{},\"UP\":{\"ProductID\":\"937596\",\"price\":\"690\",\"product_name\":\"Digitale Tischuhr LCD\",\"rating\":\"\",\"number_of_ratings\":\"0\"}}]},\"product\":{\"product_ID\":\"937145\",\"product_name\":\"JUNKERS Uhr \\\"Berlin Blockade\\\"\",\"shipping_cost\":\"599\",\"shipping_cost_AT\":\"699\",\"additional_shipping_cost\":\"99\",\"additional_shipping_cost_text\":\"als Paket\",\"reference_price\":\"0\",\"reference_price_description\":\"\",\"available_AT\":\"1\",\"rating\":\"\",\"number_of_ratings\":\"0\",\"variants\":[]},\"show\":{\"showname\":\"Junkers & Zeppelin\",\"showname_ID\":\"354\",\"moderator\":\"host_one\",\"businessID\": \"1\"},\"last_auction_product\":{\"product_ID\":\"933043\",\"product_name\":\"ZEPPELIN Hindenburg LZ 129\",\"rating\":\"\",\"number_of_ratings\":\"0\",\"price\":\"24990\"}}]";
			}

			// The anonymous TypeToken subclass keeps the generic type List<AuctionDataRoot>, so
			// Gson builds model objects rather than plain maps; the assignment to ArrayList works
			// because Gson creates an ArrayList for a List target.
			ArrayList<AuctionDataRoot> auctionDataList = gson.fromJson(responseBody, new TypeToken<List<AuctionDataRoot>>(){}.getType());
			AuctionDataRoot debugData = auctionDataList.get(0);
			
			debugData.getAuction().getStatus();

			return debugData;
		} else {
			// Uses the same parsing as the debug branch, but on the body the caller received.
			ArrayList<AuctionDataRoot> auctionDataList = gson.fromJson(responseBody, new TypeToken<List<AuctionDataRoot>>(){}.getType());
			return auctionDataList.get(0);
		}
	}
	
	/**
	 * Parses the reply the same way as parseAuctionData, without debug substitution, and returns
	 * only the first element; an empty array throws IndexOutOfBoundsException.
	 */
	public AutomatedAuctionDataRoot parseAutomatedAuctionData(String responseBody) {
		List<AutomatedAuctionDataRoot> auctionDataList = gson.fromJson(responseBody, new TypeToken<List<AutomatedAuctionDataRoot>>(){}.getType());
		return auctionDataList.get(0);
	}

}
