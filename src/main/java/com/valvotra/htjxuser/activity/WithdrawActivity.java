/*
 * Runs the withdrawal screen: it loads the account details and saved bank cards, takes an amount
 * from an on-screen keypad, and submits it in two steps. initData shows the loading state and
 * calls getDistributorsDetailApi, whose success stores the detail bean and then chains
 * getPayoutsBankGetListApi, which ends the loading state. Tapping withdraw calls the confirm
 * request with false, whose response fills a fee popup; confirming there calls
 * setDistributorsPayoutsApi(true). The shared fields bean and bankList0 stay null until their
 * requests succeed, and both submit paths read them.
 */
package com.valvotra.htjxuser.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.http.request.GetRequest;
import com.hjq.http.request.PostRequest;
import com.valvotra.htjxuser.EventBus.DistributionPriceEvent;
import com.valvotra.htjxuser.R;
import com.valvotra.htjxuser.bean.PayPasswordPopupBean;
import com.valvotra.htjxuser.w.action.StatusAction;
import com.valvotra.htjxuser.w.api.DistributorsDetailApi;
import com.valvotra.htjxuser.w.api.DistributorsPayoutsApi;
import com.valvotra.htjxuser.w.api.DistributorsPayoutsConfirmApi;
import com.valvotra.htjxuser.w.api.PayoutsBankGetListApi;
import com.valvotra.htjxuser.w.app.AppActivity;
import com.valvotra.htjxuser.w.menum.CommodityAddressPopupEnum;
import com.valvotra.htjxuser.w.model.HttpData;
import com.valvotra.htjxuser.w.model.HttpDataArray;
import com.valvotra.htjxuser.w.pop.AccountWayListPopup;
import com.valvotra.htjxuser.w.pop.PayPasswordPopup;
import com.valvotra.htjxuser.w.widget.StatusLayout;

import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

public final class WithdrawActivity extends AppActivity implements StatusAction {
    TextView mTvTitle;
    private StatusLayout mStatusLayout;

    EditText rg_edit_price;
    LinearLayout tv_delete,lin_pay;

