/*
 * Keeps a user's profile together with agent and firm details as nineteen String fields, from user
 * id, name, contact, getUserPan, getUserDob, address and image to agent id, firm name, agent
 * contact and address, about-us text, two enable flags, member type and agent logo. Each getter
 * returns one field and each setter overwrites it with no checks, so unset values read null and
 * call order does not matter. getBseEnable and getNseEnable return Strings, not booleans, so
 * callers decide which text means enabled.
 */
package com.pritavia.redvision.model;

import java.io.Serializable;

/**
 * Default serialization writes fields by name, so renaming a valueN field changes the stored form
 * of instances.
 */
public class UserProfile implements Serializable {

    /**
     * value2 to value9 back the user accessors and value10 to value20 the agent, firm, flag and
     * logo accessors. AccountDetail carries some of the same user and agent data under different
     * numbers: getUserPan reads value6 here but value4 there, so copy between them by accessor.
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

    public String getAboutUs() {
        return this.value16;
    }

    public String getAgentAddress() {
        return this.value15;
    }

    public String getAgentEmail() {
        return this.value13;
    }

    public String getAgentId() {
        return this.value10;
    }

    public String getAgentLogo() {
        return this.value20;
    }

    public String getAgentMobile() {
        return this.value14;
    }

    public String getAgentName() {
        return this.value12;
    }

    /**
     * getBseEnable and getNseEnable read separate fields, value17 and value18, and neither setter
     * changes the other.
     */
    public String getBseEnable() {
        return this.value17;
    }

    public String getFirmName() {
        return this.value11;
    }

    public String getMemberType() {
        return this.value19;
    }

    public String getNseEnable() {
        return this.value18;
    }

    public String getUserAddress() {
        return this.value8;
    }

    public String getUserDob() {
        return this.value7;
    }

    public String getUserMobile() {
        return this.value4;
    }

    public String getUserId() {
        return this.value2;
    }

    public String getUserImage() {
        return this.value9;
    }

    public String getUserEmail() {
        return this.value5;
    }

    public String getUserName() {
        return this.value3;
    }

    public String getUserPan() {
        return this.value6;
    }

    public void setAboutUs(String str) {
        this.value16 = str;
    }

    public void setAgentAddress(String str) {
        this.value15 = str;
    }

    public void setAgentEmail(String str) {
        this.value13 = str;
    }

    public void setAgentId(String str) {
        this.value10 = str;
    }

    public void setAgentLogo(String str) {
        this.value20 = str;
    }

    public void setAgentMobile(String str) {
        this.value14 = str;
    }

    public void setAgentName(String str) {
        this.value12 = str;
    }

    public void setBseEnable(String str) {
        this.value17 = str;
    }

    public void setFirmName(String str) {
        this.value11 = str;
    }

    public void setMemberType(String str) {
        this.value19 = str;
    }

    public void setNseEnable(String str) {
        this.value18 = str;
    }

    public void setUserAddress(String str) {
        this.value8 = str;
    }

    public void setUserDob(String str) {
        this.value7 = str;
    }

    public void setUserMobile(String str) {
        this.value4 = str;
    }

    public void setUserId(String str) {
        this.value2 = str;
    }

    public void setUserImage(String str) {
        this.value9 = str;
    }

    public void setUserEmail(String str) {
        this.value5 = str;
    }

    public void setUserName(String str) {
        this.value3 = str;
    }

    public void setUserPan(String str) {
        this.value6 = str;
    }
}
