/*
 * Holds what an unlock request returns: an id, the lock password, the lock number, and three
 * fields for Bluetooth use, Bluetooth presence and GPRS presence. Every field is a String set
 * through the six-argument constructor. The Bluetooth and GPRS values are therefore text flags
 * rather than booleans, and any check on them compares strings.
 */
package com.welteza.dudubike.model;

import java.io.Serializable;

/**
 * 开锁返回信息
 * 
 */

public class ModelUnlock implements Serializable {
	private String id;
	private String lockPassword;
	private String useBluetooth;
	private String hasBluetooth;
	private String hasGPRS;
	private String lockNumber;

	/**
	 * All six arguments are strings in a fixed order, so swapping two of them still compiles.
	 */
	public ModelUnlock(String id, String lockPassword, String useBluetooth,
			String hasBluetooth, String hasGPRS, String lockNumber) {
		super();
		this.id = id;
		this.lockPassword = lockPassword;
		this.useBluetooth = useBluetooth;
		this.hasBluetooth = hasBluetooth;
		this.hasGPRS = hasGPRS;
		this.lockNumber = lockNumber;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getLockPassword() {
		return lockPassword;
	}

	public void setLockPassword(String lockPassword) {
		this.lockPassword = lockPassword;
	}

	public String getUseBluetooth() {
		return useBluetooth;
	}

	public void setUseBluetooth(String useBluetooth) {
		this.useBluetooth = useBluetooth;
	}

	public String getHasBluetooth() {
		return hasBluetooth;
	}

	public void setHasBluetooth(String hasBluetooth) {
		this.hasBluetooth = hasBluetooth;
	}

	public String getHasGPRS() {
		return hasGPRS;
	}

	public void setHasGPRS(String hasGPRS) {
		this.hasGPRS = hasGPRS;
	}

	public String getLockNumber() {
		return lockNumber;
	}

	public void setLockNumber(String lockNumber) {
		this.lockNumber = lockNumber;
	}

}
