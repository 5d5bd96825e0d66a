/*
 * Holds one station: its centre point, name, logo, the vertices of its area and the bikes inside
 * it. The vertex list is the single source of the area. getLatLngs and getBdLatLngs turn it on
 * demand into the point types of the Google and Baidu map libraries and keep the result, and
 * setPoints drops both kept lists so the next call rebuilds them. Being Serializable, an instance
 * can be placed whole in an Intent or Bundle.
 */
package com.welteza.dudubike.model;

import com.google.android.gms.maps.model.LatLng;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 站点信息：位置、名称、logo、范围多边形和站内车辆
 */
public class ModelStationInfo implements Serializable {
    private String id;// 站点id
    private String text;// 站点名称
    private double lat;// 纬度
    private double lng;// 经度
    private String logo;// 站点logo
    private List<ModelLatLng> points;// 站点范围多边形的顶点
    private List<ModelBikeInfo> mList;// 站内车辆（接口字段bikes）
    /**
     * The two map SDKs' point lists are not Serializable: they stay out of the serialized form and
     * are rebuilt from points on first use after the object is read back from a Bundle.
     */
    private transient List<LatLng> latLngs;// 谷歌地图顶点
    private transient List<com.baidu.mapapi.model.LatLng> bdLatLngs;// 百度地图顶点

    /**
     * The two kept map lists are not set here; they stay null until the first getter call builds
     * them.
     */
    public ModelStationInfo(String id, String text, double lat, double lng, String logo,
                            List<ModelLatLng> points, List<ModelBikeInfo> mList) {
        super();
        this.id = id;
        this.text = text;
        this.lat = lat;
        this.lng = lng;
        this.logo = logo;
        this.points = points;
        this.mList = mList;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLng() {
        return lng;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public List<ModelLatLng> getPoints() {
        return points;
    }

    public void setPoints(List<ModelLatLng> points) {
        this.points = points;
        // Clearing both kept lists keeps them in step with the new vertices; changing the old
        // list's contents in place instead leaves an already built list stale.
        this.latLngs = null;
        this.bdLatLngs = null;
    }

    public List<ModelBikeInfo> getmList() {
        return mList;
    }

    public void setmList(List<ModelBikeInfo> mList) {
        this.mList = mList;
    }

    public List<LatLng> getLatLngs() {
        // Built once, and again after setPoints or after the object is read back. Null points give
        // an empty list, and three vertices give three LatLng in the same order; later calls
        // return this same list object.
        if (latLngs == null) {
            latLngs = new ArrayList<>();
            if (points != null) {
                for (ModelLatLng point : points) {
                    latLngs.add(new LatLng(point.getLatitude(), point.getLongitude()));
                }
            }
        }
        return latLngs;
    }

    /**
     * Same scheme as getLatLngs but with the Baidu LatLng type; the two kept lists are filled
     * independently of each other.
     */
    public List<com.baidu.mapapi.model.LatLng> getBdLatLngs() {
        if (bdLatLngs == null) {
            bdLatLngs = new ArrayList<>();
            if (points != null) {
                for (ModelLatLng point : points) {
                    bdLatLngs.add(new com.baidu.mapapi.model.LatLng(point.getLatitude(), point.getLongitude()));
                }
            }
        }
        return bdLatLngs;
    }
}
