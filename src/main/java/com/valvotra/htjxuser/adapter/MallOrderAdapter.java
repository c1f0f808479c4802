/*
 * Binds one goods order per row: a status label and colour, action buttons chosen by the numeric
 * status, a goods summary, and the paid amount. Each action button is routed by its current text
 * through BtnClick, which either asks for confirmation first or calls the matching ButtonOnclick
 * method with the row's adapter position. The invoice button opens a web page built from the order
 * id and invoice flag. The host supplies callbacks through setButtonOnclick; until it does, taps
 * only show dialogs or do nothing.
 */
package com.valvotra.htjxuser.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.borax.lib.view.BoraxRoundTextView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.valvotra.htjxuser.R;
import com.valvotra.htjxuser.Utils.GlideUtils;
import com.valvotra.htjxuser.bean.ShopOrderListBean;
import com.valvotra.htjxuser.Utils.HtUtils;
import com.valvotra.htjxuser.w.api.GoodsOrderListApi;
import com.valvotra.htjxuser.w.utils.HtmlHead;

public class MallOrderAdapter extends BaseQuickAdapter<GoodsOrderListApi.Bean, BaseViewHolder> {

    public MallOrderAdapter() {
        super(R.layout.item_mall_order);
    }

    @Override
    protected void convert(BaseViewHolder helper, GoodsOrderListApi.Bean item) {
        TextView tvShopName = helper.getView(R.id.tv_shop_name);
        TextView tvStatus = helper.getView(R.id.tv_status);
        ImageView ivImg = helper.getView(R.id.iv_img);
        TextView tvName = helper.getView(R.id.tv_name);
        TextView tvSku = helper.getView(R.id.tv_sku);
        TextView tvPrice = helper.getView(R.id.tv_price);
        TextView tvNum = helper.getView(R.id.tv_num);
        LinearLayout lyOne = helper.getView(R.id.ly_one);
        ImageView ivImgOne = helper.getView(R.id.iv_img_one);
        ImageView ivImgTwo = helper.getView(R.id.iv_img_two);
        ImageView ivImgThree = helper.getView(R.id.iv_img_three);
        TextView tvShopNum = helper.getView(R.id.tv_shop_num);
        LinearLayout lyTwo = helper.getView(R.id.ly_two);
        TextView tvMoney = helper.getView(R.id.tv_money);
        BoraxRoundTextView btnTwo = helper.getView(R.id.btn_two);
        TextView btnOne = helper.getView(R.id.btn_one);
        TextView btnInvoice = helper.getView(R.id.btn_invoice);
        tvShopName.setText(item.getShopName());

        // Status codes handled here: 0 is cancelled, 1 is awaiting payment, 2 is awaiting
        // shipment, 3 is awaiting receipt, 4 is completed and 6 is awaiting pickup. Any other
        // code, such as 5, changes neither the label nor the buttons.
        if (item.getStatus() == 0) {
            tvStatus.setText("已取消");
            tvStatus.setTextColor(mContext.getResources().getColor(R.color.text666));
            //取消
            btnOne.setVisibility(View.GONE);
            btnTwo.setVisibility(View.GONE);
            btnInvoice.setVisibility(View.GONE);
        } else if (item.getStatus() == 1) {
            tvStatus.setText("待付款");
            tvStatus.setTextColor(mContext.getResources().getColor(R.color.home_blue));
            //去支付
            //取消订单
            btnOne.setVisibility(View.VISIBLE);
            // The text set here is also what BtnClick matches on, so "去支付" reaches Pay through its
            // contains("支付") check.
            btnOne.setText("去支付");
            btnTwo.setVisibility(View.VISIBLE);
            btnTwo.setText("取消订单");
            btnInvoice.setVisibility(View.GONE);
        } else if (item.getStatus() == 2) {
            tvStatus.setText("待发货");
            tvStatus.setTextColor(mContext.getResources().getColor(R.color.home_blue));
            btnOne.setVisibility(View.GONE);
            // Only the cancel button shows here and btnOne is hidden, so an order waiting to ship
            // can be cancelled but not paid.
            btnTwo.setVisibility(View.VISIBLE);
            btnInvoice.setVisibility(View.GONE);
            //取消订单
            btnTwo.setText("取消订单");
        } else if (item.getStatus() == 3) {
            tvStatus.setText("待收货");
            tvStatus.setTextColor(mContext.getResources().getColor(R.color.home_blue));
            btnOne.setVisibility(View.VISIBLE);
            // "确认收货" is matched exactly in BtnClick and opens a confirm dialog before queren is
            // called. "查看物流" on btnTwo goes straight to lookKuaidi.
            btnOne.setText("确认收货");

            btnTwo.setVisibility(View.VISIBLE);
            btnInvoice.setVisibility(View.GONE);
            btnTwo.setText("查看物流");
        } else if (item.getStatus() == 4) {
            tvStatus.setText("已完成");
            tvStatus.setTextColor(mContext.getResources().getColor(R.color.text666));
            btnOne.setVisibility(View.GONE);
            btnTwo.setVisibility(View.GONE);
            // recycled rows may have hidden the invoice button
            btnInvoice.setVisibility(View.VISIBLE);

            // Invoice flag mapping: "1" means view invoice, "2" apply, "3" in progress, and "4"
            // and "5" both mean edit. Any other value keeps whatever text the button last had. The
            // flag must be non-null because equals is called on it.
            if (item.getOpenInvoice().equals("1")){
                btnInvoice.setText("查看发票");
            }else if (item.getOpenInvoice().equals("2")){
                btnInvoice.setText("申请开票");
            }else if (item.getOpenInvoice().equals("3")){
                btnInvoice.setText("开票中");
            }else if (item.getOpenInvoice().equals("4")){
                btnInvoice.setText("修改开票");
            }else if (item.getOpenInvoice().equals("5")){
                btnInvoice.setText("修改开票");
            }


            // Point orders, flagged "2", hide the invoice button after its text has been set.
            if (item.getIsPointOrder().equals("2")) {
                btnInvoice.setVisibility(View.GONE);
            }

            // btnOne was hidden just above, so it becomes the review button only if at least one
            // goods line has evaluateFlag "1"; otherwise it stays hidden.
            for (ShopOrderListBean.RowsBean.GoodsOrderDetailVOListBean b : item.getGoodsOrderDetailVOList()) {
                if (b.getEvaluateFlag().equals("1")) {
                    btnOne.setVisibility(View.VISIBLE);
                    btnOne.setText("晒单评价");
                }
            }

        } else if (item.getStatus() == 6) {
            tvStatus.setText("待自提");
            tvStatus.setTextColor(mContext.getResources().getColor(R.color.home_blue));
            btnOne.setVisibility(View.VISIBLE);
            btnOne.setText("确认自提");
            btnTwo.setVisibility(View.GONE);
            btnTwo.setText("查看物流");
            btnInvoice.setVisibility(View.GONE);
        }
        // Multi-item orders show a thumbnail strip instead of single-item details. With 5 goods,
        // three thumbnails show the first three covers and the counter reads 共5件. With 2 goods,
        // the third thumbnail is hidden and never loaded. Items past the third are counted but not
        // pictured.
        if (item.getGoodsOrderDetailVOList().size() > 1) {
            lyOne.setVisibility(View.GONE);
            lyTwo.setVisibility(View.VISIBLE);
            int size = item.getGoodsOrderDetailVOList().size();
            if (size == 2) {
                ivImgOne.setVisibility(View.VISIBLE);
                ivImgTwo.setVisibility(View.VISIBLE);
                ivImgThree.setVisibility(View.GONE);
            } else {
                ivImgOne.setVisibility(View.VISIBLE);
                ivImgTwo.setVisibility(View.VISIBLE);
                ivImgThree.setVisibility(View.VISIBLE);
                // The dp_8 corner radius is converted to pixels by getDimension and truncated to
                // an int.
                GlideUtils.loadImageCircle(mContext, item.getGoodsOrderDetailVOList().get(2).getCoverPicture(), ivImgThree, (int) mContext.getResources().getDimension(R.dimen.dp_8));
            }
            GlideUtils.loadImageCircle(mContext, item.getGoodsOrderDetailVOList().get(0).getCoverPicture(), ivImgOne,(int) mContext.getResources().getDimension(R.dimen.dp_8));
            GlideUtils.loadImageCircle(mContext, item.getGoodsOrderDetailVOList().get(1).getCoverPicture(), ivImgTwo,(int) mContext.getResources().getDimension(R.dimen.dp_8));
            tvShopNum.setText("共" + size + "件");
        } else {
            lyOne.setVisibility(View.VISIBLE);
            lyTwo.setVisibility(View.GONE);
            // get(0) needs at least one goods line per order; an empty list would throw here.
            ShopOrderListBean.RowsBean.GoodsOrderDetailVOListBean bean = item.getGoodsOrderDetailVOList().get(0);
            GlideUtils.loadImageCircle(mContext, bean.getCoverPicture(), ivImg,(int) mContext.getResources().getDimension(R.dimen.dp_8));
            tvName.setText(bean.getGoodsName());
            tvSku.setText(bean.getSkuName());
            tvPrice.setText("¥" + bean.getPrice());
            tvNum.setText("x" + bean.getCount());
        }

        tvMoney.setText("¥" + item.getPayAmount());
        // Listeners are reattached on every bind. Both the button text and
        // helper.getAdapterPosition are read at click time, so the action follows the latest
        // status binding and the row's current position.
        btnOne.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                BtnClick(btnOne.getText().toString(), helper.getAdapterPosition(), mContext);
            }
        });
        btnTwo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                BtnClick(btnTwo.getText().toString(), helper.getAdapterPosition(), mContext);
            }
        });

        btnInvoice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Dispatch is on the displayed label. Apply and edit both open getInvoice with the
                // order id and flag and differ only in page title. View opens getInvoiceList. The
                // in-progress label 开票中 triggers nothing.
                if (btnInvoice.getText().toString().equals("申请开票")){
                    //填写发票信息
                    HtUtils.jumpWeb(mContext, HtmlHead.getInvoice(item.getId(),item.getOpenInvoice()),"填写发票信息");
                }else if (btnInvoice.getText().toString().equals("修改开票")){
                    //修改发票
                    HtUtils.jumpWeb(mContext,HtmlHead.getInvoice(item.getId(),item.getOpenInvoice()),"修改发票信息");

                }else if (btnInvoice.getText().toString().equals("开票中")){
                    //开票中
                }else if (btnInvoice.getText().toString().equals("查看发票")){

                    //查看发票
                    HtUtils.jumpWeb(mContext,HtmlHead.getInvoiceList(item.getId(),item.getOpenInvoice()),"查看发票");

                }
            }
        });
    }

    /**
     * Maps a button label to a callback. Cancel and confirm-receipt show a dialog whose positive
     * button fires the callback; the other labels fire it immediately. The chain mixes equals and
     * contains, and the receipt check is a separate if after it, so each label reaches one branch
     * only while labels stay distinct. Example: "去支付" contains "支付" and calls Pay(pos). The null
     * check runs when the callback fires, so a listener set after a dialog opened still receives
     * the call.
     */
    public void BtnClick(String text, final int pos, final Context context) {

        if (text.equals("取消订单")) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle("提示");
            builder.setMessage("确认取消订单?");
            builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    if (buttonOnclick != null) {
                        buttonOnclick.DeleteData(pos);
                    }

                }
            });
            // A null listener on the negative button just dismisses the dialog.
            builder.setNegativeButton("取消", null);
            builder.create().show();
        } else if (text.contains("支付")) {
            if (buttonOnclick != null) {
                buttonOnclick.Pay(pos);
            }
        } else if (text.contains("查看物流")) {
            if (buttonOnclick != null) {
                buttonOnclick.lookKuaidi(pos);
            }
        } else if (text.contains("晒单评价")) {
            if (buttonOnclick != null) {
                buttonOnclick.appraise(pos);
            }
        }else if (text.contains("确认自提")){
            if(buttonOnclick != null ){
                buttonOnclick.selfDelivery(pos);
            }

        }

        if (text.equals("确认收货")) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle("提示");
            builder.setMessage("是否确认收货?");
            builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    if (buttonOnclick != null) {
                        buttonOnclick.queren(pos);
                    }
                }
            });
            builder.setNegativeButton("取消", null);
            builder.create().show();
        }


    }


    /**
     * Implemented by the host screen. Every method receives the adapter position of the tapped
     * row, which the host maps back to its own order data.
     */
    public interface ButtonOnclick {
        void DeleteData(int pos);

        void Pay(int pos);

        void lookKuaidi(int pos);

        void appraise(int pos);

        void queren(int pos);

        void selfDelivery(int pos);
    }

    /**
     * Public and may stay null; every call site in BtnClick checks it before use.
     */
    public ButtonOnclick buttonOnclick;

    public void setButtonOnclick(ButtonOnclick buttonOnclick) {
        this.buttonOnclick = buttonOnclick;
    }
}
