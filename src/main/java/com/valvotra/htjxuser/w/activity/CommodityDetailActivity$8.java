package com.valvotra.htjxuser.w.activity;

import android.view.View;

import com.hjq.http.listener.HttpCallback;
import com.hjq.http.listener.OnHttpListener;
import com.valvotra.htjxuser.w.api.ShoppingCartListApi;
import com.valvotra.htjxuser.w.model.HttpData;

import okhttp3.Call;

/**
 * Updates the cart badge from the cart total. A failure leaves the badge as it was.
 */
final class HttpData2 extends HttpCallback<HttpData<ShoppingCartListApi.Bean>> {

    private final CommodityDetailActivity activity;

    HttpData2(CommodityDetailActivity activity, OnHttpListener lifecycle) {
        super(lifecycle);
        this.activity = activity;
    }

    @Override
    public void onSucceed(HttpData<ShoppingCartListApi.Bean> beanHttpData) {
        // allNumber is compared as a string, so only the exact text "0" hides the badge.
        if (beanHttpData.getData().getAllNumber().equals("0")) {
            activity.mTvShopCarNum.setVisibility(View.GONE);
        } else {
            activity.mTvShopCarNum.setVisibility(View.VISIBLE);
            // parseInt throws on non-numeric text. From 100 up, "+" is appended to the real count,
            // so "120" shows as "120+".
            if(Integer.parseInt(beanHttpData.getData().getAllNumber())>=100){
                activity.mTvShopCarNum.setText(beanHttpData.getData().getAllNumber() + "+");
            }else{
                activity.mTvShopCarNum.setText(beanHttpData.getData().getAllNumber());
            }
        }
    }

    @Override
    public void onEnd(Call call) {

    }

    @Override
    public void onFail(Exception e) {

    }

    @Override
    public void onStart(Call call) {

    }
}
