package com.valvotra.htjxuser.w.menum;

/**
 * 轮播图的跳转类型（服务器下发的 type）。0 是只看大图，由首页自己处理，不在这里。
 * 1, 2 and 8 keep the meanings of the older banner list (content page, link, app page).
 */
public enum DetailType {

    /** 富文本 */
    TEXT(1),
    /** 外链 */
    URL(2),
    /** 车辆详情 */
    CAR(3),
    /** 商品 */
    COMMODITY(4),
    /** 门店详情 */
    STORE(5),
    /** 套餐 */
    SET_MEAL(6),
    /** 租车 */
    RENT_CAR(7),
    /** App 内页面 */
    APP_PAGE(8);

    private final int value;

    DetailType(int value) {
        this.value = value;
    }

    /**
     * 按服务器的 type 找到跳转类型，未知的 type 返回 null
     */
    public static DetailType getTypeFromValue(int value) {
        for (DetailType type : values()) {
            if (type.value == value) {
                return type;
            }
        }
        return null;
    }
}
