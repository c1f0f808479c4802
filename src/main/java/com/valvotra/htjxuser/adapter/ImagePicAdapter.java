package com.valvotra.htjxuser.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valvotra.htjxuser.R;
import com.valvotra.htjxuser.Utils.GlideUtils;
import com.valvotra.htjxuser.activity.AddDealerCarActivity;
import com.valvotra.htjxuser.activity.EvaluateActivity;
import com.valvotra.htjxuser.bean.ImageBean;

import java.util.List;

/**
 * A grid of uploaded pictures with an add cell. An entry with an empty url is the add cell: a tap
 * asks the hosting activity to pick a picture, and the activity inserts the upload in front of it.
 * Other cells show the picture and a delete mark. Every cell is a square of the given width.
 */
public class ImagePicAdapter extends RecyclerView.Adapter<ImagePicAdapter.ViewHolder> {

    private Context mContext;
    /**
     * Passed back to AddDealerCarActivity.selectImg: "1" vehicle pictures, "2" carousel.
     */
    private String type;
    private int width;
    private List<ImageBean.DataBean> list;

    public ImagePicAdapter(Context context, int width, List<ImageBean.DataBean> list) {
        this(context, "", width, list);
    }

    public ImagePicAdapter(Context context, String type, int width, List<ImageBean.DataBean> list) {
        this.mContext = context;
        this.type = type;
        this.width = width;
        this.list = list;
    }

    /**
     * The live list; callers add to it and then notify.
     */
    public List<ImageBean.DataBean> getData() {
        return list;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_image_pic, parent, false);
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.width = width;
        params.height = width;
        view.setLayoutParams(params);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        ImageBean.DataBean item = list.get(position);
        if (TextUtils.isEmpty(item.getUrl())) {
            holder.ivImg.setImageResource(R.drawable.ic_upload);
            holder.ivDelete.setVisibility(View.GONE);
            holder.ivImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mContext instanceof AddDealerCarActivity) {
                        ((AddDealerCarActivity) mContext).selectImg(type);
                    } else if (mContext instanceof EvaluateActivity) {
                        ((EvaluateActivity) mContext).selectImg();
                    }
                }
            });
        } else {
            // Stored urls are relative; GlideUtils adds the file host.
            GlideUtils.loadRoundImage(mContext, item.getUrl(), holder.ivImg);
            holder.ivDelete.setVisibility(View.VISIBLE);
            holder.ivImg.setOnClickListener(null);
            holder.ivDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pos = holder.getAdapterPosition();
                    if (pos != RecyclerView.NO_POSITION) {
                        list.remove(pos);
                        notifyDataSetChanged();
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView ivImg;
        ImageView ivDelete;

        ViewHolder(View itemView) {
            super(itemView);
            ivImg = itemView.findViewById(R.id.iv_img);
            ivDelete = itemView.findViewById(R.id.iv_delete);
        }
    }
}
