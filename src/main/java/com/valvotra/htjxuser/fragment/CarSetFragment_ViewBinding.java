/*
 * Connects a CarSetFragment to its inflated layout. The constructor finds each of the three rows
 * by id, stores it cast to LinearLayout in the fragment's field, and attaches a debouncing
 * listener that forwards clicks to target.onClick. The views are also kept here so unbind can
 * detach the listeners and clear the fields. unbind may run only once per instance.
 */
package com.valvotra.htjxuser.fragment;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valvotra.htjxuser.R;

public class CarSetFragment_ViewBinding implements Unbinder {
  private CarSetFragment target;

  private View viewDpzl;
  private View viewClwhy;
  private View viewCjdsz;

  public CarSetFragment_ViewBinding(final CarSetFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if source lacks the id; the description string names the field and
    // method in that error.
    view = Utils.findRequiredView(source, R.id.ly_dpzl, "field 'lyDpzl' and method 'onClick'");
    target.lyDpzl = Utils.castView(view, R.id.ly_dpzl, "field 'lyDpzl'", LinearLayout.class);
    viewDpzl = view;
    // DebouncingOnClickListener ignores repeat clicks that arrive in quick succession, so a fast
    // double tap starts the activity once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ly_clwhy, "field 'lyClwhy' and method 'onClick'");
    target.lyClwhy = Utils.castView(view, R.id.ly_clwhy, "field 'lyClwhy'", LinearLayout.class);
    viewClwhy = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ly_cjdsz, "field 'lyCjdsz' and method 'onClick'");
    target.lyCjdsz = Utils.castView(view, R.id.ly_cjdsz, "field 'lyCjdsz'", LinearLayout.class);
    viewCjdsz = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    CarSetFragment target = this.target;
    // A second unbind call fails here rather than touching fields that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lyDpzl = null;
    target.lyClwhy = null;
    target.lyCjdsz = null;

    // Listeners are removed before the references are dropped, so the row views no longer point
    // back to the fragment.
    viewDpzl.setOnClickListener(null);
    viewDpzl = null;
    viewClwhy.setOnClickListener(null);
    viewClwhy = null;
    viewCjdsz.setOnClickListener(null);
    viewCjdsz = null;
  }
}
