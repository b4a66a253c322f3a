package com.pritavia.redvision.model;

import java.io.Serializable;

/**
 * Five String fields, value2 to value6, are serialized by default. Declaring value6 first changes
 * neither behaviour nor the serialized form.
 */
public class NotificationItem implements Serializable {

    private String value6;
    private String value2;
    private String value3;
    private String value4;
    private String value5;

    public String getValue6() {
        return this.value6;
    }

    public String getValue2() {
        return this.value2;
    }

    public String getValue5() {
        return this.value5;
    }

    public String getValue4() {
        return this.value4;
    }

    public String getValue3() {
        return this.value3;
    }

    public void setValue6(String str) {
        this.value6 = str;
    }

    public void setValue2(String str) {
        this.value2 = str;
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
}
