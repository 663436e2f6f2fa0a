// Stand-in for the AMap location SDK's AMapLocationClient. startLocation() takes the platform
// LocationManager's last known fix (GPS first when the option says so, else the newest of all
// providers), asks the platform Geocoder for its address when the option needs one, and delivers
// one result to the listener on the main thread: error code 0 with the position, province (admin
// area), city (locality) and district (sub-locality), or a non-zero code with its info.
package com.amap.api.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.Locale;

public class AMapLocationClient {
    private final Context context;
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private AMapLocationListener listener;

    public AMapLocationClient(Context context) {
        this.context = context.getApplicationContext();
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void startLocation() {
        final AMapLocationClientOption opt = option;
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            final AMapLocation result = locate(opt);
            main.post(() -> {
                if (listener != null) {
                    listener.onLocationChanged(result);
                }
            });
        }, "location").start();
    }

    private AMapLocation locate(AMapLocationClientOption opt) {
        AMapLocation result = new AMapLocation();
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location fix = null;
        try {
            if (opt.gpsFirst) {
                fix = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            }
            if (fix == null) {
                for (String provider : manager.getAllProviders()) {
                    Location l = manager.getLastKnownLocation(provider);
                    if (l != null && (fix == null || l.getTime() > fix.getTime())) {
                        fix = l;
                    }
                }
            }
        } catch (SecurityException e) {
            result.setError(AMapLocation.ERROR_NO_PERMISSION, "no location permission", e.getMessage());
            return result;
        }
        if (fix == null) {
            result.setError(AMapLocation.ERROR_NO_FIX, "no location fix",
                    "no last known location from " + manager.getAllProviders());
            return result;
        }
        result.setPosition(fix.getLatitude(), fix.getLongitude());
        if (!opt.needAddress) {
            return result;
        }
        String problem;
        try {
            List<Address> found = new Geocoder(context, Locale.getDefault())
                    .getFromLocation(fix.getLatitude(), fix.getLongitude(), 1);
            if (found != null && !found.isEmpty()) {
                Address a = found.get(0);
                result.setAddress(orEmpty(a.getAdminArea()), orEmpty(a.getLocality()), orEmpty(a.getSubLocality()));
                return result;
            }
            problem = "the geocoder found no address";
        } catch (Exception e) {
            problem = "the geocoder failed: " + e.getMessage();
        }
        result.setError(AMapLocation.ERROR_NO_ADDRESS, "no address for the location",
                problem + " at " + fix.getLatitude() + "," + fix.getLongitude());
        return result;
    }

    private static String orEmpty(String s) {
        return s == null ? "" : s;
    }
}
