/*
 * Displays a promotion of cars passed in through the "data" intent extra: a banner image, a title
 * and a list of cars. No request is made for the list; it comes entirely from the extra. initView
 * converts each car entry into the CarBean row form that BuyCarAdapter shows. Tapping a row opens
 * that car through HtUtils.jumpWebType, or opens the login screen when the user is not logged in.
 */
package com.valvotra.htjxuser.activity;

import com.valvotra.htjxuser.w.other.AppConfig;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.borax.lib.utils.Utils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.valvotra.htjxuser.R;
import com.valvotra.htjxuser.Utils.GlideUtils;
import com.valvotra.htjxuser.Utils.HtUtils;
import com.valvotra.htjxuser.adapter.BuyCarAdapter;
import com.valvotra.htjxuser.bean.CarBean;
import com.valvotra.htjxuser.view.MyListView;
import com.valvotra.htjxuser.w.api.ActivityAreaZListApi;
import com.valvotra.htjxuser.w.app.AppActivity;

import java.util.ArrayList;
import java.util.List;

public class SpecialCarActivity extends AppActivity {

    @BindView(R.id.iv_bg)
    ImageView ivBg;
    @BindView(R.id.list_view)
    MyListView listView;
    @BindView(R.id.swipeLayout)
    SmartRefreshLayout swipeLayout;

    @Override
    protected void initData() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_special_car;
    }

    BuyCarAdapter adapter;

    @Override
    public void initView() {
        ButterKnife.bind(this);
        // This fixed title is replaced by the extra's title once the data is read below.
        setTitle("近一周上新车辆");
        // Requires an ActivityAreaZListApi.Bean under "data", since getTitle is called on it right
        // away.
        ActivityAreaZListApi.Bean data = (ActivityAreaZListApi.Bean) getIntent().getSerializableExtra("data");

        setTitle(data.getTitle());
        // The relative image path is appended to the file host returned by AppConfig.fileHost.
        GlideUtils.loadImage(getContext(), AppConfig.fileHost("https://oss.shop.example/") + data.getImgUrl(), ivBg);
        List<CarBean.RowsBean> list = new ArrayList<>();
        if (data.getShoppingCarList() != null) {
            for (ActivityAreaZListApi.Bean.ShoppingCarListBean shoppingCarListBean : data.getShoppingCarList()) {
                CarBean.RowsBean rowsBean = new CarBean.RowsBean();
                rowsBean.setId(shoppingCarListBean.getId());
                rowsBean.setCoverUrl(shoppingCarListBean.getCoverUrl());
                rowsBean.setSaleType(shoppingCarListBean.getSaleType());
                // The shown name joins the brand, series and model names with no separator.
                rowsBean.setCarModelName(shoppingCarListBean.getBrandName() + shoppingCarListBean.getSeriesName() + shoppingCarListBean.getModelName());
                rowsBean.setSalePrice(shoppingCarListBean.getSalePrice());
                rowsBean.setFirstPrice(shoppingCarListBean.getFirstPrice());
                rowsBean.setLabels(shoppingCarListBean.getLabels());
                rowsBean.setModelName(shoppingCarListBean.getModelName());
                list.add(rowsBean);
            }
            // When the car list is null, no adapter or click listener is set and the list stays
            // empty.
            adapter = new BuyCarAdapter(getContext(), "");
            listView.setAdapter(adapter);
            adapter.refreshData(list);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    // Reads the "is_login" flag from shared preferences; without it, the user is
                    // sent to LoginActivity and the car is not opened.
                    if (!Utils.getSharedPreferencesBoolean(getContext(), "is_login")) {
                        Intent intent = new Intent(getContext(), LoginActivity.class);
                        startActivity(intent);
                        return;
                    }
                    // Position i indexes the same list handed to the adapter, so each row maps to
                    // its car's id.
                    HtUtils.jumpWebType(getContext(), "8", list.get(i).getId());
                }
            });
        }
    }
}
