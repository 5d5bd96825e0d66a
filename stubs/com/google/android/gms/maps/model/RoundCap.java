// Stand-in for Google Play services' RoundCap: a round line end.
package com.google.android.gms.maps.model;

public final class RoundCap extends Cap {

    public RoundCap() {
    }
}
