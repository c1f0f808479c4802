package com.valvotra.htjxuser.EventBus;

/**
 * 品牌 / 车系 / 车型选择结果，event 为 {@link MessageEvent#CARASSESS}。
 * Fields not picked on the way stay null.
 */
public class CarAssessEvent {

    public MessageEvent event;
    public String brandId;
    public String brandName;
    public String logo;
    public String carSeriesId;
    public String seriesName;
    public String carModelId;
    public String modelName;
}
