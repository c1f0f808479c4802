/*
 * Renders product reviews in a list adapter. Each row shows the reviewer's avatar, nickname, spec
 * name, text, time and star rating, plus a four-column grid of review images when there are any.
 * Rows are recycled through convertView, with a ViewHolder kept in the view's tag, so every field
 * has to be set on each call or it keeps data from an earlier row.
 */
package com.valvotra.htjxuser.adapter;

import com.valvotra.htjxuser.w.other.AppConfig;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.borax.lib.adapter.BaseListAdapter;
import com.valvotra.htjxuser.R;
import com.valvotra.htjxuser.Utils.GlideUtils;
import com.valvotra.htjxuser.bean.ShopEvaluateBean;

import java.util.ArrayList;
import java.util.List;

public class ShopEvaluateListAdapter extends BaseListAdapter<ShopEvaluateBean.RowsBean>{
    /**
     * Used to inflate rows; image loading uses the inherited mContext.
     */
    private Context context;

    public ShopEvaluateListAdapter(Context context) {
        super(context);
        this.context=context;
    }
    /**
     * Fields are filled by ButterKnife.bind in the constructor; getView never sets the five star
     * ImageViews.
     */
    static class ViewHolder {
        @BindView(R.id.iv_evaluate_logo)
        ImageView ivEvaluateLogo;
        @BindView(R.id.tv_evaluate_name)
        TextView tvEvaluateName;
        @BindView(R.id.iv_star)
        RatingBar ivStar;
        @BindView(R.id.iv_star_one)
        ImageView ivStarOne;
        @BindView(R.id.iv_star_two)
        ImageView ivStarTwo;
        @BindView(R.id.iv_star_three)
        ImageView ivStarThree;
        @BindView(R.id.iv_star_four)
        ImageView ivStarFour;
        @BindView(R.id.iv_star_five)
        ImageView ivStarFive;
        @BindView(R.id.tv_spec)
        TextView tvSpec;
        @BindView(R.id.tv_evaluate)
        TextView tvEvaluate;
        @BindView(R.id.recycler_view)
        RecyclerView recyclerView;
        @BindView(R.id.tv_time)
        TextView tvTime;
        @BindView(R.id.ly_evaluate)
        LinearLayout lyEvaluate;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ShopEvaluateListAdapter.ViewHolder holder;
        // A row is inflated only when no recycled view is offered; the new holder is stored as the
        // tag and read back on reuse.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_shopevaluate, parent, false);
            holder = new ShopEvaluateListAdapter.ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ShopEvaluateListAdapter.ViewHolder) convertView.getTag();
        }

        // The avatar URL is built by joining AppConfig.fileHost's result for a fixed host prefix
        // with the review's stored path.
        GlideUtils.loadRoundImage(mContext,AppConfig.fileHost("https://oss.example/")+list.get(position).getAvatarUrl(),holder.ivEvaluateLogo);
        holder.tvEvaluate.setText(list.get(position).getContent());
        holder.tvSpec.setText(list.get(position).getAttrName());
        holder.tvEvaluateName.setText(list.get(position).getNickname());
        holder.tvTime.setText(list.get(position).getCreateTime());
        holder.ivStar.setRating((float) list.get(position).getStar());

        List<String> list1=new ArrayList<>();
        // img holds comma-separated image paths; "a.jpg,b.jpg" becomes two entries in a new
        // ImageEvaluateAdapter. A new layout manager and adapter are created on each bind.
        if(!TextUtils.isEmpty(list.get(position).getImg())){
            String[] s=list.get(position).getImg().split(",");
            for(int i=0;i<s.length;i++){
                list1.add(s[i]);
            }
            GridLayoutManager layoutManager=new GridLayoutManager(mContext,4);
            holder.recyclerView.setLayoutManager(layoutManager);
            ImageEvaluateAdapter adapter=new ImageEvaluateAdapter();
            adapter.setNewData(list1);
            holder.recyclerView.setAdapter(adapter);
        }else{
            // Clearing the adapter when there are no images stops a recycled row from showing the
            // previous review's pictures.
            holder.recyclerView.setAdapter(null);
        }

        return convertView;
    }
}
