/*
 * Collects string and integer keys and values shared across the app. These include keys for stored
 * or passed data such as the user bean, token and phone; type codes that tell a screen which
 * operation or mode it is in; and location data. Most members are public static but not final, so
 * any code can reassign them, and every reader then sees the new value. The nested classes only
 * group related members and are never instantiated here.
 */
package com.valvotra.htjxuser.w.constant;

import com.valvotra.htjxuser.w.other.AppConfig;

public class LocalConstant {


    public static String Privacy = "Privacy";
    public static String USER_BEAN = "USER_BEAN";

    public static String PHONE = "PHONE";

    /**
     * Computed once, when the class is first initialised, by passing the bucket base address to
     * AppConfig.fileHost. The result is whatever that method returns, and because the field is
     * final it does not change afterwards.
     */
    public static final String OSS_IMG = AppConfig.fileHost("https://oss-bucket.example/");


    /**
     * 暂时存储 设备列表名称
     */
    public static String LIFE_NIKE = "lifeNike";


    /**
     * 拍照的
     */
    public static String CAMERA_MengBan = "CAMERA_MengBan";


    /**
     * 判断加入购物车list是哪个操作
     */
    public static class ShopCarType {
        /**
         * The nested class and this field share the name ShopCarType, so code reaches the key as
         * ShopCarType.ShopCarType. The two codes below are the values paired with it.
         */
        public static String ShopCarType = "ShopCarType";
        //加入购物车
        public static String ShopCarType1 = "1";
        //立即购买
        public static String ShopCarType2 = "2";
    }


    /**
     * 分享素材无分类和无tag选择
     */
    public static class MaterialSharingType {
        public static String MaterialSharingType = "MaterialSharingType";
        //没选择分类
        public static String MaterialSharingType1 = "1";
        //已选择分类
        public static String MaterialSharingType2 = "2";
    }


    /**
     * 判断加入是等级领取还是月销售量领取
     */
    public static String CommodityType = "CommodityType";
    //等级领取
    public static String CommodityType1 = "1";
    //分享领取
    public static String CommodityType2 = "2";

    /**
     * 浏览器对应type
     */
    public static String LIULANQI = "LIULANQI";
    //官方页面领取分享的
    public static String LIULANQI_TYPE1 = "1";
    //展示视频展示
    public static String LIULANQI_TYPE2 = "2";
    //授权访问页面h5
    public static String LIULANQI_TYPE3 = "3";


    /**
     * 返回图片集合成成功判断 是哪个头像
     */
    public static class PhotoString {
        public static String PHOTO_GOODS = "PHOTO_GOODS";
        public static String PHOTO_HEAD = "PHOTO_HEAD";
    }

    /**
     * 佣金或者积分获取方式
     */
    public static class IntegralMallList {
        public static String IntegralMall_DATA = "IntegralMall_DATA";
        public static String Integral = "Integral";
        public static String pid = "pid";
    }

    /**
     * 购物车 跟其他页面
     */
    public static class ShopCarListString {
        /**
         * Unlike most groups in this class, these members are final, so the page and store type
         * codes cannot be reassigned at run time.
         */
        public static final String ShopCarListFragment_Type = "ShopCarListFragment_Type";
        //空白页面
        public static final String ShopCarListFragment_TYPE0 = "0";
        //购物车
        public static final String ShopCarListFragment_TYPE1 = "1";
        //购物车结算后返回状态
        public static final String ShopCarListFragment_TYPE2 = "2";
        //购物车主页面
        public static final String ShopCarListFragment_TYPE3 = "3";
        /**
         *
         * 购物车type状态
         *
         */
        //装修类型
        public static final String store_type = "store_type";
        public static final String store_type1 = "1";
        public static final String store_type2 = "2";
        public static final String store_type3 = "3";
        public static final String store_type4 = "4";
        //不打折
        public static final String pricenozhe = "pricenozhe";
        //打折的提交
        public static final String pricedazhe = "pricedazhe";
        public static final String gongzhuang = "gongzhuang";

    }


    //重置密码或者设置二级密码的type值
    public static class PasswordResetString {
        /**
         * Also final, like the shopping-cart group, so these type codes are fixed constants.
         */
        public static final String PasswordReset_TYPEString = "PasswordReset_TYPEString";
        public static final String phone = "phone";
        //设置
        public static final String PasswordReset_TYPE1 = "1";
        //重置
        public static final String PasswordReset_TYPE2 = "2";
    }

    /**
     * 时间常量
     */
    public static int LONGTIME = 1000;

    //筛选框一页商品数
    public static int PAGE_SIZE = 10;


    /**
     * 存储定位服务当前位置的经纬度
     */
    public static class MapString {
        public static String isOpenLocation = "0";
        public static String CITYIDW = "ciyyww";
        public static String CITYIDWString = "ciyywwstring";
        /**
         * Latitude, Longitude, getCity, getAoiName and getCityCode start as empty strings. Being
         * non-final statics, they keep whatever was last assigned to them for the life of the
         * process.
         */
        public static String Latitude = "";
        public static String Longitude = "";
        public static String getCity = "";
        public static String getAoiName = "";
        public static String getCityCode = "";
        public static String DefaultCity = "大连";
        //地图的
        public static String MAP_TITLE = "MAP_TITLE";
        public static String isCurrentCity = "1";
        public static String messageId = "messageId";
    }

    /**
     * POSTION 1定位，2自动刷新
     */
    public static String PositionType = "PositionType";
    public static String positionType1 = "1";
    public static String positionType2 = "2";


    /**
     * ALL 覆盖定位数据
     */
    public static String ChooseAddress = "ChooseAddress";
    public static String AddressPosition = "AddressPosition";
    public static String AddressOverride = "AddressOverride";


    /**
     * ALL TOKEN
     */
    public static String ALL_Token = "ycyhToken";
    public static String WEIXINPAYYE = "WEIXINPAYYE";
    public static String FUll_BEAN = "Full_BEAN";


    //首页总数商品
    public static int CommodityNum = 10;

}
