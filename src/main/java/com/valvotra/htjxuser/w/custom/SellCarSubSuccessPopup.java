/*
 * Centered confirmation popup with a dimmed backdrop; its only action is the tv_know button, which
 * dismisses it.
 */
package com.valvotra.htjxuser.w.custom;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valvotra.htjxuser.R;
import com.valvotra.htjxuser.w.utils.SimpleAnimationUtils;

import razerdp.basepopup.BasePopupWindow;

/**
 * 出售车辆提交成功弹窗
 */
public class SellCarSubSuccessPopup extends BasePopupWindow implements View.OnClickListener {

    private int color = Color.parseColor("#45000000");

    public SellCarSubSuccessPopup(Context context) {
        super(context);
        setContentView(createPopupById(R.layout.pop_sell_car_sub_success_layout));
        // Keeps the black RGB of #45000000 and replaces its alpha with 63 for a translucent
        // backdrop.
        color = Color.argb(63, Color.red(color), Color.green(color), Color.blue(color));
        setBackgroundColor(color);
        setPopupGravity(Gravity.CENTER);
        setShowAnimation(SimpleAnimationUtils.getDefaultScaleAnimation(true));
        setDismissAnimation(SimpleAnimationUtils.getDefaultScaleAnimation(false));

        bindEvent();
    }

    private void bindEvent() {
        TextView tv_know;
        RelativeLayout rel_bj;
        tv_know = findViewById(R.id.tv_know);
        rel_bj = findViewById(R.id.rel_bj);

        tv_know.setOnClickListener(this);
        // rel_bj is registered too, but onClick has no branch for its id, so backdrop taps leave
        // the popup open.
        rel_bj.setOnClickListener(this);


    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_know) {
            dismiss();
        }
    }
}
