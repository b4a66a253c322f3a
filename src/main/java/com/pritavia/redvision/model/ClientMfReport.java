/*
 * Carries one report row of eleven String fields: family and client ids, client name, investment,
 * current, return and gain values, a last-updated date and a gain/loss text. Each field has its
 * own getter and setter that touch nothing else, so there is no required call order. Unset fields
 * read as null, and each set overwrites.
 */
package com.pritavia.redvision.model;

import java.io.Serializable;

/**
 * Default serialization writes fields by name, so keep the valueN names when changing accessors.
 */
public class ClientMfReport implements Serializable {

    /**
     * value2 and value3 hold what getFamilyId and getClientId return. getInvestment, getCagr and
     * the other figures are also Strings, so any arithmetic on them must parse the text first.
     */
    private String value2;
    private String value3;
    private String value4;
    private String value5;
    private String value6;
    private String value7;
    private String value8;
    private String value9;
    private String value10;
    private String value11;
    private String value12;


    public String getTodayGainLoss() {
        return this.value9;
    }

    public String getTotalGainLoss() {
        return this.value10;
    }

    public String getInvestment() {
        return this.value5;
    }

    public String getFamilyId() {
        return this.value2;
    }

    public String getClientId() {
        return this.value3;
    }

    public String getCurrent() {
        return this.value6;
    }

    public String getClientName() {
        return this.value4;
    }

    public String getAbsReturn() {
        return this.value7;
    }

    public String getCagr() {
        return this.value8;
    }

    public String getLastUpdatedDate() {
        return this.value11;
    }

    public String getGainLossText() {
        return this.value12;
    }

    public void setTodayGainLoss(String str) {
        this.value9 = str;
    }

    public void setTotalGainLoss(String str) {
        this.value10 = str;
    }

    public void setInvestment(String str) {
        this.value5 = str;
    }

    public void setFamilyId(String str) {
        this.value2 = str;
    }

    public void setClientId(String str) {
        this.value3 = str;
    }

    public void setCurrent(String str) {
        this.value6 = str;
    }

    public void setClientName(String str) {
        this.value4 = str;
    }

    public void setAbsReturn(String str) {
        this.value7 = str;
    }

    public void setCagr(String str) {
        this.value8 = str;
    }

    public void setLastUpdatedDate(String str) {
        this.value11 = str;
    }

    public void setGainLossText(String str) {
        this.value12 = str;
    }
}
