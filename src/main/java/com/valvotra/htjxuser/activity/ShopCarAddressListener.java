/*
 * Relays the address popup's callbacks to ShopCarActivity: adding an address opens
 * AddAddressActivity through the activity's result launcher, and picking an address refreshes the
 * label and reloads the cart. The remaining three callbacks do nothing.
 */
package com.valvotra.htjxuser.activity;

import android.content.Intent;

import com.valvotra.htjxuser.aop.LoginPage;
import com.valvotra.htjxuser.w.pop.CommodityAddressPopup;

class ShopCarAddressListener implements CommodityAddressPopup.OnclickAddressPosition {

    final ShopCarActivity shopCarActivity;

    ShopCarAddressListener(final ShopCarActivity shopCarActivity) {
        this.shopCarActivity = shopCarActivity;
    }

    @Override
    public void OpenPagePosition() {
    }

    @Override
    public void OpenPosition() {
    }

    @Override
    public void TopAddressOnclick() {
    }

    @LoginPage
    @Override
    public void OpenPageAddress() {
        Intent intent = new Intent(shopCarActivity.getContext(), AddAddressActivity.class);

        shopCarActivity.intentActivityResultLauncher.launch(intent);
    }

    @Override
    public void addressOnclick() {
        // The label is refreshed from MMKV before the cart reload, so the new request uses the
        // same address.
        shopCarActivity.positionAddress();
        shopCarActivity.showLoading();
        shopCarActivity.getData();
    }
}
