/*
 * Holds the string keys for the car filter parameters. ScreenDataLocal appends an item index to
 * several of these keys to form option ids, so carGearbox with index 2 becomes carGearbox2.
 */
package com.valvotra.htjxuser.w.bean;

public class ParameterDataLocal {
    public static String carLi = "carLi";//里程
    public static String carPrice = "carPrice";//售价
    public static String carEnergyType = "carEnergyType";//能量类型
    public static String carBrand = "carBrand";//品牌
    public static String carBrandG = "carBrandG";//全部品牌
    public static String carGearbox = "carGearbox";//变速箱
    public static String carVehicleModel = "carVehicleModel";//车型
    public static String carDisplacement = "carDisplacement";//排量
    public static String carNear = "carNear";//附近
    public static String carDriveType = "carDriveType";//驱动型
    public static String carSeatNum = "carSeatNum";//座位
}
