/*
 * Serializable entry for one credit-score change: when it happened, its reason in two languages
 * and the points added, all stored as Strings from the constructor.
 */
package com.welteza.dudubike.model;

import java.io.Serializable;

public class ModelCreditScore implements Serializable {
    private String dateTime;
    private String type_zh;
    private String type_en;
    /**
     * addPoint is text, so it must be parsed before any arithmetic, and neither its sign nor its
     * format is checked here.
     */
    private String addPoint;

    public ModelCreditScore(String dateTime, String type_zh, String type_en, String addPoint) {
        this.dateTime = dateTime;
        this.type_zh = type_zh;
        this.type_en = type_en;
        this.addPoint = addPoint;
    }

    public String getDateTime() {
        return dateTime;
    }

    public void setDateTime(String dateTime) {
        this.dateTime = dateTime;
    }

    public String getType_zh() {
        return type_zh;
    }

    public void setType_zh(String type_zh) {
        this.type_zh = type_zh;
    }

    public String getType_en() {
        return type_en;
    }

    public void setType_en(String type_en) {
        this.type_en = type_en;
    }

    public String getAddPoint() {
        return addPoint;
    }

    public void setAddPoint(String addPoint) {
        this.addPoint = addPoint;
    }
}
