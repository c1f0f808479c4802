/*
 * Shows the goods types of one shop in a RecyclerView. newInstance stores the shop id in the
 * arguments, and initView calls setView, which binds the views, reads the id back, attaches an
 * InStoreClassAdapter and starts getData. getData posts ShopShopTypeApi and moves the StatusLayout
 * between loading, content, empty and error states. The error view's retry repeats the same load,
 * and getStatusLayout gives that layout to the StatusAction show methods.
 */
package com.valvotra.htjxuser.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.valvotra.htjxuser.R;
import com.valvotra.htjxuser.adapter.InStoreClassAdapter;
import com.valvotra.htjxuser.bean.InStoreClassBean;
import com.valvotra.htjxuser.w.action.StatusAction;
import com.valvotra.htjxuser.w.api.ShopShopTypeApi;
import com.valvotra.htjxuser.w.app.AppActivity;
import com.valvotra.htjxuser.w.app.AppFragment;
import com.valvotra.htjxuser.w.model.HttpData;
import com.valvotra.htjxuser.w.widget.StatusLayout;

import okhttp3.Call;

public class InStoreClassFragment extends AppFragment<AppActivity> implements StatusAction {
    Intent intent;
    RecyclerView listView;
    InStoreClassAdapter adapter;
    /**
     * Stays empty until setView reads the argument, and getData sends whatever is held here, so
     * getData must run after setView.
     */
    String id="";
    private StatusLayout mStatusLayout;
    public static InStoreClassFragment newInstance(String id) {
        InStoreClassFragment fragment = new InStoreClassFragment();
        Bundle bundle = new Bundle();
        bundle.putString("id",id);
        fragment.setArguments(bundle);
        return fragment;
    }

    private void setView() {
        listView = findViewById(R.id.list_view);
        mStatusLayout = findViewById(R.id.hl_status_hint);
        // The id comes only from arguments set by newInstance, so the fragment has to be created
        // through newInstance.
        id=getArguments().getString("id");
        listView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter=new InStoreClassAdapter();
        listView.setAdapter(adapter);
        showLoading();
        getData();
    }
    public void getData(){
        EasyHttp.post(this)
                .api(new ShopShopTypeApi().setId(id))
                .request(new HttpCallback<HttpData<InStoreClassBean>>(this) {
                    @Override
                    public void onSucceed(HttpData<InStoreClassBean> data) {
                        InStoreClassBean shopBean=data.getData();
                        // An empty type list shows the empty-state text instead of the content.
                        // Either way the adapter gets the list below, so a reload that returns
                        // nothing also clears the old rows.
                        if (shopBean.getShopGoodsTypes().size()>0){
                            showComplete();
                        }else {
                            showEmptyString(R.string.status_layout_no_data_store_class_commodity);
                        }
                        adapter.setNewData(shopBean.getShopGoodsTypes());
                    }
                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        showError();
                    }

                    @Override
                    public void onStart(Call call) {

                    }

                    @Override
                    public void onEnd(Call call) {

                    }

                });
    }
    public void showError() {
        // The retry listener shows loading again and repeats getData with the same id.
        post(() -> showError(listener -> {
             showLoading();
            getData();
        }));
    }
    @Override
    protected int getLayoutId() {
        return R.layout.instoreclass_fragment;
    }

    @Override
    protected void initView() {
        setView();
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView(ViewGroup mainView) {
    }


    /**
     * StatusAction's showLoading, showComplete, showEmptyString and showError act on the layout
     * returned here, so setView must find it before showLoading is first called.
     */
    @Override
    public StatusLayout getStatusLayout() {
        return mStatusLayout;
    }

}
