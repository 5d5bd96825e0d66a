package com.welteza.dudubike.utils;

/**
 * 地图定位工具
 */
public class BaiduMapUtil {

    /**
     * Longitude a location SDK reports when it has no fix (Double.MIN_VALUE, printed 4.9E-324).
     */
    private static final double LONGITUDE_NO_FIX = 4.9E-324;

    /**
     * Whether a longitude comes from a real fix: a finite value within -180..180 that is neither 0
     * (the app's default when nothing is stored) nor the no-fix value.
     */
    public static boolean isEffectiveLocation(double lng) {
        if (Double.isNaN(lng) || Double.isInfinite(lng)) {
            return false;
        }
        if (lng == 0 || lng == LONGITUDE_NO_FIX) {
            return false;
        }
        return lng >= -180 && lng <= 180;
    }
}
