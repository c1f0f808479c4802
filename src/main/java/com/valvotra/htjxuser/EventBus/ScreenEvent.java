package com.valvotra.htjxuser.EventBus;

import org.json.JSONObject;

/**
 * 买车列表的筛选条件，event 为 {@link MessageEvent#SCREEN}，string 是整份筛选参数。
 */
public class ScreenEvent {

    public MessageEvent event;
    public JSONObject string;
}
