/*
 * Builds a two-level shop category browser and a cart summary bar, and handles the "look" button.
 * initView shows the loading state and starts two requests. The first fetches the goods-type tree
 * and turns it into a flat header/item list for the LinkageRecyclerView. The second fetches the
 * cart totals, but only when the "is_login" preference is true. The two inner config classes tell
 * the linkage view how to draw the category column and the goods grid. A failed type request swaps
 * in the error layout, whose retry repeats that request.
 */
package com.valvotra.htjxuser.fragment.shop;

import com.valvotra.htjxuser.w.other.AppConfig;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.borax.lib.utils.Utils;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.valvotra.htjxuser.R;
import com.valvotra.htjxuser.activity.ChannelListActivity;
import com.valvotra.htjxuser.activity.LoginActivity;
import com.valvotra.htjxuser.activity.ShopCarActivity;
import com.valvotra.htjxuser.bean.AllBDClassBean;
import com.valvotra.htjxuser.bean.ElemeGroupedItem;
import com.valvotra.htjxuser.w.action.StatusAction;
import com.valvotra.htjxuser.w.api.GoodsTypeListApi;
import com.valvotra.htjxuser.w.api.ShoppingCartListApi;
import com.valvotra.htjxuser.w.app.AppActivity;
import com.valvotra.htjxuser.w.app.TitleBarFragment;
import com.valvotra.htjxuser.w.linkage.BaseGroupedItem;
import com.valvotra.htjxuser.w.linkage.ILinkagePrimaryAdapterConfig;
import com.valvotra.htjxuser.w.linkage.ILinkageSecondaryAdapterConfig;
import com.valvotra.htjxuser.w.linkage.LinkagePrimaryViewHolder;
import com.valvotra.htjxuser.w.linkage.LinkageRecyclerView;
import com.valvotra.htjxuser.w.linkage.LinkageSecondaryFooterViewHolder;
import com.valvotra.htjxuser.w.linkage.LinkageSecondaryHeaderViewHolder;
import com.valvotra.htjxuser.w.linkage.LinkageSecondaryViewHolder;
import com.valvotra.htjxuser.w.linkage.ScreenViewHolder;
import com.valvotra.htjxuser.w.model.HttpData;
import com.valvotra.htjxuser.w.model.HttpDataArray;
import com.valvotra.htjxuser.w.widget.StatusLayout;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public final class WShopFragment extends TitleBarFragment<AppActivity> implements StatusAction {

    /**
     * Number of columns in the goods grid, returned by the secondary config once grid mode is
     * switched on.
     */
    private static final int SPAN_COUNT_FOR_GRID_MODE = 3;
    /**
     * Marquee repeat limit for the selected category title; TextView treats -1 as repeat forever.
     */
    private static final int MARQUEE_REPEAT_LOOP_MODE = -1;
    /**
     * Marquee repeat limit for unselected titles, so they do not scroll.
     */
    private static final int MARQUEE_REPEAT_NONE_MODE = 0;

    /**
     * Bundle key under which newInstance stores its argument.
     */
    private static final String ShopListFragment_Type = "ShopListFragment_Type";

    public static WShopFragment newInstance(String ac) {
        WShopFragment fragment = new WShopFragment();
        Bundle args = new Bundle();
        args.putString(ShopListFragment_Type, ac);
        fragment.setArguments(args);
        return fragment;
    }

    LinkageRecyclerView linkage;
    TextView tv_num;
    TextView tv_car_num;
    TextView tv_money;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_shop_w;
    }

    @Override
    protected void initView(ViewGroup parent) {

    }

    /**
     * Binds the views, then starts both requests. mStatusLayout must be assigned before
     * showLoading, because getStatusLayout hands that field to the status helpers.
     */
    @Override
    protected void initView() {
        tv_num = findViewById(R.id.tv_num);
        tv_car_num = findViewById(R.id.tv_car_num);
        mStatusLayout = findViewById(R.id.hl_status_hint);
        linkage = findViewById(R.id.linkage);
        tv_money = findViewById(R.id.tv_money);
        showLoading();
        GoodsTypeListApi();
        getShopCar();
    }

    @Override
    protected void initData() {
        setOnClickListener(R.id.tv_look);
    }

    /**
     * Guests go to the login screen and signed-in users go to the cart. The choice rests only on
     * the locally stored "is_login" flag.
     */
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
     * Refreshes the bottom bar with the cart count and price. It returns at once when the user is
     * not marked as logged in, so guests keep the layout's default text. Failures are ignored, so
     * no error state is shown for the cart.
     */
    private void getShopCar() {
        if (!Utils.getSharedPreferencesBoolean(getContext(), "is_login")) {
            return;
        }
        EasyHttp.post(WShopFragment.this)
                .api(new ShoppingCartListApi())
                .request(new HttpCallback<HttpData<ShoppingCartListApi.Bean>>(WShopFragment.this) {

                    @Override
                    public void onSucceed(HttpData<ShoppingCartListApi.Bean> result) {
                        ShoppingCartListApi.Bean data = result.getData();
                        // A count of "0" hides the badge. Any other value, for example "3", is
                        // written into the badge and makes it visible. The count and price fields
                        // are filled in both cases.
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
     * Gson parses the JSON text as a list of ElemeGroupedItem, and the list goes to the linkage
     * view together with both adapter configs. Because the caller builds this text from
     * AllBDClassBean objects, the two bean types have to agree on JSON field names for the data to
     * carry across.
     */
    private void initLinkageData(LinkageRecyclerView linkageRecyclerView, String text) {
        Gson gson = new Gson();
        List<ElemeGroupedItem> items = gson.fromJson(text, new TypeToken<List<ElemeGroupedItem>>() {
        }.getType());
        linkageRecyclerView.init(items, new ElemeLinkagePrimaryAdapterConfig(), new ElemeLinkageSecondaryAdapterConfig());
    }

    /**
     * Loads the category tree and turns it into the linkage data. The response nests three levels.
     * Top-level entries are only walked through and add no entry of their own. Each second-level
     * child adds one header, and each third-level child adds one item after that header. For
     * example, one top entry with two children holding three grandchildren each gives 2 headers
     * plus 6 items, 8 entries in total.
     */
    private void GoodsTypeListApi() {
        EasyHttp.post(this)
                .api(new GoodsTypeListApi())
                .request(new HttpCallback<HttpDataArray<GoodsTypeListApi.Bean>>(WShopFragment.this) {

                    @Override
                    public void onSucceed(HttpDataArray<GoodsTypeListApi.Bean> result) {
                        List<AllBDClassBean> all_list = new ArrayList<>();
                        for (int i = 0; i < result.getData().size(); i++) {
                            for (int i2 = 0; i2 < result.getData().get(i).getChildren().size(); i2++) {
                                List<GoodsTypeListApi.Bean.ChildrenBean.ChildrenBeans> list3 = result.getData().get(i).getChildren().get(i2).getChildren();
                                String type_name = result.getData().get(i).getChildren().get(i2).getName();
                                // The true flag marks this entry as a section header titled with
                                // the second-level name.
                                all_list.add(new AllBDClassBean(type_name, true));
                                for (int i3 = 0; i3 < list3.size(); i3++) {
                                    // The image address is the host prefix returned by
                                    // AppConfig.fileHost followed by the relative path from the
                                    // response.
                                    String pic = AppConfig.fileHost("https://oss.example/") + list3.get(i3).getImgUrl();
                                    String time = list3.get(i3).getName();
                                    String jump_type = list3.get(i3).getName();
                                    String link = list3.get(i3).getName();
                                    String content = list3.get(i3).getName();
                                    String type_mame = list3.get(i3).getId();
                                    // Only the image address, the grandchild's name and its id
                                    // come from the response. The name is passed in four argument
                                    // positions, and the other three arguments are fixed text.
                                    AllBDClassBean.InfoBean infoBean = new AllBDClassBean.InfoBean(pic, "list3.get(i2).getContent()", jump_type, time, content, "list3.get(i2).getJumpType()", "list3.get(i2).getLink()", link, type_mame);
                                    all_list.add(new AllBDClassBean(false, infoBean));
                                }
                            }
                        }



                        Log.d("ewfwefw", new Gson().toJson(all_list));
                        // The list goes through a JSON round trip, serialized here and parsed in
                        // initLinkageData, to become the ElemeGroupedItem type that the linkage
                        // view is built with.
                        initLinkageData(linkage, new Gson().toJson(all_list));
                        // Grid mode is switched on after init. From then on the secondary list
                        // uses the grid layout with SPAN_COUNT_FOR_GRID_MODE columns.
                        linkage.setGridMode(true);
                        showComplete();
                    }

                    @Override
                    public void onFail(Exception e) {
                        // Shows the error layout through this class's own showError, which
                        // attaches a retry action.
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
     * Shows the error layout with a retry listener. The retry returns to the loading state and
     * repeats only the goods-type request, so the cart summary is not fetched again.
     */
    public void showError() {
        post(() -> showError(listener -> {
            // 切换到加载中状态
            showLoading();
            GoodsTypeListApi();
        }));
    }

    /**
     * Status layout used by the StatusAction methods for the loading, complete and error states.
     * It is assigned in initView.
     */
    private StatusLayout mStatusLayout;

    @Override
    public StatusLayout getStatusLayout() {
        return mStatusLayout;
    }

    /**
     * Draws the left category column. setContext has to run before any bind, because
     * onBindViewHolder reads colors through mContext.
     */
    private class ElemeLinkagePrimaryAdapterConfig implements ILinkagePrimaryAdapterConfig {

        private Context mContext;

        @Override
        public void setContext(Context context) {
            this.mContext = context;
        }

        /**
         * Styles the row by whether it is the current group. The current group gets the left
         * marker, a white background, bold text and an endlessly looping marquee. The marquee also
         * makes the title focusable, since TextView scrolls a marquee only while it has focus.
         * Other rows hide the marker but keep its space (INVISIBLE), use the grey background,
         * normal text, end ellipsis and no marquee.
         */
        @Override
        public void onBindViewHolder(LinkagePrimaryViewHolder linkagePrimaryViewHolder, boolean isCurrentGroup, String title) {
            linkagePrimaryViewHolder.getAdapterPosition();
            TextView groupView = (TextView) linkagePrimaryViewHolder.getGroupTitle();
            LinearLayout layoutGroup = (LinearLayout) linkagePrimaryViewHolder.getView(R.id.layout_group);
            ImageView ivLeft = (ImageView) linkagePrimaryViewHolder.getView(R.id.iv_left);
            groupView.setText(title);
            if (isCurrentGroup) {
                ivLeft.setVisibility(View.VISIBLE);
            } else {
                ivLeft.setVisibility(View.INVISIBLE);
            }
            layoutGroup.setBackgroundColor(mContext.getResources().getColor(isCurrentGroup ? R.color.white : R.color.color_F7F7F7));
            groupView.setTypeface(null, isCurrentGroup ? Typeface.BOLD : Typeface.NORMAL);
            groupView.setEllipsize(isCurrentGroup ? TextUtils.TruncateAt.MARQUEE : TextUtils.TruncateAt.END);
            groupView.setFocusable(isCurrentGroup);
            groupView.setFocusableInTouchMode(isCurrentGroup);
            groupView.setMarqueeRepeatLimit(isCurrentGroup ? MARQUEE_REPEAT_LOOP_MODE : MARQUEE_REPEAT_NONE_MODE);
        }

        @Override
        public int getLayoutId() {
            return R.layout.default_adapter_linkage_primary;
        }

        @Override
        public int getRootViewId() {
            return R.id.layout_group;
        }

        @Override
        public int getGroupTitleViewId() {
            return R.id.tv_group;
        }

        @Override
        public void onItemClick(LinkagePrimaryViewHolder linkagePrimaryViewHolder, View view, String s) {
        }
    }

    /**
     * Draws the right-hand goods list, its section headers, and the layouts for grid and linear
     * mode. mContext is used both for Glide and to start activities, so setContext has to come
     * before binding.
     */
    private class ElemeLinkageSecondaryAdapterConfig implements ILinkageSecondaryAdapterConfig<ElemeGroupedItem.ItemInfo> {

        private Context mContext;

        @Override
        public void setContext(Context context) {
            this.mContext = context;
        }

        /**
         * Fills in the goods name and image. Tapping the item area opens ChannelListActivity and
         * passes the item's id under the "id" extra.
         */
        @Override
        public void onBindViewHolder(LinkageSecondaryViewHolder linkageSecondaryViewHolder, BaseGroupedItem<ElemeGroupedItem.ItemInfo> baseGroupedItem) {
            // 商品名称
            TextView tv_goods_name = ((TextView) linkageSecondaryViewHolder.getView(R.id.iv_goods_name));
            tv_goods_name.setText(baseGroupedItem.info.getTitle());
            // 商品图片
            Glide.with(mContext).load(baseGroupedItem.info.getImgUrl()).into((ImageView) linkageSecondaryViewHolder.getView(R.id.iv_goods_img));
            // 点击查看商品
            linkageSecondaryViewHolder.getView(R.id.iv_goods_item).setOnClickListener(v -> {
                Intent intent = new Intent(mContext, ChannelListActivity.class);
                intent.putExtra("id", baseGroupedItem.info.getId());
                mContext.startActivity(intent);
            });
            // 添加按钮暂无操作
            linkageSecondaryViewHolder.getView(R.id.iv_goods_add).setOnClickListener(v -> {
            });
        }

        /**
         * Header rows show the group's header text, which comes from the second-level category
         * name set in GoodsTypeListApi.
         */
        @Override
        public void onBindHeaderViewHolder(LinkageSecondaryHeaderViewHolder linkageSecondaryHeaderViewHolder, BaseGroupedItem<ElemeGroupedItem.ItemInfo> baseGroupedItem) {
            ((TextView) linkageSecondaryHeaderViewHolder.getView(R.id.secondary_header)).setText(baseGroupedItem.header);
        }

        @Override
        public void onBindFooterViewHolder(LinkageSecondaryFooterViewHolder linkageSecondaryFooterViewHolder, BaseGroupedItem<ElemeGroupedItem.ItemInfo> baseGroupedItem) {
        }

        @Override
        public int getSpanCountOfGridMode() {
            return SPAN_COUNT_FOR_GRID_MODE;
        }

        @Override
        public void onScreenViewHolder(ScreenViewHolder screenViewHolder, BaseGroupedItem<ElemeGroupedItem.ItemInfo> baseGroupedItem, boolean b) {
        }

        @Override
        public int getHeaderTextViewId() {
            return R.id.secondary_header;
        }

        @Override
        public int getGridLayoutId() {
            return R.layout.adapter_eleme_secondary_grid;
        }

        @Override
        public int getLinearLayoutId() {
            return R.layout.adapter_eleme_secondary_linear;
        }

        @Override
        public int getHeaderLayoutId() {
            return R.layout.default_adapter_linkage_secondary_header;
        }

        @Override
        public int getFooterLayoutId() {
            return 0;
        }
    }
}
