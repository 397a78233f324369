package com.evterio.base.ui.presenter;

/**
 * Process-wide card factory handed out by RippleApi.getCardFactory(). No card type is registered
 * with it yet.
 */
public class CardFactory {
}
