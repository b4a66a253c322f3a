package com.pritavia.redvision.model;

/**
 * One row of graphical_analysis_table: a client's whole graphical analysis reply, kept as JSON
 * text with the date it was fetched.
 */
public class AnalysisData {

    private String clientId;
    private String data;
    private String lastUpdatedDate;

    public String getClientId() {
        return this.clientId;
    }

    public void setClientId(String str) {
        this.clientId = str;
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
