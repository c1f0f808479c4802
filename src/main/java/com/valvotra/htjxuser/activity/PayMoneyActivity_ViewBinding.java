/*
 * Binds PayMoneyActivity's views and clicks: the constructor finds four views by id under the
 * given root, stores them in the activity's fields, and routes clicks on the WeChat row, the
 * Alipay row and the pay button to its onClick. unbind reverses this by clearing the fields and
 * listeners, and it may run only once.
 */
package com.valvotra.htjxuser.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valvotra.htjxuser.R;

public class PayMoneyActivity_ViewBinding implements Unbinder {
  private PayMoneyActivity target;

  private View lyWechatClickView;

  private View lyAliClickView;

  private View btnPayClickView;

  public PayMoneyActivity_ViewBinding(PayMoneyActivity target) {
    // Uses the window's decor view as the root, so the content layout must already be set when
    // binding runs.
    this(target, target.getWindow().getDecorView());
  }

  public PayMoneyActivity_ViewBinding(final PayMoneyActivity target, View source) {
    this.target = target;

    // The quoted text names the field in the exception thrown when the id is missing from the
    // layout.
    target.tvMoney = Utils.findRequiredViewAsType(source, R.id.tv_money, "field 'tvMoney'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.ly_wechat, "field 'lyWechat' and method 'onClick'");
    target.lyWechat = Utils.castView(view, R.id.ly_wechat, "field 'lyWechat'", LinearLayout.class);
    lyWechatClickView = view;
    // Debouncing drops a click that follows another too quickly, so a fast double tap on pay does
    // not send two requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ly_ali, "field 'ly_ali' and method 'onClick'");
    target.ly_ali = Utils.castView(view, R.id.ly_ali, "field 'ly_ali'", LinearLayout.class);
    lyAliClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_pay, "field 'btnPay' and method 'onClick'");
    target.btnPay = Utils.castView(view, R.id.btn_pay, "field 'btnPay'", TextView.class);
    btnPayClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    PayMoneyActivity target = this.target;
    // A second call throws here, since the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvMoney = null;
    target.lyWechat = null;
    target.ly_ali = null;
    target.btnPay = null;

    // Removing the listeners stops the views from holding references back to this binding and the
    // activity.
    lyWechatClickView.setOnClickListener(null);
    lyWechatClickView = null;
    lyAliClickView.setOnClickListener(null);
    lyAliClickView = null;
    btnPayClickView.setOnClickListener(null);
    btnPayClickView = null;
  }
}
