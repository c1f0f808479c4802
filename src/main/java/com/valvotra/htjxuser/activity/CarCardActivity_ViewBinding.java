/*
 * Connects CarCardActivity's annotated fields to views in a layout and forwards clicks on the
 * query button and both photo views to the activity's onClick. The one-argument constructor uses
 * the activity window's decor view as the root for the lookups. unbind may run only once: it
 * clears the target's fields and removes the three click listeners, and a second call throws.
 */
package com.valvotra.htjxuser.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valvotra.htjxuser.R;

public class CarCardActivity_ViewBinding implements Unbinder {
  private CarCardActivity target;

  /**
   * The clickable views are kept so that unbind can detach their listeners after the target's
   * fields are nulled.
   */
  private View btnGoView;
  private View ivZhengView;
  private View ivFanView;

  public CarCardActivity_ViewBinding(CarCardActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public CarCardActivity_ViewBinding(final CarCardActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup requires the view to exist with the given type; the quoted text names the field
    // in the failure message.
    target.tvScore = Utils.findRequiredViewAsType(source, R.id.tv_score, "field 'tvScore'", TextView.class);
    target.etCarNum = Utils.findRequiredViewAsType(source, R.id.et_car_num, "field 'etCarNum'", EditText.class);
    target.tvCarScan = Utils.findRequiredViewAsType(source, R.id.tv_car_scan, "field 'tvCarScan'", TextView.class);
    target.etRecordNum = Utils.findRequiredViewAsType(source, R.id.et_record_num, "field 'etRecordNum'", EditText.class);
    target.tvRecordScan = Utils.findRequiredViewAsType(source, R.id.tv_record_scan, "field 'tvRecordScan'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_go, "field 'btnGo' and method 'onClick'");
    target.btnGo = Utils.castView(view, R.id.btn_go, "field 'btnGo'", Button.class);
    btnGoView = view;
    // The debouncing listener passes the click on to the activity's onClick, which switches on the
    // view id.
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
  }

  @Override
  public void unbind() {
    CarCardActivity target = this.target;
    // target doubles as the bound flag: null means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvScore = null;
    target.etCarNum = null;
    target.tvCarScan = null;
    target.etRecordNum = null;
    target.tvRecordScan = null;
    target.btnGo = null;
    target.ivZheng = null;
    target.ivFan = null;

    btnGoView.setOnClickListener(null);
    btnGoView = null;
    ivZhengView.setOnClickListener(null);
    ivZhengView = null;
    ivFanView.setOnClickListener(null);
    ivFanView = null;
  }
}
