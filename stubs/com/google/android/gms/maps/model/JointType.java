// Stand-in for Google Play services' JointType: the corner style of a line.
package com.google.android.gms.maps.model;

public final class JointType {

    public static final int DEFAULT = 0;

    private JointType() {
    }
}
