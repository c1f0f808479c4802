/*
 * Pulls the values needed to judge an Alipay auth out of the raw result map: resultStatus is
 * copied as is, and result_code is cut from the &-separated result text. A null map or a missing
 * result leaves the fields null.
 */
package com.valvotra.htjxuser.pay;

import java.util.Map;

/**
 * 支付宝授权（AuthTask.authV2）的返回结果。resultStatus 为 9000 且 result 里的
 * result_code 为 200 表示授权成功；result 是 "k1=v1&k2=v2" 形式的文本。
 */
public class AuthResult {

    private String resultStatus;
    private String resultCode;

    /**
     * @param removeBrackets 是否去掉值两边的双引号
     */
    public AuthResult(Map<String, String> rawResult, boolean removeBrackets) {
        if (rawResult == null) {
            return;
        }
        resultStatus = rawResult.get("resultStatus");
        String result = rawResult.get("result");
        if (result == null) {
            return;
        }
        for (String value : result.split("&")) {
            if (value.startsWith("result_code=")) {
                resultCode = value.substring("result_code=".length());
                // Quotes are stripped only when both ends carry one, so "200" in quotes becomes
                // 200, while a lone quote stays.
                if (removeBrackets && resultCode.length() >= 2 && resultCode.startsWith("\"") && resultCode.endsWith("\"")) {
                    resultCode = resultCode.substring(1, resultCode.length() - 1);
                }
            }
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResultCode() {
        return resultCode;
    }
}
