package com.pritavia.redvision.model;

/**
 * A name and a phone number, one row of ContactAdapter.
 */
public class ContactEntry {

    private String name;
    private String number;

    public String getName() {
        return this.name;
    }

    public void setName(String str) {
        this.name = str;
    }

    public String getNumber() {
        return this.number;
    }

    public void setNumber(String str) {
        this.number = str;
    }
}
