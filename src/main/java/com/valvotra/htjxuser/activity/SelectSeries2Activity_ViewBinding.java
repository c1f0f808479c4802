/*
 * Connects SelectSeries2Activity's select_modelLV field to the ListView with that id in the given
 * root view, and drops the reference on unbind. The lookup fails with an exception naming the
 * field if the view is missing or is not a ListView.
 */
package com.valvotra.htjxuser.activity;

import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valvotra.htjxuser.R;

public class SelectSeries2Activity_ViewBinding implements Unbinder {
  private SelectSeries2Activity target;

  public SelectSeries2Activity_ViewBinding(SelectSeries2Activity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SelectSeries2Activity_ViewBinding(SelectSeries2Activity target, View source) {
    this.target = target;

    target.select_modelLV = Utils.findRequiredViewAsType(source, R.id.select_modelLV, "field 'select_modelLV'", ListView.class);
  }

  @Override
  public void unbind() {
    SelectSeries2Activity target = this.target;
    // Unbinding twice throws, because the first call nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.select_modelLV = null;
  }
}
