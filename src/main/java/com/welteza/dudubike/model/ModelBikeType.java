/*
 * Serializable bike category with an id, titles in two languages and icon descriptors for the
 * Baidu and Google map SDKs; MainInteractor delivers lists of it to BikeTypeListener.
 */
package com.welteza.dudubike.model;

import com.baidu.mapapi.map.BitmapDescriptor;

import java.io.Serializable;

public class ModelBikeType implements Serializable {
    private String id;
    private String title_zh;
    private String title_en;
    /**
     * The constructor sets neither icon field, so both are null until setBd or setGoogleBD is
     * called.
     */
    private BitmapDescriptor bd;
    private com.google.android.gms.maps.model.BitmapDescriptor googleBD;

    public ModelBikeType(String id, String title_zh, String title_en) {
        this.id = id;
        // title_zh and title_en are separate fields, and choosing one for display is left to
        // callers.
        this.title_zh = title_zh;
        this.title_en = title_en;
    }

    public BitmapDescriptor getBd() {
        return bd;
    }

    public void setBd(BitmapDescriptor bd) {
        this.bd = bd;
    }

    public com.google.android.gms.maps.model.BitmapDescriptor getGoogleBD() {
        return googleBD;
    }

    public void setGoogleBD(com.google.android.gms.maps.model.BitmapDescriptor googleBD) {
        this.googleBD = googleBD;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle_zh() {
        return title_zh;
    }

    public void setTitle_zh(String title_zh) {
        this.title_zh = title_zh;
    }

    public String getTitle_en() {
        return title_en;
    }

    public void setTitle_en(String title_en) {
        this.title_en = title_en;
    }
}
