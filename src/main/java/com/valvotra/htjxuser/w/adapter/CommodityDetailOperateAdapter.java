/*
 * Binds each row of the product-detail operation list (spec choice, service notes, address choice,
 * freight) into one shared layout, showing either a label strip or a text view per row. The
 * constructor's commodity type decides whether the fixed service labels are built. Each convert
 * call first rebuilds those labels and sets the arrow from the item's clickable flag. It then
 * styles the text view according to the row's operate type.
 */
package com.valvotra.htjxuser.w.adapter;

import android.view.View;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.hjq.widget.view.DrawableTextView;
import com.valvotra.htjxuser.R;
import com.valvotra.htjxuser.w.bean.CommodityDetailOperateBean;
import com.valvotra.htjxuser.w.constant.LocalConstant;
import com.valvotra.htjxuser.w.widget.LabelsView;

import java.util.ArrayList;
import java.util.List;

/**
 * Description : 商品详情展示数据的转换类
 * 分为商品规格选择、商品服务说明、收货地址选择、运费
 */
public class CommodityDetailOperateAdapter extends BaseQuickAdapter<CommodityDetailOperateBean, BaseViewHolder> {

    /**
     * Compared with equals on every bind, so it must be non-null or convert throws.
     */
    String  commodityType;     //商品类型
    public CommodityDetailOperateAdapter(String commodityType) {
        super(R.layout.item_commodity_detail_operate);
        this.commodityType = commodityType;
    }

    @Override
    protected void convert(BaseViewHolder helper, CommodityDetailOperateBean item) {
        DrawableTextView tvShow = helper.getView(R.id.tv_show);
        helper.setText(R.id.tv_left_title, item.getLeftTitle());

        LabelsView labelsView = (LabelsView) helper.getView(R.id.labels);
        labelsView.setSelectType(LabelsView.SelectType.SINGLE_IRREVOCABLY);
        // A fresh list is built on each bind, so labels never carry over from a recycled row; when
        // the type equals CommodityType1 the list stays empty and setLabels receives no entries.
        List<TestBean> list = new ArrayList<>();
        //商品类型不是 CommodityType1 时展示这些服务选项
        if (!commodityType.equals(LocalConstant.CommodityType1)){
            list.add(new TestBean("不支持退换货", false));
            list.add(new TestBean("不支持货到付款", false));
            list.add(new TestBean("积分商品不支持开发票", false));
        }
        // The provider maps each TestBean to its name, so only the name reaches the label; the
        // boolean flag is not read here.
        labelsView.setLabels(list, new LabelsView.LabelTextProvider<TestBean>() {
            @Override
            public CharSequence getLabelText(DrawableTextView label, int position, TestBean data) {
                return data.getName();
            }
        });

        // Both branches set the arrow explicitly, so a reused holder never keeps the previous
        // row's arrow state.
        if (item.isOnclick()) {
            helper.setVisible(R.id.iv_arrow, true);
        } else {
            helper.setVisible(R.id.iv_arrow, false);
        }
        // Each case sets the visibility of both views, the text, the drawables and the color,
        // because holders are reused across rows of different types; a type outside these four
        // cases leaves the holder's previous styling unchanged.
        switch (CommodityDetailOperateBean.OperateType.getTypeFromValue(item.getOperateType())) {
            case CHOOSE_SPE:
                labelsView.setVisibility(View.GONE);
                tvShow.setVisibility(View.VISIBLE);
                tvShow.setText(item.getShowString());
                tvShow.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                tvShow.setTextColor(ContextCompat.getColor(mContext, R.color.main_font_color));
                break;
            // Service rows show the label strip instead; the hidden text view still gets the text
            // and reset styling, like the other cases.
            case CHOOSE_SERVER:
                labelsView.setVisibility(View.VISIBLE);
                tvShow.setVisibility(View.GONE);
                tvShow.setText(item.getShowString());
                tvShow.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                tvShow.setTextColor(ContextCompat.getColor(mContext, R.color.main_font_color));
                break;
            // Only the address row gets a leading pin drawable and the grey color; the other cases
            // pass nulls so the icon does not linger on a reused holder.
            case CHOOSE_ADDRESS:
                labelsView.setVisibility(View.GONE);
                tvShow.setVisibility(View.VISIBLE);
                tvShow.setText(item.getShowString());
                tvShow.setCompoundDrawablesWithIntrinsicBounds(mContext.getResources().getDrawable(R.drawable.common_position_ic), null, null, null);
                tvShow.setTextColor(ContextCompat.getColor(mContext, R.color.color_767676));
                break;
            case FREIGHT:
                labelsView.setVisibility(View.GONE);
                tvShow.setVisibility(View.VISIBLE);
                tvShow.setText(item.getShowString());
                tvShow.setCompoundDrawablesWithIntrinsicBounds(null,null,null, null);
                tvShow.setTextColor(ContextCompat.getColor(mContext, R.color.main_font_color));
                break;
        }
    }

    /**
     * Label model of a display name plus a flag that defaults to false; all three labels built in
     * convert pass false. It is an inner non-static class, so each instance holds a reference to
     * the adapter.
     */
    public class TestBean {
        private String name;
        private boolean imageBoolean = false;

        public TestBean(String name, boolean imageBoolean) {
            this.name = name;
            this.imageBoolean = imageBoolean;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public boolean isImageBoolean() {
            return imageBoolean;
        }

        public void setImageBoolean(boolean imageBoolean) {
            this.imageBoolean = imageBoolean;
        }
    }
}
