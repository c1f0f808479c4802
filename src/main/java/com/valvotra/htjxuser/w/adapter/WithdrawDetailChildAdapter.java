/*
 * Renders one step of a withdrawal's detail timeline. A step counts as reached when it has a
 * non-empty show string, and that decides both its opacity and whether its time row is visible.
 */
package com.valvotra.htjxuser.w.adapter;

import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.valvotra.htjxuser.R;
import com.valvotra.htjxuser.entity.WithdrawDetailBean;

public class WithdrawDetailChildAdapter extends BaseQuickAdapter<WithdrawDetailBean, BaseViewHolder> {
    //详情
    public WithdrawDetailChildAdapter() {
        super(R.layout.item_withdraw_detail_child);
    }

    @Override
    protected void convert(final BaseViewHolder helper, final WithdrawDetailBean item) {
        TextView tv_title = helper.getView(R.id.tv_title);
        TextView tv_time_text = helper.getView(R.id.tv_time_text);
        ImageView iv_check = helper.getView(R.id.iv_check);
        tv_title.setText(item.getTitle());
        tv_time_text.setText(item.getShowString());
        // Both branches set every alpha and the visibility because RecyclerView reuses row views.
        // Without this, a row dimmed to 0.4 would keep that look when later bound to a reached
        // step. TextUtils.isEmpty treats a null string as empty, so null also gives the dimmed
        // branch.
        if (!TextUtils.isEmpty(item.getShowString())) {
            tv_title.setAlpha(1f);
            tv_time_text.setAlpha(1f);
            iv_check.setAlpha(1f);
            helper.setVisible(R.id.lin_time, true);
        } else {
            tv_title.setAlpha(0.4f);
            tv_time_text.setAlpha(0.4f);
            iv_check.setAlpha(0.4f);
            helper.setVisible(R.id.lin_time, false);
        }
    }
}
