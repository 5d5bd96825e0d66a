// Stand-in for Google Play services' FusedLocationProviderApi: the location calls the app makes.
package com.google.android.gms.location;

import android.location.Location;

import com.google.android.gms.common.api.GoogleApiClient;

public interface FusedLocationProviderApi {

    LocationAvailability getLocationAvailability(GoogleApiClient client);

    /**
     * The newest last-known fix, or null; throws SecurityException without location permission.
     */
    Location getLastLocation(GoogleApiClient client);

    /**
     * Fixes arrive on the main looper; throws SecurityException without location permission.
     */
    void requestLocationUpdates(GoogleApiClient client, LocationRequest request, LocationListener listener);

    void removeLocationUpdates(GoogleApiClient client, LocationListener listener);

    void removeLocationUpdates(GoogleApiClient client, LocationCallback callback);
}
