/*
 * Builds the "mine" tab: a profile header, a default-car card, two fixed grids of local shortcuts
 * with count badges, and a server-driven grid of extra buttons. Every onResume fires getUpdate,
 * getMine and getButton. getUpdate's success then attaches the top grid's layout manager and calls
 * getData, so the badge counts and car details only load after that request succeeds. getData,
 * getMine and getButton each return at once unless the "is_login" preference is true; getUpdate
 * has no such check. initView must run before initData and before any callback, since it creates
 * the adapters they use. Item clicks are routed by comparing the item's display name with fixed
 * strings.
 */
package com.valvotra.htjxuser.fragment;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.borax.lib.utils.Utils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.http.request.GetRequest;
import com.hjq.http.request.PostRequest;
import com.hjq.toast.Toaster;
import com.orhanobut.logger.Logger;
import com.valvotra.htjxuser.HomeActivity;
import com.valvotra.htjxuser.R;
import com.valvotra.htjxuser.Utils.GlideUtils;
import com.valvotra.htjxuser.Utils.HtUtils;
import com.valvotra.htjxuser.activity.CreditsExchangeActivity;
import com.valvotra.htjxuser.activity.DetectionActivity;
import com.valvotra.htjxuser.activity.DistributionApplyForActivity;
import com.valvotra.htjxuser.activity.MyByStagesActivity;
import com.valvotra.htjxuser.activity.MyCarListActivity;
import com.valvotra.htjxuser.activity.MyCollectActivity;
import com.valvotra.htjxuser.activity.MyDistributionActivity;
import com.valvotra.htjxuser.activity.SetActivity;
import com.valvotra.htjxuser.activity.ShopCarActivity;
import com.valvotra.htjxuser.activity.ShopOrderActivity;
import com.valvotra.htjxuser.three.guide.NewbieGuide;
import com.valvotra.htjxuser.three.guide.core.Controller;
import com.valvotra.htjxuser.three.guide.model.GuidePage;
import com.valvotra.htjxuser.three.guide.model.HighlightOptions;
import com.valvotra.htjxuser.three.guide.model.RelativeGuide;
import com.valvotra.htjxuser.w.adapter.MineLocalFunctionAdapter;
import com.valvotra.htjxuser.w.adapter.MineNetFunctionAdapter;
import com.valvotra.htjxuser.w.api.DistributorsCheckApi;
import com.valvotra.htjxuser.w.api.FunctionButtonUserListApi;
import com.valvotra.htjxuser.w.api.NewVersionsApi;
import com.valvotra.htjxuser.w.api.UserBasicMessageApi;
import com.valvotra.htjxuser.w.api.UserDetailApi;
import com.valvotra.htjxuser.w.app.TitleBarFragment;
import com.valvotra.htjxuser.w.bean.MineLocalFunctionBean;
import com.valvotra.htjxuser.w.model.HttpData;
import com.valvotra.htjxuser.w.model.HttpDataArray;
import com.valvotra.htjxuser.w.utils.CustomerServiceUtil;
import com.valvotra.htjxuser.w.utils.NetPageSkipUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * Fragment for the mine tab; the layout comes from getLayoutId, the views are bound in the
 * no-argument initView, and click handlers are attached in initData.
 */
