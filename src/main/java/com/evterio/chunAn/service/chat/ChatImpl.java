package com.evterio.chunAn.service.chat;

import com.evterio.base.service.chat.IChat;

/**
 * Plain stand-in for a chat service: the app ships no chat SDK, so there is no chat session to
 * end when the home screen closes.
 */
public class ChatImpl implements IChat {

    @Override
    public void loginOut() {
    }
}
