/*
 * Describes one entry of a personal-center function grid: a label, a drawable resource id, and a
 * badge flag with a count. The two static factories build the fixed local entries, each starting
 * with the badge off and a count of 0. Callers can then adjust each entry with setRed and
 * setRedNum.
 */
package com.valvotra.htjxuser.w.bean;

import com.valvotra.htjxuser.R;

import java.util.ArrayList;
import java.util.List;

public class MineLocalFunctionBean {

    private String funName;
    /**
     * Holds an R.mipmap resource id, not image data.
     */
    private int funPhoto;
    private boolean red;
    private int redNum;

    public String getFunName() {
        return funName;
    }

    public void setFunName(String funName) {
        this.funName = funName;
    }

    public int getFunPhoto() {
        return funPhoto;
    }

    public void setFunPhoto(int funPhoto) {
        this.funPhoto = funPhoto;
    }

    public boolean isRed() {
        return red;
    }

    public void setRed(boolean red) {
        this.red = red;
    }

    public int getRedNum() {
        return redNum;
    }

    public void setRedNum(int redNum) {
        this.redNum = redNum;
    }

    public MineLocalFunctionBean(String funName, int funPhoto, boolean red, int redNum) {
        this.funName = funName;
        this.funPhoto = funPhoto;
        this.red = red;
        this.redNum = redNum;
    }

    //我的本地数据
    public static List<MineLocalFunctionBean> mineLocalData() {
        // Builds a new four-entry list on every call, so changing badges on one result leaves
        // earlier results untouched. The list order follows the order of the add calls.
        List<MineLocalFunctionBean> bannerBeans = new ArrayList();
        bannerBeans.add(new MineLocalFunctionBean("我的收藏", R.mipmap.iv_collect, false, 0));
        bannerBeans.add(new MineLocalFunctionBean("购物车", R.mipmap.iv_shopping, false, 0));
        bannerBeans.add(new MineLocalFunctionBean("我的积分", R.mipmap.iv_mine_jf, false, 0));
        bannerBeans.add(new MineLocalFunctionBean("消息中心", R.mipmap.img_lx_black, false, 0));
        return bannerBeans;
    }

    //我的订单本地数据
    public static List<MineLocalFunctionBean> mineOrderLocalData() {
        // Built fresh on each call like mineLocalData, with two entries whose badges start off.
        List<MineLocalFunctionBean> bannerBeans = new ArrayList();
        bannerBeans.add(new MineLocalFunctionBean("商城订单", R.mipmap.img_shop_order, false, 0));
        bannerBeans.add(new MineLocalFunctionBean("检测订单", R.mipmap.img_mine_jcdd, false, 0));
        return bannerBeans;
    }
}
