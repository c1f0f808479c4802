package com.valvotra.htjxuser.EventBus;

/**
 * 切到我的 tab
 */
public class MessageAllEvent {
}
