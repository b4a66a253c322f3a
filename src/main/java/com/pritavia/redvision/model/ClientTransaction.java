/*
 * Keeps one client transaction as nine String fields keyed by a client id: date, type, nav, units,
 * amount, pCode, folio and a last-updated date, each behind its own getter and setter. Fields
 * start out null and are replaced on each set. Nothing is parsed, so date and number formats are
 * whatever the caller supplied.
 */
package com.pritavia.redvision.model;

import java.io.Serializable;

/**
 * Serializable with default field-by-name serialization, so the valueN names are part of the
 * written form.
 */
public class ClientTransaction implements Serializable {

    private String value2;
    private String value3;
    private String value4;
    private String value5;
    private String value6;
    private String value7;
    private String value8;
    private String value9;
    private String value10;

    /**
     * The amount reads value7 while units and nav read value6 and value5; the amount is not
     * computed from them.
     */
    public String getAmount() {
        return this.value7;
    }

    public String getDate() {
        return this.value3;
    }

    public String getLastUpdatedDate() {
        return this.value10;
    }

    public String getClientId() {
        return this.value2;
    }

    public String getPCode() {
        return this.value8;
    }

    public String getNav() {
        return this.value5;
    }

    public String getFolio() {
        return this.value9;
    }

    public String getType() {
        return this.value4;
    }

    public String getUnits() {
        return this.value6;
    }

    public void setAmount(String str) {
        this.value7 = str;
    }

    public void setDate(String str) {
        this.value3 = str;
    }

    public void setLastUpdatedDate(String str) {
        this.value10 = str;
    }

    public void setClientId(String str) {
        this.value2 = str;
    }

    public void setPCode(String str) {
        this.value8 = str;
    }

    public void setNav(String str) {
        this.value5 = str;
    }

    public void setFolio(String str) {
        this.value9 = str;
    }

    public void setType(String str) {
        this.value4 = str;
    }

    public void setUnits(String str) {
        this.value6 = str;
    }
}
