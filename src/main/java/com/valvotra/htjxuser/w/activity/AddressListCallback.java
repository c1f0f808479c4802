package com.valvotra.htjxuser.w.activity;

import com.hjq.http.listener.HttpCallback;
import com.hjq.http.listener.OnHttpListener;
import com.valvotra.htjxuser.w.api.HarvestAddressApi;
import com.valvotra.htjxuser.w.bean.ChooseAddressBean;
import com.valvotra.htjxuser.w.constant.LocalConstant;
import com.valvotra.htjxuser.w.model.HttpListData;
import com.valvotra.htjxuser.w.utils.MMKVUtils;

import okhttp3.Call;

/**
 * Handles the address-list reply. addressType picks one of three flows, and it must be non-null
 * because equals is called on it.
 */
class AddressListCallback extends HttpCallback<HttpListData<HarvestAddressApi.Bean>> {
    final CommodityIntegralDetailActivity activity;
    final String addressType;

    AddressListCallback(final CommodityIntegralDetailActivity activity, OnHttpListener listener, final String addressType
    ) {
        super(listener);
        this.activity = activity;
        this.addressType = addressType;
    }

    @Override
    public void onStart(Call call) {
    }

    @Override
    public void onSucceed(HttpListData<HarvestAddressApi.Bean> result) {
        // This decides whether the type-one flow may replace the stored address. It must be
        // non-null because equals is called on it.
        String stringText = MMKVUtils.getStringText(LocalConstant.PositionType);
        if (addressType.equals(activity.AddressType1)) {
            // Type one always replaces the activity's list, even when the reply has no rows.
            activity.listAddress = result.getData().getRows();
            // With positionType1 stored, nothing is persisted and positionAddress is not called;
            // only the detail reload below runs.
            if (!stringText.equals(LocalConstant.positionType1)) {
                if (stringText.equals(LocalConstant.positionType2)) {
                    // With positionType2 stored, the list replaces the stored choice only while
                    // the AddressOverride flag is set.
                    if (MMKVUtils.getBoolean(LocalConstant.AddressOverride)) {
                        if (activity.listAddress.size() > 0) {
                            // changeAddressDefault returns -1 when no row qualifies, and the first
                            // row is used instead. That fallback is why the size check comes
                            // first.
                            int i = activity.changeAddressDefault();
                            ChooseAddressBean chooseAddressBean = new ChooseAddressBean();
                            if (i != -1) {
                                chooseAddressBean.setId(activity.listAddress.get(i).getId());
                                // A saved address carries no coordinates or street number, so
                                // these fields are stored empty.
                                chooseAddressBean.setLongitude("");
                                chooseAddressBean.setLatitude("");
                                chooseAddressBean.setProvince(activity.listAddress.get(i).getProvName());
                                chooseAddressBean.setCity(activity.listAddress.get(i).getCityName());
                                chooseAddressBean.setDistrict(activity.listAddress.get(i).getAreaName());
                                chooseAddressBean.setStreet(activity.listAddress.get(i).getAddress());
                            } else {
                                chooseAddressBean.setId(activity.listAddress.get(0).getId());
                                chooseAddressBean.setLongitude("");
                                chooseAddressBean.setLatitude("");
                                chooseAddressBean.setProvince(activity.listAddress.get(0).getProvName());
                                chooseAddressBean.setCity(activity.listAddress.get(0).getCityName());
                                chooseAddressBean.setDistrict(activity.listAddress.get(0).getAreaName());
                                chooseAddressBean.setStreet(activity.listAddress.get(0).getAddress());
                            }
                            chooseAddressBean.setStreetNum("");
                            // PositionType and ChooseAddress are written together so later reads
                            // see a matching pair.
                            MMKVUtils.setStringText(LocalConstant.PositionType, LocalConstant.positionType2);
                            MMKVUtils.setParcelable(LocalConstant.ChooseAddress, chooseAddressBean);
                        }
                        // The flag is cleared even when the list was empty, so later replies do
                        // not override again.
                        MMKVUtils.setBoolean(LocalConstant.AddressOverride, false);
                    }
                    // Runs whether or not the override happened.
                    activity.positionAddress();
                } else {
                    // Any other stored type, including one never set, takes the default or first
                    // row without checking a flag.
                    if (activity.listAddress.size() > 0) {
                        int i = activity.changeAddressDefault();
                        ChooseAddressBean chooseAddressBean = new ChooseAddressBean();
                        if (i != -1) {
                            chooseAddressBean.setId(activity.listAddress.get(i).getId());
                            chooseAddressBean.setLongitude("");
                            chooseAddressBean.setLatitude("");
                            chooseAddressBean.setProvince(activity.listAddress.get(i).getProvName());
                            chooseAddressBean.setCity(activity.listAddress.get(i).getCityName());
                            chooseAddressBean.setDistrict(activity.listAddress.get(i).getAreaName());
                            chooseAddressBean.setStreet(activity.listAddress.get(i).getAddress());
                        } else {
                            chooseAddressBean.setId(activity.listAddress.get(0).getId());
                            chooseAddressBean.setLongitude("");
                            chooseAddressBean.setLatitude("");
                            chooseAddressBean.setProvince(activity.listAddress.get(0).getProvName());
                            chooseAddressBean.setCity(activity.listAddress.get(0).getCityName());
                            chooseAddressBean.setDistrict(activity.listAddress.get(0).getAreaName());
                            chooseAddressBean.setStreet(activity.listAddress.get(0).getAddress());
                        }
                        chooseAddressBean.setStreetNum("");
                        MMKVUtils.setStringText(LocalConstant.PositionType, LocalConstant.positionType2);
                        MMKVUtils.setParcelable(LocalConstant.ChooseAddress, chooseAddressBean);
                        activity.positionAddress();
                    }
                }
            }
            // The detail reload runs for type one whichever branch was taken above.
            activity.getGoodsSpuDetailApi();
        } else if (addressType.equals(activity.AddressType2)) {
            // Type two does nothing at all while commodityAddressPopup is null.
            if (activity.commodityAddressPopup != null) {
                activity.listAddress = result.getData().getRows();
                if (activity.listAddress.size() > 0) {
                    // Type two always takes the first row, never the default one.
                    ChooseAddressBean chooseAddressBean = new ChooseAddressBean();
                    chooseAddressBean.setId(activity.listAddress.get(0).getId());
                    chooseAddressBean.setLongitude("");
                    chooseAddressBean.setLatitude("");
                    chooseAddressBean.setProvince(activity.listAddress.get(0).getProvName());
                    chooseAddressBean.setCity(activity.listAddress.get(0).getCityName());
                    chooseAddressBean.setDistrict(activity.listAddress.get(0).getAreaName());
                    chooseAddressBean.setStreet(activity.listAddress.get(0).getAddress());
                    chooseAddressBean.setStreetNum("");
                    MMKVUtils.setStringText(LocalConstant.PositionType, LocalConstant.positionType2);
                    MMKVUtils.setParcelable(LocalConstant.ChooseAddress, chooseAddressBean);
                    // Order: disable, show loading, reload the detail, then position.
                    activity.initNotEnabled(false, true);
                    activity.showLoading();
                    activity.getGoodsSpuDetailApi();
                    activity.positionAddress();
                }
                // The popup gets the new list and is dismissed even when the list is empty.
                activity.commodityAddressPopup.setRefAddress(activity.listAddress);
                activity.commodityAddressPopup.dismiss();
            }
        } else if (addressType.equals(activity.AddressType3)) {
            // Type three works on the list the activity already holds; the rows in this reply are
            // not read.
            if (activity.listAddress.size() > 0) {
                int i = activity.changeAddressDefault();
                ChooseAddressBean chooseAddressBean = new ChooseAddressBean();
                if (i != -1) {
                    chooseAddressBean.setId(activity.listAddress.get(i).getId());
                    chooseAddressBean.setLongitude("");
                    chooseAddressBean.setLatitude("");
                    chooseAddressBean.setProvince(activity.listAddress.get(i).getProvName());
                    chooseAddressBean.setCity(activity.listAddress.get(i).getCityName());
                    chooseAddressBean.setDistrict(activity.listAddress.get(i).getAreaName());
                    chooseAddressBean.setStreet(activity.listAddress.get(i).getAddress());
                } else {
                    chooseAddressBean.setId(activity.listAddress.get(0).getId());
                    chooseAddressBean.setLongitude("");
                    chooseAddressBean.setLatitude("");
                    chooseAddressBean.setProvince(activity.listAddress.get(0).getProvName());
                    chooseAddressBean.setCity(activity.listAddress.get(0).getCityName());
                    chooseAddressBean.setDistrict(activity.listAddress.get(0).getAreaName());
                    chooseAddressBean.setStreet(activity.listAddress.get(0).getAddress());
                }
                chooseAddressBean.setStreetNum("");
                MMKVUtils.setStringText(LocalConstant.PositionType, LocalConstant.positionType2);
                MMKVUtils.setParcelable(LocalConstant.ChooseAddress, chooseAddressBean);
                activity.positionAddress();
            }
        }
    }

    @Override
    public void onFail(Exception e) {
        // Any failure, for every address type, ends in showError.
        activity.showError();
    }

    @Override
    public void onEnd(Call call) {
    }
}
