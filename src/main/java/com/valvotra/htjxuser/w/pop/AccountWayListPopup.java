/*
 * Shows a bottom-anchored popup that lists payout bank accounts and reports the user's pick to a
 * registered OnclickAddressPosition listener. The constructor inflates the layout and sets the
 * dimmed backdrop and gravity. It then calls bindEvent, which looks up the views, sizes the list,
 * fills the adapter, scrolls to the chosen entry and installs the click handlers. A tap on a bank
 * passes the bean and its index to the listener and closes the popup, while a tap just past the
 * last bank asks the listener to add one.
 */
package com.valvotra.htjxuser.w.pop;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.valvotra.htjxuser.R;
import com.valvotra.htjxuser.adapter.AccountWayListPopAdapter;
import com.valvotra.htjxuser.w.api.PayoutsBankGetListApi;
import com.valvotra.htjxuser.w.utils.SimpleAnimationUtils;

import java.util.List;

import razerdp.basepopup.BasePopupWindow;

public class AccountWayListPopup extends BasePopupWindow implements View.OnClickListener {
    /**
     * Only the RGB channels of this parsed colour are kept; the constructor rebuilds it with alpha
     * 63 for the backdrop.
     */
    private int color = Color.parseColor("#45000000");
    List<PayoutsBankGetListApi.Bean> bankList;
    AccountWayListPopAdapter accountWayListPopAdapter;

    ImageView mTvChooseImg;
    RecyclerView mRecyclerAddress;
    ImageView ivMapPosition;
    TextView tvChooseAddress;
    View viewLine;
    int popType;
    Context context;

    public AccountWayListPopup(Context context, List<PayoutsBankGetListApi.Bean> bankList, int popType) {
        super(context);
        this.bankList = bankList;
        this.popType = popType;
        this.context = context;
        setContentView(createPopupById(R.layout.pop_account_way_list_layout));
        setBackgroundColor(color = Color.argb(63, Color.red(color), Color.green(color), Color.blue(color)));
        setPopupGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        bindEvent();
    }

    /**
     * Returns the default display's height in pixels, which caps the list at half the screen when
     * it holds three or more banks.
     */
    public static int getScreenHeight(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        return wm.getDefaultDisplay().getHeight();
    }

    private void bindEvent() {
        mTvChooseImg = findViewById(R.id.iv_choose_img);
        mRecyclerAddress = findViewById(R.id.recycler_address);
        ivMapPosition = findViewById(R.id.iv_map_position);
        tvChooseAddress = findViewById(R.id.tv_choose_address);
        viewLine = findViewById(R.id.view_line);
        mTvChooseImg.setOnClickListener(this);
        // The list height is set in pixels. Three or more banks take half the screen, for example
        // 1200 on a 2400-pixel display, while fewer banks, including none, get a fixed 700.
        // bankList must be non-null here.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mRecyclerAddress.getLayoutParams();
        if (bankList.size() >= 3) {
            layoutParams.height = getScreenHeight(context) / 2;
        } else {
            layoutParams.height = 700;
        }
        tvChooseAddress.setOnClickListener(this);
        accountWayListPopAdapter = new AccountWayListPopAdapter();
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        mRecyclerAddress.setLayoutManager(manager);
        mRecyclerAddress.setAdapter(accountWayListPopAdapter);
        accountWayListPopAdapter.setNewData(bankList);
        // Every bean flagged as chosen triggers a scroll, so when several are flagged the last one
        // wins.
        for (int i = 0; i < bankList.size(); i++) {
            if (bankList.get(i).isChoose()) {
                mRecyclerAddress.getLayoutManager().scrollToPosition(i);
            }
        }
        accountWayListPopAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // A position equal to the data size lies just past the last bank and triggers
                // addBank without dismissing. Any other position hands over that bean and its
                // index and closes the popup, but only when a listener is set.
                if (position == accountWayListPopAdapter.getData().size()) {
                    if (onclickAddressPosition != null) {
                        onclickAddressPosition.addBank();
                    }
                } else {
                    if (onclickAddressPosition != null) {
                        PayoutsBankGetListApi.Bean bean = (PayoutsBankGetListApi.Bean) accountWayListPopAdapter.getData().get(position);
                        onclickAddressPosition.bank(bean, position);
                        dismiss();
                    }
                }
            }
        });
        // The empty view is attached only when the list is empty at construction; setRefAddress
        // does not attach it later.
        initEmptyDataView();
        if (bankList.size() == 0) {
            accountWayListPopAdapter.setEmptyView(notDataView);
        }
    }

    View notDataView;

    /**
     * Inflates the no-data view against the RecyclerView without attaching it and sets its bank
     * tip text. The constructor's context must be an Activity, because its layout inflater is
     * reached by a cast.
     */
    private void initEmptyDataView() {
        notDataView = ((Activity) context).getLayoutInflater().inflate(R.layout.recycler_empty_view, mRecyclerAddress, false);
        TextView tip = notDataView.findViewById(R.id.tv_tip);
        tip.setText(context.getString(R.string.status_layout_no_data_bank));

        // Registering a listener makes the empty view clickable, so taps on it are absorbed with
        // no effect.
        notDataView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    public void setRefAddress(List<PayoutsBankGetListApi.Bean> bankList) {
        this.bankList = bankList;
        accountWayListPopAdapter.setNewData(bankList);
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
        return SimpleAnimationUtils.getTranslateVerticalAnimation(1, 0, 500);
    }

    @Override
    protected Animation onCreateDismissAnimation() {
        return SimpleAnimationUtils.getTranslateVerticalAnimation(0, 1, 500);
    }

    public OnclickAddressPosition onclickAddressPosition;

    public interface OnclickAddressPosition {
        void bank(PayoutsBankGetListApi.Bean bean, int position);

        void addBank();
    }

    public void setOnclickAddressPosition(OnclickAddressPosition onclickAddressPosition) {
        this.onclickAddressPosition = onclickAddressPosition;
    }
}
