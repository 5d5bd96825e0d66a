/*
 * Holds the seven parameters of a WeChat Pay app payment request as text, exactly as set through
 * the constructor or setters; no value is formatted, signed or checked here.
 */
package com.welteza.dudubike.model;

import java.io.Serializable;

/**
 * 微信支付参数
 */
public class ModelWXPay implements Serializable {
    private String appid;// 应用id
    private String partnerid;// 商户号
    private String prepayid;// 预支付交易会话id
    /**
     * Named package1 because package is a reserved word in Java and cannot be used as a field
     * name.
     */
    private String package1;// 扩展字段（接口字段名package）
    private String noncestr;// 随机字符串
    /**
     * Kept as a String rather than a number, so it is handed on with no conversion.
     */
    private String timestamp;// 时间戳
    /**
     * The signature is stored as given; changing any other field afterwards does not update it.
     */
    private String sign;// 签名

    public ModelWXPay(String appid, String partnerid, String prepayid, String package1,
                      String noncestr, String timestamp, String sign) {
        super();
        this.appid = appid;
        this.partnerid = partnerid;
        this.prepayid = prepayid;
        this.package1 = package1;
        this.noncestr = noncestr;
        this.timestamp = timestamp;
        this.sign = sign;
    }

    public String getAppid() {
        return appid;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public String getPartnerid() {
        return partnerid;
    }

    public void setPartnerid(String partnerid) {
        this.partnerid = partnerid;
    }

    public String getPrepayid() {
        return prepayid;
    }

    public void setPrepayid(String prepayid) {
        this.prepayid = prepayid;
    }

    public String getPackage1() {
        return package1;
    }

    public void setPackage1(String package1) {
        this.package1 = package1;
    }

    public String getNoncestr() {
        return noncestr;
    }

    public void setNoncestr(String noncestr) {
        this.noncestr = noncestr;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }
}
