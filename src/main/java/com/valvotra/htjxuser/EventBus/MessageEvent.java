package com.valvotra.htjxuser.EventBus;

/**
 * 无参数的 EventBus 消息：直接 post 常量，订阅方用 == 比较。
 * Some constants also travel inside other events' "event" field (CarAssessEvent, ScreenEvent, ...).
 */
public enum MessageEvent {

    /** 回到首页 tab */
    GOOUT,
    /** 切到买车 tab */
    ONE,
    /** 切到买车 tab，排序恢复默认 */
    ONENEW,
    /** 切到第三个 tab */
    TWO,
    /** 切到商城 tab */
    THREE,
    /** 刷新我的 tab */
    MINE,
    /** 定位完成 */
    LOCATION,
    /** 支付成功 */
    PAY,
    /** 支付取消 */
    PAYCANCEL,
    /** 取消 */
    CANCEL,
    /** 选好了品牌/车系/车型 */
    CARASSESS,
    /** 买车列表的价格区间 */
    BUYCAR,
    /** 买车列表的筛选条件 */
    SCREEN,
    /** 车商的车辆状态变了 */
    DEALER,
    /** 车商的车辆删除了 */
    DELETE,
    /** 车商添加了车辆 */
    ADDDEALER,
    /** 品牌选择结果交给卖车表单 */
    CAROUT,
    /** 品牌选择结果交给买车列表 */
    CARIN
}
