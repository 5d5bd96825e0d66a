// Stand-in for Google Play services' LocationResult: a batch of fixes for a LocationCallback.
package com.google.android.gms.location;

public final class LocationResult {

    private LocationResult() {
    }
}
