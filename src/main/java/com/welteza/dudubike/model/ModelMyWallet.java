/*
 * Holds a user's wallet summary: balance, deposit flags, the no-password payment value, refund
 * state, the real deposit and a list of usable discount passes. Only id, balance and the two
 * deposit flags come through the constructor. The other fields stay null or 0 until their setters
 * are called. Balance and deposit amounts are kept as strings, while the deposit flags and the
 * owner refund flag are ints.
 */
package com.welteza.dudubike.model;

import java.io.Serializable;
import java.util.LinkedList;

/**
 * 个人钱包基本信息
 * 
 */

public class ModelMyWallet implements Serializable {
	private String id;
	private String money;// 钱包余额
	private int allowNoDeposit;// 是否开启免缴押金活动
	private int isDeposit;// 是否缴纳押金

	private LinkedList<PayFavorableModel> defaultList;// 可用优惠月票
	private String EV; // 免密支付
	/**
	 * A wallet built by the constructor holds 0 here until setIsOwner runs, which is neither of
	 * the two listed values.
	 */
	private int isOwner;// 选择为车主后是否可退款，1可退，-1不可退
	private String isReturnDepositing;// 退款类型：1 退款中
	private String realDeposit;// 实缴押金

	public ModelMyWallet(String id, String money, int allowNoDeposit,
			int isDeposit) {
		super();
		this.id = id;
		this.money = money;
		this.allowNoDeposit = allowNoDeposit;
		this.isDeposit = isDeposit;
	}

	public String getRealDeposit() {
		return realDeposit;
	}

	public void setRealDeposit(String realDeposit) {
		this.realDeposit = realDeposit;
	}

	public String getIsReturnDepositing() {
		return isReturnDepositing;
	}

	public void setIsReturnDepositing(String isReturnDepositing) {
		this.isReturnDepositing = isReturnDepositing;
	}

	public int getIsOwner() {
		return isOwner;
	}

	public void setIsOwner(int isOwner) {
		this.isOwner = isOwner;
	}

	public String getEV() {
		return EV;
	}

	public void setEV(String eV) {
		EV = eV;
	}

	public LinkedList<PayFavorableModel> getDefaultList() {
		return defaultList;
	}

	public void setDefaultList(LinkedList<PayFavorableModel> defaultList) {
		this.defaultList = defaultList;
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

	public int getAllowNoDeposit() {
		return allowNoDeposit;
	}

	public void setAllowNoDeposit(int allowNoDeposit) {
		this.allowNoDeposit = allowNoDeposit;
	}

	public int getIsDeposit() {
		return isDeposit;
	}

	public void setIsDeposit(int isDeposit) {
		this.isDeposit = isDeposit;
	}

}
