/*
 * Binds WangSelectModelActivity's select_seriesLV field to the ListView with that id. It looks the
 * view up in the activity's decor view unless a source view is given. unbind() clears the field
 * and the stored target.
 */
package com.valvotra.htjxuser.activity;

import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valvotra.htjxuser.R;

public class WangSelectModelActivity_ViewBinding implements Unbinder {
    private WangSelectModelActivity target;

    public WangSelectModelActivity_ViewBinding(WangSelectModelActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public WangSelectModelActivity_ViewBinding(WangSelectModelActivity target, View source) {
        this.target = target;

        target.select_seriesLV = Utils.findRequiredViewAsType(source, R.id.select_seriesLV, "field 'select_seriesLV'", ListView.class);
    }

    @Override
    public void unbind() {
        WangSelectModelActivity target = this.target;
        // A second unbind() call finds target already null and throws instead of silently passing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.select_seriesLV = null;
    }
}
