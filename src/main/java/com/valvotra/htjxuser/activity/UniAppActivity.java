/*
 * Supplies the splash view the DCloud uni mini-program SDK shows while a mini program starts: a
 * white full-screen FrameLayout holding the wait_uni_dialog layout, centered. getSplashView builds
 * the view and keeps it in splashView, and onCloseSplash removes that same view from the container
 * the SDK passes back.
 */
package com.valvotra.htjxuser.activity;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.valvotra.htjxuser.R;

import io.dcloud.feature.sdk.Interface.IDCUniMPAppSplashView;

public class UniAppActivity implements IDCUniMPAppSplashView{
    /**
     * Holds the view from the latest getSplashView call; onCloseSplash removes only this one.
     */
    FrameLayout splashView;
    @Override
    public View getSplashView(Context context, String s, String s1, String s2) {
        splashView = new FrameLayout(context);
        splashView.setBackgroundColor(Color.WHITE);
        // Inflated without a parent, so the layout's own root params are ignored and the
        // MATCH_PARENT params below apply.
        View customSplash = LayoutInflater.from(context).inflate(R.layout.wait_uni_dialog, null);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;
        splashView.addView(customSplash, params);
        return splashView;
    }

    @Override
    public void onCloseSplash(ViewGroup viewGroup) {
        if (viewGroup!=null){
            viewGroup.removeView(splashView);
        }
    }
}
