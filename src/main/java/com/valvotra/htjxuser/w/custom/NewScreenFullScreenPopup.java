/*
 * Full-screen car filter popup: a left list of category titles, a right six-column grid of filter
 * controls, and a horizontal chip bar of active filters. Tapping grid cells, moving range sliders,
 * or picking brand and series adds, updates or removes chips keyed by a parameter string. Each
 * chip change runs ShowHideAdapter, which shows or hides the clear bar, rebuilds the left list
 * with highlights and asks the host for a new car count. Clearing chips rebuilds the right list
 * through FuZhi, which copies state from the remaining chips back into the matching controls. The
 * host listener must be set for clicks to reach it.
 */
package com.valvotra.htjxuser.w.custom;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.gyf.immersionbar.ImmersionBar;
import com.hjq.http.EasyLog;
import com.hjq.shape.view.ShapeTextView;
import com.hjq.toast.Toaster;
import com.lxj.xpopup.impl.FullScreenPopupView;
import com.valvotra.htjxuser.R;
import com.valvotra.htjxuser.aop.SingleClick;
import com.valvotra.htjxuser.bean.ScreenBDClassBean;
import com.valvotra.htjxuser.entity.MultipleItem;
import com.valvotra.htjxuser.fragment.BuyCarBFragment;
import com.valvotra.htjxuser.w.adapter.BuyCarCleanAdapter;
import com.valvotra.htjxuser.w.adapter.NewScreenFullLeftAdapter;
import com.valvotra.htjxuser.w.adapter.NewScreenFullRightAdapter;
import com.valvotra.htjxuser.w.bean.ParameterDataLocal;
import com.valvotra.htjxuser.w.bean.ScreenDataLocal;
import com.valvotra.htjxuser.w.bean.ScreenListBean;
import com.valvotra.htjxuser.w.bean.screen.HeadTypeBean;
import com.valvotra.htjxuser.w.bean.screen.NProgressBean;
import com.valvotra.htjxuser.w.bean.screen.OnclickTextTypeBean;
import com.valvotra.htjxuser.w.bean.screen.ScreenChildBean;
import com.valvotra.htjxuser.w.linkage.RecyclerViewScrollHelper;
import com.valvotra.htjxuser.w.widget.seekbar.SeekBarUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Receives seek bar changes from the right adapter through OnSeeBarChanged and handles the
 * confirm, reset, close and clear-all buttons through View.OnClickListener.
 */
public class NewScreenFullScreenPopup extends FullScreenPopupView implements NewScreenFullRightAdapter.OnSeeBarChanged, View.OnClickListener {

    TextView check_car;
    LinearLayout lin_reset;
    RecyclerView rv_left, rv_right;
    Context context;
    /**
     * Left adapter. Its data is replaced by leftData() on every ShowHideAdapter call, so any
     * selection it holds is kept only as long as the adapter keeps it across setNewData.
     */
    NewScreenFullLeftAdapter newScreenFullLeftAdapter;
    NewScreenFullRightAdapter newScreenFullRightAdapter;
    /**
     * Right-side item list built once in onCreate; the span lookup and leftData both read this
     * list, not the rebuilt lists later passed to FuZhi.
     */
    List<MultipleItem> listMultipleItem;
    List<ScreenListBean> screenListBeans;
    /**
     * 头部偏移到 RecyclerView 顶部的位置
     */
    private static final int SCROLL_OFFSET = 0;
    private int mFirstVisiblePosition;
    private String mLastGroupName;
    private boolean mScrollSmoothly = true;
    /**
     * Set when a left item is tapped, so the scroll that tap causes does not push the left
     * selection back; the scroll listener resets it on every idle.
     */
    private boolean mPrimaryClicked = false;
    GridLayoutManager gridLayoutManager;
    RelativeLayout rel_clear;
    BuyCarCleanAdapter buyCarCleanAdapter;//清除
    RecyclerView recycler_clear_sx_wai;
    /**
     * Chip list filled from screenListBeans in onCreate and handed to the chip adapter; FuZhi
     * walks it to restore control state.
     */
    List<ScreenListBean> copyListBeans;
    /**
     * Last car count passed to checkColor, kept as the raw string.
     */
    String num = "0";

    /**
     * Only stores the incoming chips; they are copied into copyListBeans in onCreate, so a null
     * list fails there with a NullPointerException from addAll.
     */
    public NewScreenFullScreenPopup(@NonNull Context context, List<ScreenListBean> screenListBeans) {
        super(context);
        this.context = context;
        copyListBeans = new ArrayList<>();
        this.screenListBeans = screenListBeans;
    }

    /**
     * Called after every chip change: shows the clear bar when at least one chip exists and hides
     * it when none do, then rebuilds the left list and reports the current chips to the host.
     */
    public void ShowHideAdapter(RelativeLayout rel_clear2) {
        if (buyCarCleanAdapter.getData().size() > 0) {
            rel_clear2.setVisibility(View.VISIBLE);
        } else if (buyCarCleanAdapter.getData().size() == 0) {
            rel_clear2.setVisibility(View.GONE);
        }
        // The left list is rebuilt whole so each category's blue highlight matches the chips as
        // they are now.
        newScreenFullLeftAdapter.setNewData(leftData());
        // The host listener may not be set yet; without it the count refresh is skipped silently.
        if (newScreenFullScreen != null) {
            newScreenFullScreen.refCarNum(buyCarCleanAdapter.getData(), ScreenDataLocal.CHECK_CAR_NEW_SCREEN);
        }
    }

