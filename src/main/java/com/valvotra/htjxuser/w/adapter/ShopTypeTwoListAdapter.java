/*
 * Binds goods rows from GoodsTypeApi row beans into item_store_commodity, the same layout
 * ShopTypeListAdapter uses: the cover image goes through GlideUtils, then the name and sales price
 * are set as text. It also keeps an internal integer-to-integer map that change empties.
 */
package com.valvotra.htjxuser.w.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.valvotra.htjxuser.R;
import com.valvotra.htjxuser.Utils.GlideUtils;
import com.valvotra.htjxuser.w.api.GoodsTypeApi;

import java.util.HashMap;

public class ShopTypeTwoListAdapter extends BaseQuickAdapter<GoodsTypeApi.Bean.GoodsBean.RowsBean, BaseViewHolder> {

    private int mHeight;
    private int mWidth;
    private HashMap<Integer, Integer> hashMap= new HashMap<>();

    public ShopTypeTwoListAdapter(){
        super(R.layout.item_store_commodity);
    }
    @Override
    protected void convert(BaseViewHolder helper, GoodsTypeApi.Bean.GoodsBean.RowsBean item) {
        //商品图片
        ImageView iv_commodity = helper.getView(R.id.iv_commodity);
        GlideUtils.loadImageNet(mContext,item.getCoverPicture(),iv_commodity);

        helper.setText(R.id.tv_commodity_name,item.getGoodsName());

        helper.setText(R.id.tv_price,item.getSalesPrice());
    }
    /**
     * Only empties hashMap; no notify call is made, so rows already on screen are not rebound by
     * this method.
     */
    public void change(){
        hashMap.clear();
    }
}
