/*
 * Looks up every view that CarTestingActivity uses from a root view, stores each one in a field of
 * the activity, and connects seven of them to the activity's single onClick handler through Butter
 * Knife's DebouncingOnClickListener. The constructor must run after the activity's content is
 * inflated, because each lookup throws if its id is missing or the view has the wrong type. unbind
 * reverses this work: it nulls the activity fields and detaches the listeners, and it may be
 * called only once per binding.
 */
package com.valvotra.htjxuser.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valvotra.htjxuser.R;

public class CarTestingActivity_ViewBinding implements Unbinder {
    /**
     * unbind sets this to null, and a second unbind call detects the cleared binding through that
     * null.
     */
    private CarTestingActivity target;

    /**
     * The clickable views are also kept here, so unbind can still remove their listeners after it
     * has nulled the activity's own fields.
     */
    private View ivZhengView;
    private View ivFanView;
    private View etCarNumView;
    private View tvGoView;
    private View rlOneView;
    private View rlTwoView;
    private View rlThreeView;

    public CarTestingActivity_ViewBinding(CarTestingActivity target) {
        // Uses the window's decor view as the search root, so setContentView must already have
        // run.
        this(target, target.getWindow().getDecorView());
    }

    public CarTestingActivity_ViewBinding(final CarTestingActivity target, View source) {
        this.target = target;

        View view;
        // The description string is used only in the exception message when the view is missing or
        // cannot be cast.
        view = Utils.findRequiredView(source, R.id.iv_zheng, "field 'ivZheng' and method 'onClick'");
        target.ivZheng = Utils.castView(view, R.id.iv_zheng, "field 'ivZheng'", ImageView.class);
        ivZhengView = view;
        // The debouncing listener ignores taps that come in quick succession, so a fast double tap
        // reaches onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // All seven clickable views share this one handler, and it must tell them apart by
                // the view it receives.
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_fan, "field 'ivFan' and method 'onClick'");
        target.ivFan = Utils.castView(view, R.id.iv_fan, "field 'ivFan'", ImageView.class);
        ivFanView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // Views with no click handler use findRequiredViewAsType, which finds and casts the view
        // in one step and keeps no extra reference here.
        target.etVin = Utils.findRequiredViewAsType(source, R.id.et_vin, "field 'etVin'", EditText.class);
        target.etEngineNum = Utils.findRequiredViewAsType(source, R.id.et_engine_num, "field 'etEngineNum'", EditText.class);
        // This is an EditText, but it still gets a click listener, so tapping the car-number field
        // also reaches onClick.
        view = Utils.findRequiredView(source, R.id.et_car_num, "field 'etCarNum' and method 'onClick'");
        target.etCarNum = Utils.castView(view, R.id.et_car_num, "field 'etCarNum'", EditText.class);
        etCarNumView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_go, "field 'tvGo' and method 'onClick'");
        target.tvGo = Utils.castView(view, R.id.tv_go, "field 'tvGo'", TextView.class);
        tvGoView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.tvUserNum = Utils.findRequiredViewAsType(source, R.id.tv_user_num, "field 'tvUserNum'", TextView.class);
        target.tvNum = Utils.findRequiredViewAsType(source, R.id.tv_num, "field 'tvNum'", TextView.class);
        // viewOne, viewTwo and viewThree are bound as plain View objects with no cast, so they can
        // be any view type in the layout.
        target.viewOne = Utils.findRequiredView(source, R.id.view_one, "field 'viewOne'");
        target.tvOne = Utils.findRequiredViewAsType(source, R.id.tv_one, "field 'tvOne'", TextView.class);
        view = Utils.findRequiredView(source, R.id.rl_one, "field 'rlOne' and method 'onClick'");
        target.rlOne = Utils.castView(view, R.id.rl_one, "field 'rlOne'", RelativeLayout.class);
        rlOneView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.viewTwo = Utils.findRequiredView(source, R.id.view_two, "field 'viewTwo'");
        target.tvTwo = Utils.findRequiredViewAsType(source, R.id.tv_two, "field 'tvTwo'", TextView.class);
        view = Utils.findRequiredView(source, R.id.rl_two, "field 'rlTwo' and method 'onClick'");
        target.rlTwo = Utils.castView(view, R.id.rl_two, "field 'rlTwo'", RelativeLayout.class);
        rlTwoView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.viewThree = Utils.findRequiredView(source, R.id.view_three, "field 'viewThree'");
        target.tvThree = Utils.findRequiredViewAsType(source, R.id.tv_three, "field 'tvThree'", TextView.class);
        view = Utils.findRequiredView(source, R.id.rl_three, "field 'rlThree' and method 'onClick'");
        target.rlThree = Utils.castView(view, R.id.rl_three, "field 'rlThree'", RelativeLayout.class);
        rlThreeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
        target.lin_user = Utils.findRequiredViewAsType(source, R.id.lin_user, "field 'lin_user'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        CarTestingActivity target = this.target;
        // The first call sets target to null, so a repeated unbind throws at this point and does
        // not run the cleanup again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The binding's reference is cleared first, so this object no longer holds the activity
        // even if a later step throws.
        this.target = null;

        target.ivZheng = null;
        target.ivFan = null;
        target.etVin = null;
        target.etEngineNum = null;
        target.etCarNum = null;
        target.tvGo = null;
        target.tvUserNum = null;
        target.tvNum = null;
        target.viewOne = null;
        target.tvOne = null;
        target.rlOne = null;
        target.viewTwo = null;
        target.tvTwo = null;
        target.rlTwo = null;
        target.viewThree = null;
        target.tvThree = null;
        target.rlThree = null;
        target.recyclerView = null;
        target.lin_user = null;

        // Each listener is an anonymous class that captures the activity, so it is removed to stop
        // the views holding the activity through it.
        ivZhengView.setOnClickListener(null);
        ivZhengView = null;
        ivFanView.setOnClickListener(null);
        ivFanView = null;
        etCarNumView.setOnClickListener(null);
        etCarNumView = null;
        tvGoView.setOnClickListener(null);
        tvGoView = null;
        rlOneView.setOnClickListener(null);
        rlOneView = null;
        rlTwoView.setOnClickListener(null);
        rlTwoView = null;
        rlThreeView.setOnClickListener(null);
        rlThreeView = null;
    }
}
