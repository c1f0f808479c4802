/*
 * Shows a bottom-anchored popup that lists payout banks and hands the tapped bank to an
 * OnclickAddressPosition listener before closing. The constructor applies the layout, backdrop and
 * gravity, then bindEvent wires the views, builds the adapter and fills it with the given list.
 * setRefAddress replaces that list afterwards.
 */
package com.valvotra.htjxuser.w.pop;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.valvotra.htjxuser.R;
import com.valvotra.htjxuser.adapter.BankListPopAdapter;
import com.valvotra.htjxuser.w.api.PayoutsBankListApi;
import com.valvotra.htjxuser.w.constant.LocalConstant;
import com.valvotra.htjxuser.w.utils.MMKVUtils;
import com.valvotra.htjxuser.w.utils.SimpleAnimationUtils;

import java.util.List;

import razerdp.basepopup.BasePopupWindow;

public class BankListPopup extends BasePopupWindow implements View.OnClickListener {
    private int color = Color.parseColor("#45000000");
    List<PayoutsBankListApi.Bean> bankList;
    BankListPopAdapter bankListPopAdapter;

    ImageView mTvChooseImg;
    RecyclerView mRecyclerAddress;
    ImageView ivMapPosition;
    TextView tvChooseAddress;
    View viewLine;

    int popType;

    public BankListPopup(Context context, List<PayoutsBankListApi.Bean> bankList, int popType) {
        super(context);
        this.bankList = bankList;
        this.popType = popType;
        setContentView(createPopupById(R.layout.pop_bank_list_layout));
        // The parsed colour's alpha is replaced by 63 while its RGB channels are kept, and the
        // result also overwrites the color field.
        setBackgroundColor(color = Color.argb(63, Color.red(color), Color.green(color), Color.blue(color)));
        setPopupGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        bindEvent();
    }

    private void bindEvent() {
        mTvChooseImg = findViewById(R.id.iv_choose_img);
        mRecyclerAddress = findViewById(R.id.recycler_address);
        ivMapPosition = findViewById(R.id.iv_map_position);
        tvChooseAddress = findViewById(R.id.tv_choose_address);
        viewLine = findViewById(R.id.view_line);
        mTvChooseImg.setOnClickListener(this);
        tvChooseAddress.setOnClickListener(this);
        // The adapter receives the PositionType string from MMKV once, at construction. Later
        // changes to that value do not reach it until a new popup is built.
        bankListPopAdapter = new BankListPopAdapter(MMKVUtils.getStringText(LocalConstant.PositionType));
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        mRecyclerAddress.setLayoutManager(manager);
        mRecyclerAddress.setAdapter(bankListPopAdapter);
        bankListPopAdapter.setNewData(bankList);
        // A tap does nothing unless a listener is registered; otherwise the bean at that position
        // is passed on and the popup closes.
        bankListPopAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (onclickAddressPosition != null) {
                    PayoutsBankListApi.Bean bean = (PayoutsBankListApi.Bean) bankListPopAdapter.getData().get(position);
                    onclickAddressPosition.bank(bean);
                    dismiss();
                }
            }
        });
    }

    /**
     * Replaces both the held list and the adapter's data; the adapter must already exist, which
     * the constructor's call to bindEvent ensures.
     */
    public void setRefAddress(List<PayoutsBankListApi.Bean> bankList) {
        this.bankList = bankList;
        bankListPopAdapter.setNewData(bankList);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_choose_img:
                dismiss();
                break;
            default:
        }
    }

    @Override
    protected Animation onCreateShowAnimation() {
        // Show and dismiss animations come from SimpleAnimationUtils with mirrored arguments: 1 to
        // 0 on show and 0 to 1 on dismiss, both with 500.
        return SimpleAnimationUtils.getTranslateVerticalAnimation(1, 0, 500);
    }

    @Override
    protected Animation onCreateDismissAnimation() {
        return SimpleAnimationUtils.getTranslateVerticalAnimation(0, 1, 500);
    }

    public OnclickAddressPosition onclickAddressPosition;

    public interface OnclickAddressPosition {
        void bank(PayoutsBankListApi.Bean bean);
    }

    public void setOnclickAddressPosition(OnclickAddressPosition onclickAddressPosition) {
        this.onclickAddressPosition = onclickAddressPosition;
    }
}
