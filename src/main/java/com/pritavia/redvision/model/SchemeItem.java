/*
 * Describes one scheme as nine String fields: name, two scheme codes, type, nav, and purchase and
 * switch limits, each with its own getter and setter. Limits such as getMinimumPurchaseAmount and
 * getPurchaseAmountMultiplier are stored as text and not checked against each other. Any check of
 * an amount against them has to parse these strings first.
 */
package com.pritavia.redvision.model;

import java.io.Serializable;

/**
 * Default serialization writes fields by name, so keep the valueN names stable when editing.
 */
public class SchemeItem implements Serializable {

    private String value2;
    private String value3;
    private String value4;
    private String value5;
    private String value6;
    private String value7;
    private String value8;
    private String value9;
    private String value10;

    public String getSchemeType() {
        return this.value8;
    }

    public String getMinSwitchAmount() {
        return this.value10;
    }

    public String getMinimumPurchaseAmount() {
        return this.value5;
    }

    public String getNav() {
        return this.value9;
    }

    public String getAdditionalPurchaseMultiple() {
        return this.value6;
    }

    /**
     * getSchemeCode1 and getSchemeCode2 read separate fields, value3 and value4; neither is
     * derived from the other.
     */
    public String getSchemeCode1() {
        return this.value3;
    }

    public String getSchemeCode2() {
        return this.value4;
    }

    public String getSchemeName() {
        return this.value2;
    }

    public String getPurchaseAmountMultiplier() {
        return this.value7;
    }

    public void setSchemeType(String str) {
        this.value8 = str;
    }

    public void setMinSwitchAmount(String str) {
        this.value10 = str;
    }

    public void setMinimumPurchaseAmount(String str) {
        this.value5 = str;
    }

    public void setNav(String str) {
        this.value9 = str;
    }

    public void setAdditionalPurchaseMultiple(String str) {
        this.value6 = str;
    }

    public void setSchemeCode1(String str) {
        this.value3 = str;
    }

    public void setSchemeCode2(String str) {
        this.value4 = str;
    }

    public void setSchemeName(String str) {
        this.value2 = str;
    }

    public void setPurchaseAmountMultiplier(String str) {
        this.value7 = str;
    }
}
