package com.evterio.base.service.chat;

/**
 * Chat service of the signed-in user.
 */
public interface IChat {

    void loginOut();
}
