package com.valvotra.htjxuser.bean;

/**
 * 城市列表的一项，按拼音首字母排序（见 PinyinComparator，"#" 排在最后）。
 */
public class CityPinYinEntity {

    private String pinyin;

    public String getPinyin() {
        return pinyin;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }
}
