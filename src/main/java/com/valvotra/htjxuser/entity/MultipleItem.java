/*
 * Pairs a ScreenBDClassBean with a type code and a span size, so a multi-type grid can pick a
 * layout per entry and the number of columns it covers. The type codes 11, 21, 31, 41 and 51 are
 * all distinct, so getItemType alone separates the five kinds. The span constants are 6, 3 and 2.
 */
package com.valvotra.htjxuser.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.valvotra.htjxuser.bean.ScreenBDClassBean;

public class MultipleItem implements MultiItemEntity {

    public static final int TEXT_SPAN_SIX = 6;
    public static final int TEXT_SPAN_THREE = 3;
    public static final int TEXT_SPAN_TWO = 2;

    /**
     * The type codes are non-final statics; reassigning one changes matching for every item at
     * once.
     */
    public static int progressType = 11;
    public static int gridType = 21;
    public static int photoGridType = 31;
    public static int onclickTextType = 41;
    public static int HeadType = 51;

    private int itemType;
    private int spanSize;
    ScreenBDClassBean screenBDClassBean;


    public MultipleItem(int itemType,ScreenBDClassBean screenBDClassBean, int spanSize) {
        this.itemType = itemType;
        this.spanSize = spanSize;
        this.screenBDClassBean = screenBDClassBean;
    }

    /**
     * Items built here carry no bean, so getScreenBDClassBean returns null for them.
     */
    public MultipleItem(int itemType, int spanSize) {
        this.itemType = itemType;
        this.spanSize = spanSize;
    }

    public int getSpanSize() {
        return spanSize;
    }

    public void setSpanSize(int spanSize) {
        this.spanSize = spanSize;
    }

    public ScreenBDClassBean getScreenBDClassBean() {
        return screenBDClassBean;
    }

    public void setScreenBDClassBean(ScreenBDClassBean screenBDClassBean) {
        this.screenBDClassBean = screenBDClassBean;
    }

    @Override
    public int getItemType() {
        return itemType;
    }
}
