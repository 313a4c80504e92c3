/*
 * A single instance built on the application context serves all callers. startLocation stores the
 * listener, then either uses the newest cached position right away or registers a one-shot update
 * listener on every enabled provider. Either way, onLocation saves the coordinates, looks up the
 * city on a worker thread, and posts the result back to the main thread.
 */
package midavo.car.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

import midavo.car.CarApplication;

/**
 * Finds the device position with Android's LocationManager and its city with Geocoder. The
 * coordinates are stored as "userlat"/"userlng" (Strings) as soon as a fix is known, the city as
 * "usercity" once it is resolved; only then is the listener told, so it always gets a city.
 */
public class BdMapLocationUtils {
    private static BdMapLocationUtils instance;
    private final Context mContext;
    private final LocationManager mLocationManager;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Only the latest listener is kept; calling startLocation again before a result arrives
     * replaces the first listener, which is then never called.
     */
    private BdLocationSuccessListenner mListener;

    public interface BdLocationSuccessListenner {
        /**
         * _locationType receives the provider name of the position, such as gps or network.
         */
        void locationResult(double _latitude, double _longitude, String _locationAddr, String _locationType);
    }

    private BdMapLocationUtils(Context context) {
        // The application context outlives any activity, so holding it in this static instance
        // keeps no screen alive.
        mContext = context.getApplicationContext();
        mLocationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
    }

    public static synchronized BdMapLocationUtils getInstance() {
        if (instance == null) {
            instance = new BdMapLocationUtils(CarApplication.getContext());
        }
        return instance;
    }

    /**
     * Uses the newest last known fix of the enabled providers; without one, waits for the first
     * fresh fix of any of them. Nothing happens without a location permission or provider.
     */
    public void startLocation(BdLocationSuccessListenner listener) {
        mListener = listener;
        // The listener is stored before this return, so without permission it is simply never
        // called.
        if (mLocationManager == null || !hasPermission()) {
            return;
        }
        List<String> providers = mLocationManager.getProviders(true);
        Location best = null;
        for (String provider : providers) {
            Location location = mLocationManager.getLastKnownLocation(provider);
            // Only timestamps are compared, not accuracy: a network position stamped 5000 ms beats
            // a gps position stamped 3000 ms.
            if (location != null && (best == null || location.getTime() > best.getTime())) {
                best = location;
            }
        }
        if (best != null) {
            onLocation(best);
            return;
        }
        // Drops registrations left over from an earlier call, so the update listener is never
        // registered twice.
        mLocationManager.removeUpdates(mUpdateListener);
        for (String provider : providers) {
            // A minimum time and distance of zero deliver the first position as soon as any
            // provider has one; callbacks run on the main looper.
            mLocationManager.requestLocationUpdates(provider, 0, 0, mUpdateListener, Looper.getMainLooper());
        }
    }

    private boolean hasPermission() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        return mContext.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || mContext.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    private final LocationListener mUpdateListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            // Unregisters from every provider after the first update, so each waiting call
            // delivers at most one result.
            mLocationManager.removeUpdates(this);
            onLocation(location);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    private void onLocation(final Location location) {
        // Saved before the city lookup, so the coordinates are stored even when Geocoder is absent
        // or finds nothing.
        UserInfoManngerUtils.setParam("userlat", "" + location.getLatitude());
        UserInfoManngerUtils.setParam("userlng", "" + location.getLongitude());
        if (!Geocoder.isPresent()) {
            return;
        }
        // Geocoder blocks on the network, so the city is looked up off the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final String city = findCity(location);
                if (TextUtils.isEmpty(city)) {
                    return;
                }
                // The handler is built on the main looper, so the city write and the listener call
                // both run on the main thread.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        UserInfoManngerUtils.setParam("usercity", city);
                        if (mListener != null) {
                            mListener.locationResult(location.getLatitude(), location.getLongitude(), city, location.getProvider());
                        }
                    }
                });
            }
        }).start();
    }

    private String findCity(Location location) {
        try {
            // Requests at most one address, with place names for the China locale.
            List<Address> addresses = new Geocoder(mContext, Locale.CHINA)
                    .getFromLocation(location.getLatitude(), location.getLongitude(), 1);
            if (addresses == null || addresses.isEmpty()) {
                return null;
            }
            Address address = addresses.get(0);
            // If the locality is empty, it falls back to the admin area, so the result is a
            // city-level or wider name.
            return TextUtils.isEmpty(address.getLocality()) ? address.getAdminArea() : address.getLocality();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
