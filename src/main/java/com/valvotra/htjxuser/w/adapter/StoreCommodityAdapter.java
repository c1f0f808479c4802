/*
 * Shows a store's goods as either grid cells or list rows. Each StoreHomeMultipleItem carries a
 * goods row bean and an item type, and addItemType maps lineTure to the grid layout and lineFalse
 * to the list layout. Both layouts must therefore share the iv_commodity, tv_commodity_name and
 * tv_price ids that convert fills. The cover image is loaded with a dp_10 radius through
 * GlideUtils.loadImageTopCircle for grid cells and GlideUtils.loadImageCircle for list rows.
 */
package com.valvotra.htjxuser.w.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.valvotra.htjxuser.R;
import com.valvotra.htjxuser.Utils.GlideUtils;
import com.valvotra.htjxuser.w.adapter.multple.StoreHomeMultipleItem;
import com.valvotra.htjxuser.w.api.StoreHomeCommodityApi;

import java.util.List;

public class StoreCommodityAdapter extends BaseMultiItemQuickAdapter<StoreHomeMultipleItem, BaseViewHolder> {
    /**
     * The given list becomes the adapter's data; each element's item type must be one of the two
     * registered below to have a layout.
     */
    public StoreCommodityAdapter(List<StoreHomeMultipleItem> data) {
        super(data);
        addItemType(StoreHomeMultipleItem.lineTure, R.layout.item_store_commodity_grid); //网格
        addItemType(StoreHomeMultipleItem.lineFalse, R.layout.item_store_commodity_lin); //列表
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, StoreHomeMultipleItem homeTypeMultipleItem) {
        // Both view types read the same bean, so only the image call differs between grid and
        // list.
        StoreHomeCommodityApi.Bean.GoodsBean.RowsBean bean = homeTypeMultipleItem.getBean();
        //商品图片
        ImageView iv_commodity = baseViewHolder.getView(R.id.iv_commodity);
        baseViewHolder.setText(R.id.tv_commodity_name, bean.getGoodsName());


        baseViewHolder.setText(R.id.tv_price, bean.getSalesPrice());

        // The radius is getDimension(dp_10) cast to int, which truncates; for example 27.5 px
        // becomes 27.
        if (homeTypeMultipleItem.getItemType() == StoreHomeMultipleItem.lineTure) {
            //应用于ImageView 上，圆角
            GlideUtils.loadImageTopCircle(mContext, bean.getCoverPicture(), iv_commodity, (int) mContext.getResources().getDimension(R.dimen.dp_10));
        } else {
            GlideUtils.loadImageCircle(mContext, bean.getCoverPicture(), iv_commodity, (int) mContext.getResources().getDimension(R.dimen.dp_10));
        }
    }
}
