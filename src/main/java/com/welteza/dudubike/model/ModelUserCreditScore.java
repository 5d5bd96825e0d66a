/*
 * Holds a user's credit score as two ints, creditPoint and lastCreditPoint. Both are set by the
 * constructor and can be changed through setters, and the class adds no logic linking the two
 * values.
 */
package com.welteza.dudubike.model;

import java.io.Serializable;

/**
 * 用户信用积分信息
 * 
 */

public class ModelUserCreditScore implements Serializable {
	private int creditPoint;
	private int lastCreditPoint;

	public ModelUserCreditScore(int creditPoint, int lastCreditPoint) {
		super();
		this.creditPoint = creditPoint;
		this.lastCreditPoint = lastCreditPoint;
	}

	public int getCreditPoint() {
		return creditPoint;
	}

	public void setCreditPoint(int creditPoint) {
		this.creditPoint = creditPoint;
	}

	public int getLastCreditPoint() {
		return lastCreditPoint;
	}

	public void setLastCreditPoint(int lastCreditPoint) {
		this.lastCreditPoint = lastCreditPoint;
	}

}
