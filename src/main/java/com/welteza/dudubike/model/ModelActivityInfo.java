/*
 * Carries one activity entry: its id, type code, title, image and page addresses, and an optional
 * list of discount entries. It is Serializable, so it can be placed in an Intent or Bundle, and
 * the constructor and setters store values without checks.
 */
package com.welteza.dudubike.model;

import java.io.Serializable;
import java.util.LinkedList;

/**
 * 活动信息，activityType 2充值优惠，3限时抢购
 */
public class ModelActivityInfo implements Serializable {
    private String id;// 活动id
    private int activityType;// 活动类型
    private String title;// 标题
    private String imgurl;// 图片地址
    private String url;// 活动页地址
    /**
     * Serializing this object also serializes every element, so each PayFavorableModel must be
     * Serializable or writing throws NotSerializableException.
     */
    private LinkedList<PayFavorableModel> mList;// 充值优惠列表（接口字段list）

    public ModelActivityInfo(String id, int activityType, String title, String imgurl, String url,
                             LinkedList<PayFavorableModel> mList) {
        super();
        this.id = id;
        this.activityType = activityType;
        this.title = title;
        this.imgurl = imgurl;
        this.url = url;
        this.mList = mList;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getActivityType() {
        return activityType;
    }

    public void setActivityType(int activityType) {
        this.activityType = activityType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImgurl() {
        return imgurl;
    }

    public void setImgurl(String imgurl) {
        this.imgurl = imgurl;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Returns the stored list itself, not a copy, so a caller's edits change this object.
     */
    public LinkedList<PayFavorableModel> getmList() {
        return mList;
    }

    public void setmList(LinkedList<PayFavorableModel> mList) {
        this.mList = mList;
    }
}
