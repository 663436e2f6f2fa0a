/*
 * Static helpers, grouped by topic in nested classes, that read what they need from the given
 * Context or argument. The only shared state is one compiled pattern reused by every number check.
 */
package com.vb.appmvp.kit;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Locale;
import java.util.regex.Pattern;

public class Kits {

    /**
     * Compiled once; matches() needs the whole string to fit, so 13812345678 passes and
     * 12812345678 fails on its second digit.
     */
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

    /**
     * A mainland mobile number: 11 digits starting with 13 to 19.
     */
    public static boolean isMobile(String number) {
        // A null number gives false instead of reaching the matcher.
        return number != null && MOBILE.matcher(number).matches();
    }

    public static class Package {

        /**
         * Null when the package info cannot be read.
         */
        public static String getVersionName(Context context) {
            PackageInfo info = getInfo(context);
            return info == null ? null : info.versionName;
        }

        /**
         * -1 when the package info cannot be read.
         */
        public static int getVersionCode(Context context) {
            PackageInfo info = getInfo(context);
            return info == null ? -1 : info.versionCode;
        }

        public static boolean checkApkExist(Context context, String packageName) {
            // Null or empty names are rejected before asking the PackageManager.
            if (packageName == null || packageName.isEmpty()) {
                return false;
            }
            try {
                // A lookup with flags 0 only tests presence; NameNotFoundException means the
                // package is not installed.
                context.getPackageManager().getApplicationInfo(packageName, 0);
                return true;
            } catch (PackageManager.NameNotFoundException e) {
                return false;
            }
        }

        /**
         * Null when the package is not installed.
         */
        public static Drawable getAppIcon(Context context, String packageName) {
            try {
                return context.getPackageManager().getApplicationIcon(packageName);
            } catch (PackageManager.NameNotFoundException e) {
                return null;
            }
        }

        private static PackageInfo getInfo(Context context) {
            try {
                // Reads this app's own package, using the package name from the Context.
                return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            } catch (PackageManager.NameNotFoundException e) {
                return null;
            }
        }
    }

    public static class Dimens {

        public static int dpToPxInt(Context context, float dp) {
            // Adding 0.5 before the cast rounds positive results to the nearest pixel: 10 dp at
            // density 2.75 gives 27.5 + 0.5 = 28.
            return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
        }
    }

    public static class Date {

        /**
         * A time in milliseconds as yyyy.MM.dd in the default time zone.
         */
        public static String getYmdDot(long millis) {
            // A new formatter is made on each call, because SimpleDateFormat instances must not be
            // shared between threads.
            return new SimpleDateFormat("yyyy.MM.dd", Locale.getDefault()).format(new java.util.Date(millis));
        }
    }

    public static class NetWork {

        public static boolean isNetworkAvailable(Context context) {
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (manager == null) {
                return false;
            }
            // There is no active network info when nothing is connected, so null means
            // unavailable.
            NetworkInfo info = manager.getActiveNetworkInfo();
            return info != null && info.isConnected();
        }
    }

    public static class Empty {

        /**
         * True for null, an empty string, collection, map or array.
         */
        public static boolean check(Object value) {
            if (value == null) {
                return true;
            }
            // Only length counts, so a string of spaces is not empty.
            if (value instanceof CharSequence) {
                return ((CharSequence) value).length() == 0;
            }
            if (value instanceof Collection) {
                return ((Collection<?>) value).isEmpty();
            }
            if (value instanceof java.util.Map) {
                return ((java.util.Map<?, ?>) value).isEmpty();
            }
            // Reflection covers primitive arrays as well; for example, new int[0] is empty.
            if (value.getClass().isArray()) {
                return java.lang.reflect.Array.getLength(value) == 0;
            }
            // Any other object, such as the number 0, counts as not empty.
            return false;
        }
    }
}
