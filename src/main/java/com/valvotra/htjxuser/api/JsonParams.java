/*
 * Chainable builder: each put returns this, and a repeated key replaces the earlier value while
 * keeping its first position.
 */
package com.valvotra.htjxuser.api;

import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 旧接口（SaintiClient）的请求体：按 put 的顺序收集参数，toString() 得到 JSON 对象文本。
 */
public class JsonParams {

    private final Map<String, Object> params = new LinkedHashMap<>();

    public JsonParams put(String key, Object value) {
        params.put(key, value);
        return this;
    }

    @Override
    public String toString() {
        return new JSONObject(params).toString();
    }
}
