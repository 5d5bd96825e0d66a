/*
 * Describes one top-up offer, the amount paid and the amount given on top, plus two client-side
 * values for showing it in a selectable list.
 */
package com.welteza.dudubike.model;

import java.io.Serializable;

/**
 * 充值优惠项：充值金额和赠送金额
 */
public class PayFavorableModel implements Serializable {
    private String id;// 优惠id
    private String money;// 充值金额
    private String presented;// 赠送金额
    private boolean flag;// 是否选中（客户端状态）
    private int position;// 列表位置（客户端状态）

    /**
     * flag and position are not taken here, so a new offer starts unselected at position 0 until
     * the setters run.
     */
    public PayFavorableModel(String id, String money, String presented) {
        super();
        this.id = id;
        this.money = money;
        this.presented = presented;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getPresented() {
        return presented;
    }

    public void setPresented(String presented) {
        this.presented = presented;
    }

    public boolean isFlag() {
        return flag;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
