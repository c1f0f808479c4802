/*
 * Builds the addresses of in-app H5 pages. Url() picks a base host from the API server host
 * configured in EasyHttp. Every other method appends a fixed page path and query parameters to
 * that base. Parameter values are concatenated exactly as passed, with no encoding step.
 */
package com.valvotra.htjxuser.w.utils;

import com.google.gson.Gson;
import com.hjq.http.EasyConfig;
import com.hjq.http.EasyLog;

public class HtmlHead {
    /**
     * 根据当前接口地址返回H5页面地址，默认为本地地址
     */
    public static String Url() {
        // The base starts as the htjx.h5 system property, or the fallback when that property is
        // unset. It is replaced only when the API host matches one of the two known remote hosts
        // below.
        String image = System.getProperty("htjx.h5", "http://192.168.1.16:8000");
        // When the server host equals the local one, or matches neither remote host, the default
        // base is kept.
        if (!EasyConfig.getInstance().getServer().getHost().equals("http://192.168.1.83:8080")) {
            if (EasyConfig.getInstance().getServer().getHost().equals("https://test.api.shop.example")) {
                image = "https://test.admin.shop.example";
            } else if (EasyConfig.getInstance().getServer().getHost().equals("https://api.shop.example")) {
                image = "https://admin.shop.example";
            }
        }
        // Logs the chosen base as JSON on every call, so each page getter logs once.
        EasyLog.json(new Gson().toJson(image));
        return image;
    }

    //车辆详情
    public static String getCarDetails(String id, String userId) {
        // When a located address is stored, its longitude and latitude are appended so the page
        // receives the user's position. Otherwise the URL carries only id and userId.
        if (MMKVUtils.getAddressPositionBean() != null) {
            return Url() + "/h5/newVehicleDetails/newVehicleDetails?id=" + id + "&userId=" + userId
                    + "&longitude=" + MMKVUtils.getAddressPositionBean().getLongitude() + "&latitude=" + MMKVUtils.getAddressPositionBean().getLatitude();
        }
        return Url() + "/h5/newVehicleDetails/newVehicleDetails?id=" + id + "&userId=" + userId;

    }

    //车商詳情
    public static String getCarDealer(String id) {
        return Url() + "/h5/allCar/allCar?dealerId=" + id;
    }

    //车的更多照片
    public static String getWatchPhoto(String id, String name, String index, String userId) {
        return Url() + "/h5/newVehicleDetails/newVehicleDetailsCarMore?id=" + id + "&name=" + name + "&index=" + index + "&userId=" + userId;
    }

    //车的详细参数
    public static String getMoreperformance(String id, String name, String userId) {
        return Url() + "/h5/detailParameter/detailParameter?id=" + id + "&name=" + name + "&userId=" + userId;
    }

    //贷款计算器
    public static String getCalculator(String userId) {
        return Url() + "/h5/calculator/calculator?userId=" + userId;
    }

    //开发票
    public static String getInvoice(String value, String type) {
        // The value argument becomes orderId and the type argument becomes status.
        return Url() + "/h5/invoice/writeInvoice?orderId=" + value + "&status=" + type;
    }

    //开发票列表
    public static String getInvoiceList(String value, String type) {
        // Takes the same two arguments as getInvoice, but here value is sent as the id parameter.
        return Url() + "/h5/invoice/invoiceList?id=" + value + "&status=" + type;
    }

    //优质车评估
    public static String getFreeAssess() {
        return Url() + "/h5/AssessmentReportH5/AssessmentReportH5";
    }

    //评估报告单列表
    public static String getAssessmentReportList(String userId) {
        return Url() + "/h5/assessmentReportList/assessmentReportList?userId=" + userId;
    }

    //评估报告单
    public static String getAssessmentReport(String id, String type) {
        return Url() + "/h5/AssessmentReport/AssessmentReport?id=" + id + "&type=" + type;
    }
}
