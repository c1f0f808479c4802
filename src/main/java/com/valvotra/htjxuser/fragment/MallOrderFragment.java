/*
 * Shows one status tab of mall orders as a paged list with pull-to-refresh, load-more and
 * per-order buttons. newInstance stores the status, and each list request sends it with the shared
 * field page. getOrderListApi resets page to 1 on refresh and advances it on load-more, and each
 * reply is checked against the page it asked for. Adapter buttons arrive as ButtonOnclick
 * callbacks, which turn a row position into an order id; DeleteData, queren and selfDelivery then
 * reload the first page on success. An EventBus OrderEvent for the same status can also trigger a
 * reload; getLayoutId registers for events and onDestroy unregisters.
 */
package com.valvotra.htjxuser.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.valvotra.htjxuser.EventBus.OrderEvent;
import com.valvotra.htjxuser.R;
import com.valvotra.htjxuser.Utils.HtUtils;
import com.valvotra.htjxuser.activity.EvaluateListActivity;
import com.valvotra.htjxuser.activity.OrderDetailActivity;
import com.valvotra.htjxuser.activity.PayMoneyActivity;
import com.valvotra.htjxuser.adapter.MallOrderAdapter;
import com.valvotra.htjxuser.w.action.StatusAction;
import com.valvotra.htjxuser.w.api.GoodsOrderCheckLogisticsApi;
import com.valvotra.htjxuser.w.api.GoodsOrderDelApi;
import com.valvotra.htjxuser.w.api.GoodsOrderEditStatusApi;
import com.valvotra.htjxuser.w.api.GoodsOrderListApi;
import com.valvotra.htjxuser.w.api.GoodsOrderSelfDeliveryApi;
import com.valvotra.htjxuser.w.app.AppActivity;
import com.valvotra.htjxuser.w.app.TitleBarFragment;
import com.valvotra.htjxuser.w.constant.LocalConstant;
import com.valvotra.htjxuser.w.model.HttpData;
import com.valvotra.htjxuser.w.model.HttpListData;
import com.valvotra.htjxuser.w.widget.StatusLayout;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public final class MallOrderFragment extends TitleBarFragment<AppActivity> implements StatusAction, MallOrderAdapter.ButtonOnclick {
    StatusLayout hlStatusHint;
    SwipeRefreshLayout refreshLayout;
    RecyclerView ryFragmentMallOrder;
    private MallOrderAdapter mallOrderAdapter;
    /**
     * Holds the page most recently requested. Both list loaders change it, and their callbacks
     * compare it with their own captured page.
     */
    int page = 1;
    /**
     * Its value matches the bundle key written by newInstance, and getString(Status_Type) is
     * called with it wherever this tab's status is needed.
     */
    public static final String Status_Type = "status";

    public static MallOrderFragment newInstance(String status) {
        MallOrderFragment fragment = new MallOrderFragment();
        Bundle bundle = new Bundle();
        bundle.putString("status", status);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        // The isRegistered guard keeps a repeated call from registering twice. onDestroy undoes
        // the registration.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
        return R.layout.fragment_mall_order;
    }

    @Override
    protected void initView() {
        hlStatusHint = findViewById(R.id.hl_status_hint);
        refreshLayout = findViewById(R.id.refresh_layout);
        ryFragmentMallOrder = findViewById(R.id.ry_fragment_mall_order);
        mallOrderAdapter = new MallOrderAdapter();

        mallOrderAdapter.setButtonOnclick(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());

        ryFragmentMallOrder.setLayoutManager(layoutManager);
        ryFragmentMallOrder.setAdapter(mallOrderAdapter);
        // Opens the order detail for the tapped row, passing its id and this tab's status.
        mallOrderAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(getContext(), OrderDetailActivity.class);
                intent.putExtra("id", mallOrderAdapter.getData().get(position).getId());
                intent.putExtra("status", getString(Status_Type));
                startActivity(intent);
            }
        });

    }

    @Override
    protected void initData() {
        getHandler().post(new Runnable() {
            @Override
            public void run() {
                showLoading();
            }
        });
        // The first page loads immediately. Pull-to-refresh and the adapter's load-more both go
        // through getOrderListApi, and only the flag differs.
        getOrderListApi(true);

        refreshLayout.setOnRefreshListener(() -> {
            page = 1;
            getOrderListApi(true);
        });


        mallOrderAdapter.setOnLoadMoreListener(() -> getOrderListApi(false));


    }

    /**
     * A refresh sets page to 1 and disables load-more until the first-page reply re-enables it; a
     * load-more adds 1. requestPage fixes the page this call asks for. Example: page is 2 and a
     * load-more for page 3 is in flight when the user refreshes. page becomes 1 and the refresh
     * goes out, and when the page-3 reply arrives, 3 differs from 1, so that reply is dropped.
     */
    private void getOrderListApi(boolean isRefresh) {

        if (isRefresh) {
            page = 1;

            mallOrderAdapter.setEnableLoadMore(false);
        } else {
            page += 1;
        }
        final int requestPage = page;


        EasyHttp.post(this)
                .api(new GoodsOrderListApi()
                        .setStatus(getString(Status_Type))

                        .setPageNo(page + "")
                        .setPageSize("10")
                )
                .request(new HttpCallback<HttpListData<GoodsOrderListApi.Bean>>(this) {

                    @Override
                    public void onSucceed(HttpListData<GoodsOrderListApi.Bean> data) {
                        // A reply whose page no longer matches the shared field has been overtaken
                        // by a later refresh or load-more. It is ignored, and that later request
                        // stops the refresh spinner.
                        if (requestPage != page) {
                            return;
                        }
                        // isRefresh belongs to this call, so this branch follows this request's
                        // own kind, not the page of a later request.
                        if (isRefresh) {
                            mallOrderAdapter.setEnableLoadMore(true);
                            mallOrderAdapter.setNewData(data.getData().getRows());

                            if (data.getData().getRows().size() <= 0) {

                                showEmptyString(R.string.status_layout_no_order_shop);
                            } else {
                                showComplete();
                            }

                            // A first page with fewer rows than LocalConstant.PAGE_SIZE has
                            // nothing after it, so load-more ends at once. The request itself asks
                            // for 10 rows.
                            if (data.getData().getRows().size() < LocalConstant.PAGE_SIZE) {
                                mallOrderAdapter.loadMoreEnd(true);
                            }

                            // getResources() fails while the fragment is detached, and
                            // getContext() is null then, so the background change is skipped in
                            // that case.
                            if (getContext()!=null) {
                                ryFragmentMallOrder.setBackgroundColor(getResources().getColor(R.color.bg));

                            }
                        } else {

                            // Load-more appends the rows. An empty page ends loading, while any
                            // other page leaves the footer ready for the next one, even a short
                            // page.
                            mallOrderAdapter.addData(data.getData().getRows());
                            if (data.getData().getRows().size() != 0) {
                                mallOrderAdapter.loadMoreComplete();
                            } else {
                                mallOrderAdapter.loadMoreEnd();
                            }
                            showComplete();

                        }
                        refreshLayout.setRefreshing(false);
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        // The error view replaces the list, and its retry reloads from page 1
                        // through showError below.
                        showError();
                        refreshLayout.setRefreshing(false);
                    }

                    @Override
                    public void onStart(Call call) {


                    }

                    @Override
                    public void onEnd(Call call) {

                    }


                });


    }private void getOrderListApiLoading(boolean isRefresh) {

        // Sends the same request as getOrderListApi, and only onEvent calls it. Here the reply
        // branch is chosen by page == 1 rather than by the call's flag, so with isRefresh true and
        // no newer request, the first-page branch runs.
        if (isRefresh) {
            page = 1;

            mallOrderAdapter.setEnableLoadMore(false);
        } else {
            page += 1;
        }
        final int requestPage = page;


        EasyHttp.post(this)
                .api(new GoodsOrderListApi()
                        .setStatus(getString(Status_Type))

                        .setPageNo(page + "")
                        .setPageSize("10")
                )
                .request(new HttpCallback<HttpListData<GoodsOrderListApi.Bean>>(this) {

                    @Override
                    public void onSucceed(HttpListData<GoodsOrderListApi.Bean> data) {
                        if (requestPage != page) {
                            return;
                        }
                        // page equals requestPage at this point, so this tests the page this reply
                        // was for.
                        if (page == 1) {
                            mallOrderAdapter.setEnableLoadMore(true);
                            mallOrderAdapter.setNewData(data.getData().getRows());

                            if (data.getData().getRows().size() <= 0) {

                                showEmptyString(R.string.status_layout_no_order_shop);
                            } else {
                                showComplete();
                            }

                            if (data.getData().getRows().size() < LocalConstant.PAGE_SIZE) {
                                mallOrderAdapter.loadMoreEnd(true);
                            }

                            if (getContext()!=null) {
                                ryFragmentMallOrder.setBackgroundColor(getResources().getColor(R.color.bg));

                            }
                        } else {

                            mallOrderAdapter.addData(data.getData().getRows());
                            if (data.getData().getRows().size() != 0) {
                                mallOrderAdapter.loadMoreComplete();
                            } else {
                                mallOrderAdapter.loadMoreEnd();
                            }
                            showComplete();

                        }
                        refreshLayout.setRefreshing(false);
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        showError();
                        refreshLayout.setRefreshing(false);
                    }




                });


    }


    /**
     * Wraps StatusAction's showError so that its retry always shows loading and restarts at page
     * 1.
     */
    public void showError() {
        post(() -> showError(listener -> {
            showLoading();
            // 重新加载数据
            getOrderListApi(true);
        }));
    }


    @Override
    public StatusLayout getStatusLayout() {
        return hlStatusHint;
    }

    @Override
    protected void initView(ViewGroup mainView) {
    }

    /**
     * Deletes the order on the server and reloads page 1. Only success is handled here.
     */
    public void DeleteData(String id) {


        EasyHttp.post(this)
                .api(new GoodsOrderDelApi()
                        .setId(id)

                )
                .request(new HttpCallback<HttpData<GoodsOrderDelApi.Bean>>(this) {

                    @Override
                    public void onSucceed(HttpData<GoodsOrderDelApi.Bean> data) {
                        getOrderListApi(true);
                    }


                });


    }
    /**
     * Sends GoodsOrderEditStatusApi with only the order id, then reloads page 1 on success.
     */
    public void queren(String id) {


        EasyHttp.post(this)
                .api(new GoodsOrderEditStatusApi()
                        .setId(id)

                )
                .request(new HttpCallback<HttpData<GoodsOrderEditStatusApi.Bean>>(this) {

                    @Override
                    public void onSucceed(HttpData<GoodsOrderEditStatusApi.Bean> data) {
                        getOrderListApi(true);
                    }


                });


    }

    /**
     * Passes the reply's data string to HtUtils.jumpWeb. The list is not reloaded.
     */
    private void lookKuaidi(String id) {


        EasyHttp.post(this)
                .api(new GoodsOrderCheckLogisticsApi()
                        .setId(id)

                )
                .request(new HttpCallback<HttpData<String>>(this) {

                    @Override
                    public void onSucceed(HttpData<String> data) {
                        HtUtils.jumpWeb(getContext(),data.getData());
                    }


                });


    }

    /**
     * Sends GoodsOrderSelfDeliveryApi for the order, then reloads page 1 on success.
     */
    private void selfDelivery(String id) {


        EasyHttp.post(this)
                .api(new GoodsOrderSelfDeliveryApi()
                        .setId(id)

                )
                .request(new HttpCallback<HttpData<GoodsOrderSelfDeliveryApi.Bean>>(this) {

                    @Override
                    public void onSucceed(HttpData<GoodsOrderSelfDeliveryApi.Bean> data) {
                        getOrderListApi(true);
                    }


                });


    }

    /**
     * ButtonOnclick callbacks receive an adapter position and look the row up in the adapter's
     * current data, so the position must still be valid when the button fires. This one forwards
     * the order id to the String overload.
     */
    @Override
    public void DeleteData(int pos) {
        DeleteData(mallOrderAdapter.getData().get(pos).getId());
    }

    /**
     * Payment passes the order number and pay amount, not the id used by the other actions.
     */
    @Override
    public void Pay(int pos) {
        Intent intent = new Intent(getContext(), PayMoneyActivity.class);
        intent.putExtra("id", mallOrderAdapter.getData().get(pos).getOrderNumber());
        intent.putExtra("money", mallOrderAdapter.getData().get(pos).getPayAmount());
        startActivity(intent);
    }

    @Override
    public void lookKuaidi(int pos) {
        lookKuaidi(mallOrderAdapter.getData().get(pos).getId());

    }

    @Override
    public void appraise(int pos) {
        // Opens evaluation with the order id and this tab's status, in the same way as the detail
        // screen.
        Intent intent = new Intent(getContext(), EvaluateListActivity.class);
        intent.putExtra("id", mallOrderAdapter.getData().get(pos).getId());
        intent.putExtra("status", getString(Status_Type));

        startActivity(intent);
    }

    @Override
    public void selfDelivery(int pos) {
        selfDelivery(mallOrderAdapter.getData().get(pos).getId());

    }

    @Override
    public void queren(int pos) {
        queren(mallOrderAdapter.getData().get(pos).getId());
    }

    /**
     * Runs on the main thread. It reloads only when the event's state equals this tab's status and
     * isLoading() is true, and it then refreshes through getOrderListApiLoading.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(OrderEvent orderEvent) {
        if (getString(Status_Type).equals(orderEvent.getState()))
            if (isLoading()){
                getOrderListApiLoading(true);
        }
    }

    /**
     * Ends the registration made in getLayoutId, so the bus no longer delivers events to this
     * fragment.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);

    }
}
