package com.valvotra.htjxuser.EventBus;

/**
 * 分销金额变了，需要刷新
 */
public class DistributionPriceEvent {
}