    /**
     * Binds the views and sends every keypad key, the back button, withdraw, "withdraw all" and
     * the bank label to onClick.
     */
    @Override
    protected void initView() {
        mTvTitle = findViewById(R.id.tv_title);
        mStatusLayout = findViewById(R.id.hl_status_hint);
        rg_edit_price = findViewById(R.id.rg_edit_price);
        tv_delete = findViewById(R.id.tv_delete);
        lin_pay = findViewById(R.id.lin_pay);
        tv_bank_name = findViewById(R.id.tv_bank_name);
        tv_withdraw = findViewById(R.id.tv_withdraw);
        tv_context = findViewById(R.id.tv_context);
        tv_withdraw_price = findViewById(R.id.tv_withdraw_price);
        tv_percentage = findViewById(R.id.tv_percentage);
        setOnClickListener(R.id.lin_back,R.id.tv_withdraw,
                R.id.tv_delete,
                R.id.tv_one,
                R.id.tv_two,
                R.id.tv_three,
                R.id.tv_four,
                R.id.tv_five,
                R.id.tv_six,
                R.id.tv_seven,
                R.id.tv_eight,
                R.id.tv_nice,
                R.id.tv_zero,
                R.id.tv_dot,
                R.id.tv_all_withdraw,
                R.id.tv_bank_name);
        // A long press on the delete key clears the whole amount, while a normal tap removes one
        // character.
        tv_delete.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                rg_edit_price.setText("");
                // Returns false, so the long press is not marked as consumed; if a tap follows,
                // the delete branch in onClick sees empty text and does nothing.
                return false;
            }
        });

    }

    /**
     * Final submit step, reached only from the fee popup's confirm callback with isConfirm true.
     * It sends the chosen card id, the amount text as typed and the account id from bean.
     */
    public void setDistributorsPayoutsApi(boolean isConfirm) {
        if (bean==null){
            toast("分销ID找不到请联系客服");
            return;
        }
        PostRequest postRequest  = EasyHttp.post(this).api(new DistributorsPayoutsApi()
                .setIsConfirm(isConfirm)
                .setUserBankIdd(bankList0.getId())
                .setType()
                .setApplicationPrice(rg_edit_price.getText().toString())
                .setDistributorsId(bean.getId()));
        postRequest.request(new HttpCallback<HttpData<DistributorsPayoutsApi.Bean>>(this) {
            @Override
            public void onSucceed(HttpData<DistributorsPayoutsApi.Bean> result) {
                // The posted event lets other subscribed screens refresh their balance. The detail
                // screen is then opened with the new record's id, and this screen closes.
                EventBus.getDefault().post(new DistributionPriceEvent());
                WithdrawDetailActivity.start(getContext(),result.getData().getId());
              finish();
            }

        });
    }

    /**
     * First submit step, called with false from the withdraw button. The server returns the fee,
     * rate and net amount, which are shown for the user to confirm before anything is submitted.
     */
    public void setDistributorsPayoutsConfirmApi(boolean isConfirm) {
        if (bean==null){
            toast("分销ID找不到请联系客服");
            return;
        }
        // A card can be missing when the account has no saved cards and the user has not picked or
        // added one.
        if (bankList0==null){
            toast("请选择银行卡");
            return;
        }
        PostRequest postRequest  = EasyHttp.post(this).api(new DistributorsPayoutsConfirmApi()
                .setIsConfirm(isConfirm)
                .setUserBankIdd(bankList0.getId())
                .setType()
                .setApplicationPrice(rg_edit_price.getText().toString())
                .setDistributorsId(bean.getId()));
        postRequest.request(new HttpCallback<HttpData<DistributorsPayoutsConfirmApi.Bean>>(this) {

            @Override
            public void onSucceed(HttpData<DistributorsPayoutsConfirmApi.Bean> result) {
                List<PayPasswordPopupBean> list = new ArrayList<>();
                // An empty fee means the withdrawal is free, so only one row is shown. A fee of
                // exactly "0.00" shows the minimum fee value instead; for example, fee "3.50"
                // shows "¥ 3.50". The rate row is added only when a fee is present.
                if (!TextUtils.isEmpty(result.getData().getFee())){
                    if (result.getData().getFee().equals("0.00")){
                        list.add(new PayPasswordPopupBean("服务费","¥ "+result.getData().getMinFree()));
                    }else {
                        list.add(new PayPasswordPopupBean("服务费","¥ "+result.getData().getFee()));
                    }

                    list.add(new PayPasswordPopupBean("费率",result.getData().getRate()));
                }else {
                    list.add(new PayPasswordPopupBean("服务费","本次提现免费"));
                }

                // The popup shows the net amount the user will receive along with the fee rows
                // built above.
                PayPasswordPopup payPasswordPopup = new PayPasswordPopup(getContext(),list,result.getData().getNetAmount(),CommodityAddressPopupEnum.GONE.getValue());
                payPasswordPopup.setOnclickAddressPosition(new PayPasswordPopup.OnclickAddressPosition() {
                    @Override
                    public void bank() {
                        //自定义的二次确认提现,在这里调用
                     setDistributorsPayoutsApi(true);
                    }
                });
                payPasswordPopup.showPopupWindow();

            }

        });
    }

    /**
     * Account details from the last successful detail request. They hold the balance and the
     * minimum and maximum amounts used by the amount check, and stay null until the first load
     * succeeds.
     */
    DistributorsDetailApi.Bean bean;

    /**
     * First request of the load chain. On failure it shows the error state with a retry that calls
     * reload, so the bank list is fetched only after the details arrive.
     */
    public void getDistributorsDetailApi() {
        GetRequest getRequest = EasyHttp.get(this).api(new DistributorsDetailApi());
        getRequest.request(new HttpCallback<HttpData<DistributorsDetailApi.Bean>>(this) {

            @Override
            public void onSucceed(HttpData<DistributorsDetailApi.Bean> result) {
                bean = result.getData();
                // The free-quota line stays hidden unless the server sends a percentage value. A
                // missing balance is shown as ¥0.00.
                if (!TextUtils.isEmpty(result.getData().getPercentage())){
                    tv_percentage.setText("提现免费额度 ¥"+result.getData().getPercentage());
                    tv_percentage.setVisibility(View.VISIBLE);
                }
                if (!TextUtils.isEmpty(result.getData().getStoreBalance())){
                    tv_withdraw_price.setText("可提现金额 ¥"+result.getData().getStoreBalance());
                }else {
                    tv_withdraw_price.setText("可提现金额 ¥0.00");
                }
                tv_context.setText(bean.getContent());
          // Chained here rather than in initData, so the loading state lasts until both requests
          // are done.
          getPayoutsBankGetListApi();


            }

            @Override
            public void onFail(Exception e) {
                // Posted to the view's queue so the error layout is shown after the current
                // callback returns.
                post(() -> showError(listener -> {
                    reload();
                }));
            }


            @Override
            public void onStart(Call call) {

            }

            @Override
            public void onEnd(Call call) {
            }
        });
    }

    /**
     * Loads the saved cards and preselects the first one as the payout card. It also finishes the
     * loading state for the whole screen.
     */
    public void getPayoutsBankGetListApi() {
        GetRequest getRequest = EasyHttp.get(this).api(new PayoutsBankGetListApi());
        getRequest.request(new HttpCallback<HttpDataArray<PayoutsBankGetListApi.Bean>>(this) {

            @Override
            public void onSucceed(HttpDataArray<PayoutsBankGetListApi.Bean> result) {

                if (result.getData().size()>0){
                    bankList0 = result.getData().get(0);
                    bankList0.setChoose(true);
                    // The label shows the bank name plus the last four digits of the card; for
                    // example, card "6222001234" shows "(1234)". Numbers shorter than four
                    // characters are shown in full.
                    if (!TextUtils.isEmpty(bankList0.getCardNumber())&&bankList0.getCardNumber().length()>=4){
                        tv_bank_name.setText(bankList0.getOpeningBank()+"("+bankList0.getCardNumber().substring((bankList0.getCardNumber().length()-4),bankList0.getCardNumber().length())+")");

                    }else {
                        tv_bank_name.setText(bankList0.getOpeningBank()+"("+bankList0.getCardNumber()+")");

                    }

                }else {
                    tv_bank_name.setText("选择银行卡");
                }
                // Appends the cards to the list that the card picker popup reads.
                beanList.addAll(result.getData());
                showComplete();

            }

            @Override
            public void onFail(Exception e) {
                post(() -> showError(listener -> {
                    reload();
                }));
            }


            @Override
            public void onStart(Call call) {

            }

            @Override
            public void onEnd(Call call) {

            }
        });
    }
    @Override
    protected void initData() {
        // When the amount field gains focus, the keypad panel slides in with the up_out animation
        // and becomes visible. "Withdraw all" triggers this through requestFocus.
        rg_edit_price.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b){
                    AnimationSet animation  = (AnimationSet) AnimationUtils.loadAnimation(getContext(), R.anim.up_out);
                    lin_pay.startAnimation(animation);
                    lin_pay.setVisibility(View.VISIBLE);
                }
            }
        });
        rg_edit_price.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (charSequence.length()>0) {
                    if (bean != null) {

                        // When the minimum, maximum and balance are all known, the amount must lie
                        // inside all three limits. For example, with minimum 10, maximum 5000 and
                        // balance 200, "150" gives 1 and "300" gives 0.5 because it exceeds the
                        // balance.
                        if (!TextUtils.isEmpty(bean.getMaxPrice())&&!TextUtils.isEmpty(bean.getMinPrice())&&!TextUtils.isEmpty(bean.getStoreBalance())){

                            BigDecimal decimal = new BigDecimal(charSequence.toString());


                            BigDecimal decimal2 = new BigDecimal(bean.getMaxPrice());


                            BigDecimal decimal3 = new BigDecimal(bean.getMinPrice());

                            BigDecimal decimal4 = new BigDecimal(bean.getStoreBalance());

                            if (decimal.doubleValue() >= decimal3.doubleValue() && decimal.doubleValue() <= decimal2.doubleValue() && decimal.doubleValue() <= decimal4.doubleValue()) {
                                tv_withdraw.setAlpha(1f);
                            } else {
                                tv_withdraw.setAlpha(0.5f);
                            }
                        }else {
                            // Without limits, any amount above zero enables the button, so "0" or
                            // "0.00" keeps it dimmed.
                            if (Double.parseDouble(charSequence.toString()) > 0) {
                                tv_withdraw.setAlpha(1f);
                            } else {
                                tv_withdraw.setAlpha(0.5f);
                            }
                        }
                    }else {
                        if (Double.parseDouble(charSequence.toString()) > 0) {
                            tv_withdraw.setAlpha(1f);
                        } else {
                            tv_withdraw.setAlpha(0.5f);
                        }
                    }
                }else {
                    // Empty text always dims the button.
                    tv_withdraw.setAlpha(0.5f);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        rg_edit_price.setOnClickListener(new View.OnClickListener() {
                                             @Override
                                             public void onClick(View view) {

                                             }
                                         }
        );
        mTvTitle.setText(getString(R.string.withdraw_title));
        // Suppresses the system keyboard so that only the in-layout keypad edits the amount.
        hideSystemSofeKeyboard(getContext(), rg_edit_price);
        // The loading state is ended by showComplete once the bank list loads, or replaced by the
        // error state if either request fails.
        showLoading();
        getDistributorsDetailApi();

    }

    /**
     * Retry action from the error state; it repeats the whole load chain from the detail request.
     */
    private void reload() {
        showLoading();
        getDistributorsDetailApi();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_withdaw;
    }

    @Override
    public StatusLayout getStatusLayout() {
        return mStatusLayout;
    }

    TextView tv_bank_name, tv_withdraw, tv_context, tv_withdraw_price, tv_percentage;

    /**
     * 隐藏系统键盘
     *
     * @param context 弹出键盘的控件的context
     * @param editor  弹出系统键盘的EditText
     */
    public static void hideSystemSofeKeyboard(Context context, EditText editor) {
        //API 11以上 隐藏软键盘方法
        if (Build.VERSION.SDK_INT >= 11) {
            try {
                Class<EditText> cls = EditText.class;
                Method method;
                method = cls.getMethod("setShowSoftInputOnFocus", boolean.class);
                method.setAccessible(true);
                method.invoke(editor, false);
            } catch (SecurityException e) {
                e.printStackTrace();
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // Older devices fall back to a null input type, which also stops the keyboard from
            // appearing.
            editor.setInputType(InputType.TYPE_NULL);
        }
        // Also hides any keyboard that is already open for this field's window.
        InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(editor.getWindowToken(), 0);
    }

    TextView tv_one, tv_zero, tv_two, tv_three, tv_four, tv_five, tv_six, tv_seven, tv_eight, tv_nice, tv_dot;

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.lin_back:
                finish();//返回
                break;
            case R.id.tv_withdraw:
                // Compares against the alpha set by the amount watcher, so taps while the button
                // is dimmed are ignored.
                if (tv_withdraw.getAlpha()>0.5){
                    setDistributorsPayoutsConfirmApi(false);
                }

                break;
            case R.id.tv_delete:
                // Removes the last character and moves the cursor to the end, because setText
                // places the cursor at the start.
                String detelePrice = rg_edit_price.getText().toString();
                if (detelePrice.length()>0){
                    rg_edit_price.setText(detelePrice.substring(0, detelePrice.length() - 1));
                    rg_edit_price.setSelection(rg_edit_price.getText().length());
                }
                break;
            case R.id.tv_all_withdraw:
                if (bean != null) {
                    // The balance is filled in only if it passes the same two-decimal format check
                    // as typed input; otherwise the user is asked to type the amount.
                    if (!isDouble(bean.getStoreBalance())){
                        toast("请手动输入提现金额");
                        return;
                    }
                        rg_edit_price.setText(bean.getStoreBalance());
                        rg_edit_price.setSelection(rg_edit_price.getText().length());
                        rg_edit_price.requestFocus();

                } else {

                    toast("请手动输入提现金额");
                }

                break;
            case R.id.tv_zero:
            case R.id.tv_one:
            case R.id.tv_two:
            case R.id.tv_three:
            case R.id.tv_four:
            case R.id.tv_five:
            case R.id.tv_six:
            case R.id.tv_seven:
            case R.id.tv_eight:
            case R.id.tv_nice:
            case R.id.tv_dot:
                // Every digit key and the dot key append their own label to the current text. The
                // result is kept only if it stays a valid amount; for example, "12.3" plus "4"
                // becomes "12.34", but a further "5" is rejected, and a leading "." is rejected
                // too.
                TextView tv_number = (TextView) view;
                String price = rg_edit_price.getText() + tv_number.getText().toString();
                if (isDouble(price)) {
                    rg_edit_price.setText(price);
                    rg_edit_price.setSelection(rg_edit_price.getText().length());
                }else {
                    return;
                }
                break;
            case R.id.tv_bank_name:
            accountWayListPopup();
                break;

        }
    }
    AccountWayListPopup accountWayListPopup;
    List<PayoutsBankGetListApi.Bean> beanList = new ArrayList<>();

    /**
     * Opens a new card picker each time over the shared beanList. Picking a card makes it the
     * payout card, and the add action starts AddBankActivity through the result launcher.
     */
    public void accountWayListPopup() {

        accountWayListPopup = new AccountWayListPopup(getContext(), beanList, CommodityAddressPopupEnum.GONE.getValue());
        accountWayListPopup.setOnclickAddressPosition(new AccountWayListPopup.OnclickAddressPosition() {
            @Override
            public void bank(PayoutsBankGetListApi.Bean harvestAddressApi, int position) {
                bankList0 = harvestAddressApi;
                // Clears every choose flag first, so only the picked card stays marked in the
                // list.
                for (int i = 0; i < beanList.size(); i++) {
                    beanList.get(i).setChoose(false);
                }
                harvestAddressApi.setChoose(true);
                beanList.set(position, harvestAddressApi);

                // Uses the same bank name and last-four-digits label as the initial load.
                if (!TextUtils.isEmpty(harvestAddressApi.getCardNumber())&&harvestAddressApi.getCardNumber().length()>=4){
                    tv_bank_name.setText(harvestAddressApi.getOpeningBank()+"("+harvestAddressApi.getCardNumber().substring((harvestAddressApi.getCardNumber().length()-4),harvestAddressApi.getCardNumber().length())+")");

                }else {
                    tv_bank_name.setText(harvestAddressApi.getOpeningBank()+"("+harvestAddressApi.getCardNumber()+")");

                }
            }
            @Override
            public void addBank() {
                Intent intent = new Intent(getContext(), AddBankActivity.class);
                intentActivityResultLauncher.launch(intent);
            }
        });
        accountWayListPopup.showPopupWindow();

    }
    /**
     * Accepts one or more digits, optionally followed by a dot and at most two decimals, with no
     * leading dot. "12", "12." and "12.34" match; ".5" and "12.345" do not. Empty text does not
     * match.
     */
    public boolean isDouble(String c) {
        String regEx = "^(?!\\.)\\d+(\\.\\d{0,2})?$";
        return Pattern.matches(regEx,c);
       // 小数
    }

    /**
     * The card sent with both submit requests. It is set from the first loaded card, a pick in the
     * popup, or a newly added card.
     */
    PayoutsBankGetListApi.Bean bankList0;

    /**
     * Registered in a field initializer, so it is in place before the activity starts, as
     * registerForActivityResult requires.
     */
    ActivityResultLauncher<Intent> intentActivityResultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new
            ActivityResultCallback<ActivityResult>() {
                @Override
                public void onActivityResult(ActivityResult result) {
                    // Only a successful return from the add-card screen triggers a refresh, using
                    // the card number passed back in the "CardNumber" extra.
                    if (result.getResultCode() == RESULT_OK) {
                        getPayoutsBankGetListBackApi(result.getData().getStringExtra("CardNumber")
                        );
                    }
                }

            });

    /**
     * Reloads the cards after one is added and replaces the list instead of appending to it.
     */
    public void getPayoutsBankGetListBackApi(final String CardNumber) {
        GetRequest getRequest = EasyHttp.get(this).api(new PayoutsBankGetListApi());
        getRequest.request(new HttpCallback<HttpDataArray<PayoutsBankGetListApi.Bean>>(this) {

            @Override
            public void onSucceed(HttpDataArray<PayoutsBankGetListApi.Bean> result) {
                toast(CardNumber);
                // beanList now points to the server's list, so the popup's old list reference is
                // updated below through setRefAddress.
                beanList = result.getData();

                // The new card is auto-selected only if a card was already selected; with no prior
                // selection the label keeps "选择银行卡".
                if (bankList0 != null) {
                    //首先遍历集合 是否包含 刚添加的银行卡

                    for (int i = 0; i < beanList.size(); i++) {
                        // Matches on the full card number to find the card that was just added,
                        // then marks it as chosen and shows it in the label.
                        if (beanList.get(i).getCardNumber().equals(CardNumber)) {
                            //如果包含则 选中该银行卡

                            beanList.get(i).setChoose(true);
                            bankList0 = beanList.get(i);

                            if (!TextUtils.isEmpty(bankList0.getCardNumber())&&bankList0.getCardNumber().length()>=4){
                                tv_bank_name.setText(bankList0.getOpeningBank()+"("+bankList0.getCardNumber().substring((bankList0.getCardNumber().length()-4),bankList0.getCardNumber().length())+")");

                            }else {
                                tv_bank_name.setText(bankList0.getOpeningBank()+"("+bankList0.getCardNumber()+")");

                            }
                        }

                    }


                }

                // If a picker popup was opened earlier, it gets the refreshed list and is closed.
                if (accountWayListPopup != null) {
                    accountWayListPopup.setRefAddress(beanList);
                    accountWayListPopup.dismiss();
                }

            }


            @Override
            public void onStart(Call call) {

            }

            @Override
            public void onEnd(Call call) {

            }
        });
    }

}
