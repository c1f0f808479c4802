/*
 * Binds bank cards into a list that ends with one extra add row. The item count is the data size
 * plus one, and the row whose position equals the data size is TYPE_ADD and shows the add layout.
 * Every other row shows the card: its logo, the bank name, the number grouped by formatCardNumber,
 * and a background tinted from the item's colour string.
 */
package com.valvotra.htjxuser.adapter;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.hjq.shape.layout.ShapeRelativeLayout;
import com.valvotra.htjxuser.R;
import com.valvotra.htjxuser.Utils.GlideUtils;
import com.valvotra.htjxuser.w.api.PayoutsBankGetListApi;

public class BankListAdapter extends BaseQuickAdapter<PayoutsBankGetListApi.Bean, BaseViewHolder> {
    public static final int TYPE_ADD = 1;
    public static final int TYPE_BANK = 2;
    private int selectMax;

    public BankListAdapter(int selectMax) {
        super(R.layout.item_bank_list);
        this.selectMax = selectMax;
    }

    //  是否显示 添加按钮
    private boolean isShowAddItem(int position) {
        int size = getData().size() == 0 ? 0 : getData().size();
        return position == size;
    }

    /**
     * Reports one more row than the data, so the add row is present even when no card is loaded.
     */
    @Override
    public int getItemCount() {
        return getData().size() + 1;
    }

    @Override
    protected void convert(BaseViewHolder helper, PayoutsBankGetListApi.Bean item) {
        ShapeRelativeLayout ll = helper.getView(R.id.rel_bank);
        ShapeRelativeLayout rel = helper.getView(R.id.rel_add);
        int type = getItemViewType(helper.getAdapterPosition());
        if (type == TYPE_ADD) {
            ll.setVisibility(View.GONE);
            rel.setVisibility(View.VISIBLE);
        } else {
            rel.setVisibility(View.GONE);
            ll.setVisibility(View.VISIBLE);
            ImageView iv = helper.getView(R.id.iv_bank);
            GlideUtils.loadImageStandard(mContext, item.getBankUrl(), iv);
            helper.setText(R.id.tv_card_number, formatCardNumber(item.getCardNumber()));
            helper.setText(R.id.tv_bank_name, item.getOpeningBank());
            // The background colour comes from the item's string, e.g. #3A7BD5. An empty string,
            // or one that Color.parseColor rejects by throwing IllegalArgumentException, falls
            // back to main_color.
            if (!TextUtils.isEmpty(item.getBackground())) {
                try {
                    ll.getShapeDrawableBuilder().setSolidColor(Color.parseColor(item.getBackground())).intoBackground();
                } catch (Exception e) {
                    ll.getShapeDrawableBuilder().setSolidColor(mContext.getResources().getColor(R.color.main_color)).intoBackground();
                }
            } else {
                ll.getShapeDrawableBuilder().setSolidColor(mContext.getResources().getColor(R.color.main_color)).intoBackground();
            }
        }
    }

    /**
     * Removes all whitespace, then inserts a space before every fourth character, so 6222
     * 0212345678 becomes 6222 0212 3456 78. A null argument throws NullPointerException.
     */
    public static String formatCardNumber(String cardNumber) {
        String str1 = cardNumber.replaceAll("\\s", "");
        String str2 = "";
        for (int i = 0, l = str1.length(); i < l; i++) {
            if (i > 0 && i % 4 == 0) {
                str2 += " ";
            }
            str2 += str1.charAt(i);
        }
        return str2;
    }

    @Override
    public int getItemViewType(int position) {
        if (isShowAddItem(position)) {
            return TYPE_ADD;
        }
        return TYPE_BANK;
    }

}
