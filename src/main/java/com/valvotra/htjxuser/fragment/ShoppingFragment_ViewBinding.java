/*
 * Finds each of ShoppingFragment's view fields by id inside a source view, checks each one's type,
 * and stores it on the fragment. Clicks on six of those views are forwarded to the fragment's
 * onClick. The clickable views are also kept here, so unbind() can null every fragment field and
 * detach their listeners; unbind() works once and throws IllegalStateException on a second call.
 */
package com.valvotra.htjxuser.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.borax.lib.view.BoraxRoundTextView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.valvotra.htjxuser.R;
import com.valvotra.htjxuser.view.MyListView;

public class ShoppingFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind(), and serves as the marker that the bindings are
   * still live.
   */
  private ShoppingFragment target;

  /**
   * The clickable views are kept so unbind() can remove their listeners after the fragment's own
   * fields have been cleared.
   */
  private View rlOneView;

  private View rlTwoView;

  private View tvMessageNumView;

  private View lyMessageView;

  private View ivSearchView;

  private View tvLookView;

  /**
   * Each lookup fails with an exception naming the field when the id is absent from source or the
   * view has the wrong class, so a layout missing any of these views cannot produce a half-bound
   * fragment.
   */
  public ShoppingFragment_ViewBinding(final ShoppingFragment target, View source) {
    this.target = target;

    View view;
    target.tvOne = Utils.findRequiredViewAsType(source, R.id.tv_one, "field 'tvOne'", TextView.class);
    target.ivOne = Utils.findRequiredViewAsType(source, R.id.iv_one, "field 'ivOne'", ImageView.class);
    // rl_one is both a field and a click source, so it is found once, cast for the field, and the
    // same view is given the listener.
    view = Utils.findRequiredView(source, R.id.rl_one, "field 'rlOne' and method 'onClick'");
    target.rlOne = Utils.castView(view, R.id.rl_one, "field 'rlOne'", RelativeLayout.class);
    rlOneView = view;
    // The debouncing listener ignores repeat taps that arrive in quick succession, then hands the
    // view to the fragment's switch on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvTwo = Utils.findRequiredViewAsType(source, R.id.tv_two, "field 'tvTwo'", TextView.class);
    target.ivTwo = Utils.findRequiredViewAsType(source, R.id.iv_two, "field 'ivTwo'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.rl_two, "field 'rlTwo' and method 'onClick'");
    target.rlTwo = Utils.castView(view, R.id.rl_two, "field 'rlTwo'", RelativeLayout.class);
    rlTwoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Both the badge and the row around it are wired to onClick, which treats the two ids
    // identically.
    view = Utils.findRequiredView(source, R.id.tv_message_num, "field 'tvMessageNum' and method 'onClick'");
    target.tvMessageNum = Utils.castView(view, R.id.tv_message_num, "field 'tvMessageNum'", TextView.class);
    tvMessageNumView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ly_message, "field 'lyMessage' and method 'onClick'");
    target.lyMessage = Utils.castView(view, R.id.ly_message, "field 'lyMessage'", LinearLayout.class);
    lyMessageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.lyStore = Utils.findRequiredViewAsType(source, R.id.ly_store, "field 'lyStore'", LinearLayout.class);
    target.lyShop = Utils.findRequiredViewAsType(source, R.id.ly_shop, "field 'lyShop'", LinearLayout.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'listView'", MyListView.class);
    target.listViewSecond = Utils.findRequiredViewAsType(source, R.id.list_view_second, "field 'listViewSecond'", MyListView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.iv_search, "field 'ivSearch' and method 'onClick'");
    target.ivSearch = Utils.castView(view, R.id.iv_search, "field 'ivSearch'", ImageView.class);
    ivSearchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvCarNum = Utils.findRequiredViewAsType(source, R.id.tv_car_num, "field 'tvCarNum'", TextView.class);
    target.tvNum = Utils.findRequiredViewAsType(source, R.id.tv_num, "field 'tvNum'", TextView.class);
    target.tvMoney = Utils.findRequiredViewAsType(source, R.id.tv_money, "field 'tvMoney'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_look, "field 'tvLook' and method 'onClick'");
    target.tvLook = Utils.castView(view, R.id.tv_look, "field 'tvLook'", BoraxRoundTextView.class);
    tvLookView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.lyCarShop = Utils.findRequiredViewAsType(source, R.id.ly_car_shop, "field 'lyCarShop'", LinearLayout.class);
    // Looked up by the id swipeLayout, which differs from the field name.
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeLayout, "field 'mSwipeRefreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  public void unbind() {
    ShoppingFragment target = this.target;
    // A second call fails here, before any field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared first, so the guard above catches any later call.
    this.target = null;

    target.tvOne = null;
    target.ivOne = null;
    target.rlOne = null;
    target.tvTwo = null;
    target.ivTwo = null;
    target.rlTwo = null;
    target.tvMessageNum = null;
    target.lyMessage = null;
    target.lyStore = null;
    target.lyShop = null;
    target.listView = null;
    target.listViewSecond = null;
    target.recyclerView = null;
    target.ivSearch = null;
    target.tvCarNum = null;
    target.tvNum = null;
    target.tvMoney = null;
    target.tvLook = null;
    target.lyCarShop = null;
    target.mSwipeRefreshLayout = null;

    // Removing the listeners stops the kept views from pointing back at the fragment once it has
    // released its view.
    rlOneView.setOnClickListener(null);
    rlOneView = null;
    rlTwoView.setOnClickListener(null);
    rlTwoView = null;
    tvMessageNumView.setOnClickListener(null);
    tvMessageNumView = null;
    lyMessageView.setOnClickListener(null);
    lyMessageView = null;
    ivSearchView.setOnClickListener(null);
    ivSearchView = null;
    tvLookView.setOnClickListener(null);
    tvLookView = null;
  }
}
