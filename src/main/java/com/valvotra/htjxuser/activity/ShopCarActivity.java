/*
 * Shows the shopping cart priced for a delivery address, and lets the user change quantities,
 * select lines, delete lines and start checkout. Loading is chained: initData, the retry button
 * and the event handlers call getAddress, whose success handler may pick and store a delivery
 * address in MMKV and then calls getData to fill both lists, the totals and the action button.
 * Each cart request rebuilds a province-city-district string from the position type kept in MMKV,
 * so the address choice must be stored before the cart is fetched. The field bean holds the last
 * cart response, and the text of tvRight is the mode flag: "管理" for checkout, anything else for
 * delete.
 */
package com.valvotra.htjxuser.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.widget.view.DrawableTextView;
import com.valvotra.htjxuser.EventBus.RefAddressEvent;
import com.valvotra.htjxuser.EventBus.RefreshShopCarEvent;
import com.valvotra.htjxuser.R;
import com.valvotra.htjxuser.adapter.ShopCarAdapter;
import com.valvotra.htjxuser.adapter.ShopCarSkuAdapter;
import com.valvotra.htjxuser.aop.Login;
import com.valvotra.htjxuser.bean.ShopCarBean;
import com.valvotra.htjxuser.w.action.StatusAction;
import com.valvotra.htjxuser.w.api.GoodsOrderBuyOrderApi;
import com.valvotra.htjxuser.w.api.HarvestAddressApi;
import com.valvotra.htjxuser.w.api.ShoppingCartAddBuyNumApi;
import com.valvotra.htjxuser.w.api.ShoppingCartAddOrderCheckApi;
import com.valvotra.htjxuser.w.api.ShoppingCartEditApi;
import com.valvotra.htjxuser.w.api.ShoppingCartListApi;
import com.valvotra.htjxuser.w.api.ShoppingCartUpdateBuyNumApi;
import com.valvotra.htjxuser.w.app.AppActivity;
import com.valvotra.htjxuser.w.bean.AddressPositionBean;
import com.valvotra.htjxuser.w.bean.ChooseAddressBean;
import com.valvotra.htjxuser.w.constant.LocalConstant;
import com.valvotra.htjxuser.w.menum.CommodityAddressPopupEnum;
import com.valvotra.htjxuser.w.model.HttpData;
import com.valvotra.htjxuser.w.model.HttpListData;
import com.valvotra.htjxuser.w.pop.CommodityAddressPopup;
import com.valvotra.htjxuser.w.utils.MMKVUtils;
import com.valvotra.htjxuser.w.widget.StatusLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;

/**
 * Subscribes to cart-refresh and address-refresh events on the main thread; the subscription is
 * opened in getLayoutId and closed in onDestroy.
 */
