/*
 * Connects ScreenActivity's annotated view fields and its look-button handler to the inflated
 * layout, and undoes that on unbind. The constructor finds each view by id and assigns it to the
 * matching field, throwing if a required view is missing or has the wrong type. The look button
 * also gets a debounced click listener that forwards to onClick. unbind clears those fields and
 * the listener, so the binding no longer keeps the activity's views.
 */
package com.valvotra.htjxuser.activity;

import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valvotra.htjxuser.R;
import com.valvotra.htjxuser.view.DoubleSlideSeekBar;

public class ScreenActivity_ViewBinding implements Unbinder {
  private ScreenActivity target;

  private View btnLookView;

  public ScreenActivity_ViewBinding(ScreenActivity target) {
    // Searches from the window's decor view, so the activity's content view must already be set
    // when this runs.
    this(target, target.getWindow().getDecorView());
  }

  public ScreenActivity_ViewBinding(final ScreenActivity target, View source) {
    this.target = target;

    target.modelGV = Utils.findRequiredViewAsType(source, R.id.mall_filter_modelGV, "field 'modelGV'", GridView.class);
    target.boxGV = Utils.findRequiredViewAsType(source, R.id.mall_filter_boxGV, "field 'boxGV'", GridView.class);
    target.numberGV = Utils.findRequiredViewAsType(source, R.id.mall_filter_numberGV, "field 'numberGV'", GridView.class);
    target.typeGV = Utils.findRequiredViewAsType(source, R.id.mall_filter_typeGV, "field 'typeGV'", GridView.class);
    target.typeQD = Utils.findRequiredViewAsType(source, R.id.mall_filter_typeQD, "field 'typeQD'", GridView.class);
    target.ageText = Utils.findRequiredViewAsType(source, R.id.mall_filter_ageTV, "field 'ageText'", TextView.class);
    target.doubleSlideAge = Utils.findRequiredViewAsType(source, R.id.mall_filter_age, "field 'doubleSlideAge'", DoubleSlideSeekBar.class);
    target.mileageText = Utils.findRequiredViewAsType(source, R.id.mall_filter_mileageTV, "field 'mileageText'", TextView.class);
    target.doubleSlideMileage = Utils.findRequiredViewAsType(source, R.id.mall_filter_mileage, "field 'doubleSlideMileage'", DoubleSlideSeekBar.class);
    target.consumeText = Utils.findRequiredViewAsType(source, R.id.mall_filter_consumeTV, "field 'consumeText'", TextView.class);
    target.doubleSlideConsume = Utils.findRequiredViewAsType(source, R.id.mall_filter_consume, "field 'doubleSlideConsume'", DoubleSlideSeekBar.class);
    target.tvCount = Utils.findRequiredViewAsType(source, R.id.mall_filter_count, "field 'tvCount'", TextView.class);
    View view;
    // The description string only feeds the error message raised when the id is absent from the
    // layout.
    view = Utils.findRequiredView(source, R.id.btn_look, "field 'btnLook' and method 'onClick'");
    target.btnLook = Utils.castView(view, R.id.btn_look, "field 'btnLook'", Button.class);
    btnLookView = view;
    // DebouncingOnClickListener ignores rapid repeat clicks, so a quick double tap reaches onClick
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mallFilterBottom = Utils.findRequiredViewAsType(source, R.id.mall_filter_bottom, "field 'mallFilterBottom'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    ScreenActivity target = this.target;
    // A second unbind call throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.modelGV = null;
    target.boxGV = null;
    target.numberGV = null;
    target.typeGV = null;
    target.typeQD = null;
    target.ageText = null;
    target.doubleSlideAge = null;
    target.mileageText = null;
    target.doubleSlideMileage = null;
    target.consumeText = null;
    target.doubleSlideConsume = null;
    target.tvCount = null;
    target.btnLook = null;
    target.mallFilterBottom = null;

    // Detaching the listener drops its captured reference to the activity.
    btnLookView.setOnClickListener(null);
    btnLookView = null;
  }
}
