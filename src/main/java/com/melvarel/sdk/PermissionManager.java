/*
 * Checks runtime permissions and requests the missing ones. checkAndRequest returns true only when
 * every permission is held. Otherwise it returns false, so the caller waits for the result
 * callback with the given request code. If any permission needs a rationale, it first shows an
 * indefinite Snackbar whose OK action makes the request; if none does, it requests at once.
 */
package com.melvarel.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.view.View;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.material.snackbar.Snackbar;

class PermissionManager {

    boolean checkAndRequest(final Activity activity, View view, int messageResId, final String[] permissions, final int requestCode) {
        if (hasPermissions(activity, permissions)) {
            return true;
        } else {
            boolean shouldShowExplanation = false;
            for (String permission : permissions) {
                // One permission needing a rationale is enough to explain the whole set. Once the
                // flag is true, the || short-circuit skips the remaining rationale checks.
                shouldShowExplanation = shouldShowExplanation || shouldShowRationale(activity, permission);
            }

            if (shouldShowExplanation) {
                showExplanation(activity, view, messageResId, permissions, requestCode);
            } else {
                requestPermissions(activity, permissions, requestCode);
            }

            return false;
        }
    }

    void showExplanation(final Activity activity, View view, int messageResId, String[] permissions, int requestCode) {
        Snackbar.make(view, messageResId, Snackbar.LENGTH_INDEFINITE)
                .setAction("OK", v -> requestPermissions(activity, permissions, requestCode))
                .show();
    }

    boolean hasPermissions(Context context, String[] permissions) {
        PackageManager pm = context.getPackageManager();
        // If the package lookup fails, the target stays 0, the check below is skipped and every
        // permission counts as granted.
        int targetSdkVersion = 0;

        try {
            targetSdkVersion = pm.getApplicationInfo(context.getPackageName(), 0).targetSdkVersion;
        } catch (Exception e) {
            SMLog.e("SM_SDK", "The app package was not found...", e);
        }

        // Runtime permissions only apply when targeting API 23 or higher
        boolean granted = true;
        // LOLLIPOP_MR1 is API 22, so only apps targeting 23 or above check each permission. An
        // empty array counts as granted.
        if (targetSdkVersion > Build.VERSION_CODES.LOLLIPOP_MR1) {
            for (String permission : permissions) {
                granted = granted && ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
            }
        }

        return granted;
    }

    boolean shouldShowRationale(Activity activity, String permission) {
        return ActivityCompat.shouldShowRequestPermissionRationale(activity, permission);
    }

    void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }
}
