/*
 * Ties the activity's views to its fields and its click handler. Each required view is looked up
 * by id in the source view, cast, and stored on the target. All eight clickable views route to
 * onViewClicked through a debouncing listener. The saved view references let unbind detach those
 * listeners later. unbind clears the target's fields and may run once; a second call throws.
 */
package com.valvotra.htjxuser.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valvotra.htjxuser.R;

public class AddCarActivity_ViewBinding implements Unbinder {
    /**
     * Becomes null after unbind and serves as the marker that bindings were already cleared.
     */
    private AddCarActivity target;

    /**
     * Kept so unbind can detach the click listeners. rel_like_car and iv_vin have no target field,
     * so these fields are their only references.
     */
    private View viewIvZheng;
    private View viewIvFan;
    private View viewEtCarNum;
    private View viewTvCar;
    private View viewTvTime;
    private View viewBtnYes;
    private View viewRelLikeCar;
    private View viewIvVin;

    /**
     * Uses the window's decor view as the root, so every id is searched across the whole window.
     */
    public AddCarActivity_ViewBinding(AddCarActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public AddCarActivity_ViewBinding(final AddCarActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is absent, and its message names the field and the
        // method. castView throws if the view has a different type.
        view = Utils.findRequiredView(source, R.id.iv_zheng, "field 'ivZheng' and method 'onViewClicked'");
        target.ivZheng = Utils.castView(view, R.id.iv_zheng, "field 'ivZheng'", ImageView.class);
        viewIvZheng = view;
        // DebouncingOnClickListener swallows rapid repeat clicks, so a quick double tap does not
        // start two saves, uploads or screens.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_fan, "field 'ivFan' and method 'onViewClicked'");
        target.ivFan = Utils.castView(view, R.id.iv_fan, "field 'ivFan'", ImageView.class);
        viewIvFan = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_car, "field 'tvCar' and method 'onViewClicked'");
        target.tvCar = Utils.castView(view, R.id.tv_car, "field 'tvCar'", TextView.class);
        viewTvCar = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // Mileage and VIN have no click handler, so they are found and type-checked in a single
        // call.
        target.etMileage = Utils.findRequiredViewAsType(source, R.id.et_mileage, "field 'etMileage'", EditText.class);
        view = Utils.findRequiredView(source, R.id.tv_time, "field 'tvTime' and method 'onViewClicked'");
        target.tvTime = Utils.castView(view, R.id.tv_time, "field 'tvTime'", TextView.class);
        viewTvTime = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.etVin = Utils.findRequiredViewAsType(source, R.id.et_vin, "field 'etVin'", EditText.class);
        view = Utils.findRequiredView(source, R.id.et_car_num, "field 'etCarNum' and method 'onViewClicked'");
        target.etCarNum = Utils.castView(view, R.id.et_car_num, "field 'etCarNum'", EditText.class);
        viewEtCarNum = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_yes, "field 'btnYes' and method 'onViewClicked'");
        target.btnYes = Utils.castView(view, R.id.btn_yes, "field 'btnYes'", TextView.class);
        viewBtnYes = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // Listener-only binding: no target field is set, only the view reference used later by
        // unbind.
        view = Utils.findRequiredView(source, R.id.rel_like_car, "method 'onViewClicked'");
        viewRelLikeCar = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_vin, "method 'onViewClicked'");
        viewIvVin = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    public void unbind() {
        AddCarActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target before anything else makes a repeated unbind hit the exception above.
        this.target = null;

        target.ivZheng = null;
        target.ivFan = null;
        target.tvCar = null;
        target.etMileage = null;
        target.tvTime = null;
        target.etVin = null;
        target.etCarNum = null;
        target.btnYes = null;

        // Listeners are removed through the saved views, because the target's fields were just set
        // to null.
        viewIvZheng.setOnClickListener(null);
        viewIvZheng = null;
        viewIvFan.setOnClickListener(null);
        viewIvFan = null;
        viewTvCar.setOnClickListener(null);
        viewTvCar = null;
        viewTvTime.setOnClickListener(null);
        viewTvTime = null;
        viewEtCarNum.setOnClickListener(null);
        viewEtCarNum = null;
        viewBtnYes.setOnClickListener(null);
        viewBtnYes = null;
        viewRelLikeCar.setOnClickListener(null);
        viewRelLikeCar = null;
        viewIvVin.setOnClickListener(null);
        viewIvVin = null;
    }
}
