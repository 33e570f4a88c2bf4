/*
 * Stores SDK data in two ways: whole objects as Java-serialized files in the app's private file
 * storage, and strings in a private SharedPreferences file named "MelvarelSDK". readFile reads on
 * the calling thread and returns null instead of throwing on failure. Asynchronous reads and
 * writes are handed to FileReader and FileWriter objects built by factory methods. Preference
 * reads turn missing keys into empty strings, and writes are committed with apply.
 */
package com.melvarel.sdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectInputStream;

class StorageManager {

    /**
     * Returns null when the file does not exist, when opening or deserializing fails, or when
     * reading runs out of memory; each failure is logged.
     */
    static Object readFile(Context context, String filename) {
        Object content = null;
        String error = "Failed to read the file";
        try {
            File file = context.getFileStreamPath(filename);
            // The exists check turns a missing file into a plain null result instead of a
            // FileNotFoundException from openFileInput.
            if(file != null && file.exists()) {
                FileInputStream fis = context.openFileInput(filename);
                ObjectInput is = createObjectInput(fis);
                content = is.readObject();
                is.close();
                fis.close();
            }
        }
        catch(OutOfMemoryError e)
        {
            error = "File too big";
            SMLog.e("SM_SDK", error, e);
        }
        catch (Exception e)
        {
            SMLog.e("SM_SDK", error, e);
        }
        return content;
    }

    static ObjectInput createObjectInput(FileInputStream fis) throws IOException {
        return new ObjectInputStream(fis);
    }

    void readAsync(Context context, String name, GlobalCallback callback) {
        FileReader fileReader = createFileReader();
        fileReader.execute(context, name, callback);
    }

    FileReader createFileReader() {
        return new FileReader();
    }

    FileWriter createFileWriter() {
        return new FileWriter();
    }

    SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences("MelvarelSDK", Context.MODE_PRIVATE);
    }

    String getString(Context context, String key) {
        SharedPreferences sf = getPreferences(context);
        // A missing key yields "" rather than null, so an absent key cannot be told apart from a
        // stored empty string.
        return sf.getString(key, "");
    }

    Object loadObject(Context context, String filename) {
        return readFile(context, filename);
    }

    Bundle getPreferencesBundle(Context context, String[] keys) {
        SharedPreferences sf = getPreferences(context);
        Bundle preferences = new Bundle();
        for(String key : keys) {
            preferences.putString(key, sf.getString(key, ""));
        }
        return preferences;
    }

    void saveString(Context context, String key, String value) {
        SharedPreferences sf = getPreferences(context);
        SMLog.d("SM_SDK","Saving " + key + ": " + value);
        SharedPreferences.Editor editor = sf.edit();
        editor.putString(key, value);
        // apply updates the in-memory preferences at once and writes to disk in the background,
        // without reporting failure.
        editor.apply();
    }

    void writeAsync(Context context, String filename, Object content) {
        FileWriter fileWriter = createFileWriter();
        fileWriter.execute(context, filename, content);
    }

    void savePreferencesBundle(Context context, Bundle bundle, String[] keys) {
        SharedPreferences sf = getPreferences(context);
        SharedPreferences.Editor editor = sf.edit();

        // A null key list means every key in the bundle is saved.
        if (keys == null) {
            keys = bundle.keySet().toArray(new String[0]);
        }

        for (String key : keys) {
            // Bundle.getString gives null for a missing or non-String value, and putString with
            // null removes that key from the preferences.
            String value = bundle.getString(key);
            SMLog.d("SM_SDK", "Saving " + key + ": " + value);
            editor.putString(key, value);
        }
        editor.apply();
    }
}
