/*
 * Describes one goal as nineteen String fields, each with a matching getter and setter. They cover
 * name, setup and achieved values, age, target and achievement figures, mapped, additional and
 * unplanned investment amounts and percentages, image, type, amount and meeting date. Accessors
 * are independent and can be called in any order. No value is computed from another:
 * getAchievePercent does not follow from getTargetAmount and getTargetAchieved, and returns only
 * whatever was last set. ignoreValue2 writes no field, so getGoalName returns only what
 * setGoalName stored.
 */
package com.pritavia.redvision.model;

import java.io.Serializable;

/**
 * Default Java serialization writes each field by name, so the valueN names must stay stable for
 * serialized instances to match.
 */
public class GoalItem implements Serializable {

    /**
     * Fields are declared in falling number order in two runs, value15 down to value2 and then
     * value20 down to value16. Declaration order has no effect on the accessors, so read the
     * mapping from each method body.
     */
    private String value15;
    private String value14;
    private String value13;
    private String value12;
    private String value11;
    private String value10;
    private String value9;
    private String value8;
    private String value7;
    private String value6;
    private String value5;
    private String value4;
    private String value3;
    private String value2;
    private String value20;
    private String value19;
    private String value18;
    private String value17;
    private String value16;

    public String getTargetAmount() {
        return this.value7;
    }

    /**
     * Amount and percent come in separate fields (mapped value9 and value10, additional value11
     * and value12, unplanned value13 and value14); this class does not keep each pair consistent.
     */
    public String getMappedInvPercent() {
        return this.value10;
    }

    public String getAdditionalInvAmount() {
        return this.value11;
    }

    public String getGoalType() {
        return this.value18;
    }

    public String getGoalImage() {
        return this.value17;
    }

    public String getGoalSetupOn() {
        return this.value3;
    }

    public String getGoalAchieved() {
        return this.value4;
    }

    public String getGoalName() {
        return this.value2;
    }

    public String getMeetingDate() {
        return this.value20;
    }

    public void setMeetingDate(String str) {
        this.value20 = str;
    }

    public String getAchievePercent() {
        return this.value8;
    }

    public void setAchievePercent(String str) {
        this.value8 = str;
    }

    public void setMappedInvAmount(String str) {
        this.value9 = str;
    }

    public String getGoalAge() {
        return this.value5;
    }

    public void setGoalAge(String str) {
        this.value5 = str;
    }

    public void setTargetAchieved(String str) {
        this.value6 = str;
    }

    public String getAdditionalInvPercent() {
        return this.value12;
    }

    public void setAdditionalInvPercent(String str) {
        this.value12 = str;
    }

    public void setUnplanInvAmount(String str) {
        this.value13 = str;
    }

    public void setUnPlanLumsum(String str) {
        this.value15 = str;
    }

    public void setTargetAmount(String str) {
        this.value7 = str;
    }

    // Accepts a value without storing it.
    public void ignoreValue2(String str) {
    }

    public void setMappedInvPercent(String str) {
        this.value10 = str;
    }

    public void setAdditionalInvAmount(String str) {
        this.value11 = str;
    }

    public void setGoalType(String str) {
        this.value18 = str;
    }

    public void setGoalImage(String str) {
        this.value17 = str;
    }

    public void setGoalSetupOn(String str) {
        this.value3 = str;
    }

    public void setGoalAchieved(String str) {
        this.value4 = str;
    }

    public void setGoalName(String str) {
        this.value2 = str;
    }

    public String getUnplanSip() {
        return this.value16;
    }

    public void setUnplanSip(String str) {
        this.value16 = str;
    }

    public String getMappedInvAmount() {
        return this.value9;
    }

    public String getAmount() {
        return this.value19;
    }

    public void setAmount(String str) {
        this.value19 = str;
    }

    public String getTargetAchieved() {
        return this.value6;
    }

    public String getUnplanInvPercent() {
        return this.value14;
    }

    public void setUnplanInvPercent(String str) {
        this.value14 = str;
    }

    public String getUnplanInvAmount() {
        return this.value13;
    }

    public String getUnPlanLumsum() {
        return this.value15;
    }
}
