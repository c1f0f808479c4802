/*
 * Concrete mall configuration for the IM app. It derives the goods picture root and the PayPal
 * return page from the IM server's root URL, reads the current user from the IM client manager,
 * and replaces the default exit with a real logout. The URL constants are built once at class
 * initialisation, so they use whatever root URL getHttpServerRootURL returns at that moment.
 * getPayPalExpressCheckOutConfig packs the PayPal constants into a map under the keys that
 * MallGlobal documents.
 */
package com.braravex.mall;

import com.braravex.y.IMClientManager;

import android.app.Activity;

import com.braravex.y.logic.main.LoginActivity;
import com.braravex.y.utils.ToolKits;
import com.valvotra.htjxuser.application.MyApplication;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * {@link MallGlobal}的具体实现类,为IM类应用系统提供配置项数据.
 *
 */
public class MallGlobalImpl extends MallGlobal
{
    // 商品图片所在的服务器目录地址
    public static final String DIR_OF_MALL_GOODS_PICS_URL_ROOT = IMClientManager.getHttpServerRootURL() + "temp_for_mall/";

    // ********************************************** Paypal相关信息 BEGIN
    // ********************************************/
    public static final String PAYPAL_EXPRESS_CHECK_OUT_ADDRESS = "https://www.paypal.com/cgi-bin/webscr"; // 公网paypal快捷支付地址
    /**
     * Joined to the server root by plain string concatenation, just like the picture directory
     * above, so the root must end with a slash to form a valid path.
     */
    public static final String PAYPAL_EXPRESS_CHECK_OUT_RETURN_URL = IMClientManager.getHttpServerRootURL() + "paypal/result.jsp"; // 支付结果处理页
    public static final String PAYPAL_BUSINESS_SELLER_MAIL = "seller@mall.example"; // 商家paypal账号
    // ********************************************** Paypal相关信息 END
    // ********************************************/

    public MallGlobalImpl(String httpServerCtrURL)
    {
        // 调父类
        super(httpServerCtrURL, DIR_OF_MALL_GOODS_PICS_URL_ROOT /* 商品图片地址 */);
    }

    /**
     * 返回当前登录用户的uid
     *
     * @return 用户的uid, 如果用户没有登陆则返回 null
     */
    @Override
    public String getLoginedUserUid()
    {
        // A null local user info means nobody is logged in, so null is returned and isUserLogin
        // reports false.
        if (MyApplication.getInstance2().getIMClientManager().getLocalUserInfo() != null)
        {
            return MyApplication.getInstance2().getIMClientManager().getLocalUserInfo().getUser_uid();
        }
        return null;
    }

    @Override
    public String getLoginedUserMail()
    {
        // Uses the same null rule as getLoginedUserUid, applied to the mail address.
        if (MyApplication.getInstance2().getIMClientManager().getLocalUserInfo() != null)
        {
            return MyApplication.getInstance2().getIMClientManager().getLocalUserInfo().getUser_mail();
        }
        return null;
    }

    @Override
    public String getGoodPicsCachedDirPath()
    {
        // Stays null when the default cache directory is missing or does not exist, and the
        // picture loader then receives a null path. Otherwise a fixed mall subfolder is appended
        // to the directory's absolute path.
        String downloadsPath = null;
        File fileDir = ToolKits.getDefaultCacheDir();
        // 缓存目录不可用时返回null
        if (fileDir != null && fileDir.exists())
        {
            downloadsPath = fileDir.getAbsolutePath() + "/rainbowchatx_pro/mall/";
        }

        return downloadsPath;
    }

    /**
     * 进行注销/登出的操作
     *
     * @param context
     */
    @Override
    public void doExit(Activity context)
    {
        // 真正注销登录状态
        LoginActivity.doLogout(context, true, null);
    }

    /**
     * 返回PayPal快捷支付（Express Check Out）使用的必要信息
     *
     * @return 返回的Map包含的key为：<code>__express_check_out_return_url__</code> 支付结果处理页; <code>__express_check_out_url__</code> 官方快捷支付（接口）地址; <code>__seller_acount__</code> 商家paypal邮箱
     */
    @Override
    public Map<String, String> getPayPalExpressCheckOutConfig()
    {
        // A new map is built on each call, so callers may change it without affecting later calls.
        // The three keys must match the ones described for getPayPalExpressCheckOutConfig in
        // MallGlobal.
        Map<String, String> config = new HashMap<>();
        config.put("__seller_acount__", PAYPAL_BUSINESS_SELLER_MAIL);
        config.put("__express_check_out_url__", PAYPAL_EXPRESS_CHECK_OUT_ADDRESS);
        config.put("__express_check_out_return_url__", PAYPAL_EXPRESS_CHECK_OUT_RETURN_URL);

        return config;
    }
}
