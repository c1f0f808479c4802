package com.valvotra.htjxuser.EventBus;

/**
 * 买车列表的排序恢复为“最新上架”
 */
public class SortEvent {
}
