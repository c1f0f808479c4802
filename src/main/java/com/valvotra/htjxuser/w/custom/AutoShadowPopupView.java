/*
 * Shows a drop-down filter popup with two range sliders, one for vehicle age and one for mileage,
 * and keeps a working list of the chosen ranges. When the popup is created it copies the caller's
 * filter list, restores any saved slider state onto freshly built rows, and reports the starting
 * list through refCarNum. Each slider change from the adapter adds, replaces or removes that row's
 * entry in the working copy and reports the list again. The confirm button hands the copy to the
 * listener, and the reset button hands it a fresh set of default rows. checkColor then shows the
 * returned count on the confirm button.
 */
package com.valvotra.htjxuser.w.custom;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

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

//车龄、里程 筛选弹窗
public class AutoShadowPopupView extends PartShadowPopupView implements AutoAgeMileageAdapter.OnSeeBarChanged {

    RecyclerView recyclerAgeMileage;
    AutoAgeMileageAdapter autoAgeMileageAdapter;
    /**
     * Last count passed to checkColor, kept as text.
     */
    String num = "0";
    TextView check_car;

    /**
     * Context used for the RecyclerView's layout manager.
     */
    Context context;
    List<ScreenListBean> screenListBeans;//传递的数据
    /**
     * Working copy that slider changes edit, so adding or removing entries leaves the caller's
     * list object unchanged until confirm.
     */
    List<ScreenListBean> copyListBeans;//拷贝的数据
    private OnAgeMileageOnclick onAgeMileageOnclick;

    public AutoShadowPopupView(Context context, List<ScreenListBean> screenListBeans) {
        super(context);
        this.context = context;
        this.screenListBeans = screenListBeans;
        // The copy starts empty and is filled from screenListBeans only in onCreate.
        copyListBeans = new ArrayList<>();
    }

    /**
     * Builds the two default progress rows, age first and then mileage, each with its own unit and
     * mark labels from string arrays; every call returns new objects.
     */
    public List<MultipleItem> listMultipleItem() {
        List<MultipleItem> multipleItemList = new ArrayList<>();
//        车龄
        ScreenBDClassBean bdClassBeanCarNear = new ScreenBDClassBean(true, "车龄",
                new NProgressBean("车龄", "年", ParameterDataLocal.carNear, 2,
                        getActivity().getResources().getStringArray(R.array.markCarNearArray)));
        multipleItemList.add(new MultipleItem(MultipleItem.progressType, bdClassBeanCarNear, 6));
//        里程
        ScreenBDClassBean bdClassBeanCarLi = new ScreenBDClassBean(true, "里程",
                new NProgressBean("里程", "万公里", ParameterDataLocal.carLi, 3,
                        getActivity().getResources().getStringArray(R.array.markCarLiArray)));
        multipleItemList.add(new MultipleItem(MultipleItem.progressType, bdClassBeanCarLi, 6));
        return multipleItemList;
    }

    //    复制  配置      加多布局
    public void FuZhi(List<MultipleItem> multipleItemList) {
        for (int i = 0; i < copyListBeans.size(); i++) {
            for (int i1 = 0; i1 < multipleItemList.size(); i1++) {
                if (multipleItemList.get(i1).getItemType() == MultipleItem.progressType) {
                    if (multipleItemList.get(i1).getScreenBDClassBean().getnProgressBean().getParameterValue().equals(copyListBeans.get(i).getParameterString())) {
                        EasyLog.json(new Gson().toJson(copyListBeans.get(i).getnProgressBean()));
                        multipleItemList.get(i1).getScreenBDClassBean().setnProgressBean(copyListBeans.get(i).getnProgressBean());
                    }
                }
            }
        }
        autoAgeMileageAdapter.setNewData(multipleItemList);
    }

