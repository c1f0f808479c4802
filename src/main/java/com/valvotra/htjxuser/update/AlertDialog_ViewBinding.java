/*
 * ButterKnife view binding for AlertDialog. It looks up each bound view id in a source view,
 * assigns the result to the dialog's package-private fields, and unbind clears them again. The
 * one-argument constructor uses the dialog window's decor view as the source, so the content view
 * must already be set, as AlertDialog.onCreate does before calling ButterKnife.bind.
 */
package com.valvotra.htjxuser.update;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valvotra.htjxuser.R;

public class AlertDialog_ViewBinding implements Unbinder {
    private AlertDialog target;

    public AlertDialog_ViewBinding(AlertDialog target) {
        // Requires a non-null window; the decor view holds the hierarchy installed by
        // setContentView.
        this(target, target.getWindow().getDecorView());
    }

    public AlertDialog_ViewBinding(AlertDialog target, View source) {
        this.target = target;

        // Each lookup throws an exception naming the field if the id is absent, and the typed
        // lookups also throw if the view has the wrong type. The layout must therefore contain all
        // fourteen views.
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.llTitle = Utils.findRequiredViewAsType(source, R.id.ll_title, "field 'llTitle'", LinearLayout.class);
        // Untyped lookup, because this field is declared as a plain View.
        target.viewInterval = Utils.findRequiredView(source, R.id.view_interval, "field 'viewInterval'");
        target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
        target.llContent = Utils.findRequiredViewAsType(source, R.id.ll_content, "field 'llContent'", LinearLayout.class);
        target.tvProgress = Utils.findRequiredViewAsType(source, R.id.tv_progress, "field 'tvProgress'", TextView.class);
        target.psbProgressbar = Utils.findRequiredViewAsType(source, R.id.psb_progressbar, "field 'psbProgressbar'", NumberProgressBar.class);
        target.llProgressbar = Utils.findRequiredViewAsType(source, R.id.ll_progressbar, "field 'llProgressbar'", LinearLayout.class);
        target.llProgress = Utils.findRequiredViewAsType(source, R.id.ll_progress, "field 'llProgress'", LinearLayout.class);
        target.btnAlert = Utils.findRequiredViewAsType(source, R.id.btn_alert, "field 'btnAlert'", Button.class);
        target.llAlert = Utils.findRequiredViewAsType(source, R.id.ll_alert, "field 'llAlert'", LinearLayout.class);
        target.btnNegative = Utils.findRequiredViewAsType(source, R.id.btn_negative, "field 'btnNegative'", TextView.class);
        target.btnPositive = Utils.findRequiredViewAsType(source, R.id.btn_positive, "field 'btnPositive'", TextView.class);
        target.llChoice = Utils.findRequiredViewAsType(source, R.id.ll_choice, "field 'llChoice'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        AlertDialog target = this.target;
        // A second unbind throws, because target was set to null by the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvTitle = null;
        target.llTitle = null;
        target.viewInterval = null;
        target.tvContent = null;
        target.llContent = null;
        target.tvProgress = null;
        target.psbProgressbar = null;
        target.llProgressbar = null;
        target.llProgress = null;
        target.btnAlert = null;
        target.llAlert = null;
        target.btnNegative = null;
        target.btnPositive = null;
        target.llChoice = null;
    }
}
