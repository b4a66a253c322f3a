package com.pritavia.redvision.model;

import java.io.Serializable;

/**
 * Fields are declared out of numeric order: 15 down to 2, then 20 down to 16. Default
 * serialization and the derived serialVersionUID order fields by name, not by declaration order.
 * Renaming a field still breaks previously serialized data.
 */
public class GoalItem implements Serializable {

    /**
     * Each of value2 to value20 has both a getter and a setter, and all start null.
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

    public String getValue7() {
        return this.value7;
    }

    public String getValue10() {
        return this.value10;
    }

    public String getValue11() {
        return this.value11;
    }

    public String getValue18() {
        return this.value18;
    }

    public String getValue17() {
        return this.value17;
    }

    public String getValue3() {
        return this.value3;
    }

    public String getValue4() {
        return this.value4;
    }

    public String getValue2() {
        return this.value2;
    }

    public String getValue20() {
        return this.value20;
    }

    /**
     * Nothing ties value20 to the other fields; each setter changes only its own field.
     */
    public void setValue20(String str) {
        this.value20 = str;
    }

    public String getValue8() {
        return this.value8;
    }

    public void setValue8(String str) {
        this.value8 = str;
    }

    public void setValue9(String str) {
        this.value9 = str;
    }

    public String getValue5() {
        return this.value5;
    }

    public void setValue5(String str) {
        this.value5 = str;
    }

    public void setValue6(String str) {
        this.value6 = str;
    }

    public String getValue12() {
        return this.value12;
    }

    public void setValue12(String str) {
        this.value12 = str;
    }

    public void setValue13(String str) {
        this.value13 = str;
    }

    public void setValue15(String str) {
        this.value15 = str;
    }

    public void setValue7(String str) {
        this.value7 = str;
    }

    // Accepts a value without storing it.
    public void ignoreValue2(String str) {
    }

    public void setValue10(String str) {
        this.value10 = str;
    }

    public void setValue11(String str) {
        this.value11 = str;
    }

    public void setValue18(String str) {
        this.value18 = str;
    }

    public void setValue17(String str) {
        this.value17 = str;
    }

    public void setValue3(String str) {
        this.value3 = str;
    }

    public void setValue4(String str) {
        this.value4 = str;
    }

    /**
     * This is the only method that writes value2. ignoreValue2 leaves it unchanged, so a value
     * passed there is dropped.
     */
    public void setValue2(String str) {
        this.value2 = str;
    }

    public String getValue16() {
        return this.value16;
    }

    public void setValue16(String str) {
        this.value16 = str;
    }

    public String getValue9() {
        return this.value9;
    }

    public String getValue19() {
        return this.value19;
    }

    public void setValue19(String str) {
        this.value19 = str;
    }

    public String getValue6() {
        return this.value6;
    }

    public String getValue14() {
        return this.value14;
    }

    public void setValue14(String str) {
        this.value14 = str;
    }

    public String getValue13() {
        return this.value13;
    }

    public String getValue15() {
        return this.value15;
    }
}
