/*
 * Binds PeccancyActivity's layout views to its fields and sends clicks on the plate field, both
 * photo views and the submit button to its onClick. unbind reverses both steps and can run only
 * once per binding.
 */
package com.valvotra.htjxuser.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valvotra.htjxuser.R;

public class PeccancyActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind is detected.
   */
  private PeccancyActivity target;

  /**
   * The four clickable views are kept so that unbind can detach their listeners.
   */
  private View etCarNumView;

  private View ivZhengView;

  private View ivFanView;

  private View tvGoView;

  @UiThread
  public PeccancyActivity_ViewBinding(PeccancyActivity target) {
    // With no root given, the search starts from the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PeccancyActivity_ViewBinding(final PeccancyActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent from the layout, and the message names the field
    // and the method that needed it.
    view = Utils.findRequiredView(source, R.id.et_car_num, "field 'etCarNum' and method 'onClick'");
    target.etCarNum = Utils.castView(view, R.id.et_car_num, "field 'etCarNum'", EditText.class);
    etCarNumView = view;
    // The debouncing listener drops rapid repeat clicks before passing the view on to the
    // activity's onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_zheng, "field 'ivZheng' and method 'onClick'");
    target.ivZheng = Utils.castView(view, R.id.iv_zheng, "field 'ivZheng'", ImageView.class);
    ivZhengView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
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
    // The VIN and engine fields are only assigned; they get no click listener.
    target.etCjhNum = Utils.findRequiredViewAsType(source, R.id.et_cjh_num, "field 'etCjhNum'", EditText.class);
    target.etEngineNum = Utils.findRequiredViewAsType(source, R.id.et_engine_num, "field 'etEngineNum'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_go, "field 'tvGo' and method 'onClick'");
    target.tvGo = Utils.castView(view, R.id.tv_go, "field 'tvGo'", TextView.class);
    tvGoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PeccancyActivity target = this.target;
    // A second call fails fast, because target is null after the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etCarNum = null;
    target.ivZheng = null;
    target.ivFan = null;
    target.etCjhNum = null;
    target.etEngineNum = null;
    target.tvGo = null;

    // Detaching the listeners stops the views from keeping references that reach the activity.
    etCarNumView.setOnClickListener(null);
    etCarNumView = null;
    ivZhengView.setOnClickListener(null);
    ivZhengView = null;
    ivFanView.setOnClickListener(null);
    ivFanView = null;
    tvGoView.setOnClickListener(null);
    tvGoView = null;
  }
}
