/*
 * Shows a bottom-anchored address chooser that can offer the current located position above a list
 * of saved delivery addresses. It records the choice in MMKV before notifying an
 * OnclickAddressPosition listener. The constructor sets layout, backdrop and gravity and calls
 * bindEvent, which wires the views and adapter and then runs refPosition to pick the visible
 * position rows and the icon. Choosing the located row writes positionType1 to PositionType, while
 * choosing a saved address writes positionType2 plus a ChooseAddressBean. The other buttons only
 * forward requests to the listener and leave the popup open.
 */
package com.valvotra.htjxuser.w.pop;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.valvotra.htjxuser.R;
import com.valvotra.htjxuser.adapter.CommodityAddressPopAdapter;
import com.valvotra.htjxuser.w.api.HarvestAddressApi;
import com.valvotra.htjxuser.w.bean.AddressPositionBean;
import com.valvotra.htjxuser.w.bean.ChooseAddressBean;
import com.valvotra.htjxuser.w.constant.LocalConstant;
import com.valvotra.htjxuser.w.menum.CommodityAddressPopupEnum;
import com.valvotra.htjxuser.w.utils.MMKVUtils;
import com.valvotra.htjxuser.w.utils.SimpleAnimationUtils;

import java.util.List;

import razerdp.basepopup.BasePopupWindow;

/**
 * 选择地址
 */
public class CommodityAddressPopup extends BasePopupWindow implements View.OnClickListener {
    private int color = Color.parseColor("#45000000");
    List<HarvestAddressApi.Bean> listAddress;
    CommodityAddressPopAdapter commodityAddressPopAdapter;

    RelativeLayout mRelPosition;
    TextView mTvAddressName;
    TextView mTvAddressDetail;
    TextView mTvAnew;
    ImageView mTvChooseImg;
    RecyclerView mRecyclerAddress;
    ImageView ivMapPosition;
    RelativeLayout relNoPosition;
    TextView tvOpenPosition;
    TextView tvChooseAddress;
    View viewLine;
    int popType;

    public CommodityAddressPopup(Context context, List<HarvestAddressApi.Bean> listAddress, int popType) {
        super(context);
        this.listAddress = listAddress;
        this.popType = popType;
        setContentView(createPopupById(R.layout.pop_commodity_detail_address_layout));
        // Alpha becomes 63, while the RGB channels of the parsed colour are kept.
        setBackgroundColor(color = Color.argb(63, Color.red(color), Color.green(color), Color.blue(color)));
        setPopupGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        bindEvent();
    }

