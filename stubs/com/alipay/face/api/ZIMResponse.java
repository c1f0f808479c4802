/** Stand-in for Aliyun ZIM face verification's ZIMResponse (the SDK is not published on Maven Central): the device-side result; code 1000 means passed. */
package com.alipay.face.api;

public class ZIMResponse {
    public int code;
    public String reason;
    public String msg;
    public String videoFilePath;
    public String faceDectectAttr;
}
