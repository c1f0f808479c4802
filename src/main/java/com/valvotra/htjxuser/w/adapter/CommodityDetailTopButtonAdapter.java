/*
 * Renders the detail screen's top tab labels and highlights the one whose adapter position equals
 * the stored position. Callers push in both the selected position and an alpha value. Each setter
 * triggers a full rebind, so every label picks up the new state.
 */
package com.valvotra.htjxuser.w.adapter;

import android.graphics.Color;
import android.util.TypedValue;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.valvotra.htjxuser.R;

/**
 * Description : 详情界面顶部按钮
 */
public class CommodityDetailTopButtonAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    int position = 0;
    /**
     * Used as the alpha channel of both text colors, in the 0 to 255 range of Color.argb. At the
     * default of 0 all labels are fully transparent until a caller sets a higher value.
     */
    int gradual = 0;

    public CommodityDetailTopButtonAdapter() {
        super(R.layout.item_commodity_detail_top_button);
    }

    public void setPositionY(int positionY) {
        position = positionY;
        notifyDataSetChanged();
    }

    public void setGradual(int gradual) {
        this.gradual = gradual;
        notifyDataSetChanged();
    }

    public int getGradual() {
        return gradual;
    }

    public int getPosition() {
        return position;
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        TextView view = helper.getView(R.id.tv_button);
        view.setText(item);

        // The selected tab is bold at sp_16 and orange, and the others are normal at sp_12 and
        // grey; getDimension already returns pixels, hence COMPLEX_UNIT_PX.
        if (position == helper.getAdapterPosition()) {
            view.setTextColor(Color.argb(gradual, 217, 74, 5));
            view.setTypeface(null, 1);
            view.setTextSize(TypedValue.COMPLEX_UNIT_PX,mContext.getResources().getDimension(R.dimen.sp_16));
        } else {
            view.setTextColor(Color.argb(gradual, 118, 118, 118));
            view.setTypeface(null, 0);
            view.setTextSize(TypedValue.COMPLEX_UNIT_PX,mContext.getResources().getDimension(R.dimen.sp_12));
        }
    }
}
