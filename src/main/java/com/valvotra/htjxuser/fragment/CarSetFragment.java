/*
 * Shows up to three entry rows, with visibility set by the userType value saved in shared
 * preferences, and opens a different activity when a row is tapped. onCreateView inflates the
 * layout, binds the views through ButterKnife and then calls setView, so the bound fields exist
 * before visibility is applied. onDestroyView releases the bindings.
 */
package com.valvotra.htjxuser.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.borax.lib.fragment.BaseFragment;
import com.borax.lib.utils.Utils;
import com.valvotra.htjxuser.R;
import com.valvotra.htjxuser.activity.CarKeepActivity;
import com.valvotra.htjxuser.activity.CollectorActivity;
import com.valvotra.htjxuser.activity.NonCarDealerActivity;

public class CarSetFragment extends BaseFragment {

    @BindView(R.id.ly_dpzl)
    LinearLayout lyDpzl;
    @BindView(R.id.ly_clwhy)
    LinearLayout lyClwhy;
    @BindView(R.id.ly_cjdsz)
    LinearLayout lyCjdsz;
    Unbinder unbinder;
    /**
     * Reused for every click, so it only holds the most recent Intent.
     */
    Intent intent;

    public static CarSetFragment newInstance() {
        return new CarSetFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_carset, container, false);
        // Binding must happen before setView, which reads the bound layouts. The returned Unbinder
        // is kept for onDestroyView.
        unbinder = ButterKnife.bind(this, view);
        setView();
        return view;
    }

    private void setView(){
        // The stored userType picks the visible rows. "2" shows lyClwhy and lyDpzl. "3" shows only
        // lyDpzl. "4" shows lyDpzl and lyCjdsz. Any other value hides all three. stringSH must not
        // be null, since equals is called on it.
        String stringSH = Utils.getSharedPreferences(mContext, "userType");
        if(stringSH.equals("2")){
            lyClwhy.setVisibility(View.VISIBLE);
            lyDpzl.setVisibility(View.VISIBLE);
            lyCjdsz.setVisibility(View.GONE);
        }else {
            if(stringSH.equals("3")){
                lyClwhy.setVisibility(View.GONE);
                lyDpzl.setVisibility(View.VISIBLE);
                lyCjdsz.setVisibility(View.GONE);
            }else {
                if(stringSH.equals("4")){
                    lyClwhy.setVisibility(View.GONE);
                    lyDpzl.setVisibility(View.VISIBLE);
                    lyCjdsz.setVisibility(View.VISIBLE);
                }else {
                    lyClwhy.setVisibility(View.GONE);
                    lyDpzl.setVisibility(View.GONE);
                    lyCjdsz.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound view fields and click listeners once the view is gone, so the fragment
        // no longer references the destroyed views.
        unbinder.unbind();
    }

    @OnClick({R.id.ly_dpzl, R.id.ly_clwhy, R.id.ly_cjdsz})
    public void onClick(View view) {
        // Only the three ids listed in @OnClick are wired to this method; any other id matches no
        // case and does nothing.
        switch (view.getId()) {
            case R.id.ly_dpzl:
                intent = new Intent(mContext, NonCarDealerActivity.class);
                startActivity(intent);
                break;
            case R.id.ly_clwhy:
                intent = new Intent(mContext, CarKeepActivity.class);
                startActivity(intent);
                break;
            case R.id.ly_cjdsz:
                intent = new Intent(mContext, CollectorActivity.class);
                startActivity(intent);
                break;
        }
    }
}
