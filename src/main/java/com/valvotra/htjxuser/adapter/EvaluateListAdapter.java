/*
 * Binds each reviewable good's rounded image, name and SKU name into rows whose holders are reused
 * through the view tag. The review button serializes the whole bean with fastjson at click time,
 * so the JSON holds the row's values as they are when tapped. The adapter does nothing with the
 * tap beyond that hand-off.
 */
package com.valvotra.htjxuser.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.borax.lib.adapter.BaseListAdapter;
import com.valvotra.htjxuser.R;
import com.valvotra.htjxuser.Utils.GlideUtils;
import com.valvotra.htjxuser.bean.EvaluateBean;

/**
 * Goods of an order that can be reviewed. The "评价" button hands the row's id and the row as JSON
 * to EvaluateListOnclick; EvaluateActivity parses that JSON back into a RowsBean.
 */
public class EvaluateListAdapter extends BaseListAdapter<EvaluateBean.RowsBean> {

    /**
     * The order status the list was opened with; EvaluateListActivity passes it on itself.
     */
    private String status;
    /**
     * Read when the button is tapped, not at bind, so a listener set after the rows are shown
     * still takes effect; while it is null the button does nothing.
     */
    private EvaluateListOnclick evaluateListOnclick;

    public EvaluateListAdapter(Context context, String status) {
        super(context);
        this.status = status;
    }

    public void setEvaluateListOnclick(EvaluateListOnclick evaluateListOnclick) {
        this.evaluateListOnclick = evaluateListOnclick;
    }

    public interface EvaluateListOnclick {
        /**
         * id is the row's id and data is the same bean in fastjson's JSON form.
         */
        void evaluateListOnclick(String id, String data);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_evaluate_list, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final EvaluateBean.RowsBean item = list.get(position);
        GlideUtils.loadRoundImage(mContext, item.getImg(), holder.ivImg);
        holder.tvName.setText(item.getGoodsName());
        holder.tvSku.setText(item.getSkuName());
        // Set on every getView, so a recycled row reports the good it now shows.
        holder.tvEvaluate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (evaluateListOnclick != null) {
                    evaluateListOnclick.evaluateListOnclick(item.getId(), JSON.toJSONString(item));
                }
            }
        });
        return convertView;
    }

    static class ViewHolder {
        ImageView ivImg;
        TextView tvName;
        TextView tvSku;
        TextView tvEvaluate;

        ViewHolder(View view) {
            ivImg = view.findViewById(R.id.iv_img);
            tvName = view.findViewById(R.id.tv_name);
            tvSku = view.findViewById(R.id.tv_sku);
            tvEvaluate = view.findViewById(R.id.tv_evaluate);
        }
    }
}
