/*
 * Connects the thirteen view fields of ShopEvaluateListAdapter.ViewHolder to the views in a row
 * and clears them again. The constructor looks each view up by id and casts it to the field's
 * declared type. unbind nulls every field, so the holder no longer refers to the row's views.
 */
package com.valvotra.htjxuser.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valvotra.htjxuser.R;

public class ShopEvaluateListAdapter$ViewHolder_ViewBinding implements Unbinder {
    /**
     * The holder being bound; unbind sets it to null, which marks the binding as cleared.
     */
    private ShopEvaluateListAdapter.ViewHolder target;

    public ShopEvaluateListAdapter$ViewHolder_ViewBinding(ShopEvaluateListAdapter.ViewHolder target, View source) {
        this.target = target;

        // findRequiredViewAsType throws an exception naming the field when the id is missing or
        // the view has another type, so the row layout must contain every id listed here.
        target.ivEvaluateLogo = Utils.findRequiredViewAsType(source, R.id.iv_evaluate_logo, "field 'ivEvaluateLogo'", ImageView.class);
        target.tvEvaluateName = Utils.findRequiredViewAsType(source, R.id.tv_evaluate_name, "field 'tvEvaluateName'", TextView.class);
        // Despite its prefix, ivStar is a RatingBar; the five ImageView stars are bound separately
        // after it.
        target.ivStar = Utils.findRequiredViewAsType(source, R.id.iv_star, "field 'ivStar'", RatingBar.class);
        target.ivStarOne = Utils.findRequiredViewAsType(source, R.id.iv_star_one, "field 'ivStarOne'", ImageView.class);
        target.ivStarTwo = Utils.findRequiredViewAsType(source, R.id.iv_star_two, "field 'ivStarTwo'", ImageView.class);
        target.ivStarThree = Utils.findRequiredViewAsType(source, R.id.iv_star_three, "field 'ivStarThree'", ImageView.class);
        target.ivStarFour = Utils.findRequiredViewAsType(source, R.id.iv_star_four, "field 'ivStarFour'", ImageView.class);
        target.ivStarFive = Utils.findRequiredViewAsType(source, R.id.iv_star_five, "field 'ivStarFive'", ImageView.class);
        target.tvSpec = Utils.findRequiredViewAsType(source, R.id.tv_spec, "field 'tvSpec'", TextView.class);
        target.tvEvaluate = Utils.findRequiredViewAsType(source, R.id.tv_evaluate, "field 'tvEvaluate'", TextView.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
        target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
        target.lyEvaluate = Utils.findRequiredViewAsType(source, R.id.ly_evaluate, "field 'lyEvaluate'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        ShopEvaluateListAdapter.ViewHolder target = this.target;
        // A second unbind throws, because the first call already nulled target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields are, so any repeat call is caught by the check above.
        this.target = null;

        target.ivEvaluateLogo = null;
        target.tvEvaluateName = null;
        target.ivStar = null;
        target.ivStarOne = null;
        target.ivStarTwo = null;
        target.ivStarThree = null;
        target.ivStarFour = null;
        target.ivStarFive = null;
        target.tvSpec = null;
        target.tvEvaluate = null;
        target.recyclerView = null;
        target.tvTime = null;
        target.lyEvaluate = null;
    }
}
