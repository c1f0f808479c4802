/*
 * Binds a sort-option row with its name and colours the text to show whether that option is the
 * current one.
 */
package com.valvotra.htjxuser.w.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.valvotra.htjxuser.R;
import com.valvotra.htjxuser.w.bean.SortBean;

public class SortAdapter extends BaseQuickAdapter<SortBean, BaseViewHolder> {

    public SortAdapter(int layoutResId){
        super(layoutResId);
    }
    @Override
    protected void convert(BaseViewHolder helper, SortBean item) {
        helper.setText(R.id.tv_sort,item.getSortName());

        // isX true picks home_blue and false picks buycar_sx; both branches set a colour, so a
        // recycled row never keeps a stale highlight.
        if (item.isX()){
            helper.setTextColor(R.id.tv_sort,mContext.getResources().getColor(R.color.home_blue));
        }else {
            helper.setTextColor(R.id.tv_sort,mContext.getResources().getColor(R.color.buycar_sx));
        }
    }
}
