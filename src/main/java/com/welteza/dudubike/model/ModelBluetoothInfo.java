/*
 * Serializable bundle of the data used to reach a bike's Bluetooth lock: identifiers, lock number,
 * protocol, MAC address, bike number, two password strings, a lock image and a start time. Every
 * value is a String stored exactly as given, with no parsing or validation.
 */
package com.welteza.dudubike.model;

import java.io.Serializable;

public class ModelBluetoothInfo implements Serializable {
    private String id;
    /**
     * hasBluetooth is kept as text, not as a boolean.
     */
    private String hasBluetooth;
    /**
     * The field and accessor names keep this spelling, so renaming the field also changes the
     * getter and setter names that callers use.
     */
    private String lockNunber;
    private String protocol;
    private String bluetoothMac;
    private String bikeNumber;
    private String bluetoothPassWord;
    private String bluetoothOpenPwd;
    /**
     * lockImg is the only field the constructor does not take, so it is null until setLockImg is
     * called.
     */
    private String lockImg;
    /**
     * startTime is kept as text, and no date format is enforced here.
     */
    private String startTime;

    /**
     * Takes nine String parameters in a fixed order; swapping two of them, such as the two
     * passwords, still compiles, so check the order at every call.
     */
    public ModelBluetoothInfo(String id, String hasBluetooth, String lockNunber, String protocol,
                              String bluetoothMac, String bikeNumber, String bluetoothPassWord, String bluetoothOpenPwd, String startTime) {
        this.id = id;
        this.hasBluetooth = hasBluetooth;
        this.lockNunber = lockNunber;
        this.protocol = protocol;
        this.bluetoothMac = bluetoothMac;
        this.bikeNumber = bikeNumber;
        this.bluetoothPassWord = bluetoothPassWord;
        this.bluetoothOpenPwd = bluetoothOpenPwd;
        this.startTime = startTime;
    }

    public String getLockImg() {
        return lockImg;
    }

    public void setLockImg(String lockImg) {
        this.lockImg = lockImg;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getHasBluetooth() {
        return hasBluetooth;
    }

    public void setHasBluetooth(String hasBluetooth) {
        this.hasBluetooth = hasBluetooth;
    }

    public String getLockNunber() {
        return lockNunber;
    }

    public void setLockNunber(String lockNunber) {
        this.lockNunber = lockNunber;
    }

    public String getProtocol() {
        return protocol;
    }

    public void setProtocol(String protocol) {
        this.protocol = protocol;
    }

    public String getBluetoothMac() {
        return bluetoothMac;
    }

    public void setBluetoothMac(String bluetoothMac) {
        this.bluetoothMac = bluetoothMac;
    }

    public String getBikeNumber() {
        return bikeNumber;
    }

    public void setBikeNumber(String bikeNumber) {
        this.bikeNumber = bikeNumber;
    }

    public String getBluetoothPassWord() {
        return bluetoothPassWord;
    }

    public void setBluetoothPassWord(String bluetoothPassWord) {
        this.bluetoothPassWord = bluetoothPassWord;
    }

    public String getBluetoothOpenPwd() {
        return bluetoothOpenPwd;
    }

    public void setBluetoothOpenPwd(String bluetoothOpenPwd) {
        this.bluetoothOpenPwd = bluetoothOpenPwd;
    }
}
