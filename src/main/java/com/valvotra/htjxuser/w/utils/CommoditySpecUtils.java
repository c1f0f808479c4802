/*
 * Matches a product's SKUs to specification choices by comparing the ordered value strings parsed
 * from each SKU's attributeJson. getSkuId collects the chosen option of each group, skipping the
 * DELIVERY group, and returns the first SKU whose value list equals that list in the same order.
 * getSkuDefaultId looks a SKU up by id, and skuPosition tests whether a value appears at all. All
 * three return null or false when their input is missing, without throwing.
 */
package com.valvotra.htjxuser.w.utils;

import android.text.TextUtils;

import com.valvotra.htjxuser.w.api.GoodsBasicsSpecsApi;
import com.valvotra.htjxuser.w.api.GoodsSpuDetailApi;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品规格与 SKU 的对应。SKU 的 attributeJson 是规格值的数组，如
 * [{"key":"颜色","value":"红"},{"key":"尺码","value":"L"}]，顺序与规格分组一致。
 * 分组“配送方式”不是 SKU 的规格。
 */
public final class CommoditySpecUtils {

    private static final String DELIVERY = "配送方式";

    private CommoditySpecUtils() {
    }

    /**
     * id 为 defaultSkuId 的 SKU，没有时为 null
     */
    public static GoodsSpuDetailApi.Bean.GoodsSkuVOSBean getSkuDefaultId(String defaultSkuId, GoodsSpuDetailApi.Bean bean) {
        if (TextUtils.isEmpty(defaultSkuId) || bean == null || bean.getGoodsSkuVOS() == null) {
            return null;
        }
        for (GoodsSpuDetailApi.Bean.GoodsSkuVOSBean sku : bean.getGoodsSkuVOS()) {
            if (defaultSkuId.equals(sku.getId())) {
                return sku;
            }
        }
        return null;
    }

    /**
     * attributeJson 中是否有值为 name 的规格
     */
    public static boolean skuPosition(String attributeJson, String name) {
        for (String value : values(attributeJson)) {
            if (value.equals(name)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 按已选中的规格（每组选中的一项，不含配送方式）找对应的 SKU，没有时为 null
     */
    public static GoodsSpuDetailApi.Bean.GoodsSkuVOSBean getSkuId(List<GoodsBasicsSpecsApi.Bean> listBean, GoodsSpuDetailApi.Bean bean) {
        if (listBean == null || bean == null || bean.getGoodsSkuVOS() == null) {
            return null;
        }
        List<String> chosen = new ArrayList<>();
        for (GoodsBasicsSpecsApi.Bean group : listBean) {
            if (DELIVERY.equals(group.getName()) || group.getGoodsCategoryAttr() == null) {
                continue;
            }
            String value = null;
            // If several options in one group are flagged as chosen, the last one wins.
            for (GoodsBasicsSpecsApi.Bean.GoodsCategoryAttrBean attr : group.getGoodsCategoryAttr()) {
                if (attr.isLabelChoose()) {
                    value = attr.getName();
                }
            }
            // A group with nothing chosen means there is no full combination yet, so no SKU is
            // returned.
            if (value == null) {
                return null;
            }
            chosen.add(value);
        }
        for (GoodsSpuDetailApi.Bean.GoodsSkuVOSBean sku : bean.getGoodsSkuVOS()) {
            // List equality is order-sensitive: chosen [red, L] only matches a SKU listing red and
            // then L. If every group is skipped, chosen is empty and matches the first SKU whose
            // attributeJson is blank or [].
            if (chosen.equals(values(sku.getAttributeJson()))) {
                return sku;
            }
        }
        return null;
    }

    private static List<String> values(String attributeJson) {
        List<String> list = new ArrayList<>();
        if (TextUtils.isEmpty(attributeJson)) {
            return list;
        }
        try {
            JSONArray array = new JSONArray(attributeJson);
            for (int i = 0; i < array.length(); i++) {
                list.add(array.getJSONObject(i).getString("value"));
            }
        } catch (JSONException e) {
            // Malformed JSON, or an element without "value", keeps the values read before the
            // error and returns that shorter list.
            e.printStackTrace();
        }
        return list;
    }
}
