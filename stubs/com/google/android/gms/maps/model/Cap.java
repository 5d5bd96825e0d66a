// Stand-in for Google Play services' Cap: the end style of a line (the stand-in map draws round ends).
package com.google.android.gms.maps.model;

public class Cap {

    protected Cap() {
    }
}
