/*
 * Binds the single tvNum field of SpecsAdapter.ViewHolder to the tv_num view and nulls it in
 * unbind, which throws if called twice.
 */
package com.valvotra.htjxuser.adapter;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.borax.lib.view.BoraxRoundTextView;
import com.valvotra.htjxuser.R;

public class SpecsAdapter$ViewHolder_ViewBinding implements Unbinder {
    private SpecsAdapter.ViewHolder target;

    public SpecsAdapter$ViewHolder_ViewBinding(SpecsAdapter.ViewHolder target, View source) {
        this.target = target;

        // Throws if tv_num is missing or is not a BoraxRoundTextView.
        target.tvNum = Utils.findRequiredViewAsType(source, R.id.tv_num, "field 'tvNum'", BoraxRoundTextView.class);
    }

    @Override
    public void unbind() {
        SpecsAdapter.ViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvNum = null;
    }
}
