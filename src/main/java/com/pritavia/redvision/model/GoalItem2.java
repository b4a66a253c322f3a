/*
 * Summarises goals as eleven String fields. Totals come through getTotalTarget, getTotalAchieved
 * and getRemainYears, and per-goal values through id, type, name, years, age, target, achieved and
 * percentage accessors. Each getter returns its field and each setter overwrites it, so unset
 * values read as null and call order does not matter. The class has no getDate or getUserId, so
 * text passed to setDate or setUserId cannot be read back.
 */
package com.pritavia.redvision.model;

import java.io.Serializable;

/**
 * Default serialization writes each field by name, so renaming a valueN field alters the
 * serialized form.
 */
public class GoalItem2 implements Serializable {

    /**
     * value2 to value4 back the three total accessors; value5 onward back the per-goal accessors,
     * ending with value12 for getPercentage.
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

    public String getAchieved() {
        return this.value11;
    }

    public String getAge() {
        return this.value9;
    }

    public String getGoalId() {
        return this.value5;
    }

    public String getGoalName() {
        return this.value7;
    }

    public String getTarget() {
        return this.value10;
    }

    public String getGoalType() {
        return this.value6;
    }

    public String getYears() {
        return this.value8;
    }

    public void setGoalType(String str) {
        this.value6 = str;
    }

    public String getRemainYears() {
        return this.value4;
    }

    public String getTotalAchieved() {
        return this.value3;
    }

    public String getTotalTarget() {
        return this.value2;
    }

    public void setTotalAchieved(String str) {
        this.value3 = str;
    }

    public void setTotalTarget(String str) {
        this.value2 = str;
    }

    public void setAchieved(String str) {
        this.value11 = str;
    }

    public void setAge(String str) {
        this.value9 = str;
    }

    public void setGoalId(String str) {
        this.value5 = str;
    }

    public void setGoalName(String str) {
        this.value7 = str;
    }

    // Accepts a value without storing it.
    public void setDate(String str) {
    }

    /**
     * Only this setter changes value10. setDate discards its argument, so a caller must use
     * this method to store the value.
     */
    public void setTarget(String str) {
        this.value10 = str;
    }

    // Accepts a value without storing it.
    public void setUserId(String str) {
    }

    /**
     * Likewise, value8 is written only here and never by setUserId.
     */
    public void setYears(String str) {
        this.value8 = str;
    }

    public void setPercentage(String str) {
        this.value12 = str;
    }

    public String getPercentage() {
        return this.value12;
    }

    public void setRemainYears(String str) {
        this.value4 = str;
    }
}
