/*
 * Computes the build date on a background thread and stores it in a static field once the task
 * completes, where any caller can read it.
 */
package gd;

import android.content.Context;
import android.os.AsyncTask;

import de.oblatix.appkit.Build;

import java.util.Date;

/**
 * Reads the build date of the installed app off the main thread (it opens the APK), for the info
 * dialog. Started once per process by the first fragment.
 */
public class LoadTask extends AsyncTask<Context, Void, Date> {

    private static Date buildDate;

    /**
     * The build date once the task has run, else null.
     */
    public static Date getBuildDate() {
        return buildDate;
    }

    @Override
    protected Date doInBackground(Context... contexts) {
        // Only the first context is used, so execute needs at least one.
        return Build.getBuildDate(contexts[0]);
    }

    @Override
    protected void onPostExecute(Date date) {
        // Runs on the main thread after doInBackground; a later run overwrites the stored date.
        buildDate = date;
    }
}
