package com.pritavia.redvision.model;

import java.io.Serializable;

/**
 * This class holds String fields value2 through value23. Without a declared serialVersionUID, any
 * change to its fields or methods changes the derived one, and previously stored instances will
 * then not deserialize.
 */
public class ClientScheme implements Serializable {

    /**
     * No constructor is declared, so the implicit no-argument one leaves all twenty-two fields
     * null until each setter is called.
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
    private String value21;
    private String value22;
    private String value23;


    /**
     * Getters and setters are listed out of numeric order, which has no effect on behaviour. Find
     * a field by its number, not by its position in the file.
     */
    public String getValue10() {
        return this.value10;
    }

    public String getValue21() {
        return this.value21;
    }

    public String getValue20() {
        return this.value20;
    }

    public String getValue11() {
        return this.value11;
    }

    public String getValue2() {
        return this.value2;
    }

    public String getValue9() {
        return this.value9;
    }

    public String getValue5() {
        return this.value5;
    }

    public String getValue4() {
        return this.value4;
    }

    public String getValue23() {
        return this.value23;
    }

    public String getValue8() {
        return this.value8;
    }

    public String getValue7() {
        return this.value7;
    }

    public String getValue18() {
        return this.value18;
    }

    public String getValue19() {
        return this.value19;
    }

    public String getValue3() {
        return this.value3;
    }

    public String getValue17() {
        return this.value17;
    }

    public String getValue15() {
        return this.value15;
    }

    public String getValue16() {
        return this.value16;
    }

    public String getValue6() {
        return this.value6;
    }

    public String getValue22() {
        return this.value22;
    }

    public String getValue12() {
        return this.value12;
    }

    public String getValue13() {
        return this.value13;
    }

    public String getValue14() {
        return this.value14;
    }

    /**
     * Setters store the argument without trimming or checking it; an empty string and null are
     * both kept as given.
     */
    public void setValue10(String str) {
        this.value10 = str;
    }

    public void setValue21(String str) {
        this.value21 = str;
    }

    public void setValue20(String str) {
        this.value20 = str;
    }

    public void setValue11(String str) {
        this.value11 = str;
    }

    public void setValue2(String str) {
        this.value2 = str;
    }

    public void setValue9(String str) {
        this.value9 = str;
    }

    public void setValue5(String str) {
        this.value5 = str;
    }

    public void setValue4(String str) {
        this.value4 = str;
    }

    public void setValue23(String str) {
        this.value23 = str;
    }

    public void setValue8(String str) {
        this.value8 = str;
    }

    public void setValue7(String str) {
        this.value7 = str;
    }

    public void setValue18(String str) {
        this.value18 = str;
    }

    public void setValue19(String str) {
        this.value19 = str;
    }

    public void setValue3(String str) {
        this.value3 = str;
    }

    public void setValue17(String str) {
        this.value17 = str;
    }

    public void setValue15(String str) {
        this.value15 = str;
    }

    public void setValue16(String str) {
        this.value16 = str;
    }

    public void setValue6(String str) {
        this.value6 = str;
    }

    public void setValue22(String str) {
        this.value22 = str;
    }

    public void setValue12(String str) {
        this.value12 = str;
    }

    public void setValue13(String str) {
        this.value13 = str;
    }

    public void setValue14(String str) {
        this.value14 = str;
    }
}
