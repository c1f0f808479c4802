package com.valvotra.htjxuser.EventBus;

/**
 * 购物车需要刷新
 */
public class RefreshShopCarEvent {
}
