/*
 * Shows filter labels as text chips. In label type 1, a chip turns blue with a light fill when
 * tapped. Its original colours and background are kept in a view tag so they can be put back when
 * the view is reused. Other label types only show the text.
 */
package com.valvotra.htjxuser.w.adapter;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.hjq.shape.view.ShapeTextView;
import com.valvotra.htjxuser.R;
import com.valvotra.htjxuser.w.bean.screen.ScreenChildBean;

public class LabelAdapter extends BaseQuickAdapter<ScreenChildBean, BaseViewHolder> {


    public static String LabelType1 = "1";
    public static String LabelType2 = "2";
    /**
     * Compared with LabelType1 on every bind, so it must not be null.
     */
    String labelType;

    public LabelAdapter(int layoutResId, String labelType) {
        super(layoutResId);
        this.labelType = labelType;
    }

    @Override
    protected void convert(BaseViewHolder helper, ScreenChildBean item) {
        if (labelType.equals(LabelType1)) {
            helper.setText(R.id.tv_table, item.getChildName());
            ShapeTextView shapeTextView = helper.getView(R.id.tv_table);
            // The tag is keyed by the tv_table id and holds the text colours and background
            // captured on the view's first bind, before any tap changed them.
            Object[] defaults = (Object[]) shapeTextView.getTag(R.id.tv_table);
            if (defaults == null) {
                defaults = new Object[]{shapeTextView.getTextColors(), shapeTextView.getBackground()};
                shapeTextView.setTag(R.id.tv_table, defaults);
            } else {
                // Restoring these on later binds clears a tap highlight left over from the item
                // the recycled view showed before.
                shapeTextView.setTextColor((ColorStateList) defaults[0]);
                shapeTextView.setBackground((Drawable) defaults[1]);
            }
            shapeTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The highlight lives only on the view and no selection is stored per item, so
                    // it is lost when the row is rebound.
                    shapeTextView.setTextColor(mContext.getResources().getColor(R.color.home_blue));
                    shapeTextView.getShapeDrawableBuilder()
                            .setStrokeColor(mContext.getResources().getColor(R.color.home_blue))
                            .setSolidColor(mContext.getResources().getColor(R.color.color_edf4ff))
                            .intoBackground();
                }
            });
        } else {
            helper.setText(R.id.tv_table, item.getChildName());
        }
    }
}
