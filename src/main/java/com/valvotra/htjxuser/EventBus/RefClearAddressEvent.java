/*
 * Immutable event carrying the id of the deleted address, fixed at construction.
 */
package com.valvotra.htjxuser.EventBus;

/**
 * 删除了一个收货地址，id 是被删的地址。
 */
public class RefClearAddressEvent {

    private final String id;

    public RefClearAddressEvent(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
