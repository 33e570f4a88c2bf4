package de.oblatix.appkit;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import java.util.Date;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class Build {

    /**
     * Fixed at compile time, so isDebug is always false and isDistribution always true in this
     * build.
     */
    public static final Configuration configuration = Configuration.DISTRIBUTION;

    /**
     * Die Enumeration aller unterstützten Device Familys.
     */
    public enum DeviceFamily {

        /**
         * Ein Smartphone.
         */
        SMARTPHONE,
        /**
         * Ein Tablet.
         */
        TABLET,
        /**
         * Ein Tablet, welches eine Mobilfunkverbindung hat.
         */
        HYBRID
    }

    /**
     * Configuration spezifiziert die aktuelle Variante des Builds.
     */
    public enum Configuration {
        DEBUG,
        RELEASE,
        DISTRIBUTION
    }

    /**
     * Ermittelt das Build-Datum anhand der Änderung der <code>classes.dex</code>
     * Datei im APK
     *
     * @param context
     * @return Das Build-Datum.
     */
    public static Date getBuildDate(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("context");
        }

        ZipFile package_ = null;
        try {
            int flags = 0;
            PackageManager packageManager = context.getPackageManager();
            // sourceDir is the path of the installed APK, which is opened as a zip archive.
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), flags);
            String path = applicationInfo.sourceDir;
            package_ = new ZipFile(path);
            ZipEntry entry = package_.getEntry("classes.dex");
            // The entry's modification time stands in for the build time; a missing entry throws
            // and yields null.
            long time = entry.getTime();
            Date date = new Date(time);
            return date;
        } catch (Exception e) {
            Log.d("Build", "Failed getting build date", e);
            return null;
        } finally {
            // The archive is closed on every path, including after a successful return.
            if (package_ != null) {
                try {
                    package_.close();
                } catch (Exception e) {
                    Log.d("Build", "Failed to close package");
                }
            }
        }
    }

    /**
     * @return Liefert abhängig vom Build-Type <code>true</code> zurück, wenn
     * es sich um einen debug Service handelt.
     */
    public static boolean isDebug() {
        return configuration == Configuration.DEBUG;
    }

    /**
     * @return Liefert abhängig vom Build-Type <code>true</code> zurück, wenn
     * es sich um einen Distribution Service handelt.
     */
    public static boolean isDistribution() {
        return configuration == Configuration.DISTRIBUTION;
    }
}
