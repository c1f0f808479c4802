/*
 * Shows a promotion of goods passed in through the "data" intent extra: banner image, title, and a
 * two-column staggered grid of items. No request is made for the grid; each goods entry is copied
 * into a ShopBean row for HomeShopAdapter.
 */
package com.valvotra.htjxuser.activity;

import com.valvotra.htjxuser.w.other.AppConfig;

import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.valvotra.htjxuser.R;
import com.valvotra.htjxuser.Utils.GlideUtils;
import com.valvotra.htjxuser.adapter.HomeShopAdapter;
import com.valvotra.htjxuser.bean.ShopBean;
import com.valvotra.htjxuser.w.api.ActivityAreaZListApi;
import com.valvotra.htjxuser.w.app.AppActivity;

import java.util.ArrayList;
import java.util.List;

public class SpecialShopActivity extends AppActivity {

    @BindView(R.id.iv_bg)
    ImageView ivBg;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.swipeLayout)
    SmartRefreshLayout swipeLayout;

    @Override
    protected void initData() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_special_shop;
    }

    HomeShopAdapter adapter;

    @Override
    public void initView() {
        ButterKnife.bind(this);
        // Gives the banner image focus at start, so no other view takes the initial focus.
        ivBg.setFocusable(true);
        ivBg.setFocusableInTouchMode(true);
        ivBg.requestFocus();
        ActivityAreaZListApi.Bean data = (ActivityAreaZListApi.Bean) getIntent().getSerializableExtra("data");

        setTitle(data.getTitle());
        GlideUtils.loadImage(getContext(), AppConfig.fileHost("https://oss.shop.example/") + data.getImgUrl(), ivBg);
        List<ShopBean.RowsBean> list = new ArrayList<>();
        // When the goods list is null, the grid gets no layout manager or adapter and stays empty.
        if (data.getGoodsSpuList() != null) {
            for (ActivityAreaZListApi.Bean.GoodsSpuListBean goodsSpuListBean : data.getGoodsSpuList()) {
                ShopBean.RowsBean rowsBean = new ShopBean.RowsBean();
                rowsBean.setCoverPicture(goodsSpuListBean.getCoverPicture());
                // The sales price becomes the shown price and the market price the scribing price.
                rowsBean.setPrice(goodsSpuListBean.getSalesPrice());
                rowsBean.setScribingPrice(goodsSpuListBean.getMarketPrice());
                rowsBean.setGoodsName(goodsSpuListBean.getGoodsName());
                rowsBean.setId(goodsSpuListBean.getId());
                list.add(rowsBean);
            }
            // Two vertical columns in which each item keeps its own height.
            StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
            recyclerView.setLayoutManager(layoutManager);
            adapter = new HomeShopAdapter(getContext(), list);
            recyclerView.setAdapter(adapter);
        }
    }


}
