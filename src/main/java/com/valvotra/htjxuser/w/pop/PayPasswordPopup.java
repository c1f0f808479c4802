/*
 * Shows a centred popup that lists payment details and the net amount and lets the user confirm or
 * close. The constructor stores the list and amount and applies layout, backdrop, gravity and
 * scale animations. bindEvent then wires the views and fills the adapter. Confirming calls the
 * listener's bank method and closes the popup, while the close icon only closes it.
 */
package com.valvotra.htjxuser.w.pop;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.valvotra.htjxuser.R;
import com.valvotra.htjxuser.adapter.PayPasswordPopAdapter;
import com.valvotra.htjxuser.bean.PayPasswordPopupBean;
import com.valvotra.htjxuser.w.constant.LocalConstant;
import com.valvotra.htjxuser.w.utils.MMKVUtils;
import com.valvotra.htjxuser.w.utils.SimpleAnimationUtils;

import java.util.List;

import razerdp.basepopup.BasePopupWindow;

/**
 * 密码弹窗
 */
public class PayPasswordPopup extends BasePopupWindow implements View.OnClickListener {
    private int color = Color.parseColor("#45000000");
    List<PayPasswordPopupBean> payPasswordPopupBeanList;
    PayPasswordPopAdapter payPasswordPopAdapter;
    ImageView mTvChooseImg;
    RecyclerView mRecyclerPayMessage;
    ImageView ivMapPosition;
    TextView tv_confirm;
    View viewLine;

    int popType;
    String netAmount;

    public PayPasswordPopup(Context context, List<PayPasswordPopupBean> payPasswordPopupBeanList, String netAmount, int popType) {
        super(context);
        this.payPasswordPopupBeanList = payPasswordPopupBeanList;
        this.popType = popType;
        // netAmount must be assigned before bindEvent runs, because bindEvent writes it into the
        // amount text.
        this.netAmount = netAmount;
        setContentView(createPopupById(R.layout.pop_pay_password_layout));
        setBackgroundColor(color = Color.argb(63, Color.red(color), Color.green(color), Color.blue(color)));
        // Unlike the address and bank popups, this one is centred rather than anchored to the
        // bottom.
        setPopupGravity(Gravity.CENTER);
        // The animations are set directly from SimpleAnimationUtils' default scale animation, true
        // for showing and false for dismissing, rather than through overridden factory methods.
        setShowAnimation(SimpleAnimationUtils.getDefaultScaleAnimation(true));
        setDismissAnimation(SimpleAnimationUtils.getDefaultScaleAnimation(false));
        bindEvent();
    }

    private void bindEvent() {
        TextView tvMoney = findViewById(R.id.tv_money);
        mTvChooseImg = findViewById(R.id.iv_choose_img);
        mRecyclerPayMessage = findViewById(R.id.recycler_pay_message);
        ivMapPosition = findViewById(R.id.iv_map_position);
        tv_confirm = findViewById(R.id.tv_confirm);
        viewLine = findViewById(R.id.view_line);
        mTvChooseImg.setOnClickListener(this);
        tv_confirm.setOnClickListener(this);
        // The adapter gets the PositionType string read from MMKV once, at construction.
        payPasswordPopAdapter = new PayPasswordPopAdapter(MMKVUtils.getStringText(LocalConstant.PositionType));
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        mRecyclerPayMessage.setLayoutManager(manager);
        mRecyclerPayMessage.setAdapter(payPasswordPopAdapter);
        payPasswordPopAdapter.setNewData(payPasswordPopupBeanList);
        tvMoney.setText(netAmount);
        // Item taps reach an empty handler, so the rows trigger no action.
        payPasswordPopAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            }
        });
    }

    /**
     * Replaces the listed details; the amount text set in bindEvent is not updated.
     */
    public void setRefAddress(List<PayPasswordPopupBean> payPasswordPopupBeanList) {
        this.payPasswordPopupBeanList = payPasswordPopupBeanList;
        payPasswordPopAdapter.setNewData(payPasswordPopupBeanList);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_choose_img:
                dismiss();
                break;
            // The listener is called without a null check, so setOnclickAddressPosition must have
            // been called before confirm is tapped. bank runs before dismiss.
            case R.id.tv_confirm:
                onclickAddressPosition.bank();
                dismiss();
                break;
            default:
        }
    }

    public OnclickAddressPosition onclickAddressPosition;

    public interface OnclickAddressPosition {
        void bank();
    }

    public void setOnclickAddressPosition(OnclickAddressPosition onclickAddressPosition) {
        this.onclickAddressPosition = onclickAddressPosition;
    }
}
