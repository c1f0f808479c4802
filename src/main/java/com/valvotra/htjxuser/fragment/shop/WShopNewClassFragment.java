/*
 * Builds a two-pane shop screen: top-level categories on the left and the selected category's
 * children on the right, with the same cart summary bar and "look" button as the linkage version.
 * The goods-type response arrives as a raw String and is parsed with fastjson into shoppingBean.
 * That object stays as the shared state that both the load callback and the left-list click
 * handler read and change. Selection is stored on each category as a click field, "1" for selected
 * and null otherwise. After each change the left adapter is given the data again so rows redraw
 * with the new selection.
 */
package com.valvotra.htjxuser.fragment.shop;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.borax.lib.utils.Utils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.valvotra.htjxuser.R;
import com.valvotra.htjxuser.activity.LoginActivity;
import com.valvotra.htjxuser.activity.ShopCarActivity;
import com.valvotra.htjxuser.bean.ShoppingBean;
import com.valvotra.htjxuser.w.action.StatusAction;
import com.valvotra.htjxuser.w.adapter.ShoppingLeftAdapter;
import com.valvotra.htjxuser.w.adapter.ShoppingRightNewAdapter;
import com.valvotra.htjxuser.w.api.GoodsTypeListApi;
import com.valvotra.htjxuser.w.api.ShoppingCartListApi;
import com.valvotra.htjxuser.w.app.AppActivity;
import com.valvotra.htjxuser.w.app.TitleBarFragment;
import com.valvotra.htjxuser.w.model.HttpData;
import com.valvotra.htjxuser.w.widget.StatusLayout;

import okhttp3.Call;

public final class WShopNewClassFragment extends TitleBarFragment<AppActivity> implements StatusAction {
    /**
     * Bundle key under which newInstance stores its argument.
     */
    private static final String ShopListFragment_Type = "ShopListFragment_Type";

    public static WShopNewClassFragment newInstance(String ac) {
        WShopNewClassFragment fragment = new WShopNewClassFragment();
        Bundle args = new Bundle();
        args.putString(ShopListFragment_Type, ac);
        fragment.setArguments(args);
        return fragment;
    }

