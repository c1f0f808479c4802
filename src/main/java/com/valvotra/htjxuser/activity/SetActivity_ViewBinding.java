/*
 * Looks up seven clickable views and one text view in the activity's view tree and stores them in
 * the target's fields. It routes a click on each of the seven clickable views to target.onClick
 * through a debouncing listener. It keeps its own references to those seven views so unbind can
 * detach their listeners after the target's fields are cleared. unbind may run only once, and a
 * second call throws IllegalStateException.
 */
package com.valvotra.htjxuser.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.borax.lib.view.BoraxRoundTextView;
import com.valvotra.htjxuser.R;

public class SetActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, so it also serves as the marker that the bindings were already
     * cleared.
     */
    private SetActivity target;
    /**
     * Kept apart from the target's fields because unbind nulls those fields before it detaches the
     * click listeners.
     */
    private View viewLyPersonal;
    private View viewLyAbout;
    private View viewLyVersion;
    private View viewLyYhxy;
    private View viewLyYszc;
    private View viewLyCancel;
    private View viewTvOut;

    public SetActivity_ViewBinding(SetActivity target) {
        // Searches from the window's decor view, so the activity's layout must already be set;
        // otherwise the required lookups below fail.
        this(target, target.getWindow().getDecorView());
    }

    public SetActivity_ViewBinding(final SetActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView fails when the id is missing, and the description text is what that
        // failure reports.
        view = Utils.findRequiredView(source, R.id.ly_personal, "field 'lyPersonal' and method 'onClick'");
        // castView fails when the view found is not a LinearLayout, so the layout type and the
        // field type must match.
        target.lyPersonal = Utils.castView(view, R.id.ly_personal, "field 'lyPersonal'", LinearLayout.class);
        viewLyPersonal = view;
        // The debouncing listener ignores a click that arrives while an earlier click is still
        // being dispatched, which stops one tap from running onClick twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ly_about, "field 'lyAbout' and method 'onClick'");
        target.lyAbout = Utils.castView(view, R.id.ly_about, "field 'lyAbout'", LinearLayout.class);
        viewLyAbout = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // tvVersion gets no click listener, so no view reference is kept for it and unbind only
        // clears the field.
        target.tvVersion = Utils.findRequiredViewAsType(source, R.id.tv_version, "field 'tvVersion'", TextView.class);
        view = Utils.findRequiredView(source, R.id.ly_version, "field 'lyVersion' and method 'onClick'");
        target.lyVersion = Utils.castView(view, R.id.ly_version, "field 'lyVersion'", LinearLayout.class);
        viewLyVersion = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ly_yhxy, "field 'lyYhxy' and method 'onClick'");
        target.lyYhxy = Utils.castView(view, R.id.ly_yhxy, "field 'lyYhxy'", LinearLayout.class);
        viewLyYhxy = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ly_yszc, "field 'lyYszc' and method 'onClick'");
        target.lyYszc = Utils.castView(view, R.id.ly_yszc, "field 'lyYszc'", LinearLayout.class);
        viewLyYszc = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ly_cancel, "field 'lyCancel' and method 'onClick'");
        target.lyCancel = Utils.castView(view, R.id.ly_cancel, "field 'lyCancel'", LinearLayout.class);
        viewLyCancel = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_out, "field 'tvOut' and method 'onClick'");
        target.tvOut = Utils.castView(view, R.id.tv_out, "field 'tvOut'", BoraxRoundTextView.class);
        viewTvOut = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        // Copied to a local before the field is cleared, so the rest of unbind can still reach the
        // activity.
        SetActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared before anything else, so a second unbind call stops at the null check above.
        this.target = null;

        target.lyPersonal = null;
        target.lyAbout = null;
        target.tvVersion = null;
        target.lyVersion = null;
        target.lyYhxy = null;
        target.lyYszc = null;
        target.lyCancel = null;
        target.tvOut = null;

        // Uses the stored view references, because the target's matching fields are already null
        // at this point.
        viewLyPersonal.setOnClickListener(null);
        viewLyPersonal = null;
        viewLyAbout.setOnClickListener(null);
        viewLyAbout = null;
        viewLyVersion.setOnClickListener(null);
        viewLyVersion = null;
        viewLyYhxy.setOnClickListener(null);
        viewLyYhxy = null;
        viewLyYszc.setOnClickListener(null);
        viewLyYszc = null;
        viewLyCancel.setOnClickListener(null);
        viewLyCancel = null;
        viewTvOut.setOnClickListener(null);
        viewTvOut = null;
    }
}
