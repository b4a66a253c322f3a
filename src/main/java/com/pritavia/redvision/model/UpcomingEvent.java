/*
 * Stores one upcoming event as eight String fields: family member id, fund name, event name,
 * amount, date, parameter, policy number and last-updated date. Each getter returns one field and
 * each setter replaces it. Event dates and amounts are text, so sorting or summing events needs
 * parsing outside this class.
 */
package com.pritavia.redvision.model;

/**
 * Does not implement Serializable, so default Java serialization of an instance fails with
 * NotSerializableException.
 */
public class UpcomingEvent {

    private String value1;

    private String value2;

    private String value3;

    private String value4;

    private String value5;

    private String value6;

    private String value7;

    private String value8;

    public String getEventDate() {
        return this.value5;
    }

    public String getEventAmount() {
        return this.value4;
    }

    public String getEventName() {
        return this.value3;
    }

    public String getEventParameter() {
        return this.value7;
    }

    public String getFamilyMemberId() {
        return this.value1;
    }

    public String getFundName() {
        return this.value2;
    }

    public String getPolicyNumber() {
        return this.value6;
    }

    public String getLastUpdatedDate() {
        return this.value8;
    }

    public void setEventDate(String str) {
        this.value5 = str;
    }

    public void setEventAmount(String str) {
        this.value4 = str;
    }

    public void setEventName(String str) {
        this.value3 = str;
    }

    public void setEventParameter(String str) {
        this.value7 = str;
    }

    public void setFamilyMemberId(String str) {
        this.value1 = str;
    }

    public void setFundName(String str) {
        this.value2 = str;
    }

    public void setPolicyNumber(String str) {
        this.value6 = str;
    }

    public void setLastUpdatedDate(String str) {
        this.value8 = str;
    }
}
