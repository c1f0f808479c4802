package com.valvotra.htjxuser.w.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.valvotra.htjxuser.R;
import com.valvotra.htjxuser.Utils.GlideUtils;
import com.valvotra.htjxuser.w.api.BannerApi;
import com.zhpan.bannerview.BaseBannerAdapter;
import com.zhpan.bannerview.BaseViewHolder;

/**
 * Home banner pages: only the picture. Clicks are handled by the banner's page click listener.
 */
public class BannerAdapter extends BaseBannerAdapter<BannerApi.Bean> {

    private Context mContext;

    public BannerAdapter(Context context) {
        this.mContext = context;
    }

    @Override
    protected void bindData(BaseViewHolder<BannerApi.Bean> holder, BannerApi.Bean data, int position, int pageSize) {
        ImageView imageView = holder.findViewById(R.id.banner_image);
        // The image path is relative; GlideUtils adds the file host.
        GlideUtils.loadImageNet(mContext, data.getImgUrl(), imageView);
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_custom_view;
    }
}
