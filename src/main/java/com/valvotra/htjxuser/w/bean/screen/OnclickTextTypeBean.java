package com.valvotra.htjxuser.w.bean.screen;

/**
 *
 */
public class OnclickTextTypeBean {

    private String parameterValue;
    private String showName;
    private String brandId;
    private String seriesId;

    public OnclickTextTypeBean(String parameterValue, String showName, String brandId, String seriesId) {
        this.parameterValue = parameterValue;
        this.showName = showName;
        this.brandId = brandId;
        this.seriesId = seriesId;
    }

    public String getParameterValue() {
        return parameterValue;
    }

    public void setParameterValue(String parameterValue) {
        this.parameterValue = parameterValue;
    }

    public String getShowName() {
        return showName;
    }

    public void setShowName(String showName) {
        this.showName = showName;
    }

    public String getBrandId() {
        return brandId;
    }

    public void setBrandId(String brandId) {
        this.brandId = brandId;
    }

    public String getSeriesId() {
        return seriesId;
    }

    public void setSeriesId(String seriesId) {
        this.seriesId = seriesId;
    }
}
