/*
 * Represents one client holding in a scheme as twenty-two String fields. They run from client id,
 * folio and fund text, through invested, current and gain figures, units and nav values, to
 * holding mode, joint names, bank and account data, a last-updated date and a gain/loss text. Each
 * getter returns one field and each setter replaces that same field, with no checks or conversion,
 * so callers can fill fields in any order and unset ones read as null. Nothing is derived here:
 * getTotalGain, getAbsReturn and getCagr return whatever text was stored, not values computed from
 * getInvested and getCurrent.
 */
package com.pritavia.redvision.model;

import java.io.Serializable;

/**
 * Instances go through default Java serialization, which writes each field by name, so renaming a
 * valueN field changes the stored form.
 */
public class ClientScheme implements Serializable {

    /**
     * Field numbers do not follow the getter order. getFundDesc reads value3 while getFundName
     * reads value22, so two similarly named accessors sit far apart and should be checked against
     * their method bodies before any change.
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
    private String value13;
    private String value14;
    private String value15;
    private String value16;
    private String value17;
    private String value18;
    private String value19;
    private String value20;
    private String value21;
    private String value22;
    private String value23;


    public String getCagr() {
        return this.value10;
    }

    public String getLastUpdatedDate() {
        return this.value21;
    }

    public String getAccountNumber() {
        return this.value20;
    }

    /**
     * getTodayGain and getTotalGain read separate fields, value11 and value12, so setting one
     * leaves the other unchanged.
     */
    public String getTodayGain() {
        return this.value11;
    }

    public String getClientId() {
        return this.value2;
    }

    public String getAbsReturn() {
        return this.value9;
    }

    public String getPCode() {
        return this.value5;
    }

    public String getFolio() {
        return this.value4;
    }

    /**
     * The gain/loss text lives in value23, apart from both gain figures; it is not built from
     * them.
     */
    public String getGainLossText() {
        return this.value23;
    }

    public String getCurrent() {
        return this.value8;
    }

    public String getInvested() {
        return this.value7;
    }

    public String getJointName2() {
        return this.value18;
    }

    public String getBankName() {
        return this.value19;
    }

    public String getFundDesc() {
        return this.value3;
    }

    /**
     * getJointName1 and getJointName2 are independent fields, value17 and value18; either can be
     * set or left null without affecting the other.
     */
    public String getJointName1() {
        return this.value17;
    }

    public String getNavDate() {
        return this.value15;
    }

    public String getModeOfHold() {
        return this.value16;
    }

    public String getInvestmentSince() {
        return this.value6;
    }

    public String getFundName() {
        return this.value22;
    }

    public String getTotalGain() {
        return this.value12;
    }

    public String getUnits() {
        return this.value13;
    }

    public String getNav() {
        return this.value14;
    }

    public void setCagr(String str) {
        this.value10 = str;
    }

    public void setLastUpdatedDate(String str) {
        this.value21 = str;
    }

    public void setAccountNumber(String str) {
        this.value20 = str;
    }

    public void setTodayGain(String str) {
        this.value11 = str;
    }

    public void setClientId(String str) {
        this.value2 = str;
    }

    public void setAbsReturn(String str) {
        this.value9 = str;
    }

    public void setPCode(String str) {
        this.value5 = str;
    }

    public void setFolio(String str) {
        this.value4 = str;
    }

    public void setGainLossText(String str) {
        this.value23 = str;
    }

    public void setCurrent(String str) {
        this.value8 = str;
    }

    public void setInvested(String str) {
        this.value7 = str;
    }

    public void setJointName2(String str) {
        this.value18 = str;
    }

    public void setBankName(String str) {
        this.value19 = str;
    }

    public void setFundDesc(String str) {
        this.value3 = str;
    }

    public void setJointName1(String str) {
        this.value17 = str;
    }

    public void setNavDate(String str) {
        this.value15 = str;
    }

    public void setModeOfHold(String str) {
        this.value16 = str;
    }

    public void setInvestmentSince(String str) {
        this.value6 = str;
    }

    public void setFundName(String str) {
        this.value22 = str;
    }

    public void setTotalGain(String str) {
        this.value12 = str;
    }

    public void setUnits(String str) {
        this.value13 = str;
    }

    public void setNav(String str) {
        this.value14 = str;
    }
}
