package com.valvotra.htjxuser.EventBus;

/**
 * 买车列表的价格区间，event 为 {@link MessageEvent#BUYCAR}；string 是显示的文字。
 */
public class BuyCarEvent {

    public MessageEvent event;
    public String min;
    public String max;
    public String string;
}
