package com.pritavia.redvision.model;

/**
 * Unlike most models here, this class does not implement Serializable, and its numbering starts at
 * value1. Writing it with ObjectOutputStream, or as a field of a Serializable object, throws
 * NotSerializableException.
 */
public class Transaction {

    /**
     * All nine fields, value1 to value9, start null.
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


    public String getValue1() {
        return this.value1;
    }

    public String getValue5() {
        return this.value5;
    }

    public String getValue8() {
        return this.value8;
    }

    public String getValue7() {
        return this.value7;
    }

    public String getValue9() {
        return this.value9;
    }

    public String getValue6() {
        return this.value6;
    }

    public String getValue4() {
        return this.value4;
    }

    public String getValue2() {
        return this.value2;
    }

    public String getValue3() {
        return this.value3;
    }

    public void setValue1(String str) {
        this.value1 = str;
    }

    public void setValue5(String str) {
        this.value5 = str;
    }

    public void setValue8(String str) {
        this.value8 = str;
    }

    public void setValue7(String str) {
        this.value7 = str;
    }

    public void setValue9(String str) {
        this.value9 = str;
    }

    public void setValue6(String str) {
        this.value6 = str;
    }

    public void setValue4(String str) {
        this.value4 = str;
    }

    public void setValue2(String str) {
        this.value2 = str;
    }

    public void setValue3(String str) {
        this.value3 = str;
    }
}
