/*
 * Wraps a linked list of PayFavorableModel discount entries for payment. The constructor and
 * setter keep the given list by reference, and the getter returns that same list.
 */
package com.welteza.dudubike.model;

import java.io.Serializable;
import java.util.LinkedList;

/**
 * 支付优惠券相关信息
 * 
 */

public class ModelPayActivityInfo implements Serializable {

	private LinkedList<PayFavorableModel> mList;

	public ModelPayActivityInfo(LinkedList<PayFavorableModel> mList) {
		super();
		this.mList = mList;
	}

	public LinkedList<PayFavorableModel> getmList() {
		return mList;
	}

	public void setmList(LinkedList<PayFavorableModel> mList) {
		this.mList = mList;
	}
}
