/*
 * Sorts city entries by their pinyin text in natural string order, with entries whose pinyin is
 * exactly "#" placed last and equal to each other.
 */
package com.valvotra.htjxuser.Utils;

import com.valvotra.htjxuser.bean.CityPinYinEntity;

import java.util.Comparator;

public class PinyinComparator implements Comparator<CityPinYinEntity> {

    @Override
    public int compare(CityPinYinEntity o1, CityPinYinEntity o2) {
        //这里主要是用来对ListView里面的数据根据ABCDEFG...来排序
        if (o2.getPinyin().equals("#")) {
            return o1.getPinyin().equals("#") ? 0 : -1;
        } else if (o1.getPinyin().equals("#")) {
            return 1;
        } else {
            return o1.getPinyin().compareTo(o2.getPinyin());
        }
    }
}
