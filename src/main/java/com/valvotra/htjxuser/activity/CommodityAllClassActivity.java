/*
 * Browses goods categories in two lists: the left list shows the top-level categories from
 * `GoodsTypeListApi`, and the right list shows the children of the selected one. The first
 * category is selected when data arrives, and tapping a left item moves the selection. A separate
 * cart request, made only for logged-in users, fills in the cart badge, item count and total
 * price. The status layout shows loading until the category request ends, and on failure it offers
 * a retry.
 */
package com.valvotra.htjxuser.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.borax.lib.utils.Utils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.valvotra.htjxuser.R;
import com.valvotra.htjxuser.bean.ShoppingBean;
import com.valvotra.htjxuser.w.action.StatusAction;
import com.valvotra.htjxuser.w.adapter.ShoppingLeftAdapter;
import com.valvotra.htjxuser.w.adapter.ShoppingRightNewAdapter;
import com.valvotra.htjxuser.w.api.GoodsTypeListApi;
import com.valvotra.htjxuser.w.api.ShoppingCartListApi;
import com.valvotra.htjxuser.w.app.AppActivity;
import com.valvotra.htjxuser.w.model.HttpData;
import com.valvotra.htjxuser.w.widget.StatusLayout;

import okhttp3.Call;

public class CommodityAllClassActivity extends AppActivity implements StatusAction {

    RecyclerView recycler_left;
    RecyclerView recycler_right;
    ShoppingLeftAdapter shoppingLeftAdapter;
    ShoppingRightNewAdapter shoppingRightNewAdapter;

    private StatusLayout mStatusLayout;
    /**
     * Category tree parsed from the raw response; the left adapter and the click handler both read
     * its data list.
     */
    ShoppingBean shoppingBean;
    TextView tvCarNum, tvNum, tvMoney;

    @Override
    protected void initView() {
        setTitle("全部");
        tvNum = findViewById(R.id.tv_num);
        tvCarNum = findViewById(R.id.tv_car_num);
        mStatusLayout = findViewById(R.id.hl_status_hint);
        recycler_left = findViewById(R.id.recycler_left);
        tvMoney = findViewById(R.id.tv_money);
        recycler_right = findViewById(R.id.recycler_right);
        // Loading stays visible until the category request calls `showComplete` or `showError`.
        showLoading();
        GoodsTypeListApi();
        getShopCar();
        shoppingRightNewAdapter = new ShoppingRightNewAdapter();
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recycler_right.setLayoutManager(layoutManager);
        recycler_right.setAdapter(shoppingRightNewAdapter);
        shoppingLeftAdapter = new ShoppingLeftAdapter();
        LinearLayoutManager layoutManager1 = new LinearLayoutManager(getActivity());
        recycler_left.setLayoutManager(layoutManager1);
        recycler_left.setAdapter(shoppingLeftAdapter);
        shoppingLeftAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Marks only the tapped category with "1" and clears the rest to null; for
                // example, tapping index 2 of 4 marks item 2, clears items 0, 1 and 3, and shows
                // item 2's children on the right.
                for (int i = 0; i < shoppingBean.getData().size(); i++) {
                    if (i == position) {
                        shoppingBean.getData().get(i).setClick("1");
                        shoppingRightNewAdapter.setNewData(shoppingBean.getData().get(i).getChildren());
                    } else {
                        shoppingBean.getData().get(i).setClick(null);
                    }
                }
                // Resets the whole list so the left adapter redraws the changed selection marks.
                shoppingLeftAdapter.setNewData(shoppingBean.getData());
            }
        });
    }

    @Override
    protected void initData() {
        setOnClickListener(R.id.tv_look);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tv_look) {
            // Opening the cart needs login; a logged-out user is sent to `LoginActivity` instead.
            if (!Utils.getSharedPreferencesBoolean(getContext(), "is_login")) {
                startActivity(new Intent(getContext(), LoginActivity.class));
                return;
            }
            startActivity(new Intent(getContext(), ShopCarActivity.class));
        }
    }

    private void getShopCar() {
        // Logged-out users make no cart request, so the badge, count and price keep their layout
        // values.
        if (!Utils.getSharedPreferencesBoolean(getContext(), "is_login")) {
            return;
        }
        EasyHttp.post(this)
                .api(new ShoppingCartListApi())
                .request(new HttpCallback<HttpData<ShoppingCartListApi.Bean>>(this) {
                    @Override
                    public void onSucceed(HttpData<ShoppingCartListApi.Bean> data) {
                        ShoppingCartListApi.Bean bean = data.getData();
                        // The badge is hidden when the count is "0" and shows the count otherwise;
                        // the count and price fields are set either way.
                        if (bean.getAllNumber().equals("0")) {
                            tvCarNum.setVisibility(View.GONE);
                        } else {
                            tvCarNum.setText(bean.getAllNumber());
                            tvCarNum.setVisibility(View.VISIBLE);
                        }
                        tvNum.setText(bean.getAllNumber());
                        tvMoney.setText(bean.getAllPrice());
                    }

                    // These empty overrides replace the base callback's start, end and failure
                    // handling, so the cart request adds no extra UI.
                    @Override
                    public void onEnd(Call call) {
                    }

                    @Override
                    public void onFail(Exception e) {
                    }

                    @Override
                    public void onStart(Call call) {
                    }
                });

    }

    private void GoodsTypeListApi() {
        EasyHttp.post(this)
                .api(new GoodsTypeListApi())
                .request(new HttpCallback<String>(this) {
                    @Override
                    public void onSucceed(String data) {
                        // The response is taken as a raw string and parsed with fastjson; the
                        // first category is selected by default, which needs at least one
                        // category.
                        shoppingBean = JSON.parseObject(data, ShoppingBean.class);
                        shoppingBean.getData().get(0).setClick("1");
                        shoppingLeftAdapter.setNewData(shoppingBean.getData());
                        shoppingRightNewAdapter.setNewData(shoppingBean.getData().get(0).getChildren());
                        showComplete();
                    }

                    @Override
                    public void onFail(Exception e) {
                        // Calls the local `showError`, which switches to the error state and sets
                        // up the retry.
                        showError();
                    }

                    @Override
                    public void onEnd(Call call) {
                    }

                    @Override
                    public void onStart(Call call) {
                    }
                });
    }

    public void showError() {
        // Posted to the UI thread; the retry shows loading again and reissues only the category
        // request, not the cart request.
        post(() -> {
            showError(listener -> {
                // 重新加载
                showLoading();
                GoodsTypeListApi();
            });
        });
    }

    @Override
    public StatusLayout getStatusLayout() {
        return mStatusLayout;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_commodity_class;
    }
}
