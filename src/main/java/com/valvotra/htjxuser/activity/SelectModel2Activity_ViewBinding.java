/*
 * Finds SelectModel2Activity's ListView by id and assigns it to select_seriesLV, clearing it on
 * unbind. The one-argument constructor searches from the window's decor view, and a missing or
 * wrongly typed view makes findRequiredViewAsType fail.
 */
package com.valvotra.htjxuser.activity;

import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valvotra.htjxuser.R;

public class SelectModel2Activity_ViewBinding implements Unbinder {
  private SelectModel2Activity target;

  public SelectModel2Activity_ViewBinding(SelectModel2Activity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SelectModel2Activity_ViewBinding(SelectModel2Activity target, View source) {
    this.target = target;

    target.select_seriesLV = Utils.findRequiredViewAsType(source, R.id.select_seriesLV, "field 'select_seriesLV'", ListView.class);
  }

  @Override
  public void unbind() {
    SelectModel2Activity target = this.target;
    // unbind runs once; a repeat finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.select_seriesLV = null;
  }
}
