/*
 * Assigns SelectBrandActivity's ListView and BrandListView fields from views found by id, and
 * nulls them on unbind. Without an explicit root, lookup starts at the window's decor view;
 * findRequiredViewAsType fails when a view is absent or has another type.
 */
package com.valvotra.htjxuser.activity;

import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valvotra.htjxuser.R;
import com.valvotra.htjxuser.view.BrandListView;

public class SelectBrandActivity_ViewBinding implements Unbinder {
  private SelectBrandActivity target;

  public SelectBrandActivity_ViewBinding(SelectBrandActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SelectBrandActivity_ViewBinding(SelectBrandActivity target, View source) {
    this.target = target;

    target.choose_brandLV = Utils.findRequiredViewAsType(source, R.id.choose_brandLV, "field 'choose_brandLV'", ListView.class);
    target.choose_brandBLV = Utils.findRequiredViewAsType(source, R.id.choose_brandBLV, "field 'choose_brandBLV'", BrandListView.class);
  }

  @Override
  public void unbind() {
    SelectBrandActivity target = this.target;
    // A second unbind call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.choose_brandLV = null;
    target.choose_brandBLV = null;
  }
}
