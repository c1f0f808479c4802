/*
 * Plain name-and-pinyin pair with no ordering logic of its own; any sorting depends entirely on
 * what is placed in pinyin.
 */
package com.valvotra.htjxuser.bean;

/**
 * 城市列表的一项：城市名和它的拼音，按拼音首字母排序（见 PinyinComparator，"#" 排在最后）。
 */
public class CityPinYinEntity {

    private String name;
    private String pinyin;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPinyin() {
        return pinyin;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }
}
