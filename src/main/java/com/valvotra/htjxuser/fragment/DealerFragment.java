/*
 * Lists a dealer's cars under three tabs, 20 per page, with search, pull-to-refresh, load-more and
 * a count per tab. The fields type (the isSale filter: 1, 2 or 4) and page are shared by every
 * request. onResume and each tab click reset page to 1 and call setInit, which restyles the tabs
 * and then runs getData and getNum. getData rebuilds the adapter for page 1 and appends for later
 * pages. Edit and delete requests arrive as DealerEvent messages through EventBus, and each
 * reloads from page 1 on success.
 */
package com.valvotra.htjxuser.fragment;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.alibaba.fastjson.JSON;
import com.borax.lib.fragment.BaseFragment;
import com.borax.lib.utils.Utils;
import com.orhanobut.logger.Logger;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.valvotra.htjxuser.EventBus.DealerEvent;
import com.valvotra.htjxuser.EventBus.MessageEvent;
import com.valvotra.htjxuser.R;
import com.valvotra.htjxuser.activity.AddDealerCarActivity;
import com.valvotra.htjxuser.adapter.CarDealerAdapter;
import com.valvotra.htjxuser.api.BoraxCallback;
import com.valvotra.htjxuser.api.JsonParams;
import com.valvotra.htjxuser.api.SaintiClient;
import com.valvotra.htjxuser.bean.CarDealerListBean;
import com.valvotra.htjxuser.view.MyListView;

