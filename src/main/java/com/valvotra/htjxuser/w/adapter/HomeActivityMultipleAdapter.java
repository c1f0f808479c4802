/*
 * Shows home-page activity entries in one of two layouts, chosen by each item's type, and loads
 * the zone image into the top image view of that layout.
 */
package com.valvotra.htjxuser.w.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.valvotra.htjxuser.R;
import com.valvotra.htjxuser.Utils.GlideUtils;
import com.valvotra.htjxuser.w.adapter.multple.HomeActivityMultipleItem;

import java.util.List;

public class HomeActivityMultipleAdapter extends BaseMultiItemQuickAdapter<HomeActivityMultipleItem, BaseViewHolder> {


    public HomeActivityMultipleAdapter(List data) {
        super(data);
        addItemType(1, R.layout.item_home_activity_one);
        addItemType(2, R.layout.item_home_activity_two);
    }

    @Override
    protected void convert(BaseViewHolder helper, HomeActivityMultipleItem item) {
        // Each case looks up its own view id because the two layouts name the image view
        // differently; a view type other than 1 or 2 binds nothing.
        switch (helper.getItemViewType()) {
            case 1:
                ImageView imageView = helper.getView(R.id.iv_top_img);
                // Both cases load the same zone image URL with the same Glide helper, and only the
                // target view differs.
                GlideUtils.loadImageThresholdStandard(mContext, item.getZoneBean().getImgUrl(), imageView);
                break;
            case 2:
                ImageView iv_top_img_s = helper.getView(R.id.iv_top_img_s);
                GlideUtils.loadImageThresholdStandard(mContext, item.getZoneBean().getImgUrl(), iv_top_img_s);
                break;
        }
    }
}
