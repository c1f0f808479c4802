/*
 * Abstract mall configuration that holds the server URLs, a GoodsProvider and a ShopCarProvider,
 * and leaves the user identity and PayPal settings to subclasses. The constructor writes both URLs
 * into static fields, so every reader sees the values of the most recently constructed instance.
 * Screens reach the configured instance by calling getMallProviderInstance and then
 * getRobotimeMall on the returned provider.
 */
package com.braravex.mall;

import android.app.Activity;
import android.content.Context;

import com.android.HttpService4A;
import com.braravex.mall.logic.shop.GoodsProvider;
import com.braravex.mall.logic.shop.ShopCarProvider;
import com.valvotra.htjxuser.application.MyApplication;

import java.util.Map;

/**
 * 商城配置信息提供者抽象类。 商城组件运行需要提供的数据配置类
 *
 */
public abstract class MallGlobal
{
    /**
     * Static but set by the instance constructor, so it stays null until an instance has been
     * built.
     */
    public static String HTTP_SERVER_CONTROLLER_URL_ROOT = null;
    public static String GOODS_PIC_HTTP_ROOT_URL = null;

    // 商品信息提供者
    private GoodsProvider goodsProvider = null;
    // 购物车信息提供者
    private ShopCarProvider shopCarProvider = null;

    public MallGlobal(String httpServerCtrURL, String goodsPicHttpRootUrl)
    {
        HTTP_SERVER_CONTROLLER_URL_ROOT = httpServerCtrURL;
        GOODS_PIC_HTTP_ROOT_URL = goodsPicHttpRootUrl;

        // Each instance creates one goods provider and one shop car provider here and keeps them
        // for its lifetime.
        goodsProvider = new GoodsProvider();
        shopCarProvider = new ShopCarProvider();
    }

    /**
     * Instance accessor over the static field, used by the gallery adapter to build picture URLs.
     */
    public String GOODS_PIC_HTTP_ROOT_URL()
    {
        return GOODS_PIC_HTTP_ROOT_URL;
    }

    public GoodsProvider getGoodsProvider()
    {
        return goodsProvider;
    }

    public ShopCarProvider getShopCarProvider()
    {
        return shopCarProvider;
    }

    /**
     * 返回当前登录用户的uid
     *
     * @return 用户的uid, 如果用户没有登陆则返回 null
     */
    public abstract String getLoginedUserUid();

    /**
     * 返回当前用户的 email
     *
     * @return 用户的邮件地址, 如果用户没有登陆则返回 null
     */
    public abstract String getLoginedUserMail();

    /**
     * 返回当前用户是否已经登陆
     *
     * @return true表示已经登陆, 否则表示未登陆
     */
    public boolean isUserLogin()
    {
        // Login depends only on whether the subclass returns a non-null uid.
        return (getLoginedUserUid() != null);
    }

    /**
     * 商城数据接口使用的默认HttpService实例
     */
    public HttpService4A getAuthedService()
    {
        // This method and getNoNeedAuthedService both return the same default service from
        // HttpServiceFactory4AImpl.
        return HttpServiceFactory4AImpl.getInstance().getDefaultService();
    }

    /**
     * 所有不需要session的请求都是用这个
     */
    public HttpService4A getNoNeedAuthedService()
    {
        return HttpServiceFactory4AImpl.getInstance().getDefaultService();
    }

    /**
     * 进行注销/登出的操作
     *
     * @param context
     */
    public void doExit(Activity context)
    {
        context.finish();
    }

    /**
     * 返回商品图片的本地缓存目录路径
     */
    public String getGoodPicsCachedDirPath()
    {
        // Null by default. MallGlobalImpl overrides it to return a cache directory when one is
        // available.
        return null;
    }

    /**
     * 返回PayPal快捷支付（Express Check Out）使用的必要信息
     *
     * @return 返回的Map包含的key为：<code>__express_check_out_return_url__</code> 支付结果处理页; <code>__express_check_out_url__</code> 官方快捷支付（接口）地址; <code>__seller_acount__</code> 商家paypal邮箱
     */
    public abstract Map<String, String> getPayPalExpressCheckOutConfig();

    /**
     * 当用户的登陆状态失效时（人为踢掉、重复登陆等）需调用本方法进行额外处理，以便个性定制程序的退出。
     *
     * @param currentActivity
     */
    public void processForUserUnLogin(Activity currentActivity)
    {
    }

    /**
     * 商店提供程序必须实现的接口。本接口定义了商店从外部获得配置项信息的规范。
     *
     */
    public interface RobotimeMallProvider
    {
        /**
         * 返回由用户配置的商店
         */
        MallGlobal getRobotimeMall();
    }
    
	/**
	 * Returns the application singleton's IM client manager, which serves as the
	 * RobotimeMallProvider. Being synchronized and static, the method locks on the MallGlobal
	 * class.
	 */
	public synchronized static RobotimeMallProvider getMallProviderInstance(Context context)
	{
		return MyApplication.getInstance2().getIMClientManager();
	}
}
