package com.valvotra.htjxuser.w.activity;

import com.hjq.http.listener.HttpCallback;
import com.hjq.http.listener.OnHttpListener;
import com.valvotra.htjxuser.EventBus.RefAddressEvent;
import com.valvotra.htjxuser.w.api.HarvestAddressApi;
import com.valvotra.htjxuser.w.bean.ChooseAddressBean;
import com.valvotra.htjxuser.w.constant.LocalConstant;
import com.valvotra.htjxuser.w.model.HttpListData;
import com.valvotra.htjxuser.w.utils.MMKVUtils;

import okhttp3.Call;

/**
 * Handles the saved-address list response. addressType picks the branch, and the stored
 * PositionType picks how the chosen address is set. The chosen address is kept in MMKV under
 * ChooseAddress.
 */
class HttpListDataCallback extends HttpCallback<HttpListData<HarvestAddressApi.Bean>> {

    private final CommodityDetailActivity activity;
    String addressType;

    public HttpListDataCallback(CommodityDetailActivity activity, OnHttpListener lifecycle, String type) {
        super(lifecycle);
        this.activity = activity;
        addressType = type;
    }

    @Override
    public void onSucceed(HttpListData<HarvestAddressApi.Bean> data) {
        String PositionType = MMKVUtils.getStringText(LocalConstant.PositionType);
        if(addressType.equals(RefAddressEvent.AddressType1)){
            activity.listAddress = data.getData().getRows();

            // positionType1 keeps the current positioning choice. The list is still replaced, but
            // nothing is re-picked and only the goods detail is reloaded.
            if (PositionType.equals(LocalConstant.positionType1)){
                activity.getGoodsSpuDetailApi();
                return;
            }

            if (PositionType.equals(LocalConstant.positionType2)){

                // AddressOverride is one-shot. It is cleared below even when the list is empty, so
                // the saved address replaces the choice at most once per time the flag is set.
                if(MMKVUtils.getBoolean(LocalConstant.AddressOverride)){
                    if(activity.listAddress.size()>0){//列表地址不为空
                        // The shown code treats -1 as meaning no default address, in which case
                        // the first row is used instead.
                        int DefaultPosition = activity.changeAddressDefault();
                        ChooseAddressBean chooseAddressBean = new ChooseAddressBean();
                        if(DefaultPosition!=-1){//有默认地址
                            chooseAddressBean.setId(activity.listAddress.get(DefaultPosition).getId());

                            // Coordinates are left blank. A saved address is identified by its id
                            // and region fields only.
                            chooseAddressBean.setLongitude("");
                            chooseAddressBean.setLatitude("");

                            chooseAddressBean.setProvince(activity.listAddress.get(DefaultPosition).getProvName());
                            chooseAddressBean.setCity(activity.listAddress.get(DefaultPosition).getCityName());
                            chooseAddressBean.setDistrict(activity.listAddress.get(DefaultPosition).getAreaName());
                            chooseAddressBean.setStreet(activity.listAddress.get(DefaultPosition).getAddress());
                        }else{//没有默认地址
                            chooseAddressBean.setId(activity.listAddress.get(0).getId());

                            chooseAddressBean.setLongitude("");
                            chooseAddressBean.setLatitude("");

                            chooseAddressBean.setProvince(activity.listAddress.get(0).getProvName());
                            chooseAddressBean.setCity(activity.listAddress.get(0).getCityName());
                            chooseAddressBean.setDistrict(activity.listAddress.get(0).getAreaName());
                            chooseAddressBean.setStreet(activity.listAddress.get(0).getAddress());
                        }
                        chooseAddressBean.setStreetNum("");
                        // PositionType is set to positionType2 so that later loads take the branch
                        // above rather than picking again.
                        MMKVUtils.setStringText(LocalConstant.PositionType,LocalConstant.positionType2);
                        MMKVUtils.setParcelable(LocalConstant.ChooseAddress,chooseAddressBean);
                    }
                    MMKVUtils.setBoolean(LocalConstant.AddressOverride,false);
                }
                // Runs whether or not an override happened, and before the detail request.
                activity.positionAddress();
                activity.getGoodsSpuDetailApi();
                return;
            }

            // Any other PositionType, such as one never set, falls through to here. With an empty
            // list nothing is stored and positioning is not refreshed, but the detail still
            // reloads.
            if(activity.listAddress.size()>0){//列表地址不为空
                int DefaultPosition = activity.changeAddressDefault();
                ChooseAddressBean chooseAddressBean = new ChooseAddressBean();
                if(DefaultPosition!=-1){//有默认地址
                    chooseAddressBean.setId(activity.listAddress.get(DefaultPosition).getId());

                    chooseAddressBean.setLongitude("");
                    chooseAddressBean.setLatitude("");

                    chooseAddressBean.setProvince(activity.listAddress.get(DefaultPosition).getProvName());
                    chooseAddressBean.setCity(activity.listAddress.get(DefaultPosition).getCityName());
                    chooseAddressBean.setDistrict(activity.listAddress.get(DefaultPosition).getAreaName());
                    chooseAddressBean.setStreet(activity.listAddress.get(DefaultPosition).getAddress());
                }else{//没有默认地址
                    chooseAddressBean.setId(activity.listAddress.get(0).getId());

                    chooseAddressBean.setLongitude("");
                    chooseAddressBean.setLatitude("");

                    chooseAddressBean.setProvince(activity.listAddress.get(0).getProvName());
                    chooseAddressBean.setCity(activity.listAddress.get(0).getCityName());
                    chooseAddressBean.setDistrict(activity.listAddress.get(0).getAreaName());
                    chooseAddressBean.setStreet(activity.listAddress.get(0).getAddress());
                }
                chooseAddressBean.setStreetNum("");
                MMKVUtils.setStringText(LocalConstant.PositionType,LocalConstant.positionType2);
                MMKVUtils.setParcelable(LocalConstant.ChooseAddress,chooseAddressBean);
                activity.positionAddress();
            }
            activity.getGoodsSpuDetailApi();
            return;
        }

        // A refresh started from the address popup. It does nothing if the popup no longer exists.
        // The first row is always chosen here, not the default one.
        if(addressType.equals(RefAddressEvent.AddressType2)){//列表刷新列表
            if(activity.commodityAddressPopup==null)return;
            activity.listAddress = data.getData().getRows();
            if(activity.listAddress.size()>0){//列表地址不为空

                ChooseAddressBean chooseAddressBean = new ChooseAddressBean();
                chooseAddressBean.setId(activity.listAddress.get(0).getId());

                chooseAddressBean.setLongitude("");
                chooseAddressBean.setLatitude("");

                chooseAddressBean.setProvince(activity.listAddress.get(0).getProvName());
                chooseAddressBean.setCity(activity.listAddress.get(0).getCityName());
                chooseAddressBean.setDistrict(activity.listAddress.get(0).getAreaName());
                chooseAddressBean.setStreet(activity.listAddress.get(0).getAddress());
                chooseAddressBean.setStreetNum("");
                MMKVUtils.setStringText(LocalConstant.PositionType,LocalConstant.positionType2);
                MMKVUtils.setParcelable(LocalConstant.ChooseAddress,chooseAddressBean);
                // Buttons are disabled and loading is shown before the detail request, so the user
                // cannot act on stale stock.
                activity.initNotEnabled(false,true);
                activity.showLoading();
                activity.getGoodsSpuDetailApi();
                activity.positionAddress();
            }
            // The popup gets the list even when it is empty, and is always dismissed.
            activity.commodityAddressPopup.setRefAddress(activity.listAddress);
            activity.commodityAddressPopup.dismiss();
            return;
        }

        // Picks again from the list already held and refreshes positioning only. The goods detail
        // is not reloaded.
        if(addressType.equals(RefAddressEvent.AddressType3)){

            if(activity.listAddress.size()>0){//列表地址不为空
                int DefaultPosition = activity.changeAddressDefault();
                ChooseAddressBean chooseAddressBean = new ChooseAddressBean();
                if(DefaultPosition!=-1){//有默认地址
                    chooseAddressBean.setId(activity.listAddress.get(DefaultPosition).getId());

                    chooseAddressBean.setLongitude("");
                    chooseAddressBean.setLatitude("");

                    chooseAddressBean.setProvince(activity.listAddress.get(DefaultPosition).getProvName());
                    chooseAddressBean.setCity(activity.listAddress.get(DefaultPosition).getCityName());
                    chooseAddressBean.setDistrict(activity.listAddress.get(DefaultPosition).getAreaName());
                    chooseAddressBean.setStreet(activity.listAddress.get(DefaultPosition).getAddress());
                }else{//没有默认地址
                    chooseAddressBean.setId(activity.listAddress.get(0).getId());

                    chooseAddressBean.setLongitude("");
                    chooseAddressBean.setLatitude("");

                    chooseAddressBean.setProvince(activity.listAddress.get(0).getProvName());
                    chooseAddressBean.setCity(activity.listAddress.get(0).getCityName());
                    chooseAddressBean.setDistrict(activity.listAddress.get(0).getAreaName());
                    chooseAddressBean.setStreet(activity.listAddress.get(0).getAddress());
                }
                chooseAddressBean.setStreetNum("");
                MMKVUtils.setStringText(LocalConstant.PositionType,LocalConstant.positionType2);
                MMKVUtils.setParcelable(LocalConstant.ChooseAddress,chooseAddressBean);
                activity.positionAddress();

            }


            return;
        }
    }

    @Override
    public void onFail(Exception e) {
        // Every address type shows the same error state on failure.
        activity.showError();
    }

    @Override
    public void onEnd(Call call) {

    }

    @Override
    public void onStart(Call call) {

    }
}
