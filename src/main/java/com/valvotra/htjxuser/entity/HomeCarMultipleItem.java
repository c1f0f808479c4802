/*
 * Wraps a BoutiqueCariApi.Bean as one entry of a multi-type list, reporting the constructor's type
 * code through getItemType and keeping a span size alongside it. line1 and line2 are the type
 * codes, with values 1 and 2.
 */
package com.valvotra.htjxuser.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.valvotra.htjxuser.w.api.BoutiqueCariApi;

public class HomeCarMultipleItem implements MultiItemEntity {

    public static final int TEXT_SPAN_ONE = 1;
    public static int line1 = 1;
    public static int line2 = 2;

    private int itemType;
    private int spanSize;
    BoutiqueCariApi.Bean screenBDClassBean;


    public HomeCarMultipleItem(int itemType,BoutiqueCariApi.Bean screenBDClassBean,  int spanSize) {
        this.itemType = itemType;
        this.spanSize = spanSize;
        this.screenBDClassBean = screenBDClassBean;
    }

    /**
     * No bean is set here, so getScreenBDClassBean returns null unless setScreenBDClassBean is
     * called later.
     */
    public HomeCarMultipleItem(int itemType, int spanSize) {
        this.itemType = itemType;
        this.spanSize = spanSize;
    }

    public int getSpanSize() {
        return spanSize;
    }

    public void setSpanSize(int spanSize) {
        this.spanSize = spanSize;
    }

    public BoutiqueCariApi.Bean getScreenBDClassBean() {
        return screenBDClassBean;
    }

    public void setScreenBDClassBean(BoutiqueCariApi.Bean screenBDClassBean) {
        this.screenBDClassBean = screenBDClassBean;
    }

    @Override
    public int getItemType() {
        return itemType;
    }
}
