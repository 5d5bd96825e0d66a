/*
 * Holds the system configuration values as one serializable object. The constructor fills the core
 * settings, and setters fill the rest later. Until a setter runs, each reference field left out of
 * the constructor reads as null and each numeric one as zero. No method checks, converts or copies
 * a value; each accessor is a plain field read or write.
 */
package com.welteza.dudubike.model;

import java.io.Serializable;

/**
 * Java serialization of an instance also writes the modelOwnerMoney object when it is non-null, so
 * that type must be serializable as well or writing the object fails.
 */
public class SystemConfigModel implements Serializable{

    //热线
    private String hotline;
    //使用说明 繁体
    private String instructions_zhHants;
    //使用说明 英文
    private String instructions_en;
    //0使用Token 认证 1不使用Token 认证
    private  int logStatus;
    //距离多少KM可以开锁
    private int nearUnlock;
    //保证金
    private String deposit;
    //支付方式 字符串组合
    private String payTypes;
    //是否允许无押金充值
    private  String allowNoDepositToRechange;
    //被授权人模型
    private ModelOwnerMoney modelOwnerMoney;
    //是否开启按结束时间计费
    private int openEndBilling;

    /**
     * Each text below comes as a pair of language variants chosen by the name suffix. Nothing here
     * falls back from one variant to the other, so an unset variant reads as null.
     */
    private  String UMVUsageRules_zh_Hans;
    private  String UMVUsageRules_en;

    private  String returnDeposit_zh_Hans;
    private  String returnDeposit_en;

    /**
     * A primitive double, so it reads 0.0 rather than null until setTransferMV is called.
     */
    private double transferMV;

    private String transfe_zh_Hans;
    private String transfer_en;

    /**
     * Only these eight fields are set here. For example, openEndBilling stays 0 and
     * modelOwnerMoney stays null until their setters run.
     */
    public SystemConfigModel(String hotline, String instructions_zhHants, String instructions_en, int logStatus, int nearUnlock, String deposit, String payTypes, String allowNoDepositToRechange) {
        this.hotline = hotline;
        this.instructions_zhHants = instructions_zhHants;
        this.instructions_en = instructions_en;
        this.logStatus = logStatus;
        this.nearUnlock = nearUnlock;
        this.deposit = deposit;
        this.payTypes = payTypes;
        this.allowNoDepositToRechange = allowNoDepositToRechange;
    }

    public double getTransferMV() {
        return transferMV;
    }

    public void setTransferMV(double transferMV) {
        this.transferMV = transferMV;
    }

    public String getReturnDeposit_zh_Hans() {
        return returnDeposit_zh_Hans;
    }

    public void setReturnDeposit_zh_Hans(String returnDeposit_zh_Hans) {
        this.returnDeposit_zh_Hans = returnDeposit_zh_Hans;
    }

    public String getReturnDeposit_en() {
        return returnDeposit_en;
    }

    public void setReturnDeposit_en(String returnDeposit_en) {
        this.returnDeposit_en = returnDeposit_en;
    }

    public String getUMVUsageRules_zh_Hans() {
        return UMVUsageRules_zh_Hans;
    }

    public void setUMVUsageRules_zh_Hans(String UMVUsageRules_zh_Hans) {
        this.UMVUsageRules_zh_Hans = UMVUsageRules_zh_Hans;
    }

    public String getUMVUsageRules_en() {
        return UMVUsageRules_en;
    }

    public void setUMVUsageRules_en(String UMVUsageRules_en) {
        this.UMVUsageRules_en = UMVUsageRules_en;
    }

    public int getOpenEndBilling() {
        return openEndBilling;
    }

    public void setOpenEndBilling(int openEndBilling) {
        this.openEndBilling = openEndBilling;
    }

    public ModelOwnerMoney getModelOwnerMoney() {
        return modelOwnerMoney;
    }

    public void setModelOwnerMoney(ModelOwnerMoney modelOwnerMoney) {
        this.modelOwnerMoney = modelOwnerMoney;
    }

    public String getTransfe_zh_Hans() {
        return transfe_zh_Hans;
    }

    public void setTransfe_zh_Hans(String transfe_zh_Hans) {
        this.transfe_zh_Hans = transfe_zh_Hans;
    }

    public String getTransfer_en() {
        return transfer_en;
    }

    public void setTransfer_en(String transfer_en) {
        this.transfer_en = transfer_en;
    }

    /**
     * The deposit is stored as text, not a number, so any arithmetic needs the caller to parse it.
     * A null passed in is kept as is.
     */
    public String getDeposit() {
        return deposit;
    }

    public void setDeposit(String deposit) {
        this.deposit = deposit;
    }

    /**
     * All payment types sit in a single string; nothing here splits or validates it.
     */
    public String getPayTypes() {
        return payTypes;
    }

    public void setPayTypes(String payTypes) {
        this.payTypes = payTypes;
    }

    /**
     * A String rather than a boolean, so its meaning depends on the value callers compare it
     * against.
     */
    public String getAllowNoDepositToRechange() {
        return allowNoDepositToRechange;
    }

    public void setAllowNoDepositToRechange(String allowNoDepositToRechange) {
        this.allowNoDepositToRechange = allowNoDepositToRechange;
    }

    public int getNearUnlock() {
        return nearUnlock;
    }

    public void setNearUnlock(int nearUnlock) {
        this.nearUnlock = nearUnlock;
    }

    /**
     * The setter accepts any int, not only the two values described on the field, with no range
     * check.
     */
    public int getLogStatus() {
        return logStatus;
    }

    public void setLogStatus(int logStatus) {
        this.logStatus = logStatus;
    }

    public String getHotline() {
        return hotline;
    }

    public void setHotline(String hotline) {
        this.hotline = hotline;
    }

    public String getInstructions_zhHants() {
        return instructions_zhHants;
    }

    public void setInstructions_zhHants(String instructions_zhHants) {
        this.instructions_zhHants = instructions_zhHants;
    }

    public String getInstructions_en() {
        return instructions_en;
    }

    /**
     * Setters return void, so calls cannot be chained.
     */
    public void setInstructions_en(String instructions_en) {
        this.instructions_en = instructions_en;
    }
}
