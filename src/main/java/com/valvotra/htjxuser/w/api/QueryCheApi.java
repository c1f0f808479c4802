/*
 * Describes one request to the car quick-review path: getApi supplies the relative path, and each
 * chained setter stores one string parameter on this object and returns it, so brand, series,
 * model, first registration, mileage and region codes can be filled in one expression. Any field
 * left unset stays null, and the nested Bean declares no fields.
 */
package com.valvotra.htjxuser.w.api;

import com.hjq.http.config.IRequestApi;

public final class QueryCheApi implements IRequestApi {
    @Override
    public String getApi() {
        return "/api/carQuickReview/queryChe300";
    }
    //品牌ID
    private String brandId;
    public QueryCheApi setBrandId(String brandId) {
        this.brandId = brandId;
        return this;
    }

    //车系ID
    private String seriesId;
    public QueryCheApi setSeriesId(String seriesId) {
        this.seriesId = seriesId;
        return this;
    }

    //车型ID
    private String modelId;
    public QueryCheApi setModelId(String modelId) {
        this.modelId = modelId;
        return this;
    }

    //首次上牌日期
    private String firstTimes;
    public QueryCheApi setFirstTimes(String firstTimes) {
        this.firstTimes = firstTimes;
        return this;
    }

    //表显里程
    private String mileage;
    public QueryCheApi setMileage(String mileage) {
        this.mileage = mileage;
        return this;
    }

    //城市code
    private String cityCode;
    public QueryCheApi setCityCode(String cityCode) {
        this.cityCode = cityCode;
        return this;
    }

    //估值地区code
    private String valuationRegionCode;
    public QueryCheApi setValuationRegionCode(String valuationRegionCode) {
        this.valuationRegionCode = valuationRegionCode;
        return this;
    }


    /**
     * Declares no fields, so it holds no data from a reply.
     */
    public static final class Bean{
    }
}