    // 显式创建弹窗时会回调改方法.
    @Override
    protected void onCreate() {
        super.onCreate();
        recyclerAgeMileage = findViewById(R.id.recycler_age_mileage);
        check_car = findViewById(R.id.check_car);
        LinearLayout lin_reset = findViewById(R.id.lin_reset);

        recyclerAgeMileage.setLayoutManager(new LinearLayoutManager(context));
        // The adapter is created before FuZhi runs below, since FuZhi calls setNewData on it.
        autoAgeMileageAdapter = new AutoAgeMileageAdapter(R.layout.item_auto_mileage);
        recyclerAgeMileage.setAdapter(autoAgeMileageAdapter);
        autoAgeMileageAdapter.setOnSeeBarChanged(this);

        // Filling the copy before FuZhi lets it restore the slider positions the caller passed in.
        copyListBeans.addAll(screenListBeans);

        FuZhi(listMultipleItem());

        //       默认的车辆
        if (onAgeMileageOnclick != null)
            onAgeMileageOnclick.refCarNum(copyListBeans, ScreenDataLocal.CHECK_CAR_AUTO);

        check_car.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onAgeMileageOnclick != null)
                    if (ScreenDataLocal.checkOnclick(v)) {
                        onAgeMileageOnclick.onCompleteClick(copyListBeans);
                    }
            }
        });

        lin_reset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onAgeMileageOnclick != null)
                    onAgeMileageOnclick.onResetClick(listMultipleItem());
            }
        });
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

    // 返回自定义弹窗的布局
    @Override
    protected int getImplLayoutId() {
        return R.layout.auto_age_mileage_shadow_popup;
    }

//    注册接口回调

    public interface OnAgeMileageOnclick {
        public void onCompleteClick(List<ScreenListBean> screenListBeans);

        public void onResetClick(List<MultipleItem> multipleItems);

        public void refCarNum(List<ScreenListBean> screenListBeans, String num);

    }

    public void setOnAgeMileageOnclick(OnAgeMileageOnclick onAgeMileageOnclick) {
        this.onAgeMileageOnclick = onAgeMileageOnclick;
    }

    //查看颜色的改变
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
    public void changeList(float start, float end, String startStr, String endStr, int position) {
        ScreenBDClassBean bdClassBeanCarPrice = autoAgeMileageAdapter.getData().get(position).getScreenBDClassBean();
        String typeE = SeekBarUtils.changeRangName(bdClassBeanCarPrice.getnProgressBean().getRangeNameLeft(),
                bdClassBeanCarPrice.getnProgressBean().getRangeNameRight(), bdClassBeanCarPrice.getnProgressBean().getUnits());
        // When the computed name equals SeekBarUtils.rangeNameRight, the entry for this parameter
        // is dropped from the copy; any other name adds or updates it.
        if (typeE.equals(SeekBarUtils.rangeNameRight)) {
            for (int i = 0; i < copyListBeans.size(); i++) {
                if (bdClassBeanCarPrice.getnProgressBean().getParameterValue().equals(copyListBeans.get(i).getParameterString())) {
                    //                删除数据
                    copyListBeans.remove(i);
                }
            }
        } else {
            ProgressItemAddUpdate(bdClassBeanCarPrice.getnProgressBean().getParameterValue(), typeE,
                    SeekBarUtils.changeRangPriceParameter(bdClassBeanCarPrice.getnProgressBean().getRangeNameLeft(),
                            bdClassBeanCarPrice.getnProgressBean().getRangeNameRight()), bdClassBeanCarPrice.getnProgressBean());
        }
        if (onAgeMileageOnclick != null)
            onAgeMileageOnclick.refCarNum(copyListBeans, ScreenDataLocal.CHECK_CAR_AUTO);
    }

    //    添加或更新筛选条件
    public void ProgressItemAddUpdate(String name, String cleanAdapterName, String rangPriceParameter, NProgressBean nProgressBean) {
        int position = Screen(name, copyListBeans);
        if (position == -1) {
            copyListBeans.add(new ScreenListBean(name, cleanAdapterName,
                    rangPriceParameter, nProgressBean));
        } else {
            copyListBeans.set(position, new ScreenListBean(name, cleanAdapterName,
                    rangPriceParameter, nProgressBean));
        }
    }

    //    查到说明有
    public int Screen(String typeE, List<ScreenListBean> s) {
        int ScreenNum = -1;//-1代表没有
        for (int i = 0; i < s.size(); i++) {
            if (s.get(i).getParameterString().equals(typeE)) {
                ScreenNum = i;
            }
        }
        return ScreenNum;
    }


}