import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DealerFragment extends BaseFragment {

    @BindView(R.id.et_search)
    EditText etSearch;
    @BindView(R.id.tv_search)
    TextView tvSearch;
    @BindView(R.id.btn_yes)
    TextView btnYes;
    @BindView(R.id.tv_one)
    TextView tvOne;
    @BindView(R.id.tv_num_one)
    TextView tvNumOne;
    @BindView(R.id.iv_one)
    ImageView ivOne;
    @BindView(R.id.rl_one)
    RelativeLayout rlOne;
    @BindView(R.id.tv_two)
    TextView tvTwo;
    @BindView(R.id.tv_num_two)
    TextView tvNumTwo;
    @BindView(R.id.iv_two)
    ImageView ivTwo;
    @BindView(R.id.rl_two)
    RelativeLayout rlTwo;
    @BindView(R.id.tv_three)
    TextView tvThree;
    @BindView(R.id.tv_num_three)
    TextView tvNumThree;
    @BindView(R.id.iv_three)
    ImageView ivThree;
    @BindView(R.id.rl_three)
    RelativeLayout rlThree;
    Unbinder unbinder;
    @BindView(R.id.list_view)
    MyListView listView;
    @BindView(R.id.swipeLayout)
    SmartRefreshLayout mSwipeRefreshLayout;

    /**
     * Null until the first page-1 response; onLoadMore checks it to decide whether page may
     * advance.
     */
    CarDealerAdapter adapter;
    Intent intent;
    /**
     * 1-based page number sent as pageNo; it is lowered again when a later page fails.
     */
    int page = 1;
    /**
     * Tab filter sent as isSale; this class only sets 1, 2 and 4, matching the three cases in
     * setInit.
     */
    int type = 1;

    public static DealerFragment newInstance() {
        return new DealerFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.cardealer_fragment, container, false);
        unbinder = ButterKnife.bind(this, view);
        // The check stops a recreated view from registering the fragment again, since EventBus
        // throws if a subscriber that is still registered registers a second time.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        setView();
        return view;
    }

    private void setView() {
        btnYes.setText("新增车辆");
        mSwipeRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Refresh restarts from page 1, which makes getData replace the adapter instead of
                // appending to it.
                page = 1;
                getData();
            }
        });
        mSwipeRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // page is raised before the request and lowered again if the request fails.
                if (adapter != null) {
                    // With no adapter nothing has loaded yet, so page stays at its value and this
                    // load fetches that page again as a page-1 load.
                    page++;
                }
                getData();
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // position indexes adapter.getData() directly; the tapped row's id goes along with
                // the "111" type extra.
                Intent intent = new Intent(mContext, AddDealerCarActivity.class);
                intent.putExtra("id", adapter.getData().get(position).getId());
                intent.putExtra("type","111");
                startActivity(intent);
            }
        });
    }

    /**
     * Bolds the selected tab's title and shows only that tab's ImageView; any other type leaves
     * the styling unchanged. Both requests then run, so a tab switch reloads the list and the
     * counts together.
     */
    private void setInit() {
        switch (type) {
            case 1:
                tvOne.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                tvTwo.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                tvThree.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                ivOne.setVisibility(View.VISIBLE);
                ivTwo.setVisibility(View.GONE);
                ivThree.setVisibility(View.GONE);
                break;
            case 2:
                tvOne.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                tvTwo.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                tvThree.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                ivOne.setVisibility(View.GONE);
                ivTwo.setVisibility(View.VISIBLE);
                ivThree.setVisibility(View.GONE);
                break;
            case 4:
                tvOne.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                tvTwo.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                tvThree.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                ivOne.setVisibility(View.GONE);
                ivTwo.setVisibility(View.GONE);
                ivThree.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
        getData();
        getNum();
    }

    public static void setData() {
        Logger.d("111");
    }

    public void getData() {
        // Sends page, a fixed page size of 20, the stored dealerId, the current type and the
        // search box text, so a search filters within the current tab. Example: on tab three after
        // two load-mores, pageNo is 3 and isSale is "4".
        showProgressDialog();
        JsonParams jsonParams = new JsonParams();
        jsonParams.put("pageNo", page);
        jsonParams.put("pageSize", "20");
        jsonParams.put("dealerId", Utils.getSharedPreferences(mContext, "dealerId"));
        jsonParams.put("isSale", "" + type);
        jsonParams.put("searchTerms", etSearch.getText().toString());
        Logger.d(jsonParams.toString());
        SaintiClient.doPost(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonParams.toString()),
                new BoraxCallback(mContext) {
                    @Override
                    public void success(String result) {
                        dismissProgressDialog();
                        Logger.d(result);
                        CarDealerListBean bean = JSON.parseObject(result, CarDealerListBean.class);
                        // Both finish calls run on every response, because the same request serves
                        // refresh and load-more and either may be pending.
                        mSwipeRefreshLayout.finishRefresh();
                        mSwipeRefreshLayout.finishLoadMore();
                        // Page 1 creates a fresh adapter tagged with the current type, so a tab
                        // switch drops the old tab's rows; later pages append to the existing
                        // adapter.
                        if (page == 1) {
                            adapter = new CarDealerAdapter(mContext, "" + type);
                            listView.setAdapter(adapter);
                            adapter.refreshData(bean.getRows());
                        } else {
                            adapter.loadMore(bean.getRows());
                        }
                    }

                    @Override
                    public void fail(String error) {
                        dismissProgressDialog();
                        mSwipeRefreshLayout.finishRefresh();
                        mSwipeRefreshLayout.finishLoadMore();
                        // Undoes the increment from onLoadMore so the next attempt asks for the
                        // same page; page never drops below 1 here.
                        if (page > 1) {
                            page--;
                        }
                        showToast(error);
                    }
                }, "api", "shoppingCar", "List");
    }

    public void getNum() {
        // Fetches all three tab counts for the stored dealerId in a single request.
        showProgressDialog();
        JsonParams jsonParams = new JsonParams();
        jsonParams.put("dealerId", Utils.getSharedPreferences(mContext, "dealerId"));
        Logger.d(jsonParams.toString());
        SaintiClient.doPost(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonParams.toString()),
                new BoraxCallback(mContext) {
                    @Override
                    public void success(String result) {
                        dismissProgressDialog();
                        Logger.d(result);
                        // The response is read as a raw map. The keys sell, reviewed and Sold fill
                        // tabs one, two and three. A missing key is shown as the text "null"
                        // because of the string concatenation.
                        Map m = JSON.parseObject(result, Map.class);
                        tvNumOne.setVisibility(View.VISIBLE);
                        tvNumTwo.setVisibility(View.VISIBLE);
                        tvNumThree.setVisibility(View.VISIBLE);
                        tvNumOne.setText("" + m.get("sell"));
                        tvNumTwo.setText("" + m.get("reviewed"));
                        tvNumThree.setText("" + m.get("Sold"));
                    }

                    @Override
                    public void fail(String error) {
                        dismissProgressDialog();
                        showToast(error);
                    }
                }, "api", "shoppingCar", "carNum");

    }

    /**
     * Sets a car's isSale value to the given type. On success, page is reset and getData reloads
     * the list. getData's own handler closes the progress dialog, so this success path leaves it
     * open.
     */
    public void setData(String id, final String type) {
        showProgressDialog();
        JsonParams jsonParams = new JsonParams();
        jsonParams.put("id", id);
        jsonParams.put("isSale", type);
        Logger.d(jsonParams.toString());
        SaintiClient.doPost(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonParams.toString()),
                new BoraxCallback(mContext) {
                    @Override
                    public void success(String result) {
                        Logger.d(result);
                        page = 1;
                        getData();
                    }

                    @Override
                    public void fail(String error) {
                        dismissProgressDialog();
                        showToast(error);
                    }
                }, "api", "shoppingCar", "editCar");
    }

    /**
     * Deletes the car by id. Success reloads from page 1 the same way, and getData closes the
     * dialog.
     */
    public void deleteData(String id){
        showProgressDialog();
        JsonParams jsonParams = new JsonParams();
        jsonParams.put("id", id);
        Logger.d(jsonParams.toString());
        SaintiClient.doPost(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonParams.toString()),
                new BoraxCallback(mContext) {
                    @Override
                    public void success(String result) {
                        Logger.d(result);
                        page = 1;
                        getData();
                    }

                    @Override
                    public void fail(String error) {
                        dismissProgressDialog();
                        showToast(error);
                    }
                }, "api", "shoppingCar", "del");
    }

    @OnClick({R.id.tv_search, R.id.btn_yes, R.id.rl_one, R.id.rl_two, R.id.rl_three})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // Search keeps the current tab and restarts at page 1.
            case R.id.tv_search:
                page = 1;
                getData();
                break;
            case R.id.btn_yes:
                startActivity(new Intent(mContext, AddDealerCarActivity.class));
                break;
            // Each tab sets its isSale code (1, 2 or 4) and resets page before setInit, which
            // needs both to request the right data.
            case R.id.rl_one:
                type = 1;
                page = 1;
                setInit();
                break;
            case R.id.rl_two:
                type = 2;
                page = 1;
                setInit();
                break;
            case R.id.rl_three:
                type = 4;
                page = 1;
                setInit();
                break;
        }
    }

    /**
     * Runs on the main thread because setData and deleteData show dialogs. DEALER edits the car
     * with the event's id and type, DELETE removes it by id, and other codes are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(DealerEvent event) {
        if (event.event == MessageEvent.DEALER) {
            setData(event.id,event.type);
        }
        if(event.event == MessageEvent.DELETE) {
            deleteData(event.id);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MessageEvent event) {
        // After a car is added this moves to tab 2 and reloads from page 1.
        if (event == MessageEvent.ADDDEALER) {
            type = 2;
            page = 1;
            setInit();
        }
    }

    @Override
    public void onResume() {
        // Every return to this fragment reloads page 1 of the current tab and the counts, so
        // changes made on other screens show up.
        super.onResume();
        page = 1;
        setInit();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistered only in onDestroy, so the subscription lasts across view recreation; the
        // isRegistered check in onCreateView depends on this.
        EventBus.getDefault().unregister(this);
    }
}
