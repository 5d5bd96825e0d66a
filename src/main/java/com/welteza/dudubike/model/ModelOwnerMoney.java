/*
 * Bundles the owner-only settings: a default notice amount, a default reminder threshold, and the
 * list of recharge bonus rules. Each rule is a ModelGiveConfig range paired with its bonus. All
 * three values are set in the constructor, and the list is kept by reference.
 */
package com.welteza.dudubike.model;

import java.io.Serializable;
import java.util.LinkedList;

/**
 * 车主专有配置项，包括默认通知金额，默认提醒阈值和充值赠送配置
 * 
 */

public class ModelOwnerMoney implements Serializable {
	private int defaultMV; // 默认通知金额
	private int defaultLimit; // 默认提醒阈值
	private LinkedList<ModelGiveConfig> cofigList; // 充值赠送配置表

	public ModelOwnerMoney(int defaultMV, int defaultLimit,
			LinkedList<ModelGiveConfig> cofigList) {
		super();
		this.defaultMV = defaultMV;
		this.defaultLimit = defaultLimit;
		this.cofigList = cofigList;
	}

	public int getDefaultMV() {
		return defaultMV;
	}

	public void setDefaultMV(int defaultMV) {
		this.defaultMV = defaultMV;
	}

	public int getDefaultLimit() {
		return defaultLimit;
	}

	public void setDefaultLimit(int defaultLimit) {
		this.defaultLimit = defaultLimit;
	}

	public LinkedList<ModelGiveConfig> getCofigList() {
		return cofigList;
	}

	public void setCofigList(LinkedList<ModelGiveConfig> cofigList) {
		this.cofigList = cofigList;
	}

}
