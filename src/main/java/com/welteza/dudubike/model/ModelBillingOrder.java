/*
 * Serializable record of a ride order: order and car ids, lock data, Bluetooth use, time, distance
 * and route points. MainInteractorImpl passes it to BillingInfoListener on reply code 121.
 */
package com.welteza.dudubike.model;

import java.io.Serializable;
import java.util.List;

public class ModelBillingOrder implements Serializable {
    private String id;
    private String carId;
    private String carNumber;
    private String lockPassword;
    /**
     * Bluetooth use is an int here, whereas ModelBikeInfo keeps hasBluetooth as a String.
     */
    private int useBluetooth;
    /**
     * time and distance are plain ints, and this class does not fix their units.
     */
    private int time;
    private int distance;
    /**
     * The constructor and setLatLngs store the caller's list reference itself, so later edits to
     * that list show up in this order.
     */
    private List<ModelLatLng> latLngs;
    private String lockNumber;
    /**
     * The constructor does not set it, so it reads 0 until setPowerState is called.
     */
    private int powerState;

    public ModelBillingOrder(String id, String carId, String carNumber, String lockPassword,
                             int useBluetooth, int time, int distance, List<ModelLatLng> latLngs) {
        this.id = id;
        this.carId = carId;
        this.carNumber = carNumber;
        this.lockPassword = lockPassword;
        this.useBluetooth = useBluetooth;
        this.time = time;
        this.distance = distance;
        this.latLngs = latLngs;
        // Starts as an empty string, not null, because the constructor takes no lock number; set
        // it afterwards with setLockNumber.
        this.lockNumber = "";
    }

    public int getPowerState() {
        return powerState;
    }

    public void setPowerState(int powerState) {
        this.powerState = powerState;
    }

    public String getLockNumber() {
        return lockNumber;
    }

    public void setLockNumber(String lockNumber) {
        this.lockNumber = lockNumber;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCarId() {
        return carId;
    }

    public void setCarId(String carId) {
        this.carId = carId;
    }

    public String getCarNumber() {
        return carNumber;
    }

    public void setCarNumber(String carNumber) {
        this.carNumber = carNumber;
    }

    public String getLockPassword() {
        return lockPassword;
    }

    public void setLockPassword(String lockPassword) {
        this.lockPassword = lockPassword;
    }

    public int getUseBluetooth() {
        return useBluetooth;
    }

    public void setUseBluetooth(int useBluetooth) {
        this.useBluetooth = useBluetooth;
    }

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public int getDistance() {
        return distance;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    public List<ModelLatLng> getLatLngs() {
        return latLngs;
    }

    public void setLatLngs(List<ModelLatLng> latLngs) {
        this.latLngs = latLngs;
    }
}
