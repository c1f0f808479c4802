/*
 * Binds saved bank cards for a selection popup and adds one extra row at the end for adding a
 * card. getItemCount reports one more row than the data list, and getItemViewType marks the row
 * whose position equals the data size as TYPE_ADD. convert uses that type to show either the add
 * part or the card part of the same item view.
 */
package com.valvotra.htjxuser.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.hjq.shape.layout.ShapeRelativeLayout;
import com.valvotra.htjxuser.R;
import com.valvotra.htjxuser.Utils.GlideUtils;
import com.valvotra.htjxuser.w.api.PayoutsBankGetListApi;

public class AccountWayListPopAdapter extends BaseQuickAdapter<PayoutsBankGetListApi.Bean, BaseViewHolder> {
    public static final int TYPE_ADD = 1;
    public static final int TYPE_BANK = 2;
    private int selectMax;

    public AccountWayListPopAdapter() {
        super(R.layout.item_account_way_list_pop);
    }

    //  是否显示 添加按钮
    private boolean isShowAddItem(int position) {
        int size = getData().size() == 0 ? 0 : getData().size();
        return position == size;
    }

    /**
     * One row more than the data, so the add row exists even for an empty list.
     */
    @Override
    public int getItemCount() {
        return getData().size() + 1;
    }

    @Override
    protected void convert(BaseViewHolder helper, PayoutsBankGetListApi.Bean item) {
        ShapeRelativeLayout ll = helper.getView(R.id.rel_bank);
        ShapeRelativeLayout rel = helper.getView(R.id.rel_add);
        // The row type comes from the adapter position, so the add row and the card rows share one
        // layout and only toggle visibility.
        int type = getItemViewType(helper.getAdapterPosition());
        if (type == TYPE_ADD) {
            ll.setVisibility(View.GONE);
            rel.setVisibility(View.VISIBLE);
        } else {
            rel.setVisibility(View.GONE);
            ll.setVisibility(View.VISIBLE);
            ImageView iv = helper.getView(R.id.iv_bank);
            GlideUtils.loadImageStandard(mContext, item.getBankUrl(), iv);
            // Shows the bank name with the last four card digits, e.g. card 6222021234567890 gives
            // Bank(7890). Shorter or empty numbers are shown whole.
            if (!TextUtils.isEmpty(item.getCardNumber()) && item.getCardNumber().length() >= 4) {
                helper.setText(R.id.tv_bank_name, item.getOpeningBank() + "("
                        + item.getCardNumber().substring(item.getCardNumber().length() - 4, item.getCardNumber().length())
                        + ")");
            } else {
                helper.setText(R.id.tv_bank_name, item.getOpeningBank() + "("
                        + item.getCardNumber()
                        + ")");
            }

            // The check mark follows the item's isChoose flag. It is hidden explicitly otherwise,
            // because recycled views would keep an earlier state.
            if (item.isChoose()) {
                helper.setVisible(R.id.iv_choose, true);
            } else {
                helper.setVisible(R.id.iv_choose, false);
            }
        }

    }

    @Override
    public int getItemViewType(int position) {
        if (isShowAddItem(position)) {
            return TYPE_ADD;
        }
        return TYPE_BANK;
    }

}
