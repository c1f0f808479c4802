package com.valvotra.htjxuser.w.activity;

import android.content.Intent;

import com.valvotra.htjxuser.activity.AddAddressActivity;
import com.valvotra.htjxuser.aop.LoginPage;
import com.valvotra.htjxuser.w.pop.CommodityAddressPopup;

/**
 * Reacts to actions inside the address popup on the detail page.
 */
class OnclickAddressPositionListener implements CommodityAddressPopup.OnclickAddressPosition {

    private final CommodityDetailActivity activity;

    OnclickAddressPositionListener(CommodityDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void addressOnclick() {
        // Buttons are disabled and loading is shown first, so the order cannot be placed until the
        // detail for the new address returns.
        activity.initNotEnabled(false,true);
        activity.positionAddress();
        activity.showLoading();
        activity.getGoodsSpuDetailApi();
    }

    @Override
    public void TopAddressOnclick() {

    }

    @Override
    public void OpenPosition() {
        activity.XXPermissionsPosition("OpenPosition");
    }

    @Override
    public void OpenPagePosition() {
        activity.XXPermissionsPosition("OpenPagePosition");
    }

    /**
     * Requires login before opening the add-address page. The result comes back through
     * intentActivityResultLauncher.
     */
    @LoginPage
    @Override
    public void OpenPageAddress() {
        Intent intent = new Intent(activity.getContext(), AddAddressActivity.class);
        activity.intentActivityResultLauncher.launch(intent);

    }
}
