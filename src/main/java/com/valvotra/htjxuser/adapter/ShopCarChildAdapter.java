/*
 * Binds each cart line of one shop into an item_shop_car_child row, showing image, name, SKU,
 * price and quantity, and sends every user action back to the hosting ShopCarActivity, which
 * mContext must be because each listener casts to it. The plus and minus buttons check quantity
 * limits in the row before asking the activity to change the count, passing "1" for an increase
 * and "2" for a decrease. Tapping the quantity opens a ShopCarNumPopup for typing a count
 * directly. The selection icon either flips the selected flag through editData or, when the item
 * has a type, goes through setDelete.
 */
package com.valvotra.htjxuser.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.hjq.toast.Toaster;
import com.valvotra.htjxuser.R;
import com.valvotra.htjxuser.Utils.GlideUtils;
import com.valvotra.htjxuser.activity.ShopCarActivity;
import com.valvotra.htjxuser.bean.ShopCarBean;
import com.valvotra.htjxuser.w.constant.LocalConstant;
import com.valvotra.htjxuser.w.pop.ShopCarNumPopup;

public class ShopCarChildAdapter extends BaseQuickAdapter<ShopCarBean.ShopsBean.ShoppingCartsBean, BaseViewHolder> {

    /**
     * Index of the parent shop in the activity's outer cart list; it is fixed for this adapter and
     * sent with every callback so the activity can find the item together with the row position.
     */
    private int pos;

    public ShopCarChildAdapter(int pos) {
        super(R.layout.item_shop_car_child);
        this.pos = pos;
    }

    @Override
    protected void convert(BaseViewHolder helper, ShopCarBean.ShopsBean.ShoppingCartsBean item) {
        ImageView ivSel = helper.getView(R.id.iv_sel);
        ImageView ivImg = helper.getView(R.id.iv_img);
        TextView tvName = helper.getView(R.id.tv_name);
        TextView tvSku = helper.getView(R.id.tv_sku);
        TextView tvMoney = helper.getView(R.id.tv_money);
        ImageView ivMinus = helper.getView(R.id.iv_minus);//-
        TextView tvChooseNum = helper.getView(R.id.tv_choose_num);
        ImageView ivPlus = helper.getView(R.id.iv_plus);//+

        // Corner radius in pixels, read from the dp_10 dimension and truncated to int.
        GlideUtils.loadImageCircle(mContext,item.getCoverPicture(),ivImg,(int) (mContext.getResources().getDimension(R.dimen.dp_10)));

        tvName.setText(item.getGoodsName());
        tvSku.setText(item.getSkuName());
        tvMoney.setText("¥"+item.getSalesPrice());
        tvChooseNum.setText(item.getBuyNum());
        ivPlus.setSelected(true);
        // Minus is disabled only when the count is exactly the string "1"; any other count leaves
        // it enabled, and its click handler then applies the lowest-buy check.
        if (item.getBuyNum().equals("1")){
            ivMinus.setSelected(false);
            ivMinus.setEnabled(false);
        }else {
            ivMinus.setSelected(true);
            ivMinus.setEnabled(true);
        }
        if (item.getIsSelected().equals("1")) {
            ivSel.setSelected(true);
        } else {
            ivSel.setSelected(false);
        }

        ivPlus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Increases only while the parsed count is below LocalConstant.CommodityNum; if
                // that cap were 99, a count of 98 calls changeNumOrder and 99 shows a toast naming
                // the cap. getAdapterPosition is read at click time, so it gives the row's current
                // position rather than the one it had at bind time.
                if(Integer.parseInt(item.getBuyNum().toString())<LocalConstant.CommodityNum){
                    ((ShopCarActivity) mContext).changeNumOrder(item.getId(),"1",pos,helper.getAdapterPosition(),item.getBuyNum());
                }else{
                    Toaster.show("最多只能购买"+ LocalConstant.CommodityNum+"件哦！");
                }
            }
        });

        tvChooseNum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                num(item, mContext, pos,helper.getAdapterPosition());
            }
        });

        ivMinus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Two checks run in order: a count of 1 always blocks, then a count at or below
                // getLowestBuy blocks with a toast naming that minimum. With lowestBuy 3, a count
                // of 3 shows the toast and a count of 4 calls changeNumOrder with "2".
                if(Integer.parseInt(item.getBuyNum().toString())==1){
                    Toaster.show("该商品1件起购哦！！");
                }else {
                    if(Integer.parseInt(item.getBuyNum().toString())<=item.getLowestBuy()){


                        Toaster.showShort("该商品"+item.getLowestBuy()+"件起购哦！");

                    }else{
                        ((ShopCarActivity) mContext).changeNumOrder(item.getId(),"2",pos,helper.getAdapterPosition(),item.getBuyNum());
                    }
                }


            }
        });

        ivSel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty or null type flips selection through editData, sending "0" when the
                // flag is "1" and "1" for any other value. A non-empty type goes through
                // setDelete, sending "2" to unselect and "1" to select.
                if (TextUtils.isEmpty(item.getType())) {
                    if (item.getIsSelected().equals("1")) {
                        ((ShopCarActivity) mContext).editData("0",item.getId(),null); 
                    } else {
                        ((ShopCarActivity) mContext).editData("1",item.getId(),null); 
                    }
                } else {
                    if (item.getIsSelected().equals("1")) {
                        ((ShopCarActivity) mContext).setDelete(pos, helper.getAdapterPosition(),"2");
                    } else {
                        ((ShopCarActivity) mContext).setDelete(pos, helper.getAdapterPosition(), "1");
                    }
                    // Redraws every row of this shop after setDelete; the editData path does no
                    // refresh here.
                    notifyDataSetChanged();
                }

            }
        });
    }


    /**
     * The popup starts from the current count and the lowest-buy value. The number the user
     * confirms is sent as a string, with the shop and row indexes, to
     * getShoppingCartUpdateBuyNumApi, and the popup is then dismissed.
     */
    public void num(ShopCarBean.ShopsBean.ShoppingCartsBean item, Context context,int pos,int childPos) {
        ShopCarNumPopup shopCarNumPopup = new ShopCarNumPopup(context,item.getBuyNum(),item.getLowestBuy(), LocalConstant.CommodityType1);
        shopCarNumPopup.setNumOnClick(new ShopCarNumPopup.NumOnClick() {
            @Override
            public void OnNumOnClick(String num) {
                ((ShopCarActivity) mContext).getShoppingCartUpdateBuyNumApi(item.getId(),num,pos,childPos);
                shopCarNumPopup.dismiss();
            }
        });
        shopCarNumPopup.showPopupWindow();

    }
}
