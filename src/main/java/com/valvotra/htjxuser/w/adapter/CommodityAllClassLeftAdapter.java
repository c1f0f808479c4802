/*
 * Draws the left column of a category screen and highlights one row chosen by position.
 * setSelectedPosition stores the index and rebinds every row, and convert compares each row's
 * adapter position with it to choose background, font weight, truncation and marquee behaviour.
 * The selection starts at 0, so the first row is highlighted until the owner sets another.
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
import com.valvotra.htjxuser.bean.ShoppingBean;

public class CommodityAllClassLeftAdapter extends BaseQuickAdapter<ShoppingBean.DataBean, BaseViewHolder> {

    public CommodityAllClassLeftAdapter() {
        super(R.layout.item_commodity_all_class_left);
    }

    /**
     * This is an index into the adapter's rows; it is not checked against the data size, so a
     * value past the end leaves no row highlighted.
     */
    private int mSelectedPosition;

    public int getSelectedPosition() {
        return mSelectedPosition;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.mSelectedPosition = selectedPosition;
        // A whole-list refresh is needed because both the old and the new selected rows must
        // redraw.
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder helper, ShoppingBean.DataBean item) {
        int position = helper.getAdapterPosition();
        LinearLayout linHead = helper.getView(R.id.lin_head);
        TextView tvLeftHead = helper.getView(R.id.tv_left_head);
        TextView tvGroup = helper.getView(R.id.tv_group);
        //当position 等于 mSelectedPosition 时，item 选中状态，否则 未选中状态
        boolean isSelect = position == mSelectedPosition;

        if (TextUtils.isEmpty(item.getName())) {
            tvLeftHead.setText(item.getName());
            linHead.setVisibility(View.GONE);
        } else {
            tvLeftHead.setText(item.getName());
            linHead.setVisibility(View.GONE);
        }

        LinearLayout layout_C_group = helper.getView(R.id.layout_group);

        ImageView iv_c_left = helper.getView(R.id.iv_left);
        View view_c = helper.getView(R.id.view_c);


        tvGroup.setText(item.getName());
        layout_C_group.setBackgroundColor(mContext.getResources().getColor(isSelect ? R.color.white : R.color.screen_bg));
        tvGroup.setTypeface(null, isSelect ? Typeface.BOLD : Typeface.NORMAL);
        //string 太长的话 设置 MARQUEE 滚动样式
        tvGroup.setEllipsize(isSelect ? TextUtils.TruncateAt.MARQUEE : TextUtils.TruncateAt.END);
        // A TextView only scrolls a marquee while it is focused or selected, so focusability is
        // turned on just for the highlighted row.
        tvGroup.setFocusable(isSelect);
        tvGroup.setFocusableInTouchMode(isSelect);
        //	设置走马灯的重复次数，-1表示无限循环
        tvGroup.setMarqueeRepeatLimit(isSelect ? MARQUEE_REPEAT_LOOP_MODE : MARQUEE_REPEAT_NONE_MODE);

    }

    private static final int MARQUEE_REPEAT_LOOP_MODE = -1;
    private static final int MARQUEE_REPEAT_NONE_MODE = 0;
}
