// Stand-in for the Baidu location SDK's LocationClient: delivers fixes from Android's LocationManager on the main thread.
package com.baidu.location;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Fixes from Android's GPS and network providers reach each registered listener on the main
 * thread, and network fixes are dropped while a GPS fix is less than two scan spans old. start()
 * registers with LocationManager and posts the newer last-known fix; stop() unregisters. Unlike
 * the Baidu SDK, which locates through its own service, coordinates come out as the device reports
 * them, with no conversion to the requested coordinate type.
 */
public class LocationClient {

    private final Context mContext;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> mListeners = new CopyOnWriteArrayList<BDLocationListener>();
    private LocationClientOption mOption = new LocationClientOption();
    private boolean mStarted;
    /** Time of the last GPS fix handed out; network fixes are dropped while GPS is fresh. */
    private long mLastGpsFixTime = -1;

    private final LocationListener mSystemListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            deliver(location);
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

    public LocationClient(Context context) {
        Context app = context.getApplicationContext();
        mContext = app != null ? app : context;
    }

    public void registerLocationListener(BDLocationListener listener) {
        if (listener != null && !mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void setLocOption(LocationClientOption option) {
        if (option != null) {
            mOption = option;
        }
    }

    /**
     * Starts updates once; later calls do nothing. Without a location permission (or a location
     * service) it does nothing, and the next call tries again.
     */
    public synchronized void start() {
        if (mStarted) {
            return;
        }
        LocationManager lm = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
        if (lm == null) {
            return;
        }
        boolean fine = hasPermission(Manifest.permission.ACCESS_FINE_LOCATION);
        boolean coarse = fine || hasPermission(Manifest.permission.ACCESS_COARSE_LOCATION);
        // A span under 1000 ms, including the default 0, still gives repeating updates about every
        // second here, whereas the Baidu SDK takes a span under 1000 as a request for a single
        // fix.
        long span = Math.max(mOption.getScanSpan(), 1000);
        List<String> providers = lm.getAllProviders();
        Location last = null;
        if (fine && mOption.isOpenGps() && providers.contains(LocationManager.GPS_PROVIDER)) {
            last = newer(last, request(lm, LocationManager.GPS_PROVIDER, span));
        }
        if (coarse && providers.contains(LocationManager.NETWORK_PROVIDER)) {
            last = newer(last, request(lm, LocationManager.NETWORK_PROVIDER, span));
        }
        if (!mStarted) {
            return;
        }
        if (last != null) {
            final Location first = last;
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    deliver(first);
                }
            });
        }
    }

    public synchronized void stop() {
        if (!mStarted) {
            return;
        }
        mStarted = false;
        LocationManager lm = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
        try {
            if (lm != null) {
                lm.removeUpdates(mSystemListener);
            }
        } catch (RuntimeException e) {
            // nothing registered any more
        }
    }

    /** Registers for one provider and returns its last known fix; marks the client started on success. */
    private Location request(LocationManager lm, String provider, long span) {
        try {
            lm.requestLocationUpdates(provider, span, 0f, mSystemListener, Looper.getMainLooper());
            mStarted = true;
            return lm.getLastKnownLocation(provider);
        } catch (SecurityException e) {
            return null;
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    private boolean hasPermission(String permission) {
        return mContext.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    private static Location newer(Location a, Location b) {
        if (a == null) {
            return b;
        }
        if (b == null) {
            return a;
        }
        return b.getTime() > a.getTime() ? b : a;
    }

    /** Runs on the main thread. */
    private void deliver(Location location) {
        synchronized (this) {
            if (!mStarted || location == null) {
                return;
            }
            long now = SystemClock.elapsedRealtime();
            if (LocationManager.GPS_PROVIDER.equals(location.getProvider())) {
                mLastGpsFixTime = now;
            } else if (mLastGpsFixTime >= 0
                    && now - mLastGpsFixTime < 2L * Math.max(mOption.getScanSpan(), 1000)) {
                return;
            }
        }
        BDLocation bdLocation = new BDLocation(location);
        for (BDLocationListener listener : mListeners) {
            listener.onReceiveLocation(bdLocation);
        }
    }
}
