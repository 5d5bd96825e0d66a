/*
 * Carries the details of a ride order once the bike is locked: identifiers, billing and discount
 * values, payment and card fields, and the travelled route. Nearly all values are kept as strings
 * exactly as passed in. The service charge, maintenance fund and battery level are ints that only
 * setters fill in. The route is a linked list of ModelLatLng points stored by reference. The class
 * implements Serializable, so every field, including the route points, must be serializable for an
 * instance to be written out.
 */
package com.welteza.dudubike.model;

import java.io.Serializable;
import java.util.LinkedList;

/**
 * 锁车后订单详情记录
 * 
 */

public class ModelLockInfo implements Serializable {
	/**
	 * Fields from id through cardid are all supplied by the constructor. Flag-like values such as
	 * isFirstTime, isFree, payStatus and iscard are strings, so any test on them works on text,
	 * not numbers.
	 */
	private String id;
	private String carNumber;
	private String carStyleId;
	private String billingRule;
	private String routeDate;
	private String routeTime;
	private String consume;
	private String standardBilling;
	private String privilege;
	private String isFirstTime;
	private String isFree;
	private String others;
	private String RedEnvelope;
	private String payStatus;
	private String iscard;
	private String cardprivilege;
	private String cardtitle;
	private String cardid;

	/**
	 * Unlike the string fields, these two ints and powerState are absent from the constructor and
	 * read 0 until their setters run.
	 */
	private int comprehensiveServiceCharge;
	private int addMaintenanceFund;

	private int powerState;// 电池电量

	/**
	 * Takes nineteen arguments, with the route list between payStatus and iscard. Most neighbours
	 * are strings, so two swapped arguments still compile, and any call site must follow this
	 * exact order.
	 */
	public ModelLockInfo(String id, String carNumber, String carStyleId,
			String billingRule, String routeDate, String routeTime,
			String consume, String standardBilling, String privilege,
			String isFirstTime, String isFree, String others,
			String redEnvelope, String payStatus,
			LinkedList<ModelLatLng> mRouteList, String iscard,
			String cardprivilege, String cardtitle, String cardid) {
		super();
		this.id = id;
		this.carNumber = carNumber;
		this.carStyleId = carStyleId;
		this.billingRule = billingRule;
		this.routeDate = routeDate;
		this.routeTime = routeTime;
		this.consume = consume;
		this.standardBilling = standardBilling;
		this.privilege = privilege;
		this.isFirstTime = isFirstTime;
		this.isFree = isFree;
		this.others = others;
		// The field name begins with a capital letter, so it differs from the parameter and needs
		// no this prefix.
		RedEnvelope = redEnvelope;
		this.payStatus = payStatus;
		// Keeps the caller's list object itself, so later changes to that list show up in this
		// record.
		this.mRouteList = mRouteList;
		this.iscard = iscard;
		this.cardprivilege = cardprivilege;
		this.cardtitle = cardtitle;
		this.cardid = cardid;
	}

	public int getComprehensiveServiceCharge() {
		return comprehensiveServiceCharge;
	}

	public void setComprehensiveServiceCharge(int comprehensiveServiceCharge) {
		this.comprehensiveServiceCharge = comprehensiveServiceCharge;
	}

	public int getAddMaintenanceFund() {
		return addMaintenanceFund;
	}

	public void setAddMaintenanceFund(int addMaintenanceFund) {
		this.addMaintenanceFund = addMaintenanceFund;
	}

	public int getPowerState() {
		return powerState;
	}

	public void setPowerState(int powerState) {
		this.powerState = powerState;
	}

	public String getIscard() {
		return iscard;
	}

	public void setIscard(String iscard) {
		this.iscard = iscard;
	}

	public String getCardprivilege() {
		return cardprivilege;
	}

	public void setCardprivilege(String cardprivilege) {
		this.cardprivilege = cardprivilege;
	}

	public String getCardtitle() {
		return cardtitle;
	}

	public void setCardtitle(String cardtitle) {
		this.cardtitle = cardtitle;
	}

	public String getCardid() {
		return cardid;
	}

	public void setCardid(String cardid) {
		this.cardid = cardid;
	}

	// 保存行走路程
	private LinkedList<ModelLatLng> mRouteList;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getCarNumber() {
		return carNumber;
	}

	public void setCarNumber(String carNumber) {
		this.carNumber = carNumber;
	}

	public String getCarStyleId() {
		return carStyleId;
	}

	public void setCarStyleId(String carStyleId) {
		this.carStyleId = carStyleId;
	}

	public String getBillingRule() {
		return billingRule;
	}

	public void setBillingRule(String billingRule) {
		this.billingRule = billingRule;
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

	public String getConsume() {
		return consume;
	}

	public void setConsume(String consume) {
		this.consume = consume;
	}

	public String getStandardBilling() {
		return standardBilling;
	}

	public void setStandardBilling(String standardBilling) {
		this.standardBilling = standardBilling;
	}

	public String getPrivilege() {
		return privilege;
	}

	public void setPrivilege(String privilege) {
		this.privilege = privilege;
	}

	public String getIsFirstTime() {
		return isFirstTime;
	}

	public void setIsFirstTime(String isFirstTime) {
		this.isFirstTime = isFirstTime;
	}

	public String getIsFree() {
		return isFree;
	}

	public void setIsFree(String isFree) {
		this.isFree = isFree;
	}

	public String getOthers() {
		return others;
	}

	public void setOthers(String others) {
		this.others = others;
	}

	public String getRedEnvelope() {
		return RedEnvelope;
	}

	public void setRedEnvelope(String redEnvelope) {
		RedEnvelope = redEnvelope;
	}

	public String getPayStatus() {
		return payStatus;
	}

	public void setPayStatus(String payStatus) {
		this.payStatus = payStatus;
	}

	/**
	 * Returns the stored list directly; it is null if null was passed in, and edits made through
	 * it change this record.
	 */
	public LinkedList<ModelLatLng> getmRouteList() {
		return mRouteList;
	}

	public void setmRouteList(LinkedList<ModelLatLng> mRouteList) {
		this.mRouteList = mRouteList;
	}

}
