package com.evterio.base.event;

/**
 * Asks for the login screen: posted by a screen whose action needs a logged-in user.
 */
public class LoginEvent {
    public boolean startLogin;
}
