// Stand-in for Google Play services' LocationCallback: a receiver of location results, overridden by callers.
package com.google.android.gms.location;

public class LocationCallback {

    public LocationCallback() {
    }

    public void onLocationResult(LocationResult result) {
    }
}
