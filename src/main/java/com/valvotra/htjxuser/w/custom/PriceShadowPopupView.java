/*
 * Drop-down panel with a single car-price range slider, used as one filter in a car search screen.
 * It works on copyListBeans, a private copy of the caller's selected conditions. onCreate first
 * fills the slider from that copy through FuZhi. Each slider change then adds, replaces or removes
 * this parameter's entry and asks the host, through refCarNum, for a new match count, which the
 * host passes back via checkColor. The check button hands the copy to onCompleteClick, and reset
 * hands a freshly built default item list to onResetClick.
 */
package com.valvotra.htjxuser.w.custom;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.hjq.http.EasyLog;
import com.hjq.toast.Toaster;
import com.lxj.xpopup.impl.PartShadowPopupView;
import com.valvotra.htjxuser.R;
import com.valvotra.htjxuser.bean.ScreenBDClassBean;
import com.valvotra.htjxuser.entity.MultipleItem;
import com.valvotra.htjxuser.w.adapter.AutoAgeMileageAdapter;
import com.valvotra.htjxuser.w.bean.ParameterDataLocal;
import com.valvotra.htjxuser.w.bean.ScreenDataLocal;
import com.valvotra.htjxuser.w.bean.ScreenListBean;
import com.valvotra.htjxuser.w.bean.screen.NProgressBean;
import com.valvotra.htjxuser.w.widget.seekbar.SeekBarUtils;

import java.util.ArrayList;
import java.util.List;

public class PriceShadowPopupView extends PartShadowPopupView implements AutoAgeMileageAdapter.OnSeeBarChanged {

    RecyclerView recyclerAgeMileage;
    AutoAgeMileageAdapter autoAgeMileageAdapter;
    Context context;
    String num = "0";
    TextView check_car;
    List<ScreenListBean> screenListBeans;
    /**
     * Separate list, so adding or removing conditions here leaves the caller's list unchanged,
     * though the ScreenListBean objects themselves are shared.
     */
    List<ScreenListBean> copyListBeans;

    public PriceShadowPopupView(@NonNull Context context, List<ScreenListBean> screenListBeans) {
        super(context);
        this.context = context;
        this.screenListBeans = screenListBeans;
        copyListBeans = new ArrayList<>();
    }


    /**
     * 加载布局
     */
    @Override
    protected int getImplLayoutId() {
        return R.layout.auto_age_mileage_shadow_popup;
    }


    /**
     * Builds a new one-item list on every call, so reset always gets a slider with default values;
     * getActivity() means it must run once the popup is attached.
     */
    public List<MultipleItem> listMultipleItem() {
        List<MultipleItem> list = new ArrayList<>();
        //进度条  车价（万）
        list.add(new MultipleItem(MultipleItem.progressType, new ScreenBDClassBean(true,
                "车价", new NProgressBean("车价", "万", ParameterDataLocal.carPrice,
                10, getActivity().getResources().getStringArray(R.array.markCarPriceArray))), 6));
        return list;
    }


    /**
     * 用已选的条件回填列表数据
     *
     * @param list
     */
    public void FuZhi(List<MultipleItem> list) {
        // For every saved condition, each progress item with the same parameter value gets the
        // saved NProgressBean, so the slider reopens at the range chosen earlier. Non-progress
        // items and unmatched conditions are left as built.
        for (int i = 0; i < copyListBeans.size(); i++) {
            for (int j = 0; j < list.size(); j++) {
                if (list.get(j).getItemType() == MultipleItem.progressType) {
                    if (list.get(j).getScreenBDClassBean().getnProgressBean().getParameterValue().equals(copyListBeans.get(i).getParameterString())) {
                        EasyLog.json(new Gson().toJson(copyListBeans.get(i).getnProgressBean()));
                        list.get(j).getScreenBDClassBean().setnProgressBean(copyListBeans.get(i).getnProgressBean());
                    }
                }
            }
        }
        // Requires autoAgeMileageAdapter, which exists only after onCreate has created it.
        autoAgeMileageAdapter.setNewData(list);
    }


