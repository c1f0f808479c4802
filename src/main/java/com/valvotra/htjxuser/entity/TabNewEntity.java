/*
 * Tab entry for FlycoTabLayout that carries only a title; both icon getters return 0, so the tab
 * shows no icon resource.
 */
package com.valvotra.htjxuser.entity;

import com.flyco.tablayout.listener.CustomTabEntity;

/**
 * 只有标题、没有图标的标签页。
 */
public class TabNewEntity implements CustomTabEntity {

    private final String title;

    public TabNewEntity(String title) {
        this.title = title;
    }

    @Override
    public String getTabTitle() {
        return title;
    }

    @Override
    public int getTabSelectedIcon() {
        return 0;
    }

    @Override
    public int getTabUnselectedIcon() {
        return 0;
    }
}
