/*
 * Describes one service station: identity, business name and logo, bike count, address, phone,
 * label list, creation time and position. It is Serializable and its position is a Serializable
 * ModelLatLng, so a whole station can go into an Intent or Bundle, provided labels holds a
 * Serializable List implementation.
 */
package com.welteza.dudubike.model;

import java.io.Serializable;
import java.util.List;

/**
 * 服务站信息
 */
public class ModelStation implements Serializable {
    private String id;// 服务站id
    private String businessName;// 商家名称
    private String logo;// 商家logo
    /**
     * A count kept as text; compare or add it only after parsing.
     */
    private String car_num;// 车辆数
    private String address;// 地址
    private String phone;// 联系电话
    /**
     * Declared as the List interface, so serialization works only if the stored implementation is
     * Serializable, as ArrayList and LinkedList are.
     */
    private List<String> labels;// 标签
    private String createtime;// 创建时间
    /**
     * Stored as given and may be null, so reading its coordinates needs a null check first.
     */
    private ModelLatLng latLng;// 位置（接口字段lat、lng）

    public ModelStation(String id, String businessName, String logo, String car_num, String address,
                        String phone, List<String> labels, String createtime, ModelLatLng latLng) {
        super();
        this.id = id;
        this.businessName = businessName;
        this.logo = logo;
        this.car_num = car_num;
        this.address = address;
        this.phone = phone;
        this.labels = labels;
        this.createtime = createtime;
        this.latLng = latLng;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getBusinessName() {
        return businessName;
    }

    public void setBusinessName(String businessName) {
        this.businessName = businessName;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getCar_num() {
        return car_num;
    }

    public void setCar_num(String car_num) {
        this.car_num = car_num;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    /**
     * Returns the stored list itself; edits by the caller change this station.
     */
    public List<String> getLabels() {
        return labels;
    }

    public void setLabels(List<String> labels) {
        this.labels = labels;
    }

    public String getCreatetime() {
        return createtime;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    public ModelLatLng getLatLng() {
        return latLng;
    }

    public void setLatLng(ModelLatLng latLng) {
        this.latLng = latLng;
    }
}
