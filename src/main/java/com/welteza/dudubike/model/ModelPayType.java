/*
 * Describes one row of a payment-method list: its id, label, icon address, whether it is chosen
 * and its index in the list.
 */
package com.welteza.dudubike.model;

import java.io.Serializable;

/**
 * 支付方式列表项（客户端自建）
 */
public class ModelPayType implements Serializable {
    private String id;// 支付方式id：0微信，1支付宝，2、3粉付宝
    private String payType;// 支付方式名称
    private String imageUrl;// 图标地址
    /**
     * Each row holds its own flag; nothing here keeps only one row selected, so the code that
     * toggles it must clear the others.
     */
    private boolean selectStatus;// 是否选中
    /**
     * Stored, not derived; it no longer matches the real index if rows are reordered without
     * updating it.
     */
    private int position;// 列表位置

    public ModelPayType(String id, String payType, String imageUrl, boolean selectStatus,
                        int position) {
        super();
        this.id = id;
        this.payType = payType;
        this.imageUrl = imageUrl;
        this.selectStatus = selectStatus;
        this.position = position;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPayType() {
        return payType;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public boolean isSelectStatus() {
        return selectStatus;
    }

    public void setSelectStatus(boolean selectStatus) {
        this.selectStatus = selectStatus;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
