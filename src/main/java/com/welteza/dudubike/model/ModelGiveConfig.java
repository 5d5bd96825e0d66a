/*
 * Holds one recharge bonus rule: an amount range given by a minimum and a maximum, and the bonus
 * amount paid for that range. All three are plain ints set through the constructor or changed
 * later by setters.
 */
package com.welteza.dudubike.model;

import java.io.Serializable;

/**
 * 充值赠送配置项
 * 
 */

public class ModelGiveConfig implements Serializable {
	private int MVLimitMin;// 对应金额区间最小值
	private int MVLimitMax;// 对应金额区间最大值
	private int MVLimit;// 对应赠送金额

	/**
	 * Arguments map in order to minimum, maximum and bonus, and no ordering between minimum and
	 * maximum is enforced here.
	 */
	public ModelGiveConfig(int mVLimitMin, int mVLimitMax, int mVLimit) {
		super();
		MVLimitMin = mVLimitMin;
		MVLimitMax = mVLimitMax;
		MVLimit = mVLimit;
	}

	public int getMVLimitMin() {
		return MVLimitMin;
	}

	public void setMVLimitMin(int mVLimitMin) {
		MVLimitMin = mVLimitMin;
	}

	public int getMVLimitMax() {
		return MVLimitMax;
	}

	public void setMVLimitMax(int mVLimitMax) {
		MVLimitMax = mVLimitMax;
	}

	public int getMVLimit() {
		return MVLimit;
	}

	public void setMVLimit(int mVLimit) {
		MVLimit = mVLimit;
	}

}
