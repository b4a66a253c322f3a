/*
 * Carries one notification as five String fields (id, title, message, image URL and date), each
 * with its own getter and setter and no checks or conversion. Unset fields read as null.
 */
package com.pritavia.redvision.model;

import java.io.Serializable;

public class NotificationItem implements Serializable {

    /**
     * value6 is declared first but holds the date; declaration order does not change which
     * accessor reads which field.
     */
    private String value6;
    private String value2;
    private String value3;
    private String value4;
    private String value5;

    public String getDate() {
        return this.value6;
    }

    public String getId() {
        return this.value2;
    }

    public String getImageUrl() {
        return this.value5;
    }

    public String getMessage() {
        return this.value4;
    }

    public String getTitle() {
        return this.value3;
    }

    public void setDate(String str) {
        this.value6 = str;
    }

    public void setId(String str) {
        this.value2 = str;
    }

    public void setImageUrl(String str) {
        this.value5 = str;
    }

    public void setMessage(String str) {
        this.value4 = str;
    }

    public void setTitle(String str) {
        this.value3 = str;
    }
}
