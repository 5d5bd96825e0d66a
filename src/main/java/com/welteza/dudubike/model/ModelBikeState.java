/*
 * Serializable value holding three integer readings for a bike: GPS state, voltage and power
 * state, filled by the constructor and changeable through setters.
 */
package com.welteza.dudubike.model;

import java.io.Serializable;

public class ModelBikeState implements Serializable {
    /**
     * No range or unit checks are made; any int, including a negative one, is stored as given.
     */
    private int gpsState;
    private int voltage;
    private int powerState;

    public ModelBikeState(int gpsState, int voltage, int powerState) {
        this.gpsState = gpsState;
        this.voltage = voltage;
        this.powerState = powerState;
    }

    public int getGpsState() {
        return gpsState;
    }

    public void setGpsState(int gpsState) {
        this.gpsState = gpsState;
    }

    public int getVoltage() {
        return voltage;
    }

    public void setVoltage(int voltage) {
        this.voltage = voltage;
    }

    public int getPowerState() {
        return powerState;
    }

    public void setPowerState(int powerState) {
        this.powerState = powerState;
    }
}
