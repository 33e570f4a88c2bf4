/*
 * Requests show formats through the API and groups them by assortment in first-seen order. load
 * chains a second request for the active reminders, which starts only after the formats have
 * arrived, and hands both results to one ShowsCallback; observe makes a single formats request for
 * a ShowFormatsListener. Each response handler first checks isActive() on the receiver, because
 * responses arrive asynchronously and the receiver may have gone away in the meantime. A failure
 * of either request reports its status code through onError.
 */
package ed;

import callbacks.ApiCallback;

import de.oblatix.business.onetwothreetv.base.apis.OneTwoThreeApi;
import de.oblatix.business.onetwothreetv.base.model.onetwothree.ActiveShowReminderResponse;
import de.oblatix.business.onetwothreetv.base.model.onetwothree.ShowFormat;
import de.oblatix.business.onetwothreetv.base.model.onetwothree.ShowFormatsResponse;

import fd.ShowsCallback;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import listeners.ShowFormatsListener;

import okhttp3.Headers;

/**
 * Loads the show formats grouped by assortment, and for the reminder settings also the
 * customer's active show reminders. Results go only to callers that are still active.
 */
public final class ShowFormatsLoader {

    /**
     * Holds no state, so the one shared instance serves every caller.
     */
    public static final ShowFormatsLoader INSTANCE = new ShowFormatsLoader();

    private ShowFormatsLoader() {
    }

    /**
     * Formats by assortment together with the active reminders; the reminders need a logged-in
     * customer, otherwise onError is called.
     */
    public void load(final ShowsCallback callback, final OneTwoThreeApi api) {
        api.fetchShowFormats(new ApiCallback<ShowFormatsResponse>(ShowFormatsResponse.class) {
            @Override
            public void onSuccess(ShowFormatsResponse formatsResponse) {
                // A receiver that has become inactive stops the chain here, so the reminders
                // request is never sent.
                if (!callback.isActive()) {
                    return;
                }
                // Grouped before the second request and captured as final, so the reminders
                // handler only pairs the finished map with its own response.
                final Map<String, List<ShowFormat>> availableShows = groupByAssortment(formatsResponse.getShowFormats());
                api.fetchActiveReminders(new ApiCallback<ActiveShowReminderResponse>(ActiveShowReminderResponse.class) {
                    @Override
                    public void onSuccess(ActiveShowReminderResponse remindersResponse) {
                        // Checked again because the receiver may have become inactive while the
                        // reminders request was running.
                        if (!callback.isActive()) {
                            return;
                        }
                        callback.onShowsLoaded(availableShows, remindersResponse.getReminders());
                    }

                    @Override
                    public void onFailure(int statusCode, Headers headers, String responseString, Throwable throwable) {
                        // The base class's failure handling always runs first, whatever the
                        // receiver's state.
                        super.onFailure(statusCode, headers, responseString, throwable);
                        if (callback.isActive()) {
                            callback.onError(statusCode);
                        }
                    }
                });
            }

            @Override
            public void onFailure(int statusCode, Headers headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                if (callback.isActive()) {
                    callback.onError(statusCode);
                }
            }
        });
    }

    /**
     * Formats by assortment, delivered each time this is called.
     */
    public void observe(final ShowFormatsListener listener, OneTwoThreeApi api) {
        // Each call sends a fresh request and delivers at most one result or one error.
        api.fetchShowFormats(new ApiCallback<ShowFormatsResponse>(ShowFormatsResponse.class) {
            @Override
            public void onSuccess(ShowFormatsResponse formatsResponse) {
                if (listener.isActive()) {
                    listener.onShowFormatsLoaded(groupByAssortment(formatsResponse.getShowFormats()));
                }
            }

            @Override
            public void onFailure(int statusCode, Headers headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                if (listener.isActive()) {
                    listener.onError(statusCode);
                }
            }
        });
    }

    /**
     * Keeps the order in which the assortments first occur; formats without an assortment are
     * left out.
     */
    private static Map<String, List<ShowFormat>> groupByAssortment(List<ShowFormat> formats) {
        Map<String, List<ShowFormat>> grouped = new LinkedHashMap<>();
        // A response without a formats list yields an empty map instead of null, so receivers
        // always get a map.
        if (formats == null) {
            return grouped;
        }
        for (ShowFormat format : formats) {
            String assortment = format.getAssortment();
            if (assortment == null) {
                continue;
            }
            // The first format of an assortment creates its list. For example, formats A1, B1, A2
            // give {A=[A1, A2], B=[B1]}, with A first.
            List<ShowFormat> list = grouped.get(assortment);
            if (list == null) {
                list = new ArrayList<>();
                grouped.put(assortment, list);
            }
            list.add(format);
        }
        return grouped;
    }
}
