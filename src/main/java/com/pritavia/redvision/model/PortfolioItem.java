/*
 * Models one portfolio row as twelve String fields: a family member id, investment values (type,
 * amount, current amount and two totals), insurance values (type, amount, current amount, risk
 * cover and yearly premium totals) and a last-updated date. Each field has one getter and one
 * setter touching only it, so no call order is needed and unset fields read null. Totals are
 * stored, not computed: getInvestmentTotal returns what setInvestmentTotal stored, not a sum of
 * getInvestmentAmount values.
 */
package com.pritavia.redvision.model;

/**
 * Unlike the Serializable model classes, this one does not implement Serializable, so writing an
 * instance with ObjectOutputStream throws NotSerializableException.
 */
public class PortfolioItem {

    /**
     * Numbering starts at value1 here. value1 to value7 back the member id, investment accessors
     * and last-updated date, and value8 to value12 back the insurance accessors.
     */
    private String value1;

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


    public String getInvestmentCurrentAmount() {
        return this.value4;
    }

    public String getFamilyMemberId() {
        return this.value1;
    }

    public String getInsuranceCurrentAmount() {
        return this.value10;
    }

    public String getInsurancePremiumPerYearTotal() {
        return this.value12;
    }

    public String getInsuranceAmount() {
        return this.value9;
    }

    public String getInsuranceRiskCoverTotal() {
        return this.value11;
    }

    public String getInsuranceType() {
        return this.value8;
    }

    public String getInvestmentAmount() {
        return this.value3;
    }

    public String getInvestmentCurrentTotal() {
        return this.value6;
    }

    public String getInvestmentTotal() {
        return this.value5;
    }

    public String getInvestmentType() {
        return this.value2;
    }

    public String getLastUpdatedDate() {
        return this.value7;
    }

    public void setInvestmentCurrentAmount(String str) {
        this.value4 = str;
    }

    public void setFamilyMemberId(String str) {
        this.value1 = str;
    }

    public void setInsuranceCurrentAmount(String str) {
        this.value10 = str;
    }

    public void setInsurancePremiumPerYearTotal(String str) {
        this.value12 = str;
    }

    public void setInsuranceAmount(String str) {
        this.value9 = str;
    }

    public void setInsuranceRiskCoverTotal(String str) {
        this.value11 = str;
    }

    public void setInsuranceType(String str) {
        this.value8 = str;
    }

    public void setInvestmentAmount(String str) {
        this.value3 = str;
    }

    public void setInvestmentCurrentTotal(String str) {
        this.value6 = str;
    }

    public void setInvestmentTotal(String str) {
        this.value5 = str;
    }

    public void setInvestmentType(String str) {
        this.value2 = str;
    }

    public void setLastUpdatedDate(String str) {
        this.value7 = str;
    }
}
