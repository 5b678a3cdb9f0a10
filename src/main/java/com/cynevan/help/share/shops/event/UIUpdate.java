/*
 * Simple event object that carries one message string to subscribers.
 */
package com.cynevan.help.share.shops.event;

/**
 * EventBus 消息：首页按 message（"update_order"、"update_business_status"）刷新
 */
public class UIUpdate {
    public String message;

    public UIUpdate(String message) {
        this.message = message;
    }
}
