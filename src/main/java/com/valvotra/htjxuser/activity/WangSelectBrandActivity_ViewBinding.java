/*
 * Binds the brand list and the letter bar of WangSelectBrandActivity by id, failing through
 * findRequiredViewAsType if either view is missing or of another type, and clears both fields on
 * unbind.
 */
package com.valvotra.htjxuser.activity;

import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valvotra.htjxuser.R;
import com.valvotra.htjxuser.view.BrandListView;

public class WangSelectBrandActivity_ViewBinding implements Unbinder {
  private WangSelectBrandActivity target;

  public WangSelectBrandActivity_ViewBinding(WangSelectBrandActivity target) {
    // The one-argument form searches the activity's whole decor view.
    this(target, target.getWindow().getDecorView());
  }

  public WangSelectBrandActivity_ViewBinding(WangSelectBrandActivity target, View source) {
    this.target = target;

    target.choose_brandLV = Utils.findRequiredViewAsType(source, R.id.choose_brandLV, "field 'choose_brandLV'", ListView.class);
    target.choose_brandBLV = Utils.findRequiredViewAsType(source, R.id.choose_brandBLV, "field 'choose_brandBLV'", BrandListView.class);
  }

  @Override
  public void unbind() {
    WangSelectBrandActivity target = this.target;
    // A second unbind throws, because target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.choose_brandLV = null;
    target.choose_brandBLV = null;
  }
}
