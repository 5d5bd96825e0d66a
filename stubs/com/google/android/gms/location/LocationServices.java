// Stand-in for Google Play services' LocationServices: fused location served from Android's LocationManager.
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public final class LocationServices {

    public static final Api API = new Api("LocationServices.API");

    public static final FusedLocationProviderApi FusedLocationApi = new FusedLocationProviderApi() {

        @Override
        public LocationAvailability getLocationAvailability(GoogleApiClient client) {
            return new LocationAvailability(!providers(manager(client)).isEmpty());
        }

        @Override
        public Location getLastLocation(GoogleApiClient client) {
            LocationManager manager = manager(client);
            Location newest = null;
            for (String provider : manager.getProviders(true)) {
                Location location = manager.getLastKnownLocation(provider);
                if (location != null && (newest == null || location.getTime() > newest.getTime())) {
                    newest = location;
                }
            }
            return newest;
        }

        /**
         * Registers with every enabled provider; updates last until removeLocationUpdates with the same listener.
         */
        @Override
        public void requestLocationUpdates(GoogleApiClient client, LocationRequest request,
                                           LocationListener listener) {
            LocationManager manager = manager(client);
            // Holds the listener weakly, as FORWARDS does, so a screen left registered is not kept.
            final WeakReference<LocationListener> target = new WeakReference<>(listener);
            android.location.LocationListener forward = new android.location.LocationListener() {
                @Override
                public void onLocationChanged(Location location) {
                    LocationListener listener = target.get();
                    if (listener != null) listener.onLocationChanged(location);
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
            for (String provider : providers(manager)) {
                manager.requestLocationUpdates(provider, request.getInterval(), request.getSmallestDisplacement(),
                        forward, Looper.getMainLooper());
            }
            synchronized (FORWARDS) {
                FORWARDS.put(listener, forward);
            }
        }

        @Override
        public void removeLocationUpdates(GoogleApiClient client, LocationListener listener) {
            android.location.LocationListener forward;
            synchronized (FORWARDS) {
                forward = FORWARDS.remove(listener);
            }
            if (forward != null) {
                manager(client).removeUpdates(forward);
            }
        }

        /**
         * Callbacks are never registered by this stand-in, so there is nothing to remove.
         */
        @Override
        public void removeLocationUpdates(GoogleApiClient client, LocationCallback callback) {
        }
    };

    /** The LocationManager listener that forwards to each app listener with updates requested. */
    private static final Map<LocationListener, android.location.LocationListener> FORWARDS = new WeakHashMap<>();

    private LocationServices() {
    }

    private static LocationManager manager(GoogleApiClient client) {
        return (LocationManager) client.getContext().getSystemService(Context.LOCATION_SERVICE);
    }

    /**
     * Enabled providers other than the passive one (which only repeats the others), or the passive one alone.
     */
    private static List<String> providers(LocationManager manager) {
        List<String> result = new ArrayList<>();
        List<String> enabled = manager.getProviders(true);
        for (String provider : enabled) {
            if (!LocationManager.PASSIVE_PROVIDER.equals(provider)) result.add(provider);
        }
        if (result.isEmpty() && enabled.contains(LocationManager.PASSIVE_PROVIDER)) {
            result.add(LocationManager.PASSIVE_PROVIDER);
        }
        return result;
    }
}
