package com.braravex.y.logic.contact.model;

/**
 * 朋友列表尾部（footer）item的数据，子类按需扩展。
 */
public class FooterItemValue {
}
