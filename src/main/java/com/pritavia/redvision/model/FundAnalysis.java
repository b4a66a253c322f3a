package com.pritavia.redvision.model;

/**
 * One row of fund_analysis_table: a fund analysis reply for one client and pcode, kept as JSON
 * text with the date it was fetched.
 */
public class FundAnalysis {

    private String clientId;
    private String pCode;
    private String data;
    private String lastUpdatedDate;

    public String getClientId() {
        return this.clientId;
    }

    public void setClientId(String str) {
        this.clientId = str;
    }

    public String getPCode() {
        return this.pCode;
    }

    public void setPCode(String str) {
        this.pCode = str;
    }

    public String getData() {
        return this.data;
    }

    public void setData(String str) {
        this.data = str;
    }

    public String getLastUpdatedDate() {
        return this.lastUpdatedDate;
    }

    public void setLastUpdatedDate(String str) {
        this.lastUpdatedDate = str;
    }
}
