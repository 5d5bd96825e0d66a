/*
 * Holds one balance-history row as five Strings that the constructor and setters store without
 * checks. Any numeric or date handling of money and createtime is left to the caller.
 */
package com.welteza.dudubike.model;

import java.io.Serializable;

/**
 * 余额明细记录
 */
public class ModelBalanceDetail implements Serializable {
    private String id;// 记录id
    private String type;// 类型
    /**
     * Kept as text, so summing amounts requires parsing first, and a non-numeric value fails
     * there, not here.
     */
    private String money;// 金额
    private String remark;// 备注
    private String createtime;// 时间

    /**
     * Arguments follow field order; null is stored as given.
     */
    public ModelBalanceDetail(String id, String type, String money, String remark,
                              String createtime) {
        super();
        this.id = id;
        this.type = type;
        this.money = money;
        this.remark = remark;
        this.createtime = createtime;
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

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getCreatetime() {
        return createtime;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }
}
