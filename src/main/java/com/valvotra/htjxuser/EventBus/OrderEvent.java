/*
 * Immutable event carrying one order-state string, fixed at construction.
 */
package com.valvotra.htjxuser.EventBus;

/**
 * 商城订单切换了状态标签，state 是该标签的订单状态。
 */
public class OrderEvent {

    private final String state;

    public OrderEvent(String state) {
        this.state = state;
    }

    public String getState() {
        return state;
    }
}
