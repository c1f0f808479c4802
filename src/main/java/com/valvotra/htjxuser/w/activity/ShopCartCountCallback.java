package com.valvotra.htjxuser.w.activity;

import android.view.View;

import com.hjq.http.listener.HttpCallback;
import com.hjq.http.listener.OnHttpListener;
import com.valvotra.htjxuser.w.api.ShoppingCartListApi;
import com.valvotra.htjxuser.w.model.HttpData;

import okhttp3.Call;

class ShopCartCountCallback extends HttpCallback<HttpData<ShoppingCartListApi.Bean>> {
    final CommodityIntegralDetailActivity activity;

    ShopCartCountCallback(final CommodityIntegralDetailActivity activity, OnHttpListener listener) {
        super(listener);
        this.activity = activity;
    }

    @Override
    public void onStart(Call call) {
    }

    @Override
    public void onSucceed(HttpData<ShoppingCartListApi.Bean> result) {
        // Only the exact string "0" hides the badge.
        if (result.getData().getAllNumber().equals("0")) {
            activity.mTvShopCarNum.setVisibility(View.GONE);
        } else {
            activity.mTvShopCarNum.setVisibility(View.VISIBLE);
            // The count must be a plain decimal integer for parseInt. From 100 upward, "+" is
            // appended, e.g. "120" shows as "120+".
            if (Integer.parseInt(result.getData().getAllNumber()) >= 100) {
                activity.mTvShopCarNum.setText(result.getData().getAllNumber() + "+");
            } else {
                activity.mTvShopCarNum.setText(result.getData().getAllNumber());
            }
        }
    }

    @Override
    public void onFail(Exception e) {
    }

    @Override
    public void onEnd(Call call) {
    }
}
