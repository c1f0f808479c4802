/*
 * Assigns CarNumDialog's plateView field from the source view by id and type, throwing if the view
 * is absent or of another type, and clears the field on unbind.
 */
package com.valvotra.htjxuser.dialog;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valvotra.htjxuser.R;
import com.valvotra.htjxuser.view.LicensePlateView;

public class CarNumDialog_ViewBinding implements Unbinder {
  private CarNumDialog target;

  public CarNumDialog_ViewBinding(CarNumDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  public CarNumDialog_ViewBinding(CarNumDialog target, View source) {
    this.target = target;

    target.plateView = Utils.findRequiredViewAsType(source, R.id.plate_view, "field 'plateView'", LicensePlateView.class);
  }

  @Override
  public void unbind() {
    CarNumDialog target = this.target;
    // A second unbind throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.plateView = null;
  }
}
