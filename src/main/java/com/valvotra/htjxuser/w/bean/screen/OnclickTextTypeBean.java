/*
 * One brand-or-series entry for the filter, built from four Strings given by position. The two ids
 * are kept beside the parameter name and the display text.
 */
package com.valvotra.htjxuser.w.bean.screen;

/**
 * 筛选里的品牌车系一项：parameterValue 是参数名，showName 是显示的文字
 */
public class OnclickTextTypeBean {

    private String brandId;
    private String parameterValue;
    /**
     * May be null for an entry that names only a brand; nothing here requires it to be set.
     */
    private String seriesId;
    private String showName;

    /**
     * The order is parameterValue, showName, brandId, seriesId, all Strings, so a swap compiles
     * without error. For example, passing brandId second would make the id the text shown to the
     * user.
     */
    public OnclickTextTypeBean(String parameterValue, String showName, String brandId, String seriesId) {
        this.parameterValue = parameterValue;
        this.showName = showName;
        this.brandId = brandId;
        this.seriesId = seriesId;
    }

    public String getBrandId() {
        return brandId;
    }

    public void setBrandId(String brandId) {
        this.brandId = brandId;
    }

    public String getParameterValue() {
        return parameterValue;
    }

    public void setParameterValue(String parameterValue) {
        this.parameterValue = parameterValue;
    }

    public String getSeriesId() {
        return seriesId;
    }

    public void setSeriesId(String seriesId) {
        this.seriesId = seriesId;
    }

    public String getShowName() {
        return showName;
    }

    public void setShowName(String showName) {
        this.showName = showName;
    }
}