public class MineBFragment extends TitleBarFragment<HomeActivity> {
    /**
     * View references found by id in initView; the network callbacks write into them later.
     */
    TextView tvNick,tv_car_code;
    RelativeLayout relDefCar,rel_by_stages;
    TextView tv_car_num,tv_car_name;
    ImageView iv_car_img;
    RecyclerView rvTopFun,rvTopOrder,rvBomNetFun;
    /**
     * Two adapters of the same type: the first backs the top row (filled from mineLocalData), the
     * second backs the order row (filled from mineOrderLocalData).
     */
    MineLocalFunctionAdapter mineLocalFunctionAdapter,mineOrderLocalFunctionAdapter;
    TextView mTvMineCode;
    MineNetFunctionAdapter mineNetFunctionAdapter;
    boolean hidden = false;
    /**
     * Creates the fragment with no arguments; all its state is built later in initView and the
     * lifecycle callbacks.
     */
    public static MineBFragment newInstance() {
        return new MineBFragment();
    }
    @Override
    protected void initView() {
        tvNick = findViewById(R.id.tv_nick);
        tv_car_code = findViewById(R.id.tv_car_code);
        relDefCar = findViewById(R.id.rel_def_car);
        tv_car_num = findViewById(R.id.tv_car_num);
        tv_car_name = findViewById(R.id.tv_car_name);
        iv_car_img = findViewById(R.id.iv_car_img);
        rel_by_stages = findViewById(R.id.rel_by_stages);
        rvTopFun = findViewById(R.id.rv_top_fun);
        rvTopOrder = findViewById(R.id.rv_top_order);
        rvBomNetFun = findViewById(R.id.rv_bom_net_fun);
        mTvMineCode = findViewById(R.id.tv_mine_code);
        // rvTopFun gets its adapter here but no layout manager; getUpdate attaches one later,
        // sized to the number of top entries.
        mineLocalFunctionAdapter = new MineLocalFunctionAdapter(R.layout.item_mine_fun);

        rvTopFun.setAdapter(mineLocalFunctionAdapter);

        mineOrderLocalFunctionAdapter = new MineLocalFunctionAdapter(R.layout.item_mine_fun);
        // Order row is a fixed 5-column grid, and the overridden canScrollVertically stops the
        // list from scrolling vertically on its own.
        rvTopOrder.setLayoutManager(new GridLayoutManager(getActivity(), 5){
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        rvTopOrder.setAdapter(mineOrderLocalFunctionAdapter);

        mineNetFunctionAdapter = new MineNetFunctionAdapter(R.layout.item_mine_net_fun);
        // Server buttons use a 4-column grid, with vertical scrolling turned off the same way.
        rvBomNetFun.setLayoutManager(new GridLayoutManager(getActivity(),4){
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        rvBomNetFun.setAdapter(mineNetFunctionAdapter);
    }

    /**
     * Posts NewVersionsApi with type "1" and codeType "2". On success it saves the returned tnum
     * and then starts the rest of the top-row setup, so a failed request leaves the top grid
     * without a layout manager and skips getData.
     */
    private void getUpdate() {
        EasyHttp.post(this)
                .api(new NewVersionsApi().setType("1").setCodeType("2"))
                .request(new HttpCallback<HttpData<NewVersionsApi.Bean>>(this) {
                    @Override
                    public void onSucceed(HttpData<NewVersionsApi.Bean> data) {
                        if (getContext() != null){
                            // String concatenation stores the tnum as text, and a null tnum is
                            // saved as the text "null"; the write is skipped when the fragment has
                            // no context.
                            Utils.saveSharedPreferences(getContext(),"uni_code","" + data.getData().getTnum());
                        }
                        // Column count equals the number of entries mineLocalData returns, so all
                        // top items fit in one row; for example, four entries give four columns.
                        rvTopFun.setLayoutManager(new GridLayoutManager(getActivity(),  MineLocalFunctionBean.mineLocalData().size()){
                            @Override
                            public boolean canScrollVertically() {
                                return false;
                            }
                        });
                        // getData runs only from here, so the badge and car refresh always waits
                        // for the version request to succeed first.
                        getData();
                    }
                    // Empty onStart and onEnd overrides replace the callback base class behaviour
                    // at the start and end of this request.
                    @Override
                    public void onStart(Call call) {
                    }

                    @Override
                    public void onEnd(Call call) {
                    }
                });
    }
    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so returning from any of the opened screens reloads the profile,
        // counts and buttons.
        getUpdate();
        getMine();
        getButton();

    }
    @Override
    protected void initData() {
        // Routes taps on these four views to the onClick method below.
        setOnClickListener(R.id.rel_by_stages,R.id.lin_all_lick_car,R.id.tv_set,R.id.iv_copy);
        mineLocalFunctionAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Chooses the action by comparing the item's display name, so a label that matches
                // no case falls to default and does nothing.
                switch (mineLocalFunctionAdapter.getData().get(position).getFunName()){
                    case "消息中心":
                        HtUtils.jumpMessage(getContext());
                        break;
                    case "我的积分":
                        CreditsExchangeActivity.start(getContext());
                        break;
                    case "我的收藏":
                        Intent intent = new Intent(getContext(), MyCollectActivity.class);
                        startActivity(intent);
                        break;

                    case "购物车":
                        Intent intent1 = new Intent(getContext(), ShopCarActivity.class);
                        startActivity(intent1);
                        break;
                    default:
                        break;
                }
            }
        });

        mineOrderLocalFunctionAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Same name matching for the order row; three of its entries open pages through
                // HtUtils.jumpUni by page path instead of starting an activity.
                switch (mineOrderLocalFunctionAdapter.getData().get(position).getFunName()){
                    case "维保订单":
                        HtUtils.jumpUni(getContext(),"pages/maintenance/maintainOrder/index");
                        break;
                    case "商城订单":
                        Intent intent = new Intent(getContext(), ShopOrderActivity.class);
                        startActivity(intent);
                        break;
                    case "洗车订单":
                        HtUtils.jumpUni(getContext(),"pages/preCarWash/washOrder/index");
                        break;
                    case "检测订单":
                        startActivity(DetectionActivity.class);
                        break;
                    case "门店套餐":
                        HtUtils.jumpUni(getContext(),"pages/userMeal/index");
                        break;
                    default:
                        break;
                }
            }
        });

        mineNetFunctionAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The "分销" test comes first, so a name containing both keywords runs the
                // distributor check; any name matching neither is handed to NetPageSkipUtils with
                // the whole item.
                if (mineNetFunctionAdapter.getData().get(position).getName().contains("分销")) {
                    getDistributorsCheck();
                } else {
                    if (mineNetFunctionAdapter.getData().get(position).getName().contains("客服")){
                        CustomerServiceUtil.allCustomerService(getContext(),CustomerServiceUtil.AppCustomerService);
                    }else{
                        NetPageSkipUtils.setMineJump(getContext(),mineNetFunctionAdapter.getData().get(position));
                    }

                }
            }
        });
    }

    /**
     * Gets the user's distributor status and routes on its type. Types 1 to 4 each lead to a
     * screen, and any other value shows a toast.
     */
    public void getDistributorsCheck() {
        EasyHttp.get(this)
                .api(new DistributorsCheckApi())
                .request(new HttpCallback<HttpData<DistributorsCheckApi.Bean>>(this) {
                    @Override
                    public void onSucceed(HttpData<DistributorsCheckApi.Bean> data) {
                        switch (data.getData().getType()) {
                            case 1:
                                toast(data.getMessage());
                                // Type 1 first shows the server's message, then opens HomeActivity
                                // at ShopMallFragment.
                                HomeActivity.start(getContext(),ShopMallFragment.class);
                                break;
                            case 2:
                                //申请分销
                                Intent intent = new Intent(getContext(), DistributionApplyForActivity.class);
                                startActivity(intent);
                                break;
                            case 3:
                                //审核信息
                                Intent intent1 = new Intent(getContext(), DistributionApplyForActivity.class);
                                // Type 3 opens the same apply screen as type 2, but also passes
                                // the existing distributor record serialized with Gson under the
                                // "distributors" key.
                                intent1.putExtra("distributors", new Gson().toJson(data.getData().getDistributors()));
                                startActivity(intent1);
                                break;
                            case 4:
                                //跳转到分销首页
                                startActivity(MyDistributionActivity.class);
                                break;
                            default:
                                Toaster.show("活动还未开始");
                        }
                    }
                });
    }

    @Override
    public void onClick(View v) {
        // Handles the four ids registered in initData; any other id does nothing.
        switch (v.getId()){
            case R.id.iv_copy:
                // getMine writes the code after a six-character prefix, "我的邀请码：", so substring(6)
                // keeps just the code; for example, "我的邀请码：AB12" copies "AB12". Text of six
                // characters or fewer means no code follows.
                if (mTvMineCode.getText().toString().length() > 6){
                    copyStr(mTvMineCode.getText().toString().substring(6));
                }else{
                    toast("无邀请码");
                }
                break;
            case R.id.rel_by_stages:
                Intent intent = new Intent(getContext(),MyByStagesActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_set:
                Intent intent1 = new Intent(getContext(),SetActivity.class);
                startActivity(intent1);
                break;
            case R.id.lin_all_lick_car:
                Intent intent2 = new Intent(getContext(),MyCarListActivity.class);
                startActivity(intent2);
                break;
        }
    }
    /**
     * Puts the text on the system clipboard and toasts the outcome. Any exception, including one
     * from a missing activity, is caught and reported as a failed copy; the boolean result is
     * ignored by onClick.
     */
    private boolean copyStr(String copyStr) {
        try {
            ClipboardManager clipboardManager = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
            clipboardManager.setPrimaryClip(ClipData.newPlainText("Label", copyStr));
            toast("复制成功");
            return true;
        } catch (Exception e) {
            toast("复制失败");
            return false;
        }
    }

    /**
     * Loads the user's counts, default car, dealer id and user type. It feeds the order and top
     * badges through addRed and addTopRed and then updates the car card.
     */
    private void getData() {
        if (!Utils.getSharedPreferencesBoolean(getActivity(), "is_login"))return;
        EasyHttp.post(this)
                .api(new UserBasicMessageApi())
                .request(new HttpCallback<HttpData<UserBasicMessageApi.Bean>>(this) {
                    @Override
                    public void onSucceed(HttpData<UserBasicMessageApi.Bean> data) {
                        UserBasicMessageApi.Bean bean = data.getData();
                        // Order matters: addRed pairs entries by index, so the shop-order count
                        // goes to the first order entry and the upkeep count to the second.
                        List<String> redList = new ArrayList<>();
                        redList.add(bean.getShopOrderNum() + "");
                        redList.add(bean.getUpKeepNum() + "");
                        addRed(redList);
                        List<String> topRedList = new ArrayList<>();
                        // Empty strings are placeholders that addTopRed skips. The message count
                        // lands at index 2 when the top adapter holds three items, and at index 3
                        // otherwise; for example, ["","","","5"] badges the fourth item with 5.
                        if (mineLocalFunctionAdapter.getData().size() == 3){
                            topRedList.add("");
                            topRedList.add("");
                            topRedList.add(bean.getMessageSum() + "");
                        }else{
                            topRedList.add("");
                            topRedList.add("");
                            topRedList.add("");
                            topRedList.add(bean.getMessageSum() + "");
                        }
                        addTopRed(topRedList);
                        // The view and preference updates are skipped once the fragment has no
                        // context, which happens when the response arrives after it is detached.
                        if (getContext() != null) {
                            if (bean.getCarNum() > 0){
                                // The card is shown only when both the model name and the plate
                                // number are non-empty, but the text fields are filled either way.
                                if (!bean.getCarModerName().equals("") && !bean.getCarNumber().equals("")){
                                    relDefCar.setVisibility(View.VISIBLE);
                                }else{
                                    relDefCar.setVisibility(View.GONE);
                                }
                                tv_car_num.setText(bean.getCarNum() + "");
                                tv_car_name.setText(bean.getCarModerName());
                                tv_car_code.setText(bean.getCarNumber());
                                GlideUtils.loadImageNetNoUrl(getContext(),bean.getCarLogo(),iv_car_img);
                            }else{
                                relDefCar.setVisibility(View.GONE);
                                tv_car_num.setText( "0");
                            }

                            // An empty value is written when the dealer id is missing, so an
                            // earlier stored dealer id is replaced rather than kept.
                            if (!TextUtils.isEmpty(bean.getDealerId())){
                                Utils.saveSharedPreferences(getContext(),"dealerId",bean.getDealerId());
                            }else{
                                Utils.saveSharedPreferences(getContext(),"dealerId","");
                            }

                            Utils.saveSharedPreferences(getContext(),"userType",bean.getType());
                        }
                    }
                    @Override
                    public void onStart(Call call) {
                    }

                    @Override
                    public void onEnd(Call call) {
                    }
                });
    }

    /**
     * Badges the order entries. The nested loop acts only when i equals n, so in effect it pairs
     * entry i with count i for the indexes both lists share. Counts of zero or below leave the
     * entry unchanged; for example, ["2","0"] badges only the first entry, with 2.
     * Integer.parseInt throws on text that is not a number.
     */
    public void addRed(List<String> orderRedList) {
        List<MineLocalFunctionBean> list = MineLocalFunctionBean.mineOrderLocalData();
        for (int i = 0; i < list.size(); i++) {
            for (int n = 0; n < orderRedList.size(); n++) {
                if (i == n) {
                    int num = Integer.parseInt(orderRedList.get(n));
                    if (num > 0) {
                        MineLocalFunctionBean bean = list.get(i);
                        bean.setRed(true);
                        bean.setRedNum(num);
                        list.set(i, bean);
                    }
                }
            }
        }
        // The adapter's data is replaced with the list from mineOrderLocalData, including entries
        // that received no badge.
        mineOrderLocalFunctionAdapter.setNewData(list);
    }
    /**
     * Works like addRed for the top row, except that empty strings are skipped before parsing,
     * which lets getData pad the list with placeholders.
     */
    public void addTopRed(List<String> orderRedList) {
        List<MineLocalFunctionBean> list = MineLocalFunctionBean.mineLocalData();
        for (int i = 0; i < list.size(); i++) {
            for (int n = 0; n < orderRedList.size(); n++) {
                if (i == n) {
                    if (!TextUtils.isEmpty(orderRedList.get(n))){
                        int num = Integer.parseInt(orderRedList.get(n));
                        if (num > 0) {
                            MineLocalFunctionBean bean = list.get(i);
                            bean.setRed(true);
                            bean.setRedNum(num);
                            list.set(i, bean);
                        }
                    }
                }
            }
        }
        mineLocalFunctionAdapter.setNewData(list);
    }
    /**
     * Replaces the bottom grid's items with the server's button list and makes the grid visible;
     * when login is false the grid is not touched.
     */
    private void getButton() {
        if (!Utils.getSharedPreferencesBoolean(getActivity(), "is_login"))return;
        EasyHttp.post(this)
                .api(new FunctionButtonUserListApi())
                .request(new HttpCallback<HttpDataArray<FunctionButtonUserListApi.Bean>>(this) {
                    @Override
                    public void onSucceed(HttpDataArray<FunctionButtonUserListApi.Bean> data) {
                        rvBomNetFun.setVisibility(View.VISIBLE);
                        mineNetFunctionAdapter.setNewData(data.getData());
                    }
                    @Override
                    public void onStart(Call call) {
                    }

                    @Override
                    public void onEnd(Call call) {
                    }
                });
    }
    /**
     * Loads the profile. An empty nickname leaves the current text in place; the invite text uses
     * the prefix that onClick strips; a loanFlag of "1" shows the instalment guide.
     */
    private void getMine(){
        if (!Utils.getSharedPreferencesBoolean(getActivity(), "is_login"))return;
        EasyHttp.post(this)
                .api(new UserDetailApi())
                .request(new HttpCallback<HttpData<UserDetailApi.Bean>>(this) {
                    @Override
                    public void onSucceed(HttpData<UserDetailApi.Bean> data) {
                        UserDetailApi.Bean bean = data.getData();
                        if (!TextUtils.isEmpty(bean.getNickname())) {
                            try {
                                String n = bean.getNickname();
                                tvNick.setText(n);
                            }catch (Exception e){
                                Logger.d(e.getMessage());
                            }
                        }
                        mTvMineCode.setText("我的邀请码：" +bean.getInviteeCode());
                        // equals is called on the loanFlag value, so a null flag throws here.
                        if (bean.getLoanFlag().equals("1")){
                            showGuide();
                        }
                    }
                    @Override
                    public void onStart(Call call) {

                    }

                    @Override
                    public void onEnd(Call call) {

                    }
                });
    }
    /**
     * Highlights the rel_by_stages card with the view_guide_mine layout, placed below it with an
     * offset of -50. The label "mineGuide" identifies this guide to NewbieGuide, and the inflate
     * and click hooks are left empty.
     */
    public void showGuide(){
        // Logs the target view and the activity at error level before the guide is built.
        Log.e("rel_by_stages",rel_by_stages+"ooo"+getActivity());
        HighlightOptions options1 = new HighlightOptions.Builder()
                .setRelativeGuide(new RelativeGuide(R.layout.view_guide_mine, Gravity.BOTTOM,-50) {
                    @Override
                    protected void onLayoutInflated(View view, Controller controller) {
                    }
                })
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                }).build();
        GuidePage page = GuidePage.newInstance().addHighLightWithOptions(rel_by_stages, options1);
        NewbieGuide.with(getActivity())
                .setLabel("mineGuide")
                .setShowCounts(1) //指定页面引导层显示次数
                .addGuidePage(page)
                .show();
    }

    /**
     * Returns the opposite of the base class setting for this fragment.
     */
    @Override
    public boolean isStatusBarEnabled() {
        return !super.isStatusBarEnabled();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.mine_b_fragment;
    }

    /**
     * Empty overload; all view binding happens in the no-argument initView.
     */
    @Override
    protected void initView(ViewGroup view) {

    }
}
