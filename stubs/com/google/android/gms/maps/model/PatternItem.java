// Stand-in for Google Play services' PatternItem: a dash/gap of a line pattern (only passed as null by the app).
package com.google.android.gms.maps.model;

public class PatternItem {

    protected PatternItem() {
    }
}
