/*
 * Wraps one home-activity list entry for a multi-type adapter. It pairs a view type with a grid
 * span size and, when given, the zone record to display.
 */
package com.valvotra.htjxuser.w.adapter.multple;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.valvotra.htjxuser.w.api.HomeActivityAreaApi;

public class HomeActivityMultipleItem implements MultiItemEntity {
    private int itemType;
    /**
     * Span values meant to be passed as spanSize. getSpanSize simply returns whatever the
     * constructor or setter supplied.
     */
    public final static int IMG_SPAN_SIZE = 1;
    public final static int TEXT_SPAN_SIZE = 3;
    public final static int IMG_TEXT_SPAN_SIZE = 4;
    public final static int IMG_TEXT_SPAN_SIZE_MIN = 2;

    /**
     * These type values reuse the numbers 1 and 2, which some span constants also hold. Item type
     * and span size are kept apart only by argument position.
     */
    public final static int IMG_one = 1;
    public final static int IMG_two = 2;
    private int spanSize;

    HomeActivityAreaApi.Bean zoneBean;

    /**
     * This form leaves zoneBean null until setZoneBean is called.
     */
    public HomeActivityMultipleItem(int itemType, int spanSize) {
        this.itemType = itemType;
        this.spanSize = spanSize;
    }

    public HomeActivityMultipleItem(int itemType, HomeActivityAreaApi.Bean zoneBean, int spanSize) {
        this.itemType = itemType;
        this.spanSize = spanSize;
        this.zoneBean = zoneBean;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    public int getSpanSize() {
        return spanSize;
    }

    public void setSpanSize(int spanSize) {
        this.spanSize = spanSize;
    }

    public HomeActivityAreaApi.Bean getZoneBean() {
        return zoneBean;
    }

    public void setZoneBean(HomeActivityAreaApi.Bean zoneBean) {
        this.zoneBean = zoneBean;
    }
}
