/*
 * Bundles one family-level report row as nine String fields keyed by getFamilyId, each with its
 * own getter and setter. Its accessors are those of ClientMfReport minus getClientId and
 * getClientName, but the backing fields differ: getCurrent reads value4 here and value6 there.
 * Code that copies one into the other must therefore go accessor by accessor, not field by field.
 */
package com.pritavia.redvision.model;

import java.io.Serializable;

/**
 * Default serialization writes fields by name, so renaming a valueN field changes the serialized
 * form.
 */
public class FamilyMfReport implements Serializable {

    private String value2;
    private String value3;
    private String value4;
    private String value5;
    private String value6;
    private String value7;
    private String value8;
    private String value9;
    private String value10;

    public String getTotalGainLoss() {
        return this.value8;
    }

    public String getAbsReturn() {
        return this.value5;
    }

    public String getFamilyId() {
        return this.value2;
    }

    public String getCurrent() {
        return this.value4;
    }

    public String getTodayGainLoss() {
        return this.value7;
    }

    public String getCagr() {
        return this.value6;
    }

    public String getLastUpdatedDate() {
        return this.value9;
    }

    public String getInvestment() {
        return this.value3;
    }

    public String getGainLossText() {
        return this.value10;
    }

    public void setTotalGainLoss(String str) {
        this.value8 = str;
    }

    public void setAbsReturn(String str) {
        this.value5 = str;
    }

    public void setFamilyId(String str) {
        this.value2 = str;
    }

    public void setCurrent(String str) {
        this.value4 = str;
    }

    public void setTodayGainLoss(String str) {
        this.value7 = str;
    }

    public void setCagr(String str) {
        this.value6 = str;
    }

    public void setLastUpdatedDate(String str) {
        this.value9 = str;
    }

    public void setInvestment(String str) {
        this.value3 = str;
    }

    public void setGainLossText(String str) {
        this.value10 = str;
    }
}