    @Override
    protected void onCreate() {
        // Views are looked up after super.onCreate, once the layout from getImplLayoutId is in
        // place.
        super.onCreate();
        View headView = findViewById(R.id.status_bar_view);
        ImageView iv_close = (ImageView) findViewById(R.id.iv_close);
        check_car = (TextView) findViewById(R.id.check_car);
        lin_reset = (LinearLayout) findViewById(R.id.lin_reset);
        rv_left = (RecyclerView) findViewById(R.id.rv_left);
        rv_right = (RecyclerView) findViewById(R.id.rv_right);
        recycler_clear_sx_wai = (RecyclerView) findViewById(R.id.recycler_clear_sx_wai);
        rel_clear = (RelativeLayout) findViewById(R.id.rel_clear);
        check_car.setOnClickListener(this);
        lin_reset.setOnClickListener(this);
        iv_close.setOnClickListener(this);
        rel_clear.setOnClickListener(this);
        //清除
        copyListBeans.addAll(screenListBeans);
        // The chip adapter must exist before ShowHideAdapter and FuZhi run, since both read its
        // data.
        buyCarCleanAdapter = new BuyCarCleanAdapter(R.layout.item_buy_car_clean, BuyCarCleanAdapter.BuyCarCleanAdapterType2);
        LinearLayoutManager cleanLinearLayoutManager = new LinearLayoutManager(getActivity());
        cleanLinearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);//修改为横向滑动
        recycler_clear_sx_wai.setLayoutManager(cleanLinearLayoutManager);
        recycler_clear_sx_wai.setAdapter(buyCarCleanAdapter);
        buyCarCleanAdapter.setNewData(copyListBeans);
        //集合
        listMultipleItem = listMultipleItem();
        //左边数据
        newScreenFullLeftAdapter = new NewScreenFullLeftAdapter();
        rv_left.setLayoutManager(new LinearLayoutManager(getActivity()) {
        });
        rv_left.setAdapter(newScreenFullLeftAdapter);
        // Runs before the right adapter exists; it only touches the chip bar, the left list and
        // the host.
        ShowHideAdapter(rel_clear);
        //右侧数据
        newScreenFullRightAdapter = new NewScreenFullRightAdapter(new ArrayList<MultipleItem>());
        // Six columns let spans of 6, 3 and 2 give one, two or three cells per row.
        gridLayoutManager = new GridLayoutManager(getActivity(), 6);
        rv_right.setLayoutManager(gridLayoutManager);
        rv_right.setAdapter(newScreenFullRightAdapter);
        // Slider moves in the right list call back into changeList.
        newScreenFullRightAdapter.setOnSeeBarChanged(this);
        //适配头部
        ImmersionBar.setStatusBarView((Activity) context, headView);
        //调整范围
        newScreenFullRightAdapter.setSpanSizeLookup(new BaseQuickAdapter.SpanSizeLookup() {
            @Override
            public int getSpanSize(GridLayoutManager gridLayoutManager, int position) {
                return listMultipleItem.get(position).getSpanSize();
            }
        });
        // The first fill of the right list applies the incoming chips to the controls, so sliders
        // and cells open already set.
        FuZhi(listMultipleItem);
        /**
         * 左边item条目点击跳转到相应的位置
         */
        newScreenFullLeftAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The target index comes from headPositionRight, which falls back to 0 (the top)
                // when no header or slider group matches the tapped title.
                if (isScrollSmoothly()) {
                    RecyclerViewScrollHelper.smoothScrollToPosition(rv_right, -1,
                            headPositionRight(((ScreenBDClassBean) newScreenFullLeftAdapter.getData().get(position)).getHeader()));
                } else {
                    gridLayoutManager.scrollToPositionWithOffset(headPositionRight(((ScreenBDClassBean) newScreenFullLeftAdapter.getData().get(position)).getHeader()), SCROLL_OFFSET);
                }
                // Highlights the tapped title at once instead of waiting for the scroll listener.
                newScreenFullLeftAdapter.setSelectedPosition(position);
                // Stops the scroll listener from re-deriving the left selection from the right
                // list once this scroll stops.
                mPrimaryClicked = true;
            }
        });
        //右侧列表滚动停止时同步左侧选中项
        rightRecycler();
        newScreenFullRightAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

            }
        });

        // Slider items are ignored here because their changes arrive through changeList. Grid and
        // photo grid cells toggle their chosen flag and update the chip bar. Brand text items hand
        // off to the host.
        newScreenFullRightAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                ScreenBDClassBean screenBDClassBean = newScreenFullRightAdapter.getData().get(position).getScreenBDClassBean();
                // Without a host listener, taps on the right list change nothing.
                if (newScreenFullScreen != null) {
                    if (newScreenFullRightAdapter.getData().get(position).getItemType() != MultipleItem.progressType) {//不为进度条
                        if (newScreenFullRightAdapter.getData().get(position).getItemType() == MultipleItem.onclickTextType) {//品牌车系
                            // Only text items whose parameter value contains the carBrand key open
                            // the brand and series picker, by passing the item position to the
                            // host.
                            if (screenBDClassBean.getOnclickTextTypeBean().getParameterValue().contains(ParameterDataLocal.carBrand)) {//品牌车系
                                newScreenFullScreen.changeOnclickText(position);
                            }
                        } else if (newScreenFullRightAdapter.getData().get(position).getItemType() == MultipleItem.gridType) {//格子类型
                            ScreenChildBean screenChildBean = screenBDClassBean.getScreenChildBean();
                            // The tapped cell is restyled directly instead of rebinding the item,
                            // so the colours change at once; the chosen flag set on the bean keeps
                            // it the same when it is bound again.
                            ShapeTextView shapeTextView = (ShapeTextView) view.findViewById(R.id.tv_table);
                            if (screenBDClassBean.getScreenChildBean().isChoose()) {//点掉
                                screenChildBean.setChoose(false);
                                shapeTextView.setTextColor(getResources().getColor(R.color.color_767676));
                                shapeTextView.getShapeDrawableBuilder()
                                        .setStrokeColor(getResources().getColor(R.color.color_E8F1FF))
                                        .setSolidColor(getResources().getColor(R.color.white))
                                        .intoBackground();
                            } else {//点亮
                                screenChildBean.setChoose(true);
                                shapeTextView.setTextColor(getResources().getColor(R.color.home_blue));
                                shapeTextView.getShapeDrawableBuilder()
                                        .setStrokeColor(getResources().getColor(R.color.home_blue))
                                        .setSolidColor(getResources().getColor(R.color.color_edf4ff)).intoBackground();
                            }
                            // The id argument is empty for grid chips; the chip is keyed by the
                            // child's parameter value and labelled with its name.
                            PhotoGridTypeItemAddUpdate(screenChildBean.getParameterValue(), screenChildBean.getChildName(), "", screenChildBean);
                        } else if (newScreenFullRightAdapter.getData().get(position).getItemType() == MultipleItem.photoGridType) {//图片格子类型
                            ScreenChildBean screenChildBean = screenBDClassBean.getScreenChildBean();
                            LinearLayout lin_blue = (LinearLayout) view.findViewById(R.id.lin_blue);
                            if (screenBDClassBean.getScreenChildBean().isChoose()) {//点掉
                                screenChildBean.setChoose(false);
                                // Unchoosing resets the background to plain white; choosing below
                                // draws the blue stroke.
                                lin_blue.setBackground(getResources().getDrawable(R.color.white));
                            } else {//点亮
                                screenChildBean.setChoose(true);
                                lin_blue.setBackground(getResources().getDrawable(R.drawable.background_8dp_blue_stroke));
                            }
                            // Shares the grid cell path: chosen cells add or update a chip,
                            // unchosen ones remove it, then the bar is refreshed.
                            PhotoGridTypeItemAddUpdate(screenChildBean.getParameterValue(), screenChildBean.getChildName(), "", screenChildBean);
                        }
                    }
                }
            }
        });
        /**
         *
         *  清除的点击×
         *
         */
        buyCarCleanAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            @SingleClick
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Only taps on the chip's delete area count.
                if (view.getId() == R.id.rel_d) {//点击了清除
                    // Guards against a -1 position, which the adapter can report when the item is
                    // no longer bound.
                    if (position != -1) {
                        buyCarCleanAdapter.remove(position);
                        ShowHideAdapter(rel_clear);
                        // A fresh list is built rather than reusing the field list, so controls
                        // get new defaults and only the chips still in copyListBeans are stamped
                        // back onto them.
                        FuZhi(listMultipleItem());
                    }
                }
            }
        });
    }

    /**
     * For every chip and every right item, copies the chip's saved bean onto an item of the same
     * kind whose key matches, then shows the list. Chips are walked in order, so when two chips
     * match one item, the later chip's bean wins.
     */
    public void FuZhi(List<MultipleItem> newListMultipleItem) {
        for (int i = 0; i < copyListBeans.size(); i++) {
            for (int j = 0; j < newListMultipleItem.size(); j++) {
                if (newListMultipleItem.get(j).getItemType() == MultipleItem.progressType) {//进度条
                    // Sliders match only on exact equality between the slider's parameter value
                    // and the chip's key, and take the chip's whole range bean.
                    if (newListMultipleItem.get(j).getScreenBDClassBean().getnProgressBean().getParameterValue().equals(copyListBeans.get(i).getParameterString())) {
                        EasyLog.json(new Gson().toJson(copyListBeans.get(i).getnProgressBean()));
                        newListMultipleItem.get(j).getScreenBDClassBean().setnProgressBean(copyListBeans.get(i).getnProgressBean());
                    }
                } else if (newListMultipleItem.get(j).getItemType() == MultipleItem.onclickTextType) {//品牌车系
                    // Brand text matches when the chip key contains the item's parameter value.
                    // Only chips whose key is the carBrand or carBrandG constant, compared with
                    // ==, pass their text bean on.
                    if (copyListBeans.get(i).getParameterString().contains(newListMultipleItem.get(j).getScreenBDClassBean().getOnclickTextTypeBean().getParameterValue())) {
                        Log.e("ewfef", "" + newListMultipleItem.get(j).getScreenBDClassBean().getOnclickTextTypeBean().getParameterValue());
                        if (copyListBeans.get(i).getParameterString() == ParameterDataLocal.carBrandG) {//品牌车系
                            newListMultipleItem.get(j).getScreenBDClassBean().setOnclickTextTypeBean(copyListBeans.get(i).getOnclickTextTypeBean());
                        }
                        if (copyListBeans.get(i).getParameterString() == ParameterDataLocal.carBrand) {//品牌车系
                            newListMultipleItem.get(j).getScreenBDClassBean().setOnclickTextTypeBean(copyListBeans.get(i).getOnclickTextTypeBean());
                        }
                    }
                } else if (newListMultipleItem.get(j).getItemType() == MultipleItem.photoGridType) {//照片格子
                    // Photo grid and grid cells both match on exact equality with the child's
                    // parameter value and take the chip's child bean, which carries its chosen
                    // flag.
                    if (newListMultipleItem.get(j).getScreenBDClassBean().getScreenChildBean().getParameterValue().equals(copyListBeans.get(i).getParameterString())) {
                        Log.e("ewfef", "" + newListMultipleItem.get(j).getScreenBDClassBean().getScreenChildBean().getParameterValue());
                        newListMultipleItem.get(j).getScreenBDClassBean().setScreenChildBean(copyListBeans.get(i).getScreenChildBean());
                    }
                } else if (newListMultipleItem.get(j).getItemType() == MultipleItem.gridType) {//格子类型
                    if (newListMultipleItem.get(j).getScreenBDClassBean().getScreenChildBean().getParameterValue().equals(copyListBeans.get(i).getParameterString())) {
                        Log.e("ewfef", "" + newListMultipleItem.get(j).getScreenBDClassBean().getScreenChildBean().getParameterValue());
                        newListMultipleItem.get(j).getScreenBDClassBean().setScreenChildBean(copyListBeans.get(i).getScreenChildBean());
                    }
                }
            }
        }
        // The right adapter's data is replaced by the list just given, so a fresh list here resets
        // any control no chip restored.
        newScreenFullRightAdapter.setNewData(newListMultipleItem);
    }

    /**
     * - 更改文本选项   车系
     */
    public void changeOnclickTextType(int pos, String carBrandName, String carSeriesName, String carBrandId, String carSeriesId) {
        // Called with the chosen brand and series. The text item at pos shows the series name, and
        // two chips are upserted: a carBrand chip labelled with the brand and a carBrandG chip
        // labelled with the series. Both carry one OnclickTextTypeBean holding both ids.
        MultipleItem multipleItem = newScreenFullRightAdapter.getData().get(pos);
        multipleItem.getScreenBDClassBean().getOnclickTextTypeBean().setShowName(carSeriesName);
        // setData replaces the item at pos and refreshes that row, so the new series name shows.
        newScreenFullRightAdapter.setData(pos, multipleItem);
        // carBrand is written before carBrandG, so when both chips are new they are appended in
        // that order, and FuZhi applies the carBrandG bean last.
        OnclickModelItemAddUpdate(ParameterDataLocal.carBrand, carBrandName, carBrandId, new OnclickTextTypeBean(ParameterDataLocal.carBrand, carBrandName, carBrandId, carSeriesId));
        OnclickModelItemAddUpdate(ParameterDataLocal.carBrandG, carSeriesName, carSeriesId, new OnclickTextTypeBean(ParameterDataLocal.carBrandG, carSeriesName, carBrandId, carSeriesId));
        ShowHideAdapter(rel_clear);
    }

    /**
     * item 跳转文本 更新和添加到筛选项
     */
    public void OnclickModelItemAddUpdate(String ParameterString, String cleanAdapterName, String id, OnclickTextTypeBean onclickTextTypeBean) {
        // A result of -1 means no chip has this key, so one is appended; any other result is the
        // index whose chip is replaced. That keeps at most one chip per key added through this
        // path.
        int i = BuyCarBFragment.Screen(ParameterString, buyCarCleanAdapter);
        if (i == -1) {//添加
            buyCarCleanAdapter.addData(new ScreenListBean(ParameterString, cleanAdapterName, id, onclickTextTypeBean));
        } else {//修改
            buyCarCleanAdapter.setData(i, new ScreenListBean(ParameterString, cleanAdapterName, id, onclickTextTypeBean));
        }
    }


    /**
     * - 改变seek
     */
    @Override
    public void changeList(float left, float right, String leftName, String rightName, int pos) {
        // The float and name arguments are not read. The range label comes from the item's
        // NProgressBean, and the slider at pos must be a progress item, or getnProgressBean yields
        // no bean to read.
        MultipleItem multipleItem = newScreenFullRightAdapter.getData().get(pos);
        NProgressBean nProgressBean = multipleItem.getScreenBDClassBean().getnProgressBean();
        // When the computed label equals SeekBarUtils.rangeNameRight, the slider is treated as
        // unrestricted and its chip is removed instead of updated.
        String changeRangName = SeekBarUtils.changeRangName(nProgressBean.getRangeNameLeft(), nProgressBean.getRangeNameRight(), nProgressBean.getUnits());
        if (changeRangName.equals(SeekBarUtils.rangeNameRight)) {//是最大值
            for (int j = 0; j < buyCarCleanAdapter.getData().size(); j++) {
                if (nProgressBean.getParameterValue().equals(buyCarCleanAdapter.getData().get(j).getParameterString())) {
                    buyCarCleanAdapter.remove(j);
                }
            }
        } else {//不是最大值
            //更新或者添加
            ProgressItemAddUpdate(nProgressBean.getParameterValue(), changeRangName, SeekBarUtils.changeRangPriceParameter(nProgressBean.getRangeNameLeft(), nProgressBean.getRangeNameRight()), nProgressBean);
        }
        // Runs on both branches so the clear bar, left highlights and host count follow every
        // slider move.
        ShowHideAdapter(rel_clear);
    }

    /**
     * item 进度条 更新和添加到筛选项
     */
    public void ProgressItemAddUpdate(String ParameterString, String cleanAdapterName, String id, NProgressBean nProgressBean) {
        // Same upsert as OnclickModelItemAddUpdate. The chip id is the range parameter string
        // built from the bean's left and right names.
        int i = BuyCarBFragment.Screen(ParameterString, buyCarCleanAdapter);
        if (i == -1) {//添加
            buyCarCleanAdapter.addData(new ScreenListBean(ParameterString, cleanAdapterName, id, nProgressBean));
        } else {//修改
            buyCarCleanAdapter.setData(i, new ScreenListBean(ParameterString, cleanAdapterName, id, nProgressBean));
        }
    }

    /**
     * item 照片格子 更新和添加到筛选项
     */
    public void PhotoGridTypeItemAddUpdate(String ParameterString, String cleanAdapterName, String id, ScreenChildBean screenChildBean) {
        // The chosen flag must already be toggled by the caller; it decides between upsert and
        // removal.
        if (screenChildBean.isChoose()) {//选中
            int i = BuyCarBFragment.Screen(ParameterString, buyCarCleanAdapter);
            if (i == -1) {//添加
                buyCarCleanAdapter.addData(new ScreenListBean(ParameterString, cleanAdapterName, id, screenChildBean));
            } else {//修改
                buyCarCleanAdapter.setData(i, new ScreenListBean(ParameterString, cleanAdapterName, id, screenChildBean));
            }
        } else {//删除
            // Removal checks every chip whose key equals the child's parameter value.
            for (int j = 0; j < buyCarCleanAdapter.getData().size(); j++) {
                if (screenChildBean.getParameterValue().equals(buyCarCleanAdapter.getData().get(j).getParameterString())) {
                    buyCarCleanAdapter.remove(j);
                }
            }
        }
        // Unlike the two other upsert helpers, this one refreshes the bar itself.
        ShowHideAdapter(rel_clear);
    }

    /**
     * Stores the count and rebuilds the button label. Example: "12" gives the label 查看(12辆) and
     * the blue background. When the built label equals CHECK_ZERO, a toast says no cars match and
     * the disabled background is used.
     */
    public void checkColor(String num) {
        this.num = num;
        check_car.setText("查看(" + num + "辆)");
        if (check_car.getText().toString().equals(ScreenDataLocal.CHECK_ZERO)) {//如果为0
            Toaster.show("暂时没有符合条件的车源\n替换其他条件试试");
            check_car.setBackground(getResources().getDrawable(R.drawable.background_circle__no_onclick_4dp));
        } else {
            check_car.setBackground(getResources().getDrawable(R.drawable.background_circle__blue_4dp));
        }
    }

    @Override
    public void onClick(View view) {
        // The confirm and reset buttons only reach the host when a listener is set. Close and
        // clear-all act locally.
        switch (view.getId()) {
            case R.id.check_car:
                EasyLog.json(new Gson().toJson(buyCarCleanAdapter.getData()));
                if (newScreenFullScreen != null) {
                    // ScreenDataLocal.checkOnclick gates confirming. Only when it passes are the
                    // current chips handed to the host.
                    if (ScreenDataLocal.checkOnclick(view)) {
                        newScreenFullScreen.check(buyCarCleanAdapter.getData());
                    }
                }
                break;
            case R.id.lin_reset:
                if (newScreenFullScreen != null) {
                    newScreenFullScreen.reSet();
                }
                break;
            case R.id.iv_close:
                // Closing passes nothing to the host, so any chip edits made since opening are not
                // sent back through check.
                dismiss();
                break;
            case R.id.rel_clear://清除
                // Emptying the chip list and setting it again clears the chip bar. ShowHideAdapter
                // then hides the bar and tells the host with an empty list.
                copyListBeans.clear();
                buyCarCleanAdapter.setNewData(copyListBeans);
                ShowHideAdapter(rel_clear);
                // With no chips left, FuZhi matches nothing and just shows a freshly built right
                // list with default controls.
                FuZhi(listMultipleItem());
                break;
        }
    }

    /**
     * Must be called before the user interacts, since every host callback is skipped while the
     * field is null.
     */
    public void setNewScreenFullScreen(NewScreenFullScreen newScreenFullScreen) {
        this.newScreenFullScreen = newScreenFullScreen;
    }

    //获取左边数据
    public ArrayList<ScreenBDClassBean> leftData() {
        // Builds one left entry per right item flagged as header, in right-list order. Headers use
        // their own title and left class name; sliders, grids and brand text use their group
        // title. Every entry keeps the parameter string used for highlighting.
        ArrayList<ScreenBDClassBean> leftscreenBDClassBeans = new ArrayList<>();
        //判断是否有选择的tag
        if (buyCarCleanAdapter.getData().size() > 0) {//有
            // Both branches build the same entries; this one also turns entries blue when a chip
            // refers to them.
            for (int i = 0; i < listMultipleItem.size(); i++) {
                if (listMultipleItem.get(i).getScreenBDClassBean().isHeader()) {//是头
                    if (listMultipleItem.get(i).getItemType() == MultipleItem.HeadType) {//头
                        leftscreenBDClassBeans.add(new ScreenBDClassBean(listMultipleItem.get(i).getScreenBDClassBean().getHeader(), true, MultipleItem.HeadType, listMultipleItem.get(i).getScreenBDClassBean().getHeadTypeBean().getLeftClassName(), listMultipleItem.get(i).getScreenBDClassBean().getHeadTypeBean().getParameterString()));
                    } else if (listMultipleItem.get(i).getItemType() == MultipleItem.progressType) {//进度条
                        leftscreenBDClassBeans.add(new ScreenBDClassBean(listMultipleItem.get(i).getScreenBDClassBean().getGroup(), true, MultipleItem.HeadType, "", listMultipleItem.get(i).getScreenBDClassBean().getnProgressBean().getParameterValue()));
                    } else if (listMultipleItem.get(i).getItemType() == MultipleItem.gridType) {//格子
                        leftscreenBDClassBeans.add(new ScreenBDClassBean(listMultipleItem.get(i).getScreenBDClassBean().getGroup(), true, MultipleItem.HeadType, "", listMultipleItem.get(i).getScreenBDClassBean().getScreenChildBean().getParameterValue()));
                    } else if (listMultipleItem.get(i).getItemType() == MultipleItem.photoGridType) {//图片格子
                        leftscreenBDClassBeans.add(new ScreenBDClassBean(listMultipleItem.get(i).getScreenBDClassBean().getGroup(), true, MultipleItem.HeadType, "", listMultipleItem.get(i).getScreenBDClassBean().getScreenChildBean().getParameterValue()));
                    } else if (listMultipleItem.get(i).getItemType() == MultipleItem.onclickTextType) {//点击文字类型的
                        leftscreenBDClassBeans.add(new ScreenBDClassBean(listMultipleItem.get(i).getScreenBDClassBean().getGroup(), true, MultipleItem.HeadType, "", listMultipleItem.get(i).getScreenBDClassBean().getOnclickTextTypeBean().getParameterValue()));
                    }
                }
            }
            //和清除的进行对比如果存在那么就给blue
            for (int i = 0; i < leftscreenBDClassBeans.size(); i++) {
                // An entry is highlighted when any chip's key contains its parameter string, so
                // one chip can light several entries whose keys it contains.
                for (int j = 0; j < buyCarCleanAdapter.getData().size(); j++) {
                    if (buyCarCleanAdapter.getData().get(j).getParameterString().contains(leftscreenBDClassBeans.get(i).getParameterString())) {
                        ScreenBDClassBean screenBDClassBean = leftscreenBDClassBeans.get(i);
                        screenBDClassBean.setBlueBoolean(true);
                        leftscreenBDClassBeans.set(i, screenBDClassBean);
                    }
                }
            }
        } else {
            // With no chips, entries are built without highlighting, which clears earlier blue
            // marks because the list is new.
            for (int i = 0; i < listMultipleItem.size(); i++) {
                if (listMultipleItem.get(i).getScreenBDClassBean().isHeader()) {//是头
                    if (listMultipleItem.get(i).getItemType() == MultipleItem.HeadType) {//头
                        leftscreenBDClassBeans.add(new ScreenBDClassBean(listMultipleItem.get(i).getScreenBDClassBean().getHeader(), true, MultipleItem.HeadType, listMultipleItem.get(i).getScreenBDClassBean().getHeadTypeBean().getLeftClassName(), listMultipleItem.get(i).getScreenBDClassBean().getHeadTypeBean().getParameterString()));
                    } else if (listMultipleItem.get(i).getItemType() == MultipleItem.progressType) {//进度条
                        leftscreenBDClassBeans.add(new ScreenBDClassBean(listMultipleItem.get(i).getScreenBDClassBean().getGroup(), true, MultipleItem.HeadType, "", listMultipleItem.get(i).getScreenBDClassBean().getnProgressBean().getParameterValue()));
                    } else if (listMultipleItem.get(i).getItemType() == MultipleItem.gridType) {//格子
                        leftscreenBDClassBeans.add(new ScreenBDClassBean(listMultipleItem.get(i).getScreenBDClassBean().getGroup(), true, MultipleItem.HeadType, "", listMultipleItem.get(i).getScreenBDClassBean().getScreenChildBean().getParameterValue()));
                    } else if (listMultipleItem.get(i).getItemType() == MultipleItem.photoGridType) {//图片格子
                        leftscreenBDClassBeans.add(new ScreenBDClassBean(listMultipleItem.get(i).getScreenBDClassBean().getGroup(), true, MultipleItem.HeadType, "", listMultipleItem.get(i).getScreenBDClassBean().getScreenChildBean().getParameterValue()));
                    } else if (listMultipleItem.get(i).getItemType() == MultipleItem.onclickTextType) {//点击文字类型的
                        leftscreenBDClassBeans.add(new ScreenBDClassBean(listMultipleItem.get(i).getScreenBDClassBean().getGroup(), true, MultipleItem.HeadType, "", listMultipleItem.get(i).getScreenBDClassBean().getOnclickTextTypeBean().getParameterValue()));
                    }
                }
            }
        }
        return leftscreenBDClassBeans;
    }

    /**
     * 右侧列表滚动停止时同步左侧选中项
     */
    public void rightRecycler() {
        // Syncs the left selection only when the right list stops scrolling, not on every frame,
        // so a fling updates the left side once.
        rv_right.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Only the idle state is handled; dragging and settling states pass through.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // Skipped when the scroll came from a left-item tap, whose handler already set
                    // the selection.
                    if (!mPrimaryClicked) {
                        //获取第一个可见的位置
                        int position = gridLayoutManager.findFirstVisibleItemPosition();
                        // findFirstVisibleItemPosition returns RecyclerView.NO_POSITION (-1) when
                        // nothing is laid out. The resulting get(-1) throws
                        // IndexOutOfBoundsException, which is caught so an empty list does
                        // nothing.
                        try {
                            Log.e("mPrimaryClicked2", "" + mPrimaryClicked);
                            MultipleItem multipleItem = newScreenFullRightAdapter.getData().get(position);
                            headPositionLeft(multipleItem);
                        } catch (IndexOutOfBoundsException e) {
                        }

                    }
                    // Reset on every idle so only the one scroll after a left tap is exempt from
                    // syncing.
                    mPrimaryClicked = false;
                }
            }
        });
    }

    /**
     * - 获取指定头部的位置
     */
    public int headPositionRight(String header) {
        // Starts at 0, so an unknown title scrolls the right list to its top.
        int position = 0;
        // Only header items, matched by header, and slider items, matched by group, can be
        // targets; the first match ends the search.
        for (int i = 0; i < newScreenFullRightAdapter.getData().size(); i++) {
            if (newScreenFullRightAdapter.getData().get(i).getItemType() == MultipleItem.HeadType) {
                if (newScreenFullRightAdapter.getData().get(i).getScreenBDClassBean().getHeader().equals(header)) {
                    position = i;
                    break;
                }
            } else if (newScreenFullRightAdapter.getData().get(i).getItemType() == MultipleItem.progressType) {
                if (newScreenFullRightAdapter.getData().get(i).getScreenBDClassBean().getGroup().equals(header)) {
                    position = i;
                    break;
                }
            }
        }
        // Example: if the list starts with a header, its brand text and a price slider, tapping
        // the price title returns 2, the slider's index.
        return position;
    }

    /**
     * 根据右侧条目同步左侧选中位置
     * @param multipleItem
     */
    public void headPositionLeft(MultipleItem multipleItem) {
        //判断滚动到的位置  ，是头就用头  进度和格子用details
        if (!multipleItem.getScreenBDClassBean().isHeader()) {//不是头  进度和格子用details
            // Non-header items map to the left entry whose title equals their group. The loop
            // returns on the first match, so only that entry is scrolled to and selected.
            for (int i = 0; i < newScreenFullLeftAdapter.getData().size(); i++) {
                // When no left title matches, the method ends with the left selection unchanged.
                if (newScreenFullLeftAdapter.getData().get(i).getHeader().equals(multipleItem.getScreenBDClassBean().getGroup())) {
                    //滚动到相应的位置
                    if (mPrimaryClicked) {//点击了
                        //在这里滚动
                        if (newScreenFullLeftAdapter.getSelectedPosition() == i) {
                            //再次点击取消
                            mPrimaryClicked = false;
                            Log.d("woshibuzhou", "1");
                        }
                        Log.d("woshibuzhou", "2");
                    } else {//没点击
                        //让头部滚动到指定位置
                        RecyclerViewScrollHelper.smoothScrollToPosition(rv_left, -1, i);
                        //滑动时同时改变点击条目位置
                        newScreenFullLeftAdapter.setSelectedPosition(i);
                    }
                    Log.e("dasdds", "_" + multipleItem.getScreenBDClassBean().getGroup());
                    return;
                }
            }
        } else {
            // Header items match by their own title. This loop does not return, so every left
            // entry with the same title is scrolled to and selected, and the last match wins.
            for (int i = 0; i < newScreenFullLeftAdapter.getData().size(); i++) {
                if (newScreenFullLeftAdapter.getData().get(i).getHeader().equals(multipleItem.getScreenBDClassBean().getHeader())) {
                    //滚动到相应的位置
                    if (mPrimaryClicked) {//点击了
                        //在这里滚动
                        if (newScreenFullLeftAdapter.getSelectedPosition() == i) {
                            //再次点击取消
                            mPrimaryClicked = false;
                            Log.d("woshibuzhou", "1");
                        }
                        Log.d("woshibuzhou", "2");
                    } else {//没点击
                        //让头部滚动到指定位置
                        RecyclerViewScrollHelper.smoothScrollToPosition(rv_left, -1, i);
                        //滑动时同时改变点击条目位置
                        newScreenFullLeftAdapter.setSelectedPosition(i);
                    }
                    Log.e("dasdds", "_" + multipleItem.getScreenBDClassBean().getHeader());
                }
            }
        }



    }

    @Override
    protected void onShow() {
        super.onShow();
    }

    @Override
    protected void onDismiss() {
        super.onDismiss();
    }

    /**
     * Host callbacks. check confirms the chips, reSet asks for a reset, refCarNum reports chip
     * changes with a screen tag, and changeOnclickText asks for the brand picker for a right-list
     * position.
     */
    public interface NewScreenFullScreen {
        void check(List<ScreenListBean> screenListBeans);

        void reSet();

        /**
         * The second argument tells the host which screen the request came from; this popup always
         * passes CHECK_CAR_NEW_SCREEN.
         */
        void refCarNum(List<ScreenListBean> screenListBeans, String checkType);//刷新车的数量  new  old

        /**
         * The host is expected to answer through changeOnclickTextType with the same position,
         * which changes the shown name of the item there.
         */
        void changeOnclickText(int pos);
    }

    /**
     * Null until setNewScreenFullScreen is called; every use in this class checks for null first.
     */
    public NewScreenFullScreen newScreenFullScreen;

    @Override
    protected int getImplLayoutId() {
        // Layout inflated for this popup; every id looked up in onCreate must exist in it, or the
        // later listener calls fail.
        return R.layout.new_screen_full;
    }

    /**
     * Chooses animated scrolling for left-item taps. When false, the right list jumps so the
     * target sits SCROLL_OFFSET pixels below its top.
     */
    public boolean isScrollSmoothly() {
        return mScrollSmoothly;
    }

    public List<MultipleItem> listMultipleItem() {
        // Builds the right list in a fixed order. Headers, sliders and brand text span 6 columns;
        // photo grid cells span 3 and grid cells span 2. Slider ranges come from string-array
        // resources, so an Activity must be attached.
        List<MultipleItem> listMultipleItem = new ArrayList<>();
        //品牌车系
        listMultipleItem.add(new MultipleItem(MultipleItem.HeadType, new ScreenBDClassBean("品牌车系", true, new HeadTypeBean("基本信息", ParameterDataLocal.carBrand)), 6));
        //选择品牌车系
        listMultipleItem.add(new MultipleItem(MultipleItem.onclickTextType, new ScreenBDClassBean(false, "品牌车系", new OnclickTextTypeBean(ParameterDataLocal.carBrand, "选择品牌车系", "", "")), 6));
        //车价
        listMultipleItem.add(new MultipleItem(MultipleItem.progressType, new ScreenBDClassBean(true, "车价", new NProgressBean("车价", "万", ParameterDataLocal.carPrice, 10, getActivity().getResources().getStringArray(R.array.markCarPriceArray))), 6));
        //车型
        listMultipleItem.add(new MultipleItem(MultipleItem.HeadType, new ScreenBDClassBean("车型", true, new HeadTypeBean("", ParameterDataLocal.carVehicleModel)), 6));
        // Cell sets come from ScreenDataLocal; their sizes decide how many rows follow each
        // header, and headPositionRight recomputes positions from the data each time.
        List<ScreenChildBean> vehicleModelData = ScreenDataLocal.vehicleModelData();
        // Every cell is tagged with its category title as group, which headPositionLeft uses to
        // find the left entry to select.
        for (int i = 0; i < vehicleModelData.size(); i++) {
            //车型
            listMultipleItem.add(new MultipleItem(MultipleItem.photoGridType, new ScreenBDClassBean(false, "车型", vehicleModelData.get(i)), 3));
        }
        //座位数
        listMultipleItem.add(new MultipleItem(MultipleItem.HeadType, new ScreenBDClassBean("座位数", true, new HeadTypeBean("", ParameterDataLocal.carSeatNum)), 6));
        List<ScreenChildBean> carSeatNumData = ScreenDataLocal.carSeatNumData(getActivity());
        // Seat-count cells use span 2, giving three per row under their header.
        for (int i = 0; i < carSeatNumData.size(); i++) {
            //座位数
            listMultipleItem.add(new MultipleItem(MultipleItem.gridType, new ScreenBDClassBean(false, "座位数", carSeatNumData.get(i)), 2));
        }
        //车龄
        listMultipleItem.add(new MultipleItem(MultipleItem.progressType, new ScreenBDClassBean(true, "车龄", new NProgressBean("车龄", "年", ParameterDataLocal.carNear, 2, getActivity().getResources().getStringArray(R.array.markCarNearArray))), 6));
        //里程
        listMultipleItem.add(new MultipleItem(MultipleItem.progressType, new ScreenBDClassBean(true, "里程", new NProgressBean("里程", "万公里", ParameterDataLocal.carLi, 3, getActivity().getResources().getStringArray(R.array.markCarLiArray))), 6));
        //能源类型
        listMultipleItem.add(new MultipleItem(MultipleItem.HeadType, new ScreenBDClassBean("能源类型", true, new HeadTypeBean("动力参数", ParameterDataLocal.carEnergyType)), 6));
        List<ScreenChildBean> carEnergyTypeData = ScreenDataLocal.carEnergyTypeData(getActivity());
        for (int i = 0; i < carEnergyTypeData.size(); i++) {
            //能源类型
            listMultipleItem.add(new MultipleItem(MultipleItem.gridType, new ScreenBDClassBean(false, "能源类型", carEnergyTypeData.get(i)), 2));
        }
        //变速箱
        listMultipleItem.add(new MultipleItem(MultipleItem.HeadType, new ScreenBDClassBean("变速箱", true, new HeadTypeBean("", ParameterDataLocal.carGearbox)), 6));
        List<ScreenChildBean> gearBoxData = ScreenDataLocal.gearBoxData(getActivity());
        for (int i = 0; i < gearBoxData.size(); i++) {
            //变速箱
            listMultipleItem.add(new MultipleItem(MultipleItem.gridType, new ScreenBDClassBean(false, "变速箱", gearBoxData.get(i)), 2));
        }
        //排量
        listMultipleItem.add(new MultipleItem(MultipleItem.progressType, new ScreenBDClassBean(true, "排量", new NProgressBean("排量", "升", ParameterDataLocal.carDisplacement, 10, getActivity().getResources().getStringArray(R.array.markCarDisplacementArray))), 6));
        //驱动类型
        listMultipleItem.add(new MultipleItem(MultipleItem.HeadType, new ScreenBDClassBean("驱动类型", true, new HeadTypeBean("", ParameterDataLocal.carDriveType)), 6));
        List<ScreenChildBean> carDriveTypeData = ScreenDataLocal.carDriveTypeData(getActivity());
        for (int i = 0; i < carDriveTypeData.size(); i++) {
            // Drive type is the last section, so its cells end the list.
            listMultipleItem.add(new MultipleItem(MultipleItem.gridType, new ScreenBDClassBean(false, "驱动类型", carDriveTypeData.get(i)), 2));
        }
        // A new list is returned on every call, so FuZhi callers get controls set to their
        // defaults before chips are applied.
        return listMultipleItem;
    }
}