    private void bindEvent() {
        mRelPosition = findViewById(R.id.rel_position);
        mTvAddressName = findViewById(R.id.tv_address_name);
        mTvAddressDetail = findViewById(R.id.tv_address_detail);
        mTvAnew = findViewById(R.id.tv_anew);
        mTvChooseImg = findViewById(R.id.iv_choose_img);
        mRecyclerAddress = findViewById(R.id.recycler_address);
        ivMapPosition = findViewById(R.id.iv_map_position);
        relNoPosition = findViewById(R.id.rel_no_position);
        tvOpenPosition = findViewById(R.id.tv_open_position);
        tvChooseAddress = findViewById(R.id.tv_choose_address);
        viewLine = findViewById(R.id.view_line);
        tvOpenPosition.setOnClickListener(this);
        mTvChooseImg.setOnClickListener(this);
        mRelPosition.setOnClickListener(this);
        mTvAnew.setOnClickListener(this);
        tvChooseAddress.setOnClickListener(this);
        // The adapter gets the PositionType value read once from MMKV here, whereas refPosition
        // rereads it each time it runs.
        commodityAddressPopAdapter = new CommodityAddressPopAdapter(MMKVUtils.getStringText(LocalConstant.PositionType));
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        mRecyclerAddress.setLayoutManager(manager);
        mRecyclerAddress.setAdapter(commodityAddressPopAdapter);
        commodityAddressPopAdapter.setNewData(listAddress);
        // refPosition must run after the views are found, since it changes their visibility,
        // background and text.
        refPosition();
        commodityAddressPopAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (onclickAddressPosition != null) {
                    // Converts the saved address into a ChooseAddressBean, copying its id and its
                    // province, city, area and street names, with longitude, latitude and street
                    // number left as empty strings. It stores the bean with positionType2, then
                    // notifies the listener and closes. Nothing is stored or closed when no
                    // listener is set.
                    HarvestAddressApi.Bean bean = (HarvestAddressApi.Bean) commodityAddressPopAdapter.getData().get(position);
                    ChooseAddressBean chooseAddressBean = new ChooseAddressBean();
                    chooseAddressBean.setId(bean.getId());
                    chooseAddressBean.setLongitude("");
                    chooseAddressBean.setLatitude("");
                    chooseAddressBean.setProvince(bean.getProvName());
                    chooseAddressBean.setCity(bean.getCityName());
                    chooseAddressBean.setDistrict(bean.getAreaName());
                    chooseAddressBean.setStreet(bean.getAddress());
                    chooseAddressBean.setStreetNum("");
                    MMKVUtils.setStringText(LocalConstant.PositionType, LocalConstant.positionType2);
                    MMKVUtils.setParcelable(LocalConstant.ChooseAddress, chooseAddressBean);
                    onclickAddressPosition.addressOnclick();
                    dismiss();
                }
            }
        });
    }

    /**
     * Replaces the shown list only; refPosition is not rerun, so call it separately if the stored
     * position changed.
     */
    public void setRefAddress(List<HarvestAddressApi.Bean> listAddress) {
        this.listAddress = listAddress;
        commodityAddressPopAdapter.setNewData(listAddress);
    }

    public void refPosition() {
        // Normalises the stored PositionType: an empty or missing value counts as positionType1,
        // positionType1 stays as it is, and any other string is treated as positionType2.
        String positionType;
        if (!TextUtils.isEmpty(MMKVUtils.getStringText(LocalConstant.PositionType))) {
            if (MMKVUtils.getStringText(LocalConstant.PositionType).equals(LocalConstant.positionType1)) {
                positionType = LocalConstant.positionType1;
            } else {
                positionType = LocalConstant.positionType2;
            }
        } else {
            positionType = LocalConstant.positionType1;
        }
        // When popType matches CommodityAddressPopupEnum.visible, exactly one of the two position
        // rows shows: the located row if an AddressPositionBean is stored, otherwise the
        // no-position row. For any other popType both rows are hidden, and the divider is visible
        // in either case.
        if (popType == CommodityAddressPopupEnum.visible.getValue()) {
            if (MMKVUtils.getAddressPositionBean() != null) {
                mRelPosition.setVisibility(View.VISIBLE);
                relNoPosition.setVisibility(View.GONE);
            } else {
                mRelPosition.setVisibility(View.GONE);
                relNoPosition.setVisibility(View.VISIBLE);
            }
            viewLine.setVisibility(View.VISIBLE);

        } else {
            viewLine.setVisibility(View.VISIBLE);
            mRelPosition.setVisibility(View.GONE);
            relNoPosition.setVisibility(View.GONE);
        }
        // positionType1 selects commodity_choose_positon_ic as the icon background, and any other
        // type selects commodity_map_positon_ic.
        if (positionType.equals(LocalConstant.positionType1)) {
            ivMapPosition.setBackground(getContext().getDrawable(R.drawable.commodity_choose_positon_ic));
        } else {
            ivMapPosition.setBackground(getContext().getDrawable(R.drawable.commodity_map_positon_ic));
        }
        // The texts are filled only when a stored position exists; otherwise the views keep the
        // text they already had. The AOI name goes to the detail line and the snippet to the name
        // line.
        if (MMKVUtils.getAddressPositionBean() != null) {
            AddressPositionBean addressPositionBean = MMKVUtils.getAddressPositionBean();
            mTvAddressDetail.setText(addressPositionBean.getAoiName());
            mTvAddressName.setText(addressPositionBean.getSnippet());
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_choose_img:
                dismiss();
                break;
            // Tapping the located row records positionType1 as the choice, notifies the listener
            // and closes. Like the list items, it does nothing without a listener.
            case R.id.rel_position:
                if (onclickAddressPosition != null) {
                    MMKVUtils.setStringText(LocalConstant.PositionType, LocalConstant.positionType1);
                    onclickAddressPosition.addressOnclick();
                    dismiss();
                }
                break;
            // These three buttons forward a request to the listener and keep the popup open.
            case R.id.tv_anew:
                if (onclickAddressPosition != null) {
                    onclickAddressPosition.OpenPagePosition();
                }
                break;
            case R.id.tv_choose_address:
                if (onclickAddressPosition != null) {
                    onclickAddressPosition.OpenPageAddress();
                }
                break;
            case R.id.tv_open_position:
                if (onclickAddressPosition != null) {
                    onclickAddressPosition.OpenPosition();
                }
                break;
            default:
        }
    }

    @Override
    protected Animation onCreateShowAnimation() {
        // Show and dismiss use mirrored SimpleAnimationUtils arguments, 1 to 0 and 0 to 1, both
        // with 500.
        return SimpleAnimationUtils.getTranslateVerticalAnimation(1, 0, 500);
    }

    @Override
    protected Animation onCreateDismissAnimation() {
        return SimpleAnimationUtils.getTranslateVerticalAnimation(0, 1, 500);
    }

    public OnclickAddressPosition onclickAddressPosition;

    public interface OnclickAddressPosition {
        void OpenPagePosition();

        void OpenPosition();

        void OpenPageAddress();

        void TopAddressOnclick();

        void addressOnclick();
    }

    public void setOnclickAddressPosition(OnclickAddressPosition onclickAddressPosition) {
        this.onclickAddressPosition = onclickAddressPosition;
    }
}
