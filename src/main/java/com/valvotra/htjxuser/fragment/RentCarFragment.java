package com.valvotra.htjxuser.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.borax.lib.fragment.BaseFragment;

/**
 * Rent-car tab. Renting is not built yet: the tab is hidden in HomeActivity and this page only
 * says so, like the rent-car entries that toast "暂未开发".
 */
public class RentCarFragment extends BaseFragment {

    public static RentCarFragment newInstance() {
        return new RentCarFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView view = new TextView(inflater.getContext());
        view.setGravity(Gravity.CENTER);
        view.setTextSize(15);
        view.setTextColor(Color.parseColor("#999999"));
        view.setText("暂未开发");
        return view;
    }
}
