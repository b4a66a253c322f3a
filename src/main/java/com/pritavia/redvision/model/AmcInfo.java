/*
 * Holds one NSE scheme from an AMC's scheme-list reply as five plain strings, each with a getter
 * and a setter. Nothing here parses, checks or copies the values, so every field reads as null
 * until it is set.
 */
package com.pritavia.redvision.model;

/**
 * One NSE scheme of an AMC's scheme list, as the scheme-list reply gives it.
 */
public class AmcInfo {

    /**
     * The setters store whatever String they are given, empty or null included, and the SIP dates
     * and frequencies are kept as raw text.
     */
    private String productLongName;
    private String productCode;
    private String reinvestTag;
    private String sipDates;
    private String systematicFrequencies;

    public String getProductLongName() {
        return this.productLongName;
    }

    public void setProductLongName(String str) {
        this.productLongName = str;
    }

    public String getProductCode() {
        return this.productCode;
    }

    public void setProductCode(String str) {
        this.productCode = str;
    }

    public String getReinvestTag() {
        return this.reinvestTag;
    }

    public void setReinvestTag(String str) {
        this.reinvestTag = str;
    }

    public String getSipDates() {
        return this.sipDates;
    }

    public void setSipDates(String str) {
        this.sipDates = str;
    }

    public String getSystematicFrequencies() {
        return this.systematicFrequencies;
    }

    public void setSystematicFrequencies(String str) {
        this.systematicFrequencies = str;
    }
}
