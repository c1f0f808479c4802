/*
 * Collects the filters for a car search: brand and series ids, min and max bounds for age,
 * displacement, mileage and price, and multi-choice lists for drive type, fuel, model, seating and
 * transmission. Every bound is a string, every list is null until set, and nothing here checks
 * that a min is below its max.
 */
package com.valvotra.htjxuser.bean;

import java.util.List;

/**
 * 买车筛选条件
 */
public class ScreenBean {

    /**
     * brandId and seriesId are single values, while the other category filters are lists that
     * allow several choices.
     */
    private String brandId;
    /**
     * Lists are stored by reference, so later edits to the caller's list also change the filter.
     */
    private List<String> driveType;
    private List<String> fuelType;
    /**
     * Bounds are text, so an empty or non-numeric value is kept as is, and whatever consumes the
     * filter must handle it.
     */
    private String maxCarAge;
    private String maxDisplacement;
    private String maxMileage;
    private String maxPrice;
    private String minCarAge;
    private String minDisplacement;
    private String minMileage;
    /**
     * Like the other bounds, minPrice has no link to maxPrice here; for example, min 10 and max 5
     * are both stored unchanged.
     */
    private String minPrice;
    private List<String> model;
    private List<String> seating;
    private String seriesId;
    /**
     * As with the other lists, this is null when no transmission was chosen, which differs from an
     * empty list.
     */
    private List<String> transmission;

    public String getBrandId() {
        return brandId;
    }

    public void setBrandId(String brandId) {
        this.brandId = brandId;
    }

    public List<String> getDriveType() {
        return driveType;
    }

    public void setDriveType(List<String> driveType) {
        this.driveType = driveType;
    }

    public List<String> getFuelType() {
        return fuelType;
    }

    public void setFuelType(List<String> fuelType) {
        this.fuelType = fuelType;
    }

    public String getMaxCarAge() {
        return maxCarAge;
    }

    public void setMaxCarAge(String maxCarAge) {
        this.maxCarAge = maxCarAge;
    }

    public String getMaxDisplacement() {
        return maxDisplacement;
    }

    public void setMaxDisplacement(String maxDisplacement) {
        this.maxDisplacement = maxDisplacement;
    }

    public String getMaxMileage() {
        return maxMileage;
    }

    public void setMaxMileage(String maxMileage) {
        this.maxMileage = maxMileage;
    }

    public String getMaxPrice() {
        return maxPrice;
    }

    public void setMaxPrice(String maxPrice) {
        this.maxPrice = maxPrice;
    }

    public String getMinCarAge() {
        return minCarAge;
    }

    public void setMinCarAge(String minCarAge) {
        this.minCarAge = minCarAge;
    }

    public String getMinDisplacement() {
        return minDisplacement;
    }

    public void setMinDisplacement(String minDisplacement) {
        this.minDisplacement = minDisplacement;
    }

    public String getMinMileage() {
        return minMileage;
    }

    public void setMinMileage(String minMileage) {
        this.minMileage = minMileage;
    }

    public String getMinPrice() {
        return minPrice;
    }

    public void setMinPrice(String minPrice) {
        this.minPrice = minPrice;
    }

    public List<String> getModel() {
        return model;
    }

    public void setModel(List<String> model) {
        this.model = model;
    }

    public List<String> getSeating() {
        return seating;
    }

    public void setSeating(List<String> seating) {
        this.seating = seating;
    }

    public String getSeriesId() {
        return seriesId;
    }

    public void setSeriesId(String seriesId) {
        this.seriesId = seriesId;
    }

    public List<String> getTransmission() {
        return transmission;
    }

    public void setTransmission(List<String> transmission) {
        this.transmission = transmission;
    }
}
