/*
 * Holds the order fields for a payment request and serializes them as the JSON text that FFPaySDK
 * sends as the param intent extra. activityResult fills a fresh instance from the returned JSON,
 * setting every field except bid.
 */
package com.bravalix.ffpaysdk.vo;

import org.json.JSONObject;

public class FFPayOrderVo  {

    /**
     * 转账账号	string	Y	手机号、母星号，可用母星账户信息接口查询
     */
    String mobile;
    /**
     * 充值的母星币	string	Y	（非0的正整数）
     */
    String mvstored;
    /**
     * 赠送的母星币	string	N
     */
    String mvgive;
    /**
     * 回调地址	string	Y
     */
    String returnurl;
    /**
     * 额外参数	string	N	会返还，json字符串；例如：{"a":"123456"}
     */
    String attach;
    /**
     * 第三方订单号	string	Y	例如：second_[注册下的名称]01234567891
     */
    String third_trade_no;
    /**
     * 货币类型	string	N	发送给收款人的货币类型
     */
    String gmtype;
    /**
     * 注册应用
     */
    String bid;

    public String getBid() {
        return bid;
    }

    /**
     * startPay overwrites this with the SDK's bid before sending, so a value the caller sets here
     * does not reach the request.
     */
    public void setBid(String bid) {
        this.bid = bid;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getMvstored() {
        return mvstored;
    }

    public void setMvstored(String mvstored) {
        this.mvstored = mvstored;
    }

    public String getMvgive() {
        return mvgive;
    }

    public void setMvgive(String mvgive) {
        this.mvgive = mvgive;
    }

    public String getReturnurl() {
        return returnurl;
    }

    public void setReturnurl(String returnurl) {
        this.returnurl = returnurl;
    }

    public String getAttach() {
        return attach;
    }

    public void setAttach(String attach) {
        this.attach = attach;
    }

    public String getThird_trade_no() {
        return third_trade_no;
    }

    public void setThird_trade_no(String third_trade_no) {
        this.third_trade_no = third_trade_no;
    }

    public String getGmtype() {
        return gmtype;
    }

    public void setGmtype(String gmtype) {
        this.gmtype = gmtype;
    }

    @Override
    public String toString() {
        // Builds the JSON by hand in a fixed key order. JSONObject.quote escapes quotes and
        // control characters and turns a null field into an empty JSON string, so the output
        // always parses. For example, attach {"a":"1"} is written as "{\"a\":\"1\"}", a string
        // inside the outer object rather than a nested object.
        final StringBuilder sb = new StringBuilder("{");
        sb.append("\"mobile\":")
                .append(JSONObject.quote(mobile));
        sb.append(",\"mvstored\":")
                .append(JSONObject.quote(mvstored));
        sb.append(",\"mvgive\":")
                .append(JSONObject.quote(mvgive));
        sb.append(",\"returnurl\":")
                .append(JSONObject.quote(returnurl));
        sb.append(",\"attach\":")
                .append(JSONObject.quote(attach));
        sb.append(",\"third_trade_no\":")
                .append(JSONObject.quote(third_trade_no));
        sb.append(",\"gmtype\":")
                .append(JSONObject.quote(gmtype));
        sb.append(",\"bid\":")
                .append(JSONObject.quote(bid));
        sb.append('}');
        return sb.toString();
    }
}
