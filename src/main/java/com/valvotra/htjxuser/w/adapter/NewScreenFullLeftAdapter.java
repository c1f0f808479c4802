/*
 * Binds the left-hand category list of a full-screen filter. The one row whose position equals the
 * stored selection gets a white background, bold text and a marquee that repeats without end. A
 * row also shows a section header when its header name is non-empty, and a marker view driven by
 * the item's blue flag.
 */
package com.valvotra.htjxuser.w.adapter;

import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.valvotra.htjxuser.R;
import com.valvotra.htjxuser.bean.ScreenBDClassBean;

public class NewScreenFullLeftAdapter extends BaseQuickAdapter<ScreenBDClassBean, BaseViewHolder> {


    /**
     * A limit of -1 makes the TextView marquee repeat without end; 0 means it does not repeat.
     */
    private static final int MARQUEE_REPEAT_LOOP_MODE = -1;
    private static final int MARQUEE_REPEAT_NONE_MODE = 0;

    public NewScreenFullLeftAdapter() {
        super(R.layout.adapter_screen_linkage_primary);
    }

    /**
     * Starts at 0, so the first row is highlighted until setSelectedPosition is called.
     */
    private int mSelectedPosition;

    public int getSelectedPosition() {
        return mSelectedPosition;
    }

    public void setSelectedPosition(int position) {
        this.mSelectedPosition = position;
        // A full refresh is needed so that both the previously selected row and the newly selected
        // row are redrawn.
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder helper, ScreenBDClassBean item) {
        final int adapterPosition = helper.getAdapterPosition();
        final boolean itemSelected = adapterPosition == mSelectedPosition;
        LinearLayout lin_head = helper.getView(R.id.lin_head);
        TextView tv_left_head = helper.getView(R.id.tv_left_head);

        TextView tv_group = helper.getView(R.id.tv_group);

        if(TextUtils.isEmpty(item.getLeftHeadName())){
            tv_left_head.setText(item.getLeftHeadName());
            lin_head.setVisibility(View.GONE);
        }else{
            tv_left_head.setText(item.getLeftHeadName());
            lin_head.setVisibility(View.VISIBLE);
        }
        final LinearLayout layout_group =  helper.getView(R.id.layout_group);
        final ImageView iv_left = helper.getView(R.id.iv_left);
        View view_c = helper.getView(R.id.view_c);
        if(item.isBlueBoolean()){
            view_c.setVisibility(View.VISIBLE);
        }else{
            // INVISIBLE keeps the marker's space, so row text stays aligned whether or not the
            // marker shows.
            view_c.setVisibility(View.INVISIBLE);
        }
        tv_group.setText(item.getHeader());
        layout_group.setBackgroundColor(mContext.getResources().getColor(itemSelected ? R.color.white : R.color.screen_bg));
        tv_group.setTypeface(null, itemSelected ?  Typeface.BOLD : Typeface.NORMAL);
        tv_group.setEllipsize(itemSelected ? TextUtils.TruncateAt.MARQUEE : TextUtils.TruncateAt.END);
        // A TextView marquee scrolls only while the view is focused, so only the selected row is
        // made focusable.
        tv_group.setFocusable(itemSelected);
        tv_group.setFocusableInTouchMode(itemSelected);
        tv_group.setMarqueeRepeatLimit(itemSelected ? MARQUEE_REPEAT_LOOP_MODE : MARQUEE_REPEAT_NONE_MODE);

    }
}
