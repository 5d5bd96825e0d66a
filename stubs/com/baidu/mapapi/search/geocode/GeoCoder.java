// Stand-in for the Baidu search SDK's GeoCoder: reverse geocodes with Android's Geocoder on a worker thread and answers on the main thread.
package com.baidu.mapapi.search.geocode;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;
import java.util.Locale;

public class GeoCoder {

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private volatile OnGetGeoCoderResultListener mListener;

    private GeoCoder() {
    }

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        mListener = listener;
    }

    /** Releases the geocoder: an answer still on its way reaches no listener. */
    public void destroy() {
        mListener = null;
    }

    /**
     * Answers with the first address line Android's Geocoder finds; when it finds none (or has no
     * service), with the coordinates as text. A request without a valid point answers
     * RESULT_NOT_FOUND.
     */
    public boolean reverseGeoCode(ReverseGeoCodeOption option) {
        if (option == null) {
            return false;
        }
        final LatLng location = option.getLocation();
        new Thread(new Runnable() {
            @Override
            public void run() {
                final ReverseGeoCodeResult result;
                if (location == null || Double.isNaN(location.latitude) || Double.isNaN(location.longitude)
                        || Math.abs(location.latitude) > 90 || Math.abs(location.longitude) > 180) {
                    result = new ReverseGeoCodeResult(null);
                    result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
                } else {
                    String address = lookUp(location);
                    if (address == null) {
                        address = String.format(Locale.US, "%.6f, %.6f", location.latitude, location.longitude);
                    }
                    result = new ReverseGeoCodeResult(address);
                    result.error = SearchResult.ERRORNO.NO_ERROR;
                }
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        OnGetGeoCoderResultListener listener = mListener;
                        if (listener != null) {
                            listener.onGetReverseGeoCodeResult(result);
                        }
                    }
                });
            }
        }, "GeoCoder").start();
        return true;
    }

    private static String lookUp(LatLng location) {
        Context context = SDKInitializer.getContext();
        if (context == null || !Geocoder.isPresent()) {
            return null;
        }
        try {
            List<Address> addresses = new Geocoder(context, Locale.getDefault())
                    .getFromLocation(location.latitude, location.longitude, 1);
            if (addresses != null && !addresses.isEmpty()) {
                String line = addresses.get(0).getAddressLine(0);
                if (line != null && line.length() > 0) {
                    return line;
                }
            }
        } catch (Exception e) {
            // no geocoding service reachable: fall back to the coordinates
        }
        return null;
    }
}
