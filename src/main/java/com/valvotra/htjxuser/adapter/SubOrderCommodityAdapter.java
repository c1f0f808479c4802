/*
 * Binds one shop's block in an order list: the shop name, one freshly inflated row per entry of
 * getShoppingCarts, and a remark EditText whose focus and text changes go to the Form callback set
 * through setForm. Tapping a row sends a user without the "is_login" preference flag to
 * LoginActivity; otherwise it opens a detail screen chosen by comparing commodity with
 * LocalConstant.CommodityType1. Because the remark field is recycled across positions, the watcher
 * added on each bind is kept in a view tag and removed on the next bind, so only one watcher is
 * ever attached.
 */
package com.valvotra.htjxuser.adapter;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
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
import com.valvotra.htjxuser.w.api.GoodsOrderBuyOrderApi;
import com.valvotra.htjxuser.w.constant.LocalConstant;

public class SubOrderCommodityAdapter extends BaseQuickAdapter<GoodsOrderBuyOrderApi.Bean.ShopBean, BaseViewHolder> {
    /**
     * Compared in the row click handler; CommodityType1 opens CommodityDetailActivity and any
     * other value opens CommodityIntegralDetailActivity, so it must be non-null before a logged-in
     * tap.
     */
    String commodity;
    public SubOrderCommodityAdapter(int layoutResId,String commodity) {
        super(layoutResId);
        this.commodity = commodity;
    }
    /**
     * Receiver of remark events; while it is null, remark focus and text changes are dropped.
     */
    public Form form;
    @Override
    protected void convert(BaseViewHolder helper, GoodsOrderBuyOrderApi.Bean.ShopBean item) {
        helper.setText(R.id.tv_shop_name,item.getName());
        LinearLayout linearLayout=helper.getView(R.id.ly_ly);
        // Rows are inflated anew on every bind, so clearing first keeps a recycled holder from
        // still showing the previous shop's rows.
        linearLayout.removeAllViews();
        for (int i=0;i<item.getShoppingCarts().size();i++){
            // Inflated with a null parent, so the root layout_ attributes of item_order are not
            // applied until addView gives the row default parameters.
            View view =  LayoutInflater.from(mContext).inflate(R.layout.item_order,null);
            ImageView iv_img=view.findViewById(R.id.iv_img);
            TextView  tv_name=view.findViewById(R.id.tv_name);
            TextView  tv_price=view.findViewById(R.id.tv_price);
            TextView  tv_sku=view.findViewById(R.id.tv_sku);
            TextView tv_num=view.findViewById(R.id.tv_num);
            TextView tv_service=view.findViewById(R.id.tv_service);
            LinearLayout lin_order=view.findViewById(R.id.lin_order);
            // Final so the click listener below captures this row's entry rather than the loop
            // index.
            final GoodsOrderBuyOrderApi.Bean.ShopBean.ShoppingCartsBean data=item.getShoppingCarts().get(i);
            GlideUtils.loadRoundImage(mContext,data.getCoverPicture(),iv_img);
            tv_sku.setText(data.getSkuName());
            if (!TextUtils.isEmpty(data.getSalesPoint()) && !data.getSalesPoint().equals("0")) {
                tv_price.setText("¥" + data.getSalesPrice());
            } else {
                    tv_price.setText("¥" + data.getSalesPrice());
            }
            lin_order.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The login flag is read at tap time, so logging in after binding takes effect
                    // without a rebind.
                    if(!Utils.getSharedPreferencesBoolean(mContext, "is_login")){
                        Intent intent = new Intent(mContext, LoginActivity.class);
                        mContext.startActivity(intent);
                    }else {
                            if (commodity.equals(LocalConstant.CommodityType1)) {
                                CommodityDetailActivity.start(mContext, data.getSpuId());
                            } else {
                                CommodityIntegralDetailActivity.start(mContext, data.getSpuId());
                            }
                    }

                }
            });
            tv_name.setText(data.getGoodsName());
            tv_num.setText("x"+data.getBuyNum());
            // Visible only for the exact string "1"; null, empty or any other value hides the
            // service label.
            if (!TextUtils.isEmpty(data.getIsShopService()) && data.getIsShopService().equals("1")){
                tv_service.setVisibility(View.VISIBLE);
            }else {
                tv_service.setVisibility(View.GONE);
            }
            linearLayout.addView(view);
        }

        final EditText tv_remark=helper.getView(R.id.tv_remark);
        // The tag keyed by the field's own id holds the watcher from the previous bind; without
        // removing it, a recycled EditText would still report typing to an older item's watcher as
        // well.
        Object oldWatcher = tv_remark.getTag(R.id.tv_remark);
        if (oldWatcher instanceof TextWatcher) {
            tv_remark.removeTextChangedListener((TextWatcher) oldWatcher);
        }
        TextWatcher remarkWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Text is forwarded only for the item flagged as focused, with the position read
                // at change time, so it follows moves; getAdapterPosition gives -1 when the holder
                // is detached.
                if (form != null && item.isFocus()) {
                    form.edit(s.toString().toString(),helper.getAdapterPosition(),tv_remark);
                    Log.e("wedwefef",s.toString().toString());
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };
        tv_remark.addTextChangedListener(remarkWatcher);
        // Stored so the next bind of this holder can find and remove it.
        tv_remark.setTag(R.id.tv_remark, remarkWatcher);
        tv_remark.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Only gaining focus is reported; losing focus sends nothing.
                if (hasFocus && form!=null){
                    form.editFocus(helper.getAdapterPosition(),tv_remark);
                }
            }
        });

        tv_remark.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

    }

    public void setForm(Form form) {
        this.form = form;
    }
    /**
     * Callback pair for the remark field: editFocus when it gains focus, edit on each text change,
     * both given the adapter position and the EditText itself.
     */
    public interface Form{
        void editFocus(int position, EditText remark);

        void edit(String desc,int position,EditText remark);
    }
}