    @Override
    protected void onCreate() {

        super.onCreate();

        recyclerAgeMileage = findViewById(R.id.recycler_age_mileage);
        check_car = findViewById(R.id.check_car);
        LinearLayout lin_reset = findViewById(R.id.lin_reset);
        recyclerAgeMileage.setLayoutManager(new LinearLayoutManager(context));
        autoAgeMileageAdapter = new AutoAgeMileageAdapter(R.layout.item_auto_mileage);
        recyclerAgeMileage.setAdapter(autoAgeMileageAdapter);
        autoAgeMileageAdapter.setOnSeeBarChanged(this);

        // Order matters: the copy must be filled before FuZhi reads it, and the adapter must
        // already exist for FuZhi's setNewData.
        copyListBeans.addAll(screenListBeans);
        FuZhi(listMultipleItem());
        check_car.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onAgeMileageOnclick != null) {
                    // When ScreenDataLocal.checkOnclick returns false, the tap is ignored and
                    // nothing is reported.
                    if (!ScreenDataLocal.checkOnclick(v))
                        return;
                    onAgeMileageOnclick.onCompleteClick(copyListBeans);
                }
            }
        });
        lin_reset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onAgeMileageOnclick != null) {
                    onAgeMileageOnclick.onResetClick(listMultipleItem());
                }
            }
        });
        // Asks the host for the starting count as soon as the panel is built, using the restored
        // conditions.
        if (onAgeMileageOnclick != null) {
            onAgeMileageOnclick.refCarNum(copyListBeans, ScreenDataLocal.CHECK_CAR_PRICE);
        }
    }

    /**
     * Stores the count, shows it in the button label and switches the button background. A label
     * equal to ScreenDataLocal.CHECK_ZERO also shows a toast and uses the no-click background.
     */
    public void checkColor(String num) {
        this.num = num;
        check_car.setText("查看(" + num + "辆)");
        if (check_car.getText().toString().equals(ScreenDataLocal.CHECK_ZERO)) {

            Toaster.show("暂时没有符合条件的车源\n替换其他条件试试");
            check_car.setBackground(getResources().getDrawable(R.drawable.background_circle__no_onclick_4dp));
        } else {
            check_car.setBackground(getResources().getDrawable(R.drawable.background_circle__blue_4dp));
        }
    }

    @Override
    protected void onShow() {
        super.onShow();
        Log.e("tag", "CustomPartShadowPopupView onShow");
    }

    @Override
    protected void onDismiss() {
        super.onDismiss();
        Log.e("tag", "CustomPartShadowPopupView onDismiss");
    }

    //自定义一个接口，让activity实现
    public interface OnAgeMileageOnclick {
        void onResetClick(List<MultipleItem> listMultipleItem);

        void onCompleteClick(List<ScreenListBean> screenListBeans);

        void refCarNum(List<ScreenListBean> screenListBeans, String typeName);

    }

    private OnAgeMileageOnclick onAgeMileageOnclick;

    public void setOnAgeMileageOnclick(OnAgeMileageOnclick onClick) {
        this.onAgeMileageOnclick = onClick;
    }


    /**
     * Callback from the adapter when the slider at position moves; only the item's stored range
     * names are read here, not the raw level arguments.
     */
    @Override
    public void changeList(float level, float levels, String minValue, String maxValue, int position) {
        List<MultipleItem> data = autoAgeMileageAdapter.getData();
        NProgressBean nProgressBean = data.get(position).getScreenBDClassBean().getnProgressBean();
        //判断值范围是否改变
        String s = SeekBarUtils.changeRangName(nProgressBean.getRangeNameLeft(), nProgressBean.getRangeNameRight(), nProgressBean.getUnits());
        // When the computed name equals SeekBarUtils.rangeNameRight, this parameter's entry is
        // removed from the copy instead of stored.
        if (s.equals(SeekBarUtils.rangeNameRight)) {
            for (int i = 0; i < copyListBeans.size(); i++) {
                if (nProgressBean.getParameterValue().equals(copyListBeans.get(i).getParameterString())) {
                    copyListBeans.remove(i);
                }
            }
        } else {
            ProgressItemAddUpdate(nProgressBean.getParameterValue(),
                    s, SeekBarUtils.changeRangPriceParameter
                            (nProgressBean.getRangeNameLeft(), nProgressBean.getRangeNameRight()), nProgressBean);
        }
        //刷新
        if (onAgeMileageOnclick != null) {
            onAgeMileageOnclick.refCarNum(copyListBeans, ScreenDataLocal.CHECK_CAR_PRICE);
        }
    }

    /**
     * Keeps at most one entry per parameter from this path: a new entry is appended, an existing
     * one is replaced in place with the new name, parameter string and bean.
     */
    public void ProgressItemAddUpdate(String parameterString, String cleanAdapterName, String list, NProgressBean nProgressBean) {
        int index = Screen(parameterString, copyListBeans);
        if (index == -1) {
            copyListBeans.add(new ScreenListBean(parameterString, cleanAdapterName, list, nProgressBean));
        } else {
            copyListBeans.set(index, new ScreenListBean(parameterString, cleanAdapterName, list, nProgressBean));
        }
    }

    /**
     * Linear scan that returns the last index whose parameter string matches, or -1; for entries
     * [A, B, A] and typeE A it returns 2.
     */
    public int Screen(String typeE, List<ScreenListBean> s) {
        int b = -1;
        for (int i = 0; i < s.size(); i++) {
            if (s.get(i).getParameterString().equals(typeE)) {
                b = i;
            }
        }
        return b;
    }
}
