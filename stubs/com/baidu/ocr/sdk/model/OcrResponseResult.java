/** Stand-in for the Baidu OCR SDK's OcrResponseResult (the SDK is not published on Maven Central): a recognition answer as raw JSON. */
package com.baidu.ocr.sdk.model;

public class OcrResponseResult {
    private final String jsonRes;

    public OcrResponseResult(String jsonRes) {
        this.jsonRes = jsonRes;
    }

    public String getJsonRes() {
        return jsonRes;
    }
}
