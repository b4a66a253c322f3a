/*
 * Stores one record of user and agent details as twelve String fields, each reached through one
 * getter and one setter that touch only that field. No method reads or writes more than one field,
 * so calls can come in any order. A getter returns null until its setter has run, and a later set
 * replaces the earlier value. Values are kept exactly as given, with no parsing, trimming or
 * checks, so null and empty strings pass straight through.
 */
package com.pritavia.redvision.model;

import java.io.Serializable;

/**
 * Default Java serialization records each field by its name, so renaming a valueN field changes
 * the serialized form of instances.
 */
public class AccountDetail implements Serializable {

    /**
     * value2 to value8 back the user accessors and value9 to value13 the agent accessors, but the
     * numbers do not follow the getter order (getUserName reads value3, getUserPan value4), so
     * match each pair before editing. getUserAppEnable and getAgentAppEnable are plain text too,
     * so callers decide what counts as enabled.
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


    public String getAgentAppEnable() {
        return this.value13;
    }

    public String getAgentEmail() {
        return this.value12;
    }

    public String getAgentId() {
        return this.value9;
    }

    public String getAgentMobile() {
        return this.value11;
    }

    public String getAgentName() {
        return this.value10;
    }

    public String getUserAppEnable() {
        return this.value8;
    }

    public String getUserMobile() {
        return this.value6;
    }

    public String getUserId() {
        return this.value2;
    }

    public String getUserLogin() {
        return this.value7;
    }

    public String getUserEmail() {
        return this.value5;
    }

    public String getUserName() {
        return this.value3;
    }

    public String getUserPan() {
        return this.value4;
    }

    public void setAgentAppEnable(String str) {
        this.value13 = str;
    }

    public void setAgentEmail(String str) {
        this.value12 = str;
    }

    public void setAgentId(String str) {
        this.value9 = str;
    }

    public void setAgentMobile(String str) {
        this.value11 = str;
    }

    public void setAgentName(String str) {
        this.value10 = str;
    }

    public void setUserAppEnable(String str) {
        this.value8 = str;
    }

    public void setUserMobile(String str) {
        this.value6 = str;
    }

    public void setUserId(String str) {
        this.value2 = str;
    }

    public void setUserLogin(String str) {
        this.value7 = str;
    }

    public void setUserEmail(String str) {
        this.value5 = str;
    }

    public void setUserName(String str) {
        this.value3 = str;
    }

    public void setUserPan(String str) {
        this.value4 = str;
    }
}