    TextView tv_num;
    TextView tv_car_num;
    TextView tv_money;
    RecyclerView recycler_left;
    RecyclerView recycler_right;
    ShoppingBean shoppingBean;
    ShoppingLeftAdapter shoppingLeftAdapter;
    ShoppingRightNewAdapter shoppingRightNewAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_shop_w_class;
    }

    @Override
    protected void initView(ViewGroup parent) {

    }

    /**
     * Binds the views, starts the type and cart requests, then builds both adapters with vertical
     * LinearLayoutManagers.
     */
    @Override
    protected void initView() {
        tv_num = findViewById(R.id.tv_num);
        tv_car_num = findViewById(R.id.tv_car_num);
        mStatusLayout = findViewById(R.id.hl_status_hint);
        recycler_left = findViewById(R.id.recycler_left);
        tv_money = findViewById(R.id.tv_money);
        recycler_right = findViewById(R.id.recycler_right);
        showLoading();
        GoodsTypeListApi();
        getShopCar();
        shoppingRightNewAdapter = new ShoppingRightNewAdapter();
        LinearLayoutManager linearLayout = new LinearLayoutManager(getActivity());
        recycler_right.setLayoutManager(linearLayout);
        recycler_right.setAdapter(shoppingRightNewAdapter);

        shoppingLeftAdapter = new ShoppingLeftAdapter();
        LinearLayoutManager linearLayout2 = new LinearLayoutManager(getActivity());
        recycler_left.setLayoutManager(linearLayout2);
        recycler_left.setAdapter(shoppingLeftAdapter);
        // Selecting a category re-marks every entry and shows the tapped entry's children on the
        // right. shoppingBean is set before the left adapter gets any data, so a row can only be
        // tapped once shoppingBean exists.
        shoppingLeftAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Example: with three categories and position 1 tapped, entries 0 and 2 get null,
                // entry 1 gets "1", and the right list shows entry 1's children.
                for (int i = 0; i < shoppingBean.getData().size(); i++) {
                    if (i == position) {
                        shoppingBean.getData().get(i).setClick("1");
                        shoppingRightNewAdapter.setNewData(shoppingBean.getData().get(i).getChildren());
                    } else {
                        shoppingBean.getData().get(i).setClick(null);
                    }
                }
                shoppingLeftAdapter.setNewData(shoppingBean.getData());
            }
        });
    }

    @Override
    protected void initData() {
        setOnClickListener(R.id.tv_look);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_look) {
            if (!Utils.getSharedPreferencesBoolean(getContext(), "is_login")) {
                startActivity(new Intent(getContext(), LoginActivity.class));
            } else {
                startActivity(new Intent(getContext(), ShopCarActivity.class));
            }

        }
    }

    /**
     * Same cart-summary refresh as in the linkage version. It is skipped when "is_login" is false,
     * hides the badge for a count of "0", and ignores failures.
     */
    private void getShopCar() {
        if (!Utils.getSharedPreferencesBoolean(getContext(), "is_login")) {
            return;
        }
        EasyHttp.post(WShopNewClassFragment.this)
                .api(new ShoppingCartListApi())
                .request(new HttpCallback<HttpData<ShoppingCartListApi.Bean>>(WShopNewClassFragment.this) {

                    @Override
                    public void onSucceed(HttpData<ShoppingCartListApi.Bean> result) {
                        ShoppingCartListApi.Bean data = result.getData();
                        if (data.getAllNumber().equals("0")) {
                            tv_car_num.setVisibility(View.GONE);
                        } else {
                            tv_car_num.setText(data.getAllNumber());
                            tv_car_num.setVisibility(View.VISIBLE);
                        }
                        tv_num.setText(data.getAllNumber());
                        tv_money.setText(data.getAllPrice());
                    }

                    @Override
                    public void onFail(Exception e) {

                    }

                    @Override
                    public void onEnd(Call call) {

                    }

                    @Override
                    public void onStart(Call call) {

                    }
                });
    }

    /**
     * Requests the type list as plain text and parses it with fastjson into the shared
     * shoppingBean.
     */
    private void GoodsTypeListApi() {
        EasyHttp.post(this)
                .api(new GoodsTypeListApi())
                .request(new HttpCallback<String>(WShopNewClassFragment.this) {

                    @Override
                    public void onSucceed(String result) {
                        shoppingBean = JSON.parseObject(result, ShoppingBean.class);
                        // A null bean, a missing data list or an empty data list ends loading with
                        // both lists left empty. No error layout is shown in that case.
                        if (shoppingBean == null || shoppingBean.getData() == null || shoppingBean.getData().isEmpty()) {
                            showComplete();
                            return;
                        }
                        // The first category starts out selected, and its children fill the right
                        // list, matching what a tap on position 0 does.
                        shoppingBean.getData().get(0).setClick("1");
                        shoppingLeftAdapter.setNewData(shoppingBean.getData());
                        shoppingRightNewAdapter.setNewData(shoppingBean.getData().get(0).getChildren());
                        showComplete();
                    }

                    @Override
                    public void onFail(Exception e) {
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

    /**
     * The retry action goes back to loading and repeats only the type request. The cart summary is
     * not fetched again.
     */
    public void showError() {
        post(() -> showError(listener -> {
            // 切换到加载中状态
            showLoading();
            GoodsTypeListApi();
        }));
    }

    /**
     * Status layout used by the StatusAction methods. It is assigned in initView before
     * showLoading runs.
     */
    private StatusLayout mStatusLayout;

    @Override
    public StatusLayout getStatusLayout() {
        return mStatusLayout;
    }
}
