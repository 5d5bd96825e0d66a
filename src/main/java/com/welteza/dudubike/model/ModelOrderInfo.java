/*
 * Describes one ride order: identifiers, billing rule, date, ride time and distance, charge and
 * discount values, status flags and the ride track. Unlike ModelLockInfo, the time, distance,
 * first-time, free, others and payment fields are ints, while money amounts stay strings. The
 * track is a List of Google Maps LatLng points kept by reference. Because the class is
 * Serializable, writing an instance out needs the list and its points to be serializable too.
 */
package com.welteza.dudubike.model;

import com.google.android.gms.maps.model.LatLng;

import java.io.Serializable;
import java.util.List;

/**
 * 订单详情
 * 
 */

public class ModelOrderInfo implements Serializable {
	private String id;
	private String carNumber;
	private String carStyleId;
	private String billingRule;
	private String routeDate;
	private int routeTime;// 骑行时间
	private int distance;// 骑行距离
	private String consume;
	private String standardBilling;
	private String privilege;
	private int isFirstTime;
	private int isFree;
	private int others;
	private String RedEnvelope;
	private int payStatus;

	private List<LatLng> latLngs;// 骑行轨迹

	/**
	 * Takes sixteen arguments and stores each one as given. The ints for time, distance and the
	 * flags sit among strings in a fixed order. The adjacent isFirstTime, isFree and others ints
	 * can be swapped without a compile error.
	 */
	public ModelOrderInfo(String id, String carNumber, String carStyleId,
			String billingRule, String routeDate, int routeTime, int distance,
			String consume, String standardBilling, String privilege,
			int isFirstTime, int isFree, int others, String redEnvelope,
			int payStatus, List<LatLng> latLngs) {
		super();
		this.id = id;
		this.carNumber = carNumber;
		this.carStyleId = carStyleId;
		this.billingRule = billingRule;
		this.routeDate = routeDate;
		this.routeTime = routeTime;
		this.distance = distance;
		this.consume = consume;
		this.standardBilling = standardBilling;
		this.privilege = privilege;
		this.isFirstTime = isFirstTime;
		this.isFree = isFree;
		this.others = others;
		// Assigned without this because the field name is capitalised and so differs from the
		// parameter.
		RedEnvelope = redEnvelope;
		this.payStatus = payStatus;
		// The list is not copied, so a caller that keeps changing the same list also changes this
		// order's track.
		this.latLngs = latLngs;
	}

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

	public int getRouteTime() {
		return routeTime;
	}

	public void setRouteTime(int routeTime) {
		this.routeTime = routeTime;
	}

	public int getDistance() {
		return distance;
	}

	public void setDistance(int distance) {
		this.distance = distance;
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

	public int getIsFirstTime() {
		return isFirstTime;
	}

	public void setIsFirstTime(int isFirstTime) {
		this.isFirstTime = isFirstTime;
	}

	public int getIsFree() {
		return isFree;
	}

	public void setIsFree(int isFree) {
		this.isFree = isFree;
	}

	public int getOthers() {
		return others;
	}

	public void setOthers(int others) {
		this.others = others;
	}

	public String getRedEnvelope() {
		return RedEnvelope;
	}

	public void setRedEnvelope(String redEnvelope) {
		RedEnvelope = redEnvelope;
	}

	public int getPayStatus() {
		return payStatus;
	}

	public void setPayStatus(int payStatus) {
		this.payStatus = payStatus;
	}

	/**
	 * Returns the same list passed to the constructor or setter, so editing it changes this
	 * order's track.
	 */
	public List<LatLng> getLatLngs() {
		return latLngs;
	}

	public void setLatLngs(List<LatLng> latLngs) {
		this.latLngs = latLngs;
	}

}