public class ShopCarActivity extends AppActivity implements StatusAction {

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.recycler_sku_view)
    RecyclerView recyclerSkuView;
    @BindView(R.id.ly_lose)
    LinearLayout lyLose;
    @BindView(R.id.tv_head)
    TextView tvHead;
    @BindView(R.id.iv_right)
    ImageView ivRight;
    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.tv_delete)
    TextView tvDelete;
    @BindView(R.id.ly_right)
    LinearLayout lyRight;
    @BindView(R.id.iv_all)
    ImageView ivAll;
    @BindView(R.id.tv_num)
    TextView tvNum;
    @BindView(R.id.tv_money)
    TextView tvMoney;
    @BindView(R.id.tv_go)
    TextView tvGo;
    @BindView(R.id.iv_view)
    View ivView;

    /**
     * Looked up by id in initView rather than bound by ButterKnife, so getStatusLayout returns
     * null until initView has run.
     */
    private StatusLayout mStatusLayout;

    @Override
    public StatusLayout getStatusLayout() {
        return mStatusLayout;
    }


    /**
     * Created in initData; the sku adapter below is created only when a response carries a
     * non-empty spu list, so it can stay null.
     */
    ShopCarAdapter shopCarAdapter;
    ShopCarSkuAdapter shopCarSkuAdapter;

    /**
     * Last cart response from getData, null until the first successful load; setDelete, the
     * quantity callbacks and the tv_go handler read and change it by shop and line index, so those
     * indexes are only valid against this response.
     */
    ShoppingCartListApi.Bean bean;

    /**
     * Count of selected lines, recomputed from zero in setDelete each time a selection changes.
     */
    int numDelete = 0;
    private DrawableTextView dbTvAddress;

    @Override
    public int getLayoutId() {
        // The guard keeps a second call from registering twice, which EventBus rejects with an
        // exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        return R.layout.activity_shopcar;
    }

    @Override
    public void initView() {
        // These two views are found by id before ButterKnife.bind, which only fills the annotated
        // fields.
        mStatusLayout = findViewById(R.id.hl_status_hint);
        dbTvAddress = findViewById(R.id.db_tv_address);
        ButterKnife.bind(this);
        tvHead.setText("购物车");
        lyRight.setVisibility(View.VISIBLE);
        tvRight.setText("管理");
        // The manage button starts hidden; getData shows it once the cart or the spu list has
        // content.
        tvRight.setVisibility(View.GONE);
        ivRight.setVisibility(View.GONE);
        tvRight.setTextSize(13);
        ivAll.setSelected(false);

    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs on every resume, so an address chosen on another screen is shown on return; it also
        // moves the chosen address to index 0 of listAddress.
        positionAddress();

    }

    @Override
    protected void initData() {

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(linearLayoutManager);
        shopCarAdapter = new ShopCarAdapter();
        recyclerView.setAdapter(shopCarAdapter);

        // AddressType1 is also what the retry in showError reuses, so a retry repeats the initial
        // load.
        addressType = AddressType1;

        // The launcher is used by ShopCarAddressListener to open AddAddressActivity; on RESULT_OK
        // the type switches to AddressType2, so the reload takes row 0 of the fetched list as the
        // chosen address.
        intentActivityResultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                new ActivityResultCallback<ActivityResult>() {
                    @Override
                    public void onActivityResult(ActivityResult result) {

                        if (result.getResultCode() == RESULT_OK) {

                            addressType = AddressType2;

                            getAddress(addressType);

                        }
                    }
                });

        showLoading();

        // The cart is not requested here: getAddress calls getData after its address handling,
        // including when the list is empty.
        getAddress(addressType);

    }

    /**
     * Returns true when every cart line is selected. Example: shops with 3 and 2 lines and 5 lines
     * at "1" give 5 == 5, true; 4 selected gives false. An empty cart gives 0 == 0, so the
     * select-all icon shows as selected.
     */
    public boolean xuanzhong(ShoppingCartListApi.Bean bean) {
        int showNum = 0;
        int xuanzhongNum = 0;
        for (ShopCarBean.ShopsBean shopsBean : bean.getShops()) {
            showNum = showNum + shopsBean.getShoppingCarts().size();
            for (ShopCarBean.ShopsBean.ShoppingCartsBean list : shopsBean.getShoppingCarts()) {
                if (list.getIsSelected().equals("1")) {
                    xuanzhongNum++;
                }
            }
        }

        return showNum == xuanzhongNum;
    }

    /**
     * Re-requests the cart list only to refresh the total after a quantity change; it leaves bean
     * and the adapters as they are, and it has no onFail override, so failures go to the base
     * callback.
     */
    private void getRefMoney() {

        // Resolves the position type: nothing stored or positionType1 gives positionType1, any
        // other stored value gives positionType2. The same steps are repeated in getData,
        // changeNumOrder, the update-quantity method and buyOrder.
        String PositionType = "";

        //如果表示为空

        if (!TextUtils.isEmpty(MMKVUtils.getStringText(LocalConstant.PositionType))) {
            if (MMKVUtils.getStringText(LocalConstant.PositionType).equals(LocalConstant.positionType1)) {
//                显示定位地址
                PositionType = LocalConstant.positionType1;
            } else {
                PositionType = LocalConstant.positionType2;
//                显示收货地址
            }
        } else {
            PositionType = LocalConstant.positionType1;
        }

        // Stays empty when the bean for the resolved type is absent, and then the request carries
        // no address.
        String adress = "";

        if (MMKVUtils.getChooseAddressBean() != null) {
            if (PositionType.equals(LocalConstant.positionType2)) {
//                显示选择地址
                adress = MMKVUtils.getChooseAddressBean().getProvince()
                        + MMKVUtils.getChooseAddressBean().getCity()
                        + MMKVUtils.getChooseAddressBean().getDistrict();

            }
        }

        if (MMKVUtils.getAddressPositionBean() != null) {
            if (PositionType.equals(LocalConstant.positionType1)) {
//                显示定位地址
                AddressPositionBean addressPositionBean = MMKVUtils.getAddressPositionBean();

                adress = addressPositionBean.getProvince()
                        + addressPositionBean.getCity()
                        + addressPositionBean.getDistrict();

            }
        }

        ShoppingCartListApi api = new ShoppingCartListApi();

        // Sent only when non-empty, so the server receives no address field rather than an empty
        // string.
        if (!TextUtils.isEmpty(adress)) {
            api.setAddress(adress);
        }

        EasyHttp.post(this)
                .api(api)
                .request(new HttpCallback<HttpData<ShoppingCartListApi.Bean>>(this) {
                    @Override
                    public void onStart(Call call) {

                    }

                    @Override
                    public void onSucceed(HttpData<ShoppingCartListApi.Bean> result) {

                        tvMoney.setText("总计:￥" + result.getData().getPrice());

                    }

                    @Override
                    public void onEnd(Call call) {

                    }
                });

    }

    /**
     * 获取购物车数据
     */
    final void getData() {

        // Derives the address string exactly as getRefMoney does, so the list and the totals are
        // priced for the same address.
        String PositionType = "";

        //如果表示为空

        if (!TextUtils.isEmpty(MMKVUtils.getStringText(LocalConstant.PositionType))) {
            if (MMKVUtils.getStringText(LocalConstant.PositionType).equals(LocalConstant.positionType1)) {
//                显示定位地址
                PositionType = LocalConstant.positionType1;
            } else {
                PositionType = LocalConstant.positionType2;
//                显示收货地址
            }
        } else {
            PositionType = LocalConstant.positionType1;
        }

        String adress = "";

        if (MMKVUtils.getChooseAddressBean() != null) {
            if (PositionType.equals(LocalConstant.positionType2)) {
//                显示选择地址
                adress = MMKVUtils.getChooseAddressBean().getProvince()
                        + MMKVUtils.getChooseAddressBean().getCity()
                        + MMKVUtils.getChooseAddressBean().getDistrict();

            }
        }

        if (MMKVUtils.getAddressPositionBean() != null) {
            if (PositionType.equals(LocalConstant.positionType1)) {
//                显示定位地址
                AddressPositionBean addressPositionBean = MMKVUtils.getAddressPositionBean();

                adress = addressPositionBean.getProvince()
                        + addressPositionBean.getCity()
                        + addressPositionBean.getDistrict();

            }
        }

        ShoppingCartListApi api = new ShoppingCartListApi();

        if (!TextUtils.isEmpty(adress)) {
            api.setAddress(adress);
        }

        EasyHttp.post(this)
                .api(api)
                .request(new HttpCallback<HttpData<ShoppingCartListApi.Bean>>(this) {
                    @Override
                    public void onStart(Call call) {

                    }

                    @Override
                    public void onSucceed(HttpData<ShoppingCartListApi.Bean> result) {


                        // Replaces the whole cached response; any index taken from the previous
                        // data is stale after this.
                        bean = result.getData();

                        // The select-all icon is recomputed from the server's selection flags,
                        // which overrides the optimistic toggle made in onClick.
                        if (xuanzhong(bean)) {
                            ivAll.setSelected(true);
                        } else {
                            ivAll.setSelected(false);
                        }

                        shopCarAdapter.setNewData(bean.getShops());

                        showComplete();

                        // The second list is built only when spu entries exist; its adapter and
                        // layout manager are created anew on each load, and the tv_delete handler
                        // reads its ids from this adapter.
                        if (bean.getSpuList() != null && bean.getSpuList().size() > 0) {
                            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
                            recyclerSkuView.setLayoutManager(linearLayoutManager);
                            shopCarSkuAdapter = new ShopCarSkuAdapter();
                            recyclerSkuView.setAdapter(shopCarSkuAdapter);

                            shopCarSkuAdapter.setNewData(bean.getSpuList());

                            lyLose.setVisibility(View.VISIBLE);
                            ivView.setVisibility(View.GONE);
                        } else {
                            lyLose.setVisibility(View.GONE);
                            ivView.setVisibility(View.VISIBLE);
                        }

                        // The empty-state text appears only when both lists are empty; the manage
                        // button is hidden in that case because there is nothing to manage.
                        if ((bean.getSpuList() == null || bean.getSpuList().size() == 0) && bean.getShops().size() == 0) {
                            showEmptyString(R.string.status_layout_no_data_shopping);

                            tvRight.setVisibility(View.GONE);

                        } else {
                            tvRight.setVisibility(View.VISIBLE);
                        }

                        // The action button label follows the mode in tvRight, using the selected
                        // count reported by the server.
                        if (tvRight.getText().toString().equals("管理")) {
                            tvGo.setText("去结算（" + bean.getNumber() + ")");
                        } else {
                            tvGo.setText("删除（" + bean.getNumber() + ")");
                        }

                        tvMoney.setText("总计:￥" + bean.getPrice());

                        // Closes the progress dialog opened by editData or by the manage toggle;
                        // the callback for a success always passes here.
                        hideProgress();

                    }

                    @Override
                    public void onFail(Exception e) {

                        // A failed load replaces the content with the error layout whose retry
                        // reloads addresses and then the cart.
                        hideProgress();
                        showError();
                    }

                    @Override
                    public void onEnd(Call call) {

                    }
                });
    }

    public void showError() {
        // Posted so the layout change runs from the message queue; the retry shows the loading
        // state and restarts from getAddress, not getData.
        post(() -> showError(listener -> {
            showLoading();
            getAddress(addressType);
        }));
    }

    /**
     * Sends a selection or deletion change. The call sites use checked "2" with the selected ids,
     * "3" with the spu ids, "4" with every cart id and "5" with no ids. A non-null ids list, even
     * an empty one, is sent as a JSON array and the single id in is then ignored; with null ids
     * only in is sent.
     */
    public void editData(String checked, String in, ArrayList ids) {

        showProgress("加载中");

        ShoppingCartEditApi api = new ShoppingCartEditApi();
        api.setChecked(checked);

        if (ids != null) {
            JSONArray jsonArray = new JSONArray();
            for (int i = 0; i < ids.size(); i++) {
                jsonArray.put(ids.get(i));
            }
            api.setIds(jsonArray);
        } else {
            api.setId(in);
        }


        EasyHttp.post(this)
                .api(api)
                .request(new HttpCallback<HttpData<ShoppingCartEditApi.Bean>>(this) {
                    @Override
                    public void onStart(Call call) {

                    }

                    @Override
                    public void onSucceed(HttpData<ShoppingCartEditApi.Bean> result) {

                        // The list is reloaded rather than patched, so selection and totals come
                        // from the server; getData also hides the progress dialog shown above.
                        getData();

                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);

                        // On failure the dialog is closed and the screen keeps its previous data.
                        hideProgress();

                    }

                    @Override
                    public void onEnd(Call call) {

                    }
                });
    }

    /**
     * Changes a quantity by one on the server, then mirrors it locally. position indexes the shop
     * and shopsPosition the line inside it; num must be a decimal integer string or parseInt
     * throws. type "1" adds one, any other value subtracts one.
     */
    public void changeNumOrder(String id, String type, int position, int shopsPosition, String num) {
        String PositionType = "";

        //如果表示为空

        if (!TextUtils.isEmpty(MMKVUtils.getStringText(LocalConstant.PositionType))) {
            if (MMKVUtils.getStringText(LocalConstant.PositionType).equals(LocalConstant.positionType1)) {
//                显示定位地址
                PositionType = LocalConstant.positionType1;
            } else {
                PositionType = LocalConstant.positionType2;
//                显示收货地址
            }
        } else {
            PositionType = LocalConstant.positionType1;
        }

        String adress = "";

        if (MMKVUtils.getChooseAddressBean() != null) {
            if (PositionType.equals(LocalConstant.positionType2)) {
//                显示选择地址
                adress = MMKVUtils.getChooseAddressBean().getProvince()
                        + MMKVUtils.getChooseAddressBean().getCity()
                        + MMKVUtils.getChooseAddressBean().getDistrict();

            }
        }

        if (MMKVUtils.getAddressPositionBean() != null) {
            if (PositionType.equals(LocalConstant.positionType1)) {
//                显示定位地址
                AddressPositionBean addressPositionBean = MMKVUtils.getAddressPositionBean();

                adress = addressPositionBean.getProvince()
                        + addressPositionBean.getCity()
                        + addressPositionBean.getDistrict();

            }
        }

        // Carries the same derived address as getData, so the recalculated price matches the
        // displayed address.
        ShoppingCartAddBuyNumApi api = new ShoppingCartAddBuyNumApi();

        api.setId(id);
        api.setType(type);
        if (!TextUtils.isEmpty(adress)) {
            api.setAddress(adress);
        }

        EasyHttp.post(this)
                .api(api)
                .request(new HttpCallback<HttpData<ShoppingCartAddBuyNumApi.Bean>>(this) {

                    @Override
                    public void onSucceed(HttpData<ShoppingCartAddBuyNumApi.Bean> result) {

                        // Example: num "3" with type "1" stores "4"; with type "2" it stores "2".
                        // The local value is set from num, not from the server reply.
                        if (type.equals("1")) {
                            bean.getShops().get(position).getShoppingCarts().get(shopsPosition)
                                    .setBuyNum((Integer.parseInt(num) + 1) + "");
                        } else {
                            bean.getShops().get(position).getShoppingCarts().get(shopsPosition)
                                    .setBuyNum((Integer.parseInt(num) - 1) + "");
                        }

                        // Resubmits the same list so the changed quantity is redrawn, then
                        // getRefMoney fetches the new total because the price is not computed
                        // locally.
                        shopCarAdapter.setNewData(bean.getShops());

                        getRefMoney();

                    }
                });

    }

    /**
     * 直接编辑购物车数量
     *
     * @param editId
     * @param editNum
     * @param position
     * @param shopsPosition
     */
    public void getShoppingCartUpdateBuyNumApi(String editId, String editNum, int position, int shopsPosition) {
        String PositionType = "";

        //如果表示为空

        if (!TextUtils.isEmpty(MMKVUtils.getStringText(LocalConstant.PositionType))) {
            if (MMKVUtils.getStringText(LocalConstant.PositionType).equals(LocalConstant.positionType1)) {
//                显示定位地址
                PositionType = LocalConstant.positionType1;
            } else {
                PositionType = LocalConstant.positionType2;
//                显示收货地址
            }
        } else {
            PositionType = LocalConstant.positionType1;
        }

        String adress = "";

        if (MMKVUtils.getChooseAddressBean() != null) {
            if (PositionType.equals(LocalConstant.positionType2)) {
//                显示选择地址
                adress = MMKVUtils.getChooseAddressBean().getProvince()
                        + MMKVUtils.getChooseAddressBean().getCity()
                        + MMKVUtils.getChooseAddressBean().getDistrict();

            }
        }

        if (MMKVUtils.getAddressPositionBean() != null) {
            if (PositionType.equals(LocalConstant.positionType1)) {
//                显示定位地址
                AddressPositionBean addressPositionBean = MMKVUtils.getAddressPositionBean();

                adress = addressPositionBean.getProvince()
                        + addressPositionBean.getCity()
                        + addressPositionBean.getDistrict();

            }
        }

        // Unlike changeNumOrder, this sets an absolute quantity; editNum is stored locally as sent
        // once the server succeeds, and the reply is typed with the add-quantity bean.
        ShoppingCartUpdateBuyNumApi api = new ShoppingCartUpdateBuyNumApi();

        api.setId(editId);
        api.setBuyNum(editNum);
        if (!TextUtils.isEmpty(adress)) {
            api.setAddress(adress);
        }

        EasyHttp.post(this)
                .api(api)
                .request(new HttpCallback<HttpData<ShoppingCartAddBuyNumApi.Bean>>(this) {

                    @Override
                    public void onSucceed(HttpData<ShoppingCartAddBuyNumApi.Bean> result) {

                        bean.getShops().get(position).getShoppingCarts().get(shopsPosition)
                                .setBuyNum(editNum);
                        shopCarAdapter.setNewData(bean.getShops());

                        // Only the total is refreshed; the rest of the cached response is kept.
                        getRefMoney();

                    }
                });

    }

    /**
     * 订单校验
     */
    private void addOrderCheck() {

        // The dialog stays open through the order check and is closed by buyOrder when the check
        // succeeds, or here when it fails.
        showProgress("加载中");

        ShoppingCartAddOrderCheckApi api = new ShoppingCartAddOrderCheckApi();

        EasyHttp.post(this)
                .api(api)
                .request(new HttpCallback<HttpData<ShoppingCartAddOrderCheckApi.Bean>>(this) {

                    @Override
                    public void onStart(Call call) {

                    }

                    @Override
                    public void onSucceed(HttpData<ShoppingCartAddOrderCheckApi.Bean> result) {

                        // A passed check goes straight to creating the order with type "2".
                        buyOrder("2");

                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        hideProgress();
                    }

                    @Override
                    public void onEnd(Call call) {

                    }
                });


    }

    /**
     * 提交购物车订单，成功后进入订单页
     */

    public void buyOrder(String type) {

        // Sends a delivery address id to the order request: the stored chosen address when the
        // position type is positionType2, otherwise the first entry of listAddress.
        // positionAddress moves the chosen address to index 0, and with an empty list no id is
        // sent.
        String PositionType = "";

        //如果表示为空

        if (!TextUtils.isEmpty(MMKVUtils.getStringText(LocalConstant.PositionType))) {
            if (MMKVUtils.getStringText(LocalConstant.PositionType).equals(LocalConstant.positionType1)) {
//                显示定位地址
                PositionType = LocalConstant.positionType1;
            } else {
                PositionType = LocalConstant.positionType2;
//                显示收货地址
            }
        } else {
            PositionType = LocalConstant.positionType1;
        }

        String adressId = "";

        if (MMKVUtils.getChooseAddressBean() != null) {
            if (PositionType.equals(LocalConstant.positionType2)) {
//                显示选择地址
                adressId = MMKVUtils.getChooseAddressBean().getId();

            }
        }

        GoodsOrderBuyOrderApi api = new GoodsOrderBuyOrderApi();

        api.setType(type);
        if (!TextUtils.isEmpty(adressId)) {
            api.setAddressID(adressId);
        } else {
            if (listAddress.size() > 0) {
                api.setAddressID(listAddress.get(0).getId());
            }
        }

        EasyHttp.post(this)
                .api(api)
                .request(new HttpCallback<HttpData<GoodsOrderBuyOrderApi.Bean>>(this) {

                    @Override
                    public void onStart(Call call) {
                    }

                    @Override
                    public void onSucceed(HttpData<GoodsOrderBuyOrderApi.Bean> bean) {

                        hideProgress();

                        // Navigation to the order page happens only when no line in the reply is
                        // marked unavailable.
                        if (intercept(bean.getData().getShop())) {

                            Intent intent = new Intent(getContext(), OrderActivity.class);
                            intent.putExtra("data", bean.getData());
                            intent.putExtra("orderType", "1");
                            intent.putExtra(LocalConstant.CommodityType, LocalConstant.CommodityType1);
                            // The type passed to buyOrder is forwarded so the order page knows
                            // which request created the data.
                            intent.putExtra("type", type);
                            startActivity(intent);

                        }

                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        hideProgress();
                    }

                    @Override
                    public void onEnd(Call call) {

                    }

                });
    }

    /**
     * Returns false when any cart line in the order reply has isSale "2", showing that line's
     * detail as a toast. The break leaves only the inner loop, so each shop shows at most one
     * toast: two shops with one such line each give two toasts and false.
     */
    public boolean intercept(List<GoodsOrderBuyOrderApi.Bean.ShopBean> shop) {
        boolean isJx = true;
        for (int i = 0; i < shop.size(); i++) {
            for (int j = 0; j < shop.get(i).getShoppingCarts().size(); j++) {
                if (shop.get(i).getShoppingCarts().get(j).getIsSale().equals("2")) {
                    toast(shop.get(i).getShoppingCarts().get(j).getDetail());
                    isJx = false;
                    break;
                }
            }
        }
        return isJx;
    }

    /**
     * Changes selection locally for delete mode, without a server call. childPosition -1 applies
     * type to every line of the shop at groupPosition; otherwise only that line changes. The
     * delete count is then recounted over all shops, e.g. 2 of 3 lines at "1" labels the button
     * with 2.
     */
    public void setDelete(int groupPosition, int childPosition, String type) {

        numDelete = 0;
        if (childPosition == -1) {
            for (int i = 0; i < bean.getShops().get(groupPosition).getShoppingCarts().size(); i++) {
                bean.getShops().get(groupPosition).getShoppingCarts().get(i).setIsSelected(type);
            }
        } else {
            bean.getShops().get(groupPosition).getShoppingCarts().get(childPosition).setIsSelected(type);
        }

        for (int i = 0; i < bean.getShops().size(); i++) {
            for (int j = 0; j < bean.getShops().get(i).getShoppingCarts().size(); j++) {
                if (bean.getShops().get(i).getShoppingCarts().get(j).getIsSelected().equals("1")) {
                    numDelete++;
                }
            }
        }

        tvGo.setText("删除（" + numDelete + "）");

        // A full redraw is used because a shop-level change touches several rows.
        shopCarAdapter.notifyDataSetChanged();

    }

    @OnClick({R.id.iv_back, R.id.tv_delete, R.id.iv_all, R.id.tv_go, R.id.tv_right, R.id.db_tv_address})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_delete:
                // When no spu list has ever been shown, the sku adapter is null, ids1 stays null
                // and editData sends the empty single id instead of a list.
                ArrayList ids1 = null;

                if (shopCarSkuAdapter != null) {
                    ids1 = new ArrayList<>();
                    for (int i = 0; i < shopCarSkuAdapter.getData().size(); i++) {
                        ids1.add(shopCarSkuAdapter.getData().get(i).getId());
                    }
                }
                editData("3", "", ids1);
                break;
            case R.id.iv_all:
                ArrayList ids = null;

                // Toggles select-all: a selected icon deselects everything with no ids; otherwise
                // every line id of every shop is sent. The icon flips before the reply, and
                // getData later resets it from the server data.
                if (ivAll.isSelected()) {
                    ivAll.setSelected(false);
                    editData("5", "", null);
                } else {
                    if (shopCarAdapter != null) {
                        ids = new ArrayList<>();
                        for (int i = 0; i < shopCarAdapter.getData().size(); i++) {
                            for (int j = 0; j < shopCarAdapter.getData().get(i).getShoppingCarts().size(); j++) {
                                ids.add(shopCarAdapter.getData().get(i).getShoppingCarts().get(j).getId());
                            }
                        }
                    }

                    ivAll.setSelected(true);
                    editData("4", "", ids);
                }
                break;
            case R.id.tv_right:
                // Switches between checkout and delete mode; the reload is needed so the action
                // button label is rebuilt from the new mode.
                if (tvRight.getText().toString().equals("管理")) {
                    tvRight.setText("取消");
                } else {
                    tvRight.setText("管理");
                }

                showProgress("加载中");

                getData();

                break;
            case R.id.tv_go:

                // Ignores taps before the first cart load, since the handlers below read bean.
                if (bean == null) {
                    return;
                }

                if (tvRight.getText().toString().equals("管理")) {
                    // The server's selected count is compared as the string "0"; any other value
                    // lets checkout proceed to the order check.
                    if (bean.getNumber().equals("0")) {
                        toast("你还没有选择商品哦");
                        return;
                    }

                    addOrderCheck();
                } else {
                    if (bean.getNumber().equals("0")) {
                        toast("你还没有选择商品哦");
                        return;
                    }

                    // Delete mode removes only the lines flagged "1" in the cached response.
                    ArrayList ids2 = new ArrayList<>();

                    for (int i = 0; i < bean.getShops().size(); i++) {
                        for (int j = 0; j < bean.getShops().get(i).getShoppingCarts().size(); j++) {
                            if (bean.getShops().get(i).getShoppingCarts().get(j).getIsSelected().equals("1")) {
                                ids2.add(bean.getShops().get(i).getShoppingCarts().get(j).getId());
                            }
                        }
                    }

                    editData("2", "", ids2);
                }

                break;
            case R.id.db_tv_address:

                // A new popup is built on each tap from the current listAddress and kept in the
                // field, which the AddressType2 reload later needs.
                commodityAddressPopup = new CommodityAddressPopup(this, listAddress, CommodityAddressPopupEnum.GONE.getValue());
                commodityAddressPopup.setOnclickAddressPosition(new ShopCarAddressListener(this));
                commodityAddressPopup.showPopupWindow();

                break;
            default:
                break;
        }
    }

    /**
     * Null until the address label is tapped; while it is null, the AddressType2 branch of
     * getAddress leaves the address choice unchanged.
     */
    CommodityAddressPopup commodityAddressPopup;


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the registration in getLayoutId so the event handlers stop firing after the
        // screen is gone.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    //在ui线程执行
    public void RefreshShopCarEvent(RefreshShopCarEvent refreshShopCarEvent) {

        // Only the loading state is posted; getData starts at once, and its handlers show the
        // content once the request finishes.
        getHandler().post(new Runnable() {
            @Override
            public void run() {
                showLoading();
            }
        });

        getData();

    }


    /**
     * Refreshes the address label from MMKV: the located address including its AOI name for
     * positionType1, otherwise the chosen address without it, or a prompt when none is stored. For
     * a chosen address it also moves the matching entry of listAddress to index 0, which buyOrder
     * falls back on.
     */
    public void positionAddress() {
        String PositionType2 = "";

        //如果表示为空

        if (!TextUtils.isEmpty(MMKVUtils.getStringText(LocalConstant.PositionType))) {
            if (MMKVUtils.getStringText(LocalConstant.PositionType).equals(LocalConstant.positionType1)) {
//                显示定位地址
                PositionType2 = LocalConstant.positionType1;
            } else {

                PositionType2 = LocalConstant.positionType2;
//                显示收货地址
            }
        } else {
            PositionType2 = LocalConstant.positionType1;
        }

        if (PositionType2.equals(LocalConstant.positionType1)) {
            if (MMKVUtils.getAddressPositionBean() != null) {
                AddressPositionBean addressPositionBean = MMKVUtils.getAddressPositionBean();

                dbTvAddress.setText(addressPositionBean.getProvince()
                        + addressPositionBean.getCity()
                        + addressPositionBean.getDistrict()
                        + addressPositionBean.getStreet()
                        + addressPositionBean.getStreetNum()
                        + addressPositionBean.getAoiName()
                );
            }
        } else {

            if (MMKVUtils.getChooseAddressBean() != null) {
                ChooseAddressBean addressPositionBean = MMKVUtils.getChooseAddressBean();

                dbTvAddress.setText(addressPositionBean.getProvince()
                        + addressPositionBean.getCity()
                        + addressPositionBean.getDistrict()
                        + addressPositionBean.getStreet()
                        + addressPositionBean.getStreetNum());

                // Example: the chosen id at index 2 swaps indexes 0 and 2; an id not in the list
                // gives -1 and nothing moves.
                int id = changeAddressId(addressPositionBean.getId());
                if (id != -1) {
                    Collections.swap(listAddress, 0, id);
                }

            } else {
                dbTvAddress.setText("请选择配送地址");
            }

        }

    }

    /**
     * Returns the index of the first address with isDefault 1, or -1 when none is marked.
     */
    public int changeAddressDefault() {
        for (int i = 0; i < listAddress.size(); i++) {
            if (listAddress.get(i).getIsDefault() == 1) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Returns the index of the first address whose id equals id, or -1. An empty id never matches,
     * so -1 is returned without any comparison.
     */
    public int changeAddressId(String id) {
        for (int i = 0; i < listAddress.size(); i++) {
            if (!TextUtils.isEmpty(id)) {
                if (listAddress.get(i).getId().equals(id)) {
                    Log.e("fewfwefewf", listAddress.get(i).getId() + "__" + id);
                    return i;
                } else {
                    Log.e("fewfwefewf", listAddress.get(i).getId() + "__" + id);
                }
            }

        }
        return -1;
    }

    /**
     * Registered in initData and launched by ShopCarAddressListener when the user adds an address.
     */
    ActivityResultLauncher<Intent> intentActivityResultLauncher;

    /**
     * The type used by the initial load and by the retry in showError; it changes to AddressType2
     * after an address is added.
     */
    String addressType = "";

    /**
     * Starts empty and is replaced wholesale by getAddress; positionAddress reorders it in place.
     */
    List<HarvestAddressApi.Bean> listAddress = new ArrayList<>();


    /**
     * The three request types handled by getAddress and by the address-refresh event; AddressType2
     * is only set by the activity-result callback.
     */
    String AddressType1 = "1";//定位之后设默认
    String AddressType2 = "2";//添加地址之后设默认
    String AddressType3 = "3";//默认地址优先

    /**
     * 获取收货地址列表，并按类型更新选中的配送地址
     *
     * @param type
     */
    @Login
    public void getAddress(String type) {

        // Only page "1" is requested, so the address logic works on that page's rows alone.
        HarvestAddressApi api = new HarvestAddressApi();
        api.setPageNo("1");
        api.setPageSize();

        EasyHttp.post(this)
                .api(api)
                .request(new HttpCallback<HttpListData<HarvestAddressApi.Bean>>(this) {

                    @Override
                    public void onStart(Call call) {

                    }

                    @Override
                    public void onSucceed(HttpListData<HarvestAddressApi.Bean> result) {

                        // Read raw here, without the normalisation used by the cart requests, so a
                        // stored value matching neither constant takes the else branch below and
                        // picks an address.
                        String PositionType = MMKVUtils.getStringText(LocalConstant.PositionType);

                        // With positionType1 stored, the list is refreshed but the located address
                        // stays in use and nothing is written to MMKV.
                        if (type.equals(AddressType1)) {

                            listAddress = result.getData().getRows();

                            if (!PositionType.equals(LocalConstant.positionType1)) {

                                if (PositionType.equals(LocalConstant.positionType2)) {

                                    // When the override flag is set, the default address, or row 0
                                    // if none is marked, replaces the stored choice; the flag is
                                    // cleared even when the list is empty, so this happens once
                                    // per setting.
                                    if (MMKVUtils.getBoolean(LocalConstant.AddressOverride)) {
                                        if (listAddress.size() > 0) {
                                            int id = changeAddressDefault();
                                            ChooseAddressBean bean = new ChooseAddressBean();
                                            if (id != -1) {
                                                bean.setId(listAddress.get(id).getId());
                                                bean.setLongitude("");
                                                bean.setLatitude("");
                                                bean.setProvince(listAddress.get(id).getProvName());
                                                bean.setCity(listAddress.get(id).getCityName());
                                                bean.setDistrict(listAddress.get(id).getAreaName());
                                                bean.setStreet(listAddress.get(id).getAddress());
                                            } else {
                                                bean.setId(listAddress.get(0).getId());
                                                bean.setLongitude("");
                                                bean.setLatitude("");
                                                bean.setProvince(listAddress.get(0).getProvName());
                                                bean.setCity(listAddress.get(0).getCityName());
                                                bean.setDistrict(listAddress.get(0).getAreaName());
                                                bean.setStreet(listAddress.get(0).getAddress());
                                            }

                                            bean.setStreetNum("");
                                            MMKVUtils.setStringText(LocalConstant.PositionType, LocalConstant.positionType2);
                                            MMKVUtils.setParcelable(LocalConstant.ChooseAddress, bean);

                                        }

                                        MMKVUtils.setBoolean(LocalConstant.AddressOverride, false);
                                    }
                                    positionAddress();
                                } else {
                                    // Writes a chosen address and switches the type to
                                    // positionType2: the default address, or row 0 when none is
                                    // marked. An empty list leaves everything unchanged.
                                    if (listAddress.size() > 0) {
                                        int id = changeAddressDefault();
                                        ChooseAddressBean bean = new ChooseAddressBean();
                                        if (id != -1) {
                                            bean.setId(listAddress.get(id).getId());
                                            bean.setLongitude("");
                                            bean.setLatitude("");
                                            bean.setProvince(listAddress.get(id).getProvName());
                                            bean.setCity(listAddress.get(id).getCityName());
                                            bean.setDistrict(listAddress.get(id).getAreaName());
                                            bean.setStreet(listAddress.get(id).getAddress());
                                        } else {
                                            bean.setId(listAddress.get(0).getId());
                                            bean.setLongitude("");
                                            bean.setLatitude("");
                                            bean.setProvince(listAddress.get(0).getProvName());
                                            bean.setCity(listAddress.get(0).getCityName());
                                            bean.setDistrict(listAddress.get(0).getAreaName());
                                            bean.setStreet(listAddress.get(0).getAddress());
                                        }

                                        bean.setStreetNum("");
                                        MMKVUtils.setStringText(LocalConstant.PositionType, LocalConstant.positionType2);
                                        MMKVUtils.setParcelable(LocalConstant.ChooseAddress, bean);
                                        positionAddress();
                                    }
                                }

                            }
                        } else if (type.equals(AddressType2)) {
                            // Takes row 0 of the reloaded list as the chosen address, then
                            // refreshes the open popup with the new list and dismisses it.
                            if (commodityAddressPopup != null) {
                                listAddress = result.getData().getRows();
                                if (listAddress.size() > 0) {

                                    ChooseAddressBean bean = new ChooseAddressBean();

                                    bean.setId(listAddress.get(0).getId());
                                    bean.setLongitude("");
                                    bean.setLatitude("");
                                    bean.setProvince(listAddress.get(0).getProvName());
                                    bean.setCity(listAddress.get(0).getCityName());
                                    bean.setDistrict(listAddress.get(0).getAreaName());
                                    bean.setStreet(listAddress.get(0).getAddress());
                                    bean.setStreetNum("");
                                    MMKVUtils.setStringText(LocalConstant.PositionType, LocalConstant.positionType2);
                                    MMKVUtils.setParcelable(LocalConstant.ChooseAddress, bean);
                                    positionAddress();

                                }
                                commodityAddressPopup.setRefAddress(listAddress);

                                commodityAddressPopup.dismiss();
                            }
                        } else if (type.equals(AddressType3)) {

                            // This branch replaces listAddress with the fetched rows. It picks the
                            // default address, or else the first one, from those rows.
                            listAddress = result.getData().getRows();
                            // An empty list leaves the stored choice and the label unchanged.
                            if (listAddress.size() > 0) {
                                int id = changeAddressDefault();
                                ChooseAddressBean bean = new ChooseAddressBean();
                                if (id != -1) {
                                    bean.setId(listAddress.get(id).getId());
                                    bean.setLongitude("");
                                    bean.setLatitude("");
                                    bean.setProvince(listAddress.get(id).getProvName());
                                    bean.setCity(listAddress.get(id).getCityName());
                                    bean.setDistrict(listAddress.get(id).getAreaName());
                                    bean.setStreet(listAddress.get(id).getAddress());
                                } else {
                                    bean.setId(listAddress.get(0).getId());
                                    bean.setLongitude("");
                                    bean.setLatitude("");
                                    bean.setProvince(listAddress.get(0).getProvName());
                                    bean.setCity(listAddress.get(0).getCityName());
                                    bean.setDistrict(listAddress.get(0).getAreaName());
                                    bean.setStreet(listAddress.get(0).getAddress());
                                }

                                bean.setStreetNum("");
                                MMKVUtils.setStringText(LocalConstant.PositionType, LocalConstant.positionType2);
                                MMKVUtils.setParcelable(LocalConstant.ChooseAddress, bean);
                                positionAddress();
                            }

                        }

                        // Reached for every type, so the cart reloads after the address list has
                        // been read, using the address just stored.
                        getData();

                    }

                    @Override
                    public void onFail(Exception e) {
                        // On failure the cart is not requested; the retry in showError starts
                        // again from getAddress.
                        showError();

                    }

                    @Override
                    public void onEnd(Call call) {

                    }
                });
    }

    /**
     * Only AddressType3 and AddressType1 trigger a reload; any other type in the event is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    //在ui线程执行
    public void onEvent(RefAddressEvent refAddressEvent) {

        if (refAddressEvent.getAddressType().equals(AddressType3)) {
            getAddress(AddressType3);
        } else if (refAddressEvent.getAddressType().equals(AddressType1)) {
            getAddress(AddressType1);
        }


    }

}
