/*
 * Stand-in for the com.github.tamir7.contacts library, which no registry serves: one number of a
 * contact, as stored.
 */
package com.github.tamir7.contacts;

public final class PhoneNumber {

    private final String number;

    PhoneNumber(String number) {
        this.number = number;
    }

    public String getNumber() {
        return number;
    }
}
