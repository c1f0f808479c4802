/*
 * Wraps one store-home list entry for a multi-type adapter. It holds a view type, a grid span size
 * and, optionally, the goods row it shows. Unlike the home-activity item, its type can be changed
 * after creation through setItemType.
 */
package com.valvotra.htjxuser.w.adapter.multple;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.valvotra.htjxuser.w.api.StoreHomeCommodityApi;

public class StoreHomeMultipleItem implements MultiItemEntity {
    private int itemType;

    public final static int TEXT_SPAN_ONE = 1;
    public final static int TEXT_SPAN_TWO = 2;

    /**
     * These two are non-final statics, so an assignment made anywhere changes the value every user
     * of the class sees.
     */
    public static int lineTure = 1;
    public static int lineFalse = 2;
    private int spanSize;
    StoreHomeCommodityApi.Bean.GoodsBean.RowsBean bean;

    /**
     * Leaves bean null until setBean is called.
     */
    public StoreHomeMultipleItem(int itemType,int spanSize) {
        this.itemType = itemType;
        this.spanSize = spanSize;
    }
    public StoreHomeMultipleItem(int itemType, StoreHomeCommodityApi.Bean.GoodsBean.RowsBean bean, int spanSize) {
        this.itemType = itemType;
        this.spanSize = spanSize;
        this.bean=bean;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    public int getSpanSize() {
        return spanSize;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public void setSpanSize(int spanSize) {
        this.spanSize = spanSize;
    }

    public StoreHomeCommodityApi.Bean.GoodsBean.RowsBean getBean() {
        return bean;
    }

    public void setBean(StoreHomeCommodityApi.Bean.GoodsBean.RowsBean bean) {
        this.bean = bean;
    }
}
