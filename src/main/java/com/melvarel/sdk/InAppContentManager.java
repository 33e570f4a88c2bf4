/*
 * Keeps the in-app content list in CacheManager up to date and serves filtered views of it.
 * refresh fetches a JSON array through WebServiceManager and rebuilds the list, carrying over the
 * seen flags and images of contents with the same id. It then saves the list, stamps the refresh
 * time, starts image downloads and posts a count per category. getContents and fetchContents read
 * the cached list, and markAsSeen updates both the given object and its cached twin before saving.
 */
package com.melvarel.sdk;

import android.content.Context;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * In-app contents: fetched from the push web service at the refresh interval and kept by
 * CacheManager; the fragments ask for them by category and type.
 */
class InAppContentManager {
    /**
     * Storage key for the last successful refresh time in milliseconds, kept as text; it is parsed
     * with InAppMessageManager.parseLong, so a missing value reads as 0 and forces a fetch.
     */
    static final String LAST_REFRESH_KEY = "InAppContentLastRefresh";

    /**
     * Fetches the contents when they are enabled and the refresh interval has passed. Contents
     * already seen stay seen; images to download are downloaded once.
     */
    void refresh(Context context) {
        SMInAppRefreshType refreshType = SMManager.inAppContentRefreshType;
        if (!SMManager.inAppContentEnabled || refreshType == null || refreshType == SMInAppRefreshType.None) return;
        StorageManager storage = getSMManager().getStorageManager();
        long now = System.currentTimeMillis();
        // Example: with Hourly (3,600,000 ms) and the last refresh 20 minutes ago, 1,200,000 <
        // 3,600,000, so nothing is fetched. The stamp is written only after a successful parse, so
        // a failed fetch is tried again on the next call.
        if (now - InAppMessageManager.parseLong(storage.getString(context, LAST_REFRESH_KEY)) < refreshType.interval) return;

        getSMManager().getWebServiceManager().getInAppContents(context, new SMCallback() {
            @Override
            public void onSuccess(String response) {
                try {
                    JSONArray array = new JSONArray(response);
                    List<SMInAppContent> contents = new ArrayList<>();
                    HashMap<String, Integer> countByCategory = new HashMap<>();
                    for (int i = 0; i < array.length(); i++) {
                        SMInAppContent content = new SMInAppContent(array.get(i).toString());
                        // find searches the old cached list, which is still intact here because it
                        // is cleared only after the whole array has been parsed; a parse error
                        // leaves the cache untouched.
                        SMInAppContent known = find(content.id);
                        if (known != null) {
                            content.hasBeenSeen = known.hasBeenSeen;
                            content.hasBeenFirstSeenInCurrentSession = known.hasBeenFirstSeenInCurrentSession;
                            content.image = known.image;
                        }
                        contents.add(content);
                        Integer count = countByCategory.get(content.category);
                        // Counts every content in the response, including expired or already seen
                        // ones.
                        countByCategory.put(content.category, count == null ? 1 : count + 1);
                    }
                    getCache().inAppContents.clear();
                    getCache().inAppContents.addAll(contents);
                    getCache().saveContents(context);
                    storage.saveString(context, LAST_REFRESH_KEY, String.valueOf(now));
                    // Runs after the list is saved; each finished download saves again.
                    downloadImages(context, contents);
                    getSMManager().getObserverManager().getInAppContentsEvent().postValue(countByCategory);
                } catch (Exception e) {
                    SMLog.e("SM_SDK", "Could not read the in-app contents", e);
                }
            }

            @Override
            public void onError(int responseCode, Exception exception) {
                SMLog.e("SM_SDK", "Could not fetch the in-app contents", exception);
            }
        });
    }

    /**
     * Contents of the category and type (any type when null), at most count of them (all when
     * count is not positive). A content shown only once is left out once it was seen in an
     * earlier session.
     */
    ArrayList<SMInAppContent> getContents(String category, SMContentType type, int count) {
        ArrayList<SMInAppContent> contents = new ArrayList<>();
        long now = System.currentTimeMillis();
        for (SMInAppContent content : getCache().inAppContents) {
            // The limit applies to accepted items: count 2 stops after two matches, and count 0 or
            // less returns every match.
            if (count > 0 && contents.size() >= count) break;
            if (category != null && !category.equals(content.category)) continue;
            if (type != null && content.type != type) continue;
            if (getCache().isOutdated(content.expirationDate, 0, now)) continue;
            // An OnlyOnce content marked seen stays listed while hasBeenFirstSeenInCurrentSession
            // is set, because markAsSeen sets both flags together.
            if (content.displayMode == SMInAppContent.DisplayMode.OnlyOnce && content.hasBeenSeen && !content.hasBeenFirstSeenInCurrentSession) continue;
            contents.add(content);
        }
        return contents;
    }

    void fetchContents(Context context, String category, SMContentType type, int count, SMInAppContentReturn callback) {
        // With asynchronous loading on and the cache not yet read, the answer waits for the load;
        // otherwise it comes back at once on the calling thread.
        if (!getCache().messagesLoaded && SMManager.loadCacheAsynchronously) {
            getCache().loadMessagesAsync(context, result -> callback.onRetrieve(getContents(category, type, count)));
        } else {
            callback.onRetrieve(getContents(category, type, count));
        }
    }

    void markAsSeen(Context context, SMInAppContent content) {
        content.hasBeenSeen = true;
        content.hasBeenFirstSeenInCurrentSession = true;
        // The given object may differ from the cached one with the same id, for example one a
        // fragment kept across a refresh, which builds new objects; so both are updated before
        // saving.
        SMInAppContent known = find(content.id);
        if (known != null) {
            known.hasBeenSeen = true;
            known.hasBeenFirstSeenInCurrentSession = true;
        }
        getCache().saveContents(context);
    }

    /**
     * Image contents flagged for download get their image (the URL is the body), stored with
     * them.
     */
    private void downloadImages(Context context, List<SMInAppContent> contents) {
        for (SMInAppContent content : contents) {
            // Contents that already have an image, including those carried over by refresh, are
            // skipped, so each image is downloaded only once.
            if (content.downloadFlag && content.type == SMContentType.Image && content.image == null && !content.body.isEmpty()) {
                createDownloadImage().execute(content.body, bitmap -> {
                    if (bitmap != null) {
                        content.image = bitmap;
                        getCache().saveContents(context);
                    }
                });
            }
        }
    }

    private SMInAppContent find(String contentId) {
        for (SMInAppContent content : getCache().inAppContents) {
            if (content.id.equals(contentId)) return content;
        }
        return null;
    }

    DownloadImage createDownloadImage() {
        return new DownloadImage();
    }

    CacheManager getCache() {
        return getSMManager().getCacheManager();
    }

    SMManager getSMManager() {
        return SMManager.getInstance();
    }
}
