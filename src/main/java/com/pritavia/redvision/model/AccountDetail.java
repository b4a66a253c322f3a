package com.pritavia.redvision.model;

import java.io.Serializable;

/**
 * Every field is a String, and String is Serializable, so default serialization covers the whole
 * object. No serialVersionUID is declared, so the runtime derives one from the class's members.
 * Adding, removing or renaming a member makes earlier serialized copies fail to load with
 * InvalidClassException.
 */
public class AccountDetail implements Serializable {

    /**
     * Fields start null and setters accept null unchecked, so any getter may return null.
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


    public String getValue13() {
        return this.value13;
    }

    public String getValue12() {
        return this.value12;
    }

    public String getValue9() {
        return this.value9;
    }

    public String getValue11() {
        return this.value11;
    }

    public String getValue10() {
        return this.value10;
    }

    public String getValue8() {
        return this.value8;
    }

    public String getValue6() {
        return this.value6;
    }

    public String getValue2() {
        return this.value2;
    }

    public String getValue7() {
        return this.value7;
    }

    public String getValue5() {
        return this.value5;
    }

    public String getValue3() {
        return this.value3;
    }

    public String getValue4() {
        return this.value4;
    }

    public void setValue13(String str) {
        this.value13 = str;
    }

    public void setValue12(String str) {
        this.value12 = str;
    }

    public void setValue9(String str) {
        this.value9 = str;
    }

    public void setValue11(String str) {
        this.value11 = str;
    }

    public void setValue10(String str) {
        this.value10 = str;
    }

    public void setValue8(String str) {
        this.value8 = str;
    }

    public void setValue6(String str) {
        this.value6 = str;
    }

    public void setValue2(String str) {
        this.value2 = str;
    }

    public void setValue7(String str) {
        this.value7 = str;
    }

    public void setValue5(String str) {
        this.value5 = str;
    }

    public void setValue3(String str) {
        this.value3 = str;
    }

    public void setValue4(String str) {
        this.value4 = str;
    }
}
