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
 * Second tab of the dealer back-office (CarDealerActivity). The dealer API has no order
 * request, so the tab only says that it is not built yet.
 */
public class OrderFragment extends BaseFragment {

    public static OrderFragment newInstance() {
        return new OrderFragment();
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
