/*
 * Wraps the default MMKV instance for app-wide key-value storage. It covers login and phone
 * checks, stored Parcelable beans, plain strings and booleans, key clearing, and lists kept as one
 * Gson JSON entry per index. Missing strings read as empty and missing booleans as false, so
 * callers test for emptiness rather than null. The Parcelable getters return null when nothing is
 * stored.
 */
package com.valvotra.htjxuser.w.utils;

import android.content.Context;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.tencent.mmkv.MMKV;
import com.valvotra.htjxuser.w.bean.AddressPositionBean;
import com.valvotra.htjxuser.w.bean.ChooseAddressBean;
import com.valvotra.htjxuser.w.constant.LocalConstant;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * MMKV本地存储工具类
 */
public class MMKVUtils {

    /**
     * 判断是否登录
     */
    public static boolean isLogin() {
        // Counts as logged in when the token key holds a non-empty string. ClearToken or
        // ClearAllStringText makes this false.
        return !MMKV.defaultMMKV().getString(LocalConstant.ALL_Token, "").equals("");
    }

    /**
     * 判断是否绑定了手机号
     */
    public static boolean isPhone() {
        return !MMKV.defaultMMKV().getString(LocalConstant.PHONE, "").equals("");
    }

    /**
     * Returns null until LocationUtils.saveAddress has written this key.
     */
    public static AddressPositionBean getAddressPositionBean() {
        return getParcelable(LocalConstant.AddressPosition, AddressPositionBean.class);
    }

    public static ChooseAddressBean getChooseAddressBean() {
        return getParcelable(LocalConstant.ChooseAddress, ChooseAddressBean.class);
    }

    public static String getStringText(String content) {
        return MMKV.defaultMMKV().getString(content, "");
    }

    public static void setStringText(String key, String value) {
        MMKV.defaultMMKV().putString(key, value);
    }

    public static void setParcelable(String key, Parcelable value) {
        MMKV.defaultMMKV().encode(key, value);
    }

    public static void setBoolean(String key, boolean value) {
        MMKV.defaultMMKV().putBoolean(key, value);
    }

    public static boolean getBoolean(String key) {
        return MMKV.defaultMMKV().getBoolean(key, false);
    }

    public static <T extends Parcelable> T getParcelable(String key, Class<T> valueClass) {
        if (MMKV.defaultMMKV().decodeParcelable(key, valueClass) != null) {
            return MMKV.defaultMMKV().decodeParcelable(key, valueClass);
        }
        return null;
    }

    /**
     * Wipes every key in the default instance, including the token, addresses and stored lists.
     */
    public static void ClearAllStringText() {
        MMKV.defaultMMKV().clearAll();
    }

    public static void ClearToken() {
        MMKV.defaultMMKV().remove(LocalConstant.ALL_Token);
    }

    /**
     * Removes the saved location bean and its type together. With no bean stored, LocationUtils
     * saves the next fix unconditionally.
     */
    public static void ClearAddress() {
        MMKV.defaultMMKV().remove(LocalConstant.ChooseAddress);
        MMKV.defaultMMKV().remove(LocalConstant.AddressOverride);
        MMKV.defaultMMKV().remove(LocalConstant.AddressPosition);
        MMKV.defaultMMKV().remove(LocalConstant.PositionType);
    }

    public static void ClearImage() {
        MMKV.defaultMMKV().remove(LocalConstant.PhotoString.PHOTO_HEAD);
        MMKV.defaultMMKV().remove(LocalConstant.PhotoString.PHOTO_GOODS);
    }


    /**
     * Stores a list under tag+"size" plus one key per index. Example: tag "hist" with three items
     * gives histsize=3 and keys hist0 to hist2. A null or empty list sets the size to 0 and
     * deletes the old indexed entries. The method returns the result of commit.
     */
    public static <T> Boolean setArray(Context mContext, List<T> list, String tag) {
        //得到MMKV对象
        MMKV sp = MMKV.defaultMMKV();
        //如果数据为空
        if (list == null || list.size() == 0) {
            //读取原有数据的长度
            int size = sp.getInt(tag + "size", 0);
            //将数据的长度置为0
            sp.putInt(tag + "size", 0);
            //遍历数据，并将其删除
            for (int i = 0; i < size; i++) {
                //在读取之前判断一下是否存在
                if (sp.getString(tag + i, null) != null) {
                    sp.remove(tag + i);
                }
            }
        } else {//如果数据不为空
            sp.putInt(tag + "size", list.size());//将数据的长度存储下来
            //将数据集遍历，并将其存储，关键字  为 第几个
            if (list.size() > 20) {
                list.remove(0);
            }
            // Each element is written as Gson JSON under tag plus its index, replacing whatever
            // that index held.
            for (int i = 0; i < list.size(); i++) {
                sp.remove(tag + i);
                sp.remove(new Gson().toJson(list.get(i)));
                sp.putString(tag + i, new Gson().toJson(list.get(i)));
            }

        }
        return sp.commit();
    }

    /**
     * Reads tag+"size", then parses each existing tag+i with Gson, casting clz to a Type such as a
     * Class. An entry that fails to parse is printed and skipped, so the list can be shorter than
     * the stored size.
     */
    public static <T> ArrayList getArray(Context mContext, String tag, T clz) {
        // 得到MMKV对象,每个array用名字区分
        MMKV sp = MMKV.defaultMMKV();
        ArrayList<T> merchantBeanList = new ArrayList<>();
        //读取存储的数据条数
        int size = sp.getInt(tag + "size", 0);
        //遍历数据，并放入到数据集中
        for (int i = 0; i < size; i++) {
            //在读取之前判断一下是否存在
            if (sp.getString(tag + i, null) != null) {
                try {
                    Object product = new Gson().fromJson(sp.getString(tag + i, null), (Type) clz);
                    merchantBeanList.add((T) product);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return merchantBeanList;
    }
}
