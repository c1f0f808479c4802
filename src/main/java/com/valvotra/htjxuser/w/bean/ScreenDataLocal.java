/*
 * Builds the local option lists for the car filter screen and checks the result button before a
 * filter is applied. Each list method turns a string array resource, or a fixed set of entries,
 * into ScreenChildBean items that all start unselected. Each item's id is formed by appending its
 * index to a ParameterDataLocal key, and every call returns a new list.
 */
package com.valvotra.htjxuser.w.bean;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.hjq.toast.Toaster;
import com.valvotra.htjxuser.R;
import com.valvotra.htjxuser.w.bean.screen.ScreenChildBean;

import java.util.ArrayList;
import java.util.List;

public class ScreenDataLocal {

    /**
     * Must match the check_car button text exactly for checkOnclick to block the action.
     */
    public static String CHECK_ZERO= "查看(0辆)";//暂时没有符合条件的车源 \n 更换其他条件试试看
    public static String CHECK_CAR_AUTO="1";//车源
    public static String CHECK_CAR_PRICE="2";//价格
    public static String CHECK_CAR_NEW_SCREEN="3";//最新筛选

    //车档
    public static List<ScreenChildBean> gearBoxData(Context context) {
        List<ScreenChildBean> banner = new ArrayList();
        // The array order fixes the ids: entry i gets carGearbox plus i. Reordering the resource
        // therefore changes which id each label carries.
        String[] array = context.getResources().getStringArray(R.array.markCarGearboxArray);
        for (int i = 0; i < array.length; i++) {
            banner.add(new ScreenChildBean(array[i], false,ParameterDataLocal.carGearbox+i));
        }
        return banner;
    }

    //查看车源是否为0
    public static boolean checkOnclick(View v) {
        // v must contain a check_car TextView; otherwise textView is null and getText throws.
        TextView textView =v.findViewById(R.id.check_car);
        // Only text exactly equal to CHECK_ZERO shows the toast and returns false, so the caller
        // can skip the action. Any other text returns true.
        if (textView.getText().toString().equals(CHECK_ZERO)){
            Toaster.show("暂时没有符合条件的车源\n替换其他条件试试");
            return false;
        }
        return true;
    }

    //车型
    public static List<ScreenChildBean> vehicleModelData() {
        List<ScreenChildBean> carList = new ArrayList<>();
        // These ids are written out by hand, from carVehicleModel0 to carVehicleModel6. A new
        // entry needs the next index to keep the ids unique.
        carList.add(new ScreenChildBean("两厢轿车", "两厢车", R.drawable.icon_two, false,ParameterDataLocal.carVehicleModel+0));
        carList.add(new ScreenChildBean("三厢轿车", "三厢车", R.drawable.icon_three, false,ParameterDataLocal.carVehicleModel+1));
        carList.add(new ScreenChildBean("跑车", "跑车", R.drawable.icon_paoche, false,ParameterDataLocal.carVehicleModel+2));
        carList.add(new ScreenChildBean("SUV", "SUV", R.drawable.icon_suv, false,ParameterDataLocal.carVehicleModel+3));
        carList.add(new ScreenChildBean("MPV", "MPV", R.drawable.icon_mpv, false,ParameterDataLocal.carVehicleModel+4));
        carList.add(new ScreenChildBean("面包车", "微面", R.drawable.icon_mianbao, false,ParameterDataLocal.carVehicleModel+5));
        carList.add(new ScreenChildBean("皮卡", "皮卡", R.drawable.icon_pika, false,ParameterDataLocal.carVehicleModel+6));
        return carList;
    }

    //座位数
    public static List<ScreenChildBean> carSeatNumData(Context context) {
        List<ScreenChildBean> banner = new ArrayList();
        String[] array = context.getResources().getStringArray(R.array.markCarSeatNumArray);
        for (int i = 0; i < array.length; i++) {
            // The short label is the first character of each entry, so every entry must be at
            // least one character long or substring throws.
            banner.add(new ScreenChildBean(array[i], array[i].substring(0,1),false,ParameterDataLocal.carSeatNum+i));
        }
        return banner;
    }

    //能量类型
    public static List<ScreenChildBean> carEnergyTypeData(Context context) {
        List<ScreenChildBean> banner = new ArrayList();
        String[] array = context.getResources().getStringArray(R.array.markEnergyTypeArray);
        for (int i = 0; i < array.length; i++) {
            // Two entries get a shorter second label; every other entry reuses its full text for
            // both labels.
            if (array[i].equals("电动")){
                banner.add(new ScreenChildBean(array[i], "电力",false,ParameterDataLocal.carEnergyType+i));
            }else if (array[i].equals("油电组合")){
                banner.add(new ScreenChildBean(array[i], "油电",false,ParameterDataLocal.carEnergyType+i));
            }else {
                banner.add(new ScreenChildBean(array[i], array[i],false,ParameterDataLocal.carEnergyType+i));
            }

        }
        return banner;
    }

    //驱动型式
    public static List<ScreenChildBean> carDriveTypeData(Context context) {
        List<ScreenChildBean> banner = new ArrayList();
        String[] array = context.getResources().getStringArray(R.array.markDriveTypeArray);
        for (int i = 0; i < array.length; i++) {
            banner.add(new ScreenChildBean(array[i], false,ParameterDataLocal.carDriveType+i));
        }
        return banner;
    }

}
