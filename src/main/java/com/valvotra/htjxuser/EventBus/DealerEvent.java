package com.valvotra.htjxuser.EventBus;

/**
 * 车商车辆变化：event 为 {@link MessageEvent#DEALER}（状态改为 type）或 {@link MessageEvent#DELETE}（删除）。
 */
public class DealerEvent {

    public MessageEvent event;
    public String id;
    public String type;
}
