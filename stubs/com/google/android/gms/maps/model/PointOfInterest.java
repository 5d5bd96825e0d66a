// Stand-in for Google Play services' PointOfInterest: a tapped place; the stand-in map has none to report.
package com.google.android.gms.maps.model;

public final class PointOfInterest {

    private PointOfInterest() {
    }
}
