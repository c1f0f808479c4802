/*
 * Binds local menu functions with a title, an icon from a drawable resource, and an optional red
 * count badge.
 */
package com.valvotra.htjxuser.w.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.valvotra.htjxuser.R;
import com.valvotra.htjxuser.w.bean.MineLocalFunctionBean;

public class MineLocalFunctionAdapter extends BaseQuickAdapter<MineLocalFunctionBean,BaseViewHolder> {


    public MineLocalFunctionAdapter( int layoutResId) {
        super(layoutResId);
    }
    @Override
    protected void convert(BaseViewHolder helper, MineLocalFunctionBean item) {

        // Red items show the badge. The 消息中心 item shows it with no text. Other items show their
        // count, capped so that 120 reads 99+ and 7 reads 7.
        if(item.isRed()){
            helper.setVisible(R.id.tv_sc_num,true);
            if(item.getFunName().equals("消息中心")){
                helper.setText(R.id.tv_sc_num,"");
            }else{
                if(item.getRedNum()>99){
                    helper.setText(R.id.tv_sc_num,"99+");
                }else{
                    helper.setText(R.id.tv_sc_num,""+item.getRedNum());
                }
            }
        }else{
            helper.setVisible(R.id.tv_sc_num,false);
        }

        ImageView imageView=helper.getView(R.id.iv_top_img);
        helper.setText(R.id.tv_title,item.getFunName());
        // The photo value is passed to Glide as an Integer, which Glide loads as a resource id.
        Glide.with(mContext).load(Integer.valueOf(item.getFunPhoto())).into(imageView);

    }
}
