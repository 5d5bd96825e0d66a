/*
 * Pairs a latitude and a longitude as doubles with no range checks, and is Serializable so it can
 * be nested in other Serializable models.
 */
package com.welteza.dudubike.model;

import java.io.Serializable;

/**
 * 可序列化的经纬度，用于轨迹、站点和导航起止点
 */
public class ModelLatLng implements Serializable {
    private double latitude;// 纬度
    private double longitude;// 经度

    /**
     * Latitude comes first; swapped arguments are accepted silently.
     */
    public ModelLatLng(double latitude, double longitude) {
        super();
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }
}
