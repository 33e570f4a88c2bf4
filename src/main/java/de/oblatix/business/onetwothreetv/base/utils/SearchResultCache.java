/*
 * Writes one SearchResult with Gson into a file named by the caller inside the app's cache
 * directory, and reads it back the same way. Both methods skip a null context. They log failures
 * under the tag TVD instead of throwing, so callers only ever see a result or null.
 */
package de.oblatix.business.onetwothreetv.base.utils;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;

import de.oblatix.business.onetwothreetv.base.model.factfinder.SearchResult;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;

/**
 * Keeps a search result as json in the cache directory, since results can be too large for a
 * saved instance state Bundle.
 */
public final class SearchResultCache {

    public static final SearchResultCache INSTANCE = new SearchResultCache();

    private SearchResultCache() {
    }

    /** Returns the cached result, or null if there is none or it can't be read */
    public static SearchResult load(Context context, String fileName) {
        if (context == null) {
            return null;
        }
        // The file name is relative to the cache directory. The system may delete cache files when
        // storage runs low, so a missing file is a normal case.
        File file = new File(context.getCacheDir(), fileName);
        if (!file.exists()) {
            return null;
        }
        try (Reader reader = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
            // Gson returns null for an empty file, which then reaches the caller like a missing
            // cache.
            return new Gson().fromJson(reader, SearchResult.class);
        } catch (Exception e) {
            Log.e("TVD", "Could not read cached search result " + fileName, e);
            return null;
        }
    }

    public static void save(Context context, SearchResult searchResult, String fileName) {
        // A null result writes nothing and leaves any earlier file in place, so a later load still
        // returns the old result.
        if (context == null || searchResult == null) {
            return;
        }
        File file = new File(context.getCacheDir(), fileName);
        // FileOutputStream truncates an existing file, so each save replaces the whole previous
        // result.
        try (Writer writer = new OutputStreamWriter(new FileOutputStream(file), StandardCharsets.UTF_8)) {
            new Gson().toJson(searchResult, writer);
        } catch (Exception e) {
            Log.e("TVD", "Could not cache search result " + fileName, e);
        }
    }
}
