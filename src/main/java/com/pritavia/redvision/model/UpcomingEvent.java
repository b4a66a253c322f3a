package com.pritavia.redvision.model;

/**
 * This class is not Serializable, so passing it to ObjectOutputStream throws
 * NotSerializableException.
 */
public class UpcomingEvent {

    /**
     * Eight String fields, value1 to value8, are all null until set. Getters return null, not an
     * empty string, for unset values.
     */
    private String value1;

    private String value2;

    private String value3;

    private String value4;

    private String value5;

    private String value6;

    private String value7;

    private String value8;

    public String getValue5() {
        return this.value5;
    }

    public String getValue4() {
        return this.value4;
    }

    public String getValue3() {
        return this.value3;
    }

    public String getValue7() {
        return this.value7;
    }

    public String getValue1() {
        return this.value1;
    }

    public String getValue2() {
        return this.value2;
    }

    public String getValue6() {
        return this.value6;
    }

    public String getValue8() {
        return this.value8;
    }

    public void setValue5(String str) {
        this.value5 = str;
    }

    public void setValue4(String str) {
        this.value4 = str;
    }

    public void setValue3(String str) {
        this.value3 = str;
    }

    public void setValue7(String str) {
        this.value7 = str;
    }

    public void setValue1(String str) {
        this.value1 = str;
    }

    public void setValue2(String str) {
        this.value2 = str;
    }

    public void setValue6(String str) {
        this.value6 = str;
    }

    public void setValue8(String str) {
        this.value8 = str;
    }
}
