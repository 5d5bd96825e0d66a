/*
 * Holds one finished trip: id, bike number, cost, date and duration as Strings, plus the ridden
 * track as a list of points. Since ModelLatLng is Serializable too, the whole trip, track
 * included, can be serialized.
 */
package com.welteza.dudubike.model;

import java.io.Serializable;
import java.util.LinkedList;

/**
 * 我的行程记录
 */
public class ModelMyTravel implements Serializable {
    private String id;// 行程id
    private String number;// 车辆编号
    private String money;// 花费
    private String routeDate;// 骑行日期
    /**
     * Text, not a number, so formatting a duration means parsing it first.
     */
    private String routeTime;// 骑行时长（秒）
    /**
     * Stored as passed and may be null or empty; nothing here ensures a track exists.
     */
    private LinkedList<ModelLatLng> mLatLngList;// 骑行轨迹（接口字段latLngs）

    public ModelMyTravel(String id, String number, String money, String routeDate, String routeTime,
                         LinkedList<ModelLatLng> mLatLngList) {
        super();
        this.id = id;
        this.number = number;
        this.money = money;
        this.routeDate = routeDate;
        this.routeTime = routeTime;
        this.mLatLngList = mLatLngList;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getRouteDate() {
        return routeDate;
    }

    public void setRouteDate(String routeDate) {
        this.routeDate = routeDate;
    }

    public String getRouteTime() {
        return routeTime;
    }

    public void setRouteTime(String routeTime) {
        this.routeTime = routeTime;
    }

    /**
     * Returns the stored list, not a copy; changes by the caller show up here.
     */
    public LinkedList<ModelLatLng> getmLatLngList() {
        return mLatLngList;
    }

    public void setmLatLngList(LinkedList<ModelLatLng> mLatLngList) {
        this.mLatLngList = mLatLngList;
    }
}
