/*
 * Generic ApiCallback whose onSuccess only logs the url field inherited from ApiCallback.
 * Subclasses add their handling by overriding onSuccess.
 */
package yb;

import android.util.Log;

import callbacks.ApiCallback;

/**
 * ApiCallback whose onSuccess has a default body, so subclasses can pass the parsed response on
 * with super.onSuccess.
 */
public class JsonResponseCallback<T> extends ApiCallback<T> {

    private static final String TAG = JsonResponseCallback.class.getSimpleName();

    /**
     * The class token is passed on unchanged to ApiCallback.
     */
    public JsonResponseCallback(Class<T> clazz) {
        super(clazz);
    }

    @Override
    public void onSuccess(T result) {
        Log.d(TAG, "Response received: " + url);
    }
}
