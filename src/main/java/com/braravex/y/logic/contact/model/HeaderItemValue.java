package com.braravex.y.logic.contact.model;

/**
 * 朋友列表头部（header）item的数据，子类按需扩展。
 */
public class HeaderItemValue {
}
