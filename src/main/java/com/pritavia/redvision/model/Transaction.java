/*
 * Records one transaction row as nine String fields: member id, fund name, amount, date, type,
 * folio number, last-updated date, plus filterType and reportType values. Each sits behind its own
 * getter and setter. Nothing is parsed or checked, unset fields read null, and call order does not
 * matter.
 */
package com.pritavia.redvision.model;

/**
 * Not Serializable, unlike ClientTransaction, so it cannot go through default Java serialization.
 * It also keys rows by getMemberId where ClientTransaction uses getClientId, and its field numbers
 * start at value1.
 */
public class Transaction {

    private String value1;
    private String value2;
    private String value3;
    private String value4;
    private String value5;
    private String value6;
    private String value7;
    private String value8;
    private String value9;


    public String getMemberId() {
        return this.value1;
    }

    public String getType() {
        return this.value5;
    }

    public String getFilterType() {
        return this.value8;
    }

    public String getLastUpdatedDate() {
        return this.value7;
    }

    public String getReportType() {
        return this.value9;
    }

    public String getFolioNumber() {
        return this.value6;
    }

    public String getDate() {
        return this.value4;
    }

    public String getFundName() {
        return this.value2;
    }

    public String getAmount() {
        return this.value3;
    }

    public void setMemberId(String str) {
        this.value1 = str;
    }

    public void setType(String str) {
        this.value5 = str;
    }

    public void setFilterType(String str) {
        this.value8 = str;
    }

    public void setLastUpdatedDate(String str) {
        this.value7 = str;
    }

    public void setReportType(String str) {
        this.value9 = str;
    }

    public void setFolioNumber(String str) {
        this.value6 = str;
    }

    public void setDate(String str) {
        this.value4 = str;
    }

    public void setFundName(String str) {
        this.value2 = str;
    }

    public void setAmount(String str) {
        this.value3 = str;
    }
}
