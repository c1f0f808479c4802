/*
 * Shows one row per spec group: the group name and a LabelsView of its attribute names, with any
 * attribute flagged as chosen preselected. Taps on a label are passed to the listener set through
 * setLabelsOnclick, together with the row and label positions, so the owner can update its data.
 */
package com.valvotra.htjxuser.w.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.hjq.widget.view.DrawableTextView;
import com.valvotra.htjxuser.R;
import com.valvotra.htjxuser.bean.SpecsBean;
import com.valvotra.htjxuser.w.widget.LabelsView;

import java.util.ArrayList;
import java.util.List;

public class ChooseAdapter extends BaseQuickAdapter<SpecsBean.DataBean, BaseViewHolder> {
    public  LabelsOnclick labelsOnclick;

    public ChooseAdapter() {
        super(R.layout.item_choose);
    }

    @Override
    protected void convert(BaseViewHolder helper, SpecsBean.DataBean item) {
        helper.setText(R.id.tv_text,item.getName());
        LabelsView labels = helper.getView(R.id.labels);
        labels.setSelectType(LabelsView.SelectType.SINGLE_IRREVOCABLY);
        List<String>list=new ArrayList<>();
        for (int i = 0; i <item.getGoodsCategoryAttr().size() ; i++) {
            list.add(item.getGoodsCategoryAttr().get(i).getName());
        }
        labels.setLabels(list);
        // Preselection runs after setLabels because it indexes into the label list just built;
        // label i matches attribute i.
        for (int i = 0; i <item.getGoodsCategoryAttr().size() ; i++) {
            if (item.getGoodsCategoryAttr().get(i).isLabelChoose()){
                labels.setSelects(i);
            }
        }
        labels.setOnLabelClickListener(new LabelsView.OnLabelClickListener() {
            @Override
            public void onLabelClick(DrawableTextView label, Object data, int position) {
                if(labelsOnclick!=null){
                    // The row position is read from getAdapterPosition when the tap happens, not
                    // at bind time, so it stays correct if rows have moved since binding.
                    labelsOnclick.LabelsOnclick(label.getText().toString(),helper.getAdapterPosition(),position);
                }
            }
        });

    }

    public void setLabelsOnclick(LabelsOnclick labelsOnclick) {
        this.labelsOnclick = labelsOnclick;
    }

    public interface LabelsOnclick{
        void LabelsOnclick(String str,int position,int labelPosition);
    }
}
