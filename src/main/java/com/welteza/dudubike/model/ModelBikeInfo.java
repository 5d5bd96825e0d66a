/*
 * Serializable record for one bike or station entry shown on a map. It holds the bike's identity,
 * lock and billing fields, its coordinates, and view objects for both the Baidu and Google map
 * SDKs, so the same item can be drawn with either. The kind of entry shows in typeStatus and in
 * which constructor built it. The long constructor fills the bike fields and sets typeStatus to 0,
 * while the short one stores only typeStatus and station data.
 */
package com.welteza.dudubike.model;

import com.google.android.gms.maps.model.Marker;

import java.io.Serializable;

public class ModelBikeInfo implements Serializable {
    private String id;
    private String type;
    private String number;
    private String lockNumber;
    private String text;
    /**
     * Coordinates are doubles, unlike most other fields, which are kept as Strings exactly as
     * received.
     */
    private double latitude;
    private double longitude;
    private String lockStyle;
    private String lockPassword;
    private String billingRule;
    /**
     * Flag-like values such as hasBluetooth, hasGPRS and isRedEnvelope are Strings, so they hold
     * text rather than booleans.
     */
    private String hasBluetooth;
    private String hasGPRS;
    private String isRedEnvelope;
    private String leastTime;
    private String leastDistance;
    private String billingMoney;
    private String billingTime;
    /**
     * There are two marker fields, one per map SDK. No constructor fills either of them, only its
     * setter, so both start as null.
     */
    private com.baidu.mapapi.map.Marker marker;
    private Marker googleMarker;
    /**
     * Distinguishes entry kinds: the long constructor always sets it to 0, and the short one sets
     * it to whatever the caller passes.
     */
    private int typeStatus;
    /**
     * stationInfo and modelStation are separate types. Only the short constructor sets
     * stationInfo, and modelStation is set only through its setter.
     */
    private ModelStationInfo stationInfo;
    private ModelStation modelStation;
    /**
     * Set only through setSignimg; it is null otherwise.
     */
    private String signimg;

    /**
     * Builds a station-style entry: every String field stays null, and latitude and longitude stay
     * 0.0 until they are set.
     */
    public ModelBikeInfo(int typeStatus,ModelStationInfo stationInfo) {
        this.typeStatus = typeStatus;
        this.stationInfo = stationInfo;
    }

    /**
     * Builds a full bike entry from fields in this exact positional order; most arguments are
     * Strings, so swapping two of them still compiles.
     */
    public ModelBikeInfo(String id, String type, String number, String lockNumber, String text,
                         double latitude, double longitude, String lockStyle, String lockPassword,
                         String billingRule, String hasBluetooth, String hasGPRS, String isRedEnvelope,
                         String leastTime, String leastDistance, Marker marker) {
        this.id = id;
        this.type = type;
        this.number = number;
        this.lockNumber = lockNumber;
        this.text = text;
        this.latitude = latitude;
        this.longitude = longitude;
        this.lockStyle = lockStyle;
        this.lockPassword = lockPassword;
        this.billingRule = billingRule;
        this.hasBluetooth = hasBluetooth;
        this.hasGPRS = hasGPRS;
        this.isRedEnvelope = isRedEnvelope;
        this.leastTime = leastTime;
        this.leastDistance = leastDistance;
        // Billing money and time start as empty strings rather than null, so they can be shown or
        // compared before billing data arrives.
        this.billingMoney = "";
        this.billingTime = "";
        this.typeStatus = 0;
    }

    public String getSignimg() {
        return signimg;
    }

    public void setSignimg(String signimg) {
        this.signimg = signimg;
    }

    public ModelStation getModelStation() {
        return modelStation;
    }

    public void setModelStation(ModelStation modelStation) {
        this.modelStation = modelStation;
    }

    public com.baidu.mapapi.map.Marker getMarker() {
        return marker;
    }

    public void setMarker(com.baidu.mapapi.map.Marker marker) {
        this.marker = marker;
    }

    public int getTypeStatus() {
        return typeStatus;
    }

    public void setTypeStatus(int typeStatus) {
        this.typeStatus = typeStatus;
    }

    public ModelStationInfo getStationInfo() {
        return stationInfo;
    }

    public void setStationInfo(ModelStationInfo stationInfo) {
        this.stationInfo = stationInfo;
    }

    public Marker getGoogleMarker() {
        return googleMarker;
    }

    public void setGoogleMarker(Marker googleMarker) {
        this.googleMarker = googleMarker;
    }

    /**
     * Declared among the accessors and set by neither constructor, so it is null until
     * setBikeAddress is called.
     */
    private String bikeAddress;

    public String getBikeAddress() {
        return bikeAddress;
    }

    public void setBikeAddress(String bikeAddress) {
        this.bikeAddress = bikeAddress;
    }

    public String getBillingMoney() {
        return billingMoney;
    }

    public void setBillingMoney(String billingMoney) {
        this.billingMoney = billingMoney;
    }

    public String getBillingTime() {
        return billingTime;
    }

    public void setBillingTime(String billingTime) {
        this.billingTime = billingTime;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getLockNumber() {
        return lockNumber;
    }

    public void setLockNumber(String lockNumber) {
        this.lockNumber = lockNumber;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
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

    public String getLockStyle() {
        return lockStyle;
    }

    public void setLockStyle(String lockStyle) {
        this.lockStyle = lockStyle;
    }

    public String getLockPassword() {
        return lockPassword;
    }

    public void setLockPassword(String lockPassword) {
        this.lockPassword = lockPassword;
    }

    public String getBillingRule() {
        return billingRule;
    }

    public void setBillingRule(String billingRule) {
        this.billingRule = billingRule;
    }

    public String getHasBluetooth() {
        return hasBluetooth;
    }

    public void setHasBluetooth(String hasBluetooth) {
        this.hasBluetooth = hasBluetooth;
    }

    public String getHasGPRS() {
        return hasGPRS;
    }

    public void setHasGPRS(String hasGPRS) {
        this.hasGPRS = hasGPRS;
    }

    public String getIsRedEnvelope() {
        return isRedEnvelope;
    }

    public void setIsRedEnvelope(String isRedEnvelope) {
        this.isRedEnvelope = isRedEnvelope;
    }

    public String getLeastTime() {
        return leastTime;
    }

    public void setLeastTime(String leastTime) {
        this.leastTime = leastTime;
    }

    public String getLeastDistance() {
        return leastDistance;
    }

    public void setLeastDistance(String leastDistance) {
        this.leastDistance = leastDistance;
    }

}
