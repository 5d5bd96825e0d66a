/*
 * Carries a user's profile and account state: session id, user key, contact details, display data,
 * ride totals and the yes/no flags for real-name check, deposit, deposit waiver and owner type. It
 * has only a constructor and plain getters and setters, so no field is checked or derived. The
 * flags stay ints and the text values stay as given. As a Serializable object it can be put whole
 * into an Intent or Bundle.
 */
package com.welteza.dudubike.model;

import java.io.Serializable;

/**
 * 用户信息（登录与获取用户信息接口返回）
 */
public class ModelUserInfo implements Serializable {
    private String sid;// 会话id
    private String userkey;// 用户密钥，启动页据此判断是否已登录
    private String id;// 用户id
    private String phone;// 手机号
    private String countryCode;// 国家区号
    private String account;// 账号
    private String nickname;// 昵称
    private String avatar;// 头像url
    private String creditPoint;// 信用分（文本，以字符串放入Intent）
    private String totalDistance;// 累计骑行距离
    private String totalTime;// 累计骑行时间
    private int isCertificate;// 是否实名认证，1已认证
    private int isDeposit;// 是否缴纳押金，1已缴纳
    private int allowNoDeposit;// 是否免押金，1免押金
    private int userType;// 用户类型，1车主
    private String ownerHint;// 车主提示语，空则不提示

    /**
     * All sixteen values are taken by position, and the first eleven are Strings side by side, so
     * swapping two of them (for example sid and userkey) still compiles; the argument order has to
     * match the field order.
     */
    public ModelUserInfo(String sid, String userkey, String id, String phone, String countryCode,
                         String account, String nickname, String avatar, String creditPoint,
                         String totalDistance, String totalTime, int isCertificate, int isDeposit,
                         int allowNoDeposit, int userType, String ownerHint) {
        super();
        this.sid = sid;
        this.userkey = userkey;
        this.id = id;
        this.phone = phone;
        this.countryCode = countryCode;
        this.account = account;
        this.nickname = nickname;
        this.avatar = avatar;
        this.creditPoint = creditPoint;
        this.totalDistance = totalDistance;
        this.totalTime = totalTime;
        this.isCertificate = isCertificate;
        this.isDeposit = isDeposit;
        this.allowNoDeposit = allowNoDeposit;
        this.userType = userType;
        this.ownerHint = ownerHint;
    }

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public String getUserkey() {
        return userkey;
    }

    public void setUserkey(String userkey) {
        this.userkey = userkey;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getCreditPoint() {
        return creditPoint;
    }

    public void setCreditPoint(String creditPoint) {
        this.creditPoint = creditPoint;
    }

    /**
     * Distance and time are kept as text and returned unchanged, so summing or comparing them
     * needs parsing first.
     */
    public String getTotalDistance() {
        return totalDistance;
    }

    public void setTotalDistance(String totalDistance) {
        this.totalDistance = totalDistance;
    }

    public String getTotalTime() {
        return totalTime;
    }

    public void setTotalTime(String totalTime) {
        this.totalTime = totalTime;
    }

    /**
     * A plain int whose only documented meaning is 1 for certified, so compare it with 1 rather
     * than treating it as a boolean.
     */
    public int getIsCertificate() {
        return isCertificate;
    }

    public void setIsCertificate(int isCertificate) {
        this.isCertificate = isCertificate;
    }

    public int getIsDeposit() {
        return isDeposit;
    }

    public void setIsDeposit(int isDeposit) {
        this.isDeposit = isDeposit;
    }

    public int getAllowNoDeposit() {
        return allowNoDeposit;
    }

    public void setAllowNoDeposit(int allowNoDeposit) {
        this.allowNoDeposit = allowNoDeposit;
    }

    /**
     * Like the other flags, a plain int: 1 marks an owner, and the setter accepts any number
     * without checking it.
     */
    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    /**
     * Returned as stored, which is null if nothing was given; the field comment makes an empty
     * value mean no hint.
     */
    public String getOwnerHint() {
        return ownerHint;
    }

    public void setOwnerHint(String ownerHint) {
        this.ownerHint = ownerHint;
    }
}
