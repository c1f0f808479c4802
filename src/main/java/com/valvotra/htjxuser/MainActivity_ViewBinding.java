/*
 * Binds a MainActivity's views to its fields and wires its five tab rows to one click handler,
 * then undoes this on request. The constructor looks each view up under a root view and assigns it
 * to the activity, keeping each tab row so its listener can be removed later. unbind may run once;
 * it nulls the fields and detaches every tab listener.
 */
package com.valvotra.htjxuser;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.borax.lib.view.BoraxRoundTextView;

public class MainActivity_ViewBinding implements Unbinder {
  /**
   * Null once unbind has run, which is how a second unbind is detected.
   */
  private MainActivity target;

  /**
   * Tab row views kept only so unbind can clear their click listeners.
   */
  private View boundTab1LlView;
  private View boundTab2LlView;
  private View boundTab3LlView;
  private View boundTab4LlView;
  private View boundTab5LlView;

  public MainActivity_ViewBinding(MainActivity target) {
    // The window's decor view is the lookup root, so the activity's content must already be set
    // when this runs.
    this(target, target.getWindow().getDecorView());
  }

  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    View view;
    // A required lookup throws, naming the field, if the id is absent or the view has the wrong
    // type, so no field is left null.
    target.containerFl = Utils.findRequiredViewAsType(source, R.id.container_fl, "field 'containerFl'", FrameLayout.class);
    target.tab1Text = Utils.findRequiredViewAsType(source, R.id.tab1_text, "field 'tab1Text'", TextView.class);
    // Fetched untyped first so the same view can be cast into the field and also receive a
    // listener.
    view = Utils.findRequiredView(source, R.id.tab1_ll, "field 'tab1Ll' and method 'onViewClicked'");
    target.tab1Ll = Utils.castView(view, R.id.tab1_ll, "field 'tab1Ll'", LinearLayout.class);
    boundTab1LlView = view;
    // All five rows call the same onViewClicked with the clicked row, which must tell the tabs
    // apart by that view; the debouncing listener suppresses clicks that follow too quickly.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tab2Text = Utils.findRequiredViewAsType(source, R.id.tab2_text, "field 'tab2Text'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tab2_ll, "field 'tab2Ll' and method 'onViewClicked'");
    target.tab2Ll = Utils.castView(view, R.id.tab2_ll, "field 'tab2Ll'", LinearLayout.class);
    boundTab2LlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tab3Text = Utils.findRequiredViewAsType(source, R.id.tab3_text, "field 'tab3Text'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tab3_ll, "field 'tab3Ll' and method 'onViewClicked'");
    target.tab3Ll = Utils.castView(view, R.id.tab3_ll, "field 'tab3Ll'", LinearLayout.class);
    boundTab3LlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tab4Text = Utils.findRequiredViewAsType(source, R.id.tab4_text, "field 'tab4Text'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tab4_ll, "field 'tab4Ll' and method 'onViewClicked'");
    target.tab4Ll = Utils.castView(view, R.id.tab4_ll, "field 'tab4Ll'", LinearLayout.class);
    boundTab4LlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tab5Text = Utils.findRequiredViewAsType(source, R.id.tab5_text, "field 'tab5Text'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tab5_ll, "field 'tab5Ll' and method 'onViewClicked'");
    target.tab5Ll = Utils.castView(view, R.id.tab5_ll, "field 'tab5Ll'", LinearLayout.class);
    boundTab5LlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The badge has no listener, so unbind only nulls its field.
    target.tvMessageNum = Utils.findRequiredViewAsType(source, R.id.tv_message_num, "field 'tvMessageNum'", BoraxRoundTextView.class);
  }

  @Override
  public void unbind() {
    MainActivity target = this.target;
    // Fails on a second call because the first cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.containerFl = null;
    target.tab1Text = null;
    target.tab1Ll = null;
    target.tab2Text = null;
    target.tab2Ll = null;
    target.tab3Text = null;
    target.tab3Ll = null;
    target.tab4Text = null;
    target.tab4Ll = null;
    target.tab5Text = null;
    target.tab5Ll = null;
    target.tvMessageNum = null;

    // Each anonymous listener holds the activity, so removing them stops a surviving view from
    // keeping it reachable.
    boundTab1LlView.setOnClickListener(null);
    boundTab1LlView = null;
    boundTab2LlView.setOnClickListener(null);
    boundTab2LlView = null;
    boundTab3LlView.setOnClickListener(null);
    boundTab3LlView = null;
    boundTab4LlView.setOnClickListener(null);
    boundTab4LlView = null;
    boundTab5LlView.setOnClickListener(null);
    boundTab5LlView = null;
  }
}
