/*
 * Connects ShareDialog's four views to its fields and its click handler, and can undo that. The
 * constructor looks up each id, stores the view on the target and on this object, and installs a
 * debouncing listener that forwards to ShareDialog.onClick. unbind clears those fields and
 * listeners and may succeed only once.
 */
package com.valvotra.htjxuser.dialog;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valvotra.htjxuser.R;

public class ShareDialog_ViewBinding implements Unbinder {
  private ShareDialog target;

  /**
   * These references let unbind detach the listeners even after the target's fields have been
   * nulled.
   */
  private View lyPyqView;
  private View lyHbView;
  private View lyWxView;
  private View tvCancelView;

  public ShareDialog_ViewBinding(ShareDialog target) {
    // The one-argument form searches the dialog's whole decor view, so setContentView must already
    // have run or the required views will not be found.
    this(target, target.getWindow().getDecorView());
  }

  public ShareDialog_ViewBinding(final ShareDialog target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent, and its message names the field and method
    // being bound.
    view = Utils.findRequiredView(source, R.id.ly_pyq, "field 'lyPyq' and method 'onClick'");
    target.lyPyq = Utils.castView(view, R.id.ly_pyq, "field 'lyPyq'", LinearLayout.class);
    lyPyqView = view;
    // DebouncingOnClickListener ignores a click that arrives before the previous one has been
    // handled, so a rapid double tap produces one call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ly_hb, "field 'lyHb' and method 'onClick'");
    target.lyHb = Utils.castView(view, R.id.ly_hb, "field 'lyHb'", LinearLayout.class);
    lyHbView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ly_wx, "field 'lyWx' and method 'onClick'");
    target.lyWx = Utils.castView(view, R.id.ly_wx, "field 'lyWx'", LinearLayout.class);
    lyWxView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_cancel, "field 'tvCancel' and method 'onClick'");
    target.tvCancel = Utils.castView(view, R.id.tv_cancel, "field 'tvCancel'", TextView.class);
    tvCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ShareDialog target = this.target;
    // A second unbind throws instead of running on views that are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lyPyq = null;
    target.lyHb = null;
    target.lyWx = null;
    target.tvCancel = null;

    // Removing each listener breaks the view's reference back to the dialog through the anonymous
    // listener.
    lyPyqView.setOnClickListener(null);
    lyPyqView = null;
    lyHbView.setOnClickListener(null);
    lyHbView = null;
    lyWxView.setOnClickListener(null);
    lyWxView = null;
    tvCancelView.setOnClickListener(null);
    tvCancelView = null;
  }
}
