/*
 * Binds WangSelectSeriesActivity's select_modelLV field to the ListView with that id. It uses the
 * activity's decor view when no source view is given. unbind() nulls both the field and the stored
 * target.
 */
package com.valvotra.htjxuser.activity;

import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valvotra.htjxuser.R;

public class WangSelectSeriesActivity_ViewBinding implements Unbinder {
    private WangSelectSeriesActivity target;

    public WangSelectSeriesActivity_ViewBinding(WangSelectSeriesActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public WangSelectSeriesActivity_ViewBinding(WangSelectSeriesActivity target, View source) {
        this.target = target;

        target.select_modelLV = Utils.findRequiredViewAsType(source, R.id.select_modelLV, "field 'select_modelLV'", ListView.class);
    }

    @Override
    public void unbind() {
        WangSelectSeriesActivity target = this.target;
        // Once target is cleared, any repeat unbind() throws IllegalStateException.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.select_modelLV = null;
    }
}
