/*
 * Binds one product review: nickname, text, time, attribute name, and the star rating both as a
 * bar and as a number, plus up to three photos in a three-column grid. The photos come from
 * splitting the comma-separated img string, and tapping one opens ImagePreviewActivity.
 */
package com.valvotra.htjxuser.w.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.RatingBar;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.valvotra.htjxuser.R;
import com.valvotra.htjxuser.adapter.ImageEvaluateAdapter;
import com.valvotra.htjxuser.w.activity.ImagePreviewActivity;
import com.valvotra.htjxuser.w.api.GoodsSpuDetailApi;

import java.util.ArrayList;
import java.util.List;

public class CommodityDetailEvaluateAdapter extends BaseQuickAdapter<GoodsSpuDetailApi.Bean.GoodsEvaluateBean, BaseViewHolder> {

    public CommodityDetailEvaluateAdapter() {
        super(R.layout.item_commodity_detail_evaluate);
    }

    @Override
    protected void convert(BaseViewHolder helper, GoodsSpuDetailApi.Bean.GoodsEvaluateBean item) {

        helper.setText(R.id.tv_user_nike, item.getNickname());
        helper.setText(R.id.tv_evaluate_context, item.getContent());
        helper.setText(R.id.tv_time, item.getCreateTime());
        helper.setText(R.id.tv_evaluate_commodity_name, item.getAttrName());
        RatingBar iv_star = helper.getView(R.id.iv_star);
        // The same star value feeds both the bar, cast to float, and the score label, turned into
        // text by string concatenation.
        iv_star.setRating((float) item.getStar());
        helper.setText(R.id.tv_score, item.getStar() + "");
        RecyclerView rv_photo = helper.getView(R.id.rv_photo);
        rv_photo.setLayoutManager(new GridLayoutManager(mContext, 3));
        ImageEvaluateAdapter imageEvaluateAdapter = new ImageEvaluateAdapter();

        rv_photo.setAdapter(imageEvaluateAdapter);
        List<String> list = new ArrayList<>();
        int num = 0;
        String[] strings = item.getImg().split(",");
        // Only the first three pieces are kept: "a,b,c,d" yields a, b and c, while "a,b" yields
        // both.
        if (strings.length >= 3) {
            num = 3;
            for (int i = 0; i < num; i++) {
                // The emptiness check is on the whole string; an empty img splits into one empty
                // piece, which this check drops, leaving an empty grid.
                if (!TextUtils.isEmpty(item.getImg())) {
                    list.add(strings[i]);
                }
            }
        } else {
            for (int i = 0; i < strings.length; i++) {
                if (!TextUtils.isEmpty(item.getImg())) {
                    list.add(strings[i]);
                }
            }
        }
        imageEvaluateAdapter.setNewData(list);
        imageEvaluateAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The preview receives the inner adapter's data list and the tapped position, so
                // index 0 is the first photo shown.
                ImagePreviewActivity.start(mContext, imageEvaluateAdapter.getData(), position);
            }
        });
    }
}
