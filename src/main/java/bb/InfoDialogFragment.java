/*
 * Builds an info dialog once, when it is created. It collects the package version, build date,
 * build configuration, device model, Android release, device class and screen size in dp, fills
 * them into one formatted string and shows it with a single OK button. Values that cannot be found
 * are shown as the "unknown" text.
 */
package bb;

import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.pm.PackageInfoCompat;

import de.oblatix.appkit.Build;
import de.oblatix.appkit.DeviceUtils;

import java.text.DateFormat;
import java.util.Date;

import gd.LoadTask;
import res.StringIds;
import za.BaseDialogFragment;

/**
 * Shows what a tester needs to know about the installed app: version, build date and variant,
 * device and screen.
 */
public class InfoDialogFragment extends BaseDialogFragment {

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Context context = requireContext();
        String versionName = null;
        // These defaults remain if the package lookup fails: the name becomes the "unknown" text
        // and the code shows as 0.
        long versionCode = 0;
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionName = packageInfo.versionName;
            // PackageInfoCompat reads the long version code on every API level.
            versionCode = PackageInfoCompat.getLongVersionCode(packageInfo);
        } catch (PackageManager.NameNotFoundException e) {
            // stays unknown
        }
        Date buildDate = LoadTask.getBuildDate();
        Configuration configuration = context.getResources().getConfiguration();
        // The arguments must match the placeholders of info_dialog_message in order: version name,
        // code, build date, configuration, device, release, device class, width and height.
        String message = getString(StringIds.info_dialog_message,
                versionName != null ? versionName : getString(StringIds.info_dialog_unknown),
                versionCode,
                buildDate != null ? DateFormat.getDateTimeInstance().format(buildDate) : getString(StringIds.info_dialog_unknown),
                Build.configuration.name(),
                android.os.Build.MANUFACTURER + " " + android.os.Build.MODEL,
                android.os.Build.VERSION.RELEASE,
                getString(DeviceUtils.isTablet(context) ? StringIds.info_dialog_tablet : StringIds.info_dialog_phone),
                configuration.screenWidthDp,
                configuration.screenHeightDp);
        return new AlertDialog.Builder(context)
                .setTitle(StringIds.info_dialog_title)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .create();
    }
}
