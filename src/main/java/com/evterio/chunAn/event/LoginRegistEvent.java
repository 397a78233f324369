/*
 * Carries a type string and a data string, both set at construction.
 */
package com.evterio.chunAn.event;

public class LoginRegistEvent {
    public String type;
    public String data;
    public LoginRegistEvent(String type, String data) {
        this.type = type;
        this.data = data;
    }
}
