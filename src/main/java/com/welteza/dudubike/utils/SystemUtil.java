/*
 * Checks whether any location provider is enabled, and opens the system screen where the user can
 * turn location on.
 */
package com.welteza.dudubike.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.provider.Settings;

/**
 * 系统设置相关
 */
public class SystemUtil {

    /**
     * 定位服务（GPS 或网络定位）是否打开
     */
    public static boolean isOPenGPS(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // If the location service cannot be obtained, the method reports location as off.
        if (manager == null) {
            return false;
        }
        // Either provider is enough: the method returns true when GPS or network location is
        // enabled.
        return manager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }

    /**
     * 打开系统的定位设置页
     */
    public static void toSettingGPS(Activity activity) {
        // startActivity returns no result, so after the user comes back the state has to be read
        // again with isOPenGPS.
        activity.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
    }
}
