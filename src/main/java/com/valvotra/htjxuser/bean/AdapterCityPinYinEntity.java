/*
 * Holds a key string and a list of CityPinYinEntity entries filed under it; list is public, so it
 * can also be read or replaced without the accessors.
 */
package com.valvotra.htjxuser.bean;

import java.util.List;

public class AdapterCityPinYinEntity {

    private String key;
    public List<CityPinYinEntity> list;


    public void setList(List<CityPinYinEntity> list) {
        this.list = list;
    }

    public String getKey() {
        return key;
    }

    public List<CityPinYinEntity> getList() {
        return list;
    }

    public void setKey(String key) {
        this.key = key;
    }

    /**
     * A void method, not a constructor, so a new object keeps a null key and list until this
     * method or the setters run.
     */
    public void AdapterityPinYinEntity(String key, List<CityPinYinEntity> list) {
        this.key = key;
        this.list = list;
    }
}
