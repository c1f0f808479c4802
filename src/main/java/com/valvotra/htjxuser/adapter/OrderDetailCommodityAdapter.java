/*
 * Binds each shop in an order detail as a block containing the shop name, a freshly inflated row
 * for every goods line, a read-only remark field and a customer-service entry. Tapping a goods row
 * sends a logged-out user to LoginActivity. Otherwise it opens the integral goods detail when
 * commodity is "1", and in every other case goes through isActivity, which opens the ordinary or
 * gift-pack detail. Both flags are fixed at construction and apply to every row.
 */
package com.valvotra.htjxuser.adapter;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.borax.lib.utils.Utils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.valvotra.htjxuser.R;
import com.valvotra.htjxuser.Utils.GlideUtils;
import com.valvotra.htjxuser.activity.LoginActivity;
import com.valvotra.htjxuser.w.activity.CommodityDetailActivity;
import com.valvotra.htjxuser.w.activity.CommodityIntegralDetailActivity;
import com.valvotra.htjxuser.w.activity.StoreHomeActivity;
import com.valvotra.htjxuser.w.api.GoodsOrderDetailApi;

public class OrderDetailCommodityAdapter extends BaseQuickAdapter<GoodsOrderDetailApi.Bean.ShopListBean, BaseViewHolder> {

    public OrderDetailCommodityAdapter(int layoutResId, String commodity, String isActivity) {
        super(layoutResId);
        this.commodity = commodity;
        this.isActivity = isActivity;
    }

    /**
     * "1" selects the integral goods detail page; null, empty or any other value takes the
     * ordinary path through isActivity.
     */
    String commodity;

    private String isActivity;//判断是否为普通商品 还是大礼包

    /**
     * Only the exact value "1" opens the detail with the "大礼包" label. Null, empty or any other
     * value uses the plain start.
     */
    public void isActivity(String spuId) {

        if (!TextUtils.isEmpty(isActivity)) {
            if (isActivity.equals("1")) {//大礼包
                //大礼包
                CommodityDetailActivity.start(mContext, spuId, "大礼包");
            } else {
                //普通商品
                CommodityDetailActivity.start(mContext, spuId);
            }
        } else {
            //普通商品

            CommodityDetailActivity.start(mContext, spuId);
        }

    }


    @Override
    protected void convert(BaseViewHolder helper, GoodsOrderDetailApi.Bean.ShopListBean item) {
        helper.setText(R.id.tv_shop_name, item.getName());

        LinearLayout ly_ly = helper.getView(R.id.ly_ly);
        // Rows are added on each bind, so the container is cleared first. Without this, a recycled
        // block would keep the goods of the shop it showed before.
        ly_ly.removeAllViews();
        for (int i = 0; i < item.getGoodsOrderDetailVOList().size(); i++) {

            // Inflating with a null parent means layout params from the item's root are not
            // applied when it is added to ly_ly.
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_order,null);

            ImageView iv_img = view.findViewById(R.id.iv_img);
            TextView tv_name= view.findViewById(R.id.tv_name);
            TextView tv_price= view.findViewById(R.id.tv_price);
            TextView tv_sku= view.findViewById(R.id.tv_sku);
            TextView tv_num= view.findViewById(R.id.tv_num);
            TextView tv_service= view.findViewById(R.id.tv_service);
            LinearLayout lin_order= view.findViewById(R.id.lin_order);
            // Captured by the click listener below, so each row opens its own spuId.
            GoodsOrderDetailApi.Bean.ShopListBean.GoodsOrderDetailVOListBean data=item.getGoodsOrderDetailVOList().get(i);
            GlideUtils.loadRoundImage(mContext,data.getCoverPicture(),iv_img);
            tv_sku.setText(data.getSkuName());
            tv_price.setText("¥"+data.getPrice());
            tv_name.setText(data.getGoodsName());
            tv_num.setText("x"+data.getCount());


            lin_order.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Login state is read from the "is_login" shared preference at tap time, not
                    // at bind time.
                    if (!Utils.getSharedPreferencesBoolean(mContext, "is_login")) {
                        // 跳转登录页面
                        Intent intent = new Intent(mContext, LoginActivity.class);
                        mContext.startActivity(intent);
                    } else {
                        if (!TextUtils.isEmpty(commodity)) {
                            if (commodity.equals("1")) {
                                //跳转积分商品详情
                                CommodityIntegralDetailActivity.start(mContext,  data.getSpuId());
                            } else {
                                //跳转普通商品详情
                                isActivity(data.getSpuId());
                            }
                        } else {
                            isActivity(data.getSpuId());
                        }
                    }
                }
            });
            // The service tag shows only for isShopService "1"; null, empty and other values hide
            // it. Every branch sets visibility, so recycled rows do not keep an old state.
            if(!TextUtils.isEmpty(data.getIsShopService())){
                if (data.getIsShopService().equals("1")){
                    tv_service.setVisibility(View.VISIBLE);
                }else{
                    tv_service.setVisibility(View.GONE);
                }
            }else{
                tv_service.setVisibility(View.GONE);
            }


            ly_ly.addView(view);
        }



        EditText tv_remark = helper.getView(R.id.tv_remark);
        // Disabling touch focus and removing the key listener together make the EditText
        // display-only.
        tv_remark.setFocusableInTouchMode(false);
        tv_remark.setKeyListener(null);

        // Uses the id of the shop block being bound, so each block opens its own store page.
        helper.getView(R.id.ly_kefu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //在线客服
                StoreHomeActivity.start(mContext,item.getId());


            }
        });


        // A null or empty remark both show the placeholder 未备注.
        if (!TextUtils.isEmpty(item.getOrderRemark())){
            if(!item.getOrderRemark().equals("")){
                tv_remark.setText(item.getOrderRemark());
            }else{
                tv_remark.setText("未备注");
            }
        }else {
            tv_remark.setText("未备注");
        }

    }


    public interface Form {
        void edit(String s, int pos, EditText editText);

        void editFocus(int pos, EditText editText);
    }

    public Form form;

    public void setForm(Form form) {
        this.form = form;
    }


}
