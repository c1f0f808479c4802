/*
 * Connects SelectModelActivity's select_seriesLV field to the ListView with that id under the
 * given root view, and clears the field again on unbind; ButterKnife.bind in the activity uses
 * this binding.
 */
package com.valvotra.htjxuser.activity;

import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valvotra.htjxuser.R;

public class SelectModelActivity_ViewBinding implements Unbinder {
  private SelectModelActivity target;

  public SelectModelActivity_ViewBinding(SelectModelActivity target) {
    // With no root given, the activity's whole decor view is searched for the id.
    this(target, target.getWindow().getDecorView());
  }

  public SelectModelActivity_ViewBinding(SelectModelActivity target, View source) {
    this.target = target;

    target.select_seriesLV = Utils.findRequiredViewAsType(source, R.id.select_seriesLV, "field 'select_seriesLV'", ListView.class);
  }

  @Override
  public void unbind() {
    SelectModelActivity target = this.target;
    // A second unbind throws, since the first call nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.select_seriesLV = null;
  }
}
