/*
 * Builds one row per specification group for the product pop-up, each with a label strip of that
 * group's attribute names. Labels whose attribute is marked chosen are preselected on bind. A tap
 * is forwarded to the registered callback with the tapped text, the row's adapter position and the
 * label's index.
 */
package com.valvotra.htjxuser.w.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.hjq.widget.view.DrawableTextView;
import com.valvotra.htjxuser.R;
import com.valvotra.htjxuser.w.api.GoodsBasicsSpecsApi;
import com.valvotra.htjxuser.w.widget.LabelsView;

import java.util.ArrayList;
import java.util.List;

/**
 * Description : 商品详情弹窗的规格属性
 */
public class CommodityPopSpecAdapter extends BaseQuickAdapter<GoodsBasicsSpecsApi.Bean, BaseViewHolder> {
    public CommodityPopSpecAdapter() {
        super(R.layout.item_commodity_pop_spec);
    }

    @Override
    protected void convert(final BaseViewHolder baseViewHolder, GoodsBasicsSpecsApi.Bean item) {
        baseViewHolder.setText(R.id.tv_text, item.getName());
        LabelsView labels = baseViewHolder.getView(R.id.labels);
        labels.setSelectType(LabelsView.SelectType.SINGLE_IRREVOCABLY);
        List<String> stringList = new ArrayList<>();
        for (int i = 0; i < item.getGoodsCategoryAttr().size(); i++) {
            stringList.add(item.getGoodsCategoryAttr().get(i).getName());
        }
        labels.setLabels(stringList);
        // Runs after setLabels so the selection applies to the labels just set; setSelects is
        // called for each chosen attribute in list order.
        for (int i = 0; i < item.getGoodsCategoryAttr().size(); i++) {
            if (item.getGoodsCategoryAttr().get(i).isLabelChoose()) {
                labels.setSelects(i);
            }
        }

        labels.setOnLabelClickListener(new LabelsView.OnLabelClickListener() {
            @Override
            public void onLabelClick(DrawableTextView tv, Object data, int position) {
                // The callback is optional, and with none registered a tap goes no further. The
                // row position is read at click time rather than captured at bind, so it reflects
                // the row's current place in the list.
                if (labelsOnclick != null) {
                    labelsOnclick.LabelsOnclick(tv.getText().toString(), baseViewHolder.getAdapterPosition(), position);
                }
            }
        });
    }

    public LabelsOnclick labelsOnclick;

    public interface LabelsOnclick {
        void LabelsOnclick(String data, int position, int selected);
    }

    public void setLabelsOnclick(LabelsOnclick labelsOnclick) {
        this.labelsOnclick = labelsOnclick;
    }
}
