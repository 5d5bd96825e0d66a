// Stand-in for the Baidu map SDK's SDKInitializer: keeps the application context for the other stand-ins.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {

    private static volatile Context sContext;

    private SDKInitializer() {
    }

    public static void initialize(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("context can not be null");
        }
        Context app = context.getApplicationContext();
        sContext = app != null ? app : context;
    }

    /**
     * The context given to initialize, or null before it. Used by the stand-ins that have no
     * context of their own (BitmapDescriptorFactory.fromResource, GeoCoder).
     */
    public static Context getContext() {
        return sContext;
    }
}
