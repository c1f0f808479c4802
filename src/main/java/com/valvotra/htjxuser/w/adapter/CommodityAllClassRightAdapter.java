/*
 * Renders the right column of a category screen as a mixed list. Head items show a title in
 * item_all_class_right_head, and other items show a picture and a name from their
 * screenBDClassBean. The item types are registered with their layouts in the constructor, before
 * any row is created.
 */
package com.valvotra.htjxuser.w.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.valvotra.htjxuser.R;
import com.valvotra.htjxuser.Utils.GlideUtils;
import com.valvotra.htjxuser.entity.AllClassMultipleItem;

import java.util.List;

public class CommodityAllClassRightAdapter extends BaseMultiItemQuickAdapter<AllClassMultipleItem, BaseViewHolder> {

    public CommodityAllClassRightAdapter(List<AllClassMultipleItem> data) {
        super(data);
        addItemType(AllClassMultipleItem.headType, R.layout.item_all_class_right_head);
        addItemType(AllClassMultipleItem.gridType, R.layout.item_all_class_right_grid);
    }

    @Override
    protected void convert(BaseViewHolder helper, AllClassMultipleItem item) {
        if (item.getItemType() == AllClassMultipleItem.headType) {
                helper.setText(R.id.tv_name, item.getHead());
        } else {
            GlideUtils.loadImageCircle(mContext, item.getScreenBDClassBean().getImgUrl(), (ImageView) helper
                    .getView(R.id.iv_shop), (int) mContext.getResources().getDimension(R.dimen.dp_5));
            helper.setText(R.id.tv_name, item.getScreenBDClassBean().getName());
        }
    }
}
