/*
 * Binds featured-car cards with a cover image, model name, time text with mileage, sale price,
 * down payment and a row of label tags. Cover bitmaps are loaded with Glide. The first bitmap
 * height seen for each adapter position is kept in a map, so later binds of that position can size
 * the image view before the load finishes. The label tags are rebuilt from a comma-separated
 * string on every bind.
 */
package com.valvotra.htjxuser.w.adapter;

import com.valvotra.htjxuser.w.other.AppConfig;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.valvotra.htjxuser.R;
import com.valvotra.htjxuser.view.FlowLayout;
import com.valvotra.htjxuser.w.api.BoutiqueCariApi;

import java.util.HashMap;

/**
 * 首页精品好机
 */
public class HomeCarAdapter extends BaseQuickAdapter<BoutiqueCariApi.Bean, BaseViewHolder> {
    public HomeCarAdapter() {
        super(R.layout.item_home_car);
    }

    /**
     * These are scratch values written while binding; mHeight holds the cached height applied to
     * the current row.
     */
    private int mHeight;
    private int mWidth;


    // 按列表位置缓存已加载图片的高度
    private HashMap<Integer, Integer> hashMap = new HashMap<>();

    @Override
    protected void convert(BaseViewHolder helper, BoutiqueCariApi.Bean item) {
        ImageView iv_img = helper.getView(R.id.iv_img);
        TextView tv_time = helper.getView(R.id.tv_time);
        TextView tv_money = helper.getView(R.id.tv_money);
        TextView tv_first = helper.getView(R.id.tv_first);
        TextView tv_name = helper.getView(R.id.tv_name);
        FlowLayout flow_layout = helper.getView(R.id.flow_layout);
        // Glide keeps both the source image and the transformed image in its disk cache.
        RequestOptions options = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        // Only positions whose bitmap has loaded before get a fixed height; on a first bind the
        // view keeps its layout height. For example, a position whose bitmap was 480 px tall gets
        // a full-width image view 480 px high.
        if (hashMap.get(helper.getAdapterPosition()) != null) {
            mWidth = mContext.getResources().getDisplayMetrics().widthPixels / 2;
            mHeight = hashMap.get(helper.getAdapterPosition());
            ViewGroup.LayoutParams layoutParams = iv_img.getLayoutParams();
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = mHeight;
            iv_img.setLayoutParams(layoutParams);
            Log.d("mmmm", "S_height" + helper.getAdapterPosition() + "=" + hashMap.get(helper.getAdapterPosition()));
        }
        Glide.with(mContext)
                .asBitmap()
                .apply(options)
                .addListener(new RequestListener<Bitmap>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                        // Returning false leaves failure handling to Glide's normal path.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                        int height = resource.getHeight();
                        // Only the first height for a position is stored, so a later bitmap of a
                        // different size does not replace it. The position is read when the load
                        // completes, not when the bind started.
                        if (hashMap.get(helper.getAdapterPosition()) == null ) {
                            hashMap.put(helper.getAdapterPosition(), height);
                        }
                        // Returning false lets Glide go on to set the bitmap on the target view.
                        return false;
                    }
                }).load(AppConfig.fileHost("https://oss.example/") + item.getCoverUrl())
                .into(iv_img);

        tv_name.setText(item.getModelName());
        String s = "";
        // The 公里 unit is added only when mileage is non-empty, so an empty mileage shows the time
        // text followed by a single space.
        if (!item.getMileage().equals("")) {
            s = "公里";
        }
        tv_time.setText(item.getFirstTimeStr() + " " + item.getMileage() + s);
        tv_money.setText(item.getSalePrice());
        // The down payment gets a 万 suffix, so 3.5 is shown as 首付3.5万.
        tv_first.setText("首付" + item.getFirstPrice() + "万");

        // Clearing first is needed because a recycled row still holds the tags of the item it
        // showed before.
        flow_layout.removeAllViews();
        if (!TextUtils.isEmpty(item.getLabels())) {
            // A string such as "a,b" gives two tags, and "a,,b" also makes an empty middle tag.
            String[] labels = item.getLabels().split(",");
            if (labels.length > 0) {
                for (int i = 0; i < labels.length; i++) {
                    View view = LayoutInflater.from(mContext).inflate(R.layout.item_tag, flow_layout, false);
                    TextView textView = view.findViewById(R.id.tv_tag);
                    textView.setText(labels[i]);
                    flow_layout.addView(view);
                }
            }
        }

    }
}
