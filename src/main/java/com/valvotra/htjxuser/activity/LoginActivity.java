/*
 * Runs a phone-number login with an SMS verification code. Clicks reach onClick, which checks the
 * phone and code fields, then either logs in at once or first shows a privacy popup, depending on
 * whether the agreement toggle lySel is selected. getCode asks the server for a code and starts a
 * countdown on tvCode. getLogin posts the phone, code and invitation code. On success it saves the
 * returned user data to shared preferences, posts two EventBus events, and closes the screen, in
 * some cases after opening HomeActivity.
 */
package com.valvotra.htjxuser.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.borax.lib.utils.CountDownTimerUtils;
import com.borax.lib.utils.Utils;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.shape.view.ShapeTextView;
import com.valvotra.htjxuser.EventBus.LoginBackBannerEvent;
import com.valvotra.htjxuser.EventBus.LoginEvent;
import com.valvotra.htjxuser.HomeActivity;
import com.valvotra.htjxuser.R;
import com.valvotra.htjxuser.Utils.HtUtils;
import com.valvotra.htjxuser.api.API;
import com.valvotra.htjxuser.bean.LoginBean;
import com.valvotra.htjxuser.fragment.MineBFragment;
import com.valvotra.htjxuser.w.api.CommonSendSmsApi;
import com.valvotra.htjxuser.w.api.UserLoginApi;
import com.valvotra.htjxuser.w.app.AppActivity;
import com.valvotra.htjxuser.w.custom.LoginPrivacyPopup;
import com.valvotra.htjxuser.w.model.HttpData;
import com.valvotra.htjxuser.w.other.KeyboardWatcher;

import org.greenrobot.eventbus.EventBus;

import razerdp.basepopup.BasePopupWindow;

public class LoginActivity extends AppActivity implements KeyboardWatcher.SoftKeyboardStateListener {

    private final int mAnimTime = 300;

    private final float mLogoScale = 0.6f;

    private ViewGroup mBodyLayout;

    Intent intent;

    EditText etPhone;
    EditText etCode;
    EditText etYCode;
    TextView tvCode;
    TextView tvForget;
    ShapeTextView btnLogin;
    //隐私政策
    ImageView ivSel;
    TextView tvYhxy;
    TextView tvYszc;
    LinearLayout lySel;


    /**
     * Key read back in getLogin after a successful login. The values "1" and "2" both finish this
     * screen and open HomeActivity on MineBFragment; any other value, or an empty one, only
     * finishes it.
     */
    public static final String Login_Activity_Type="Login_Activity_Type";
    public static final String Login_Activity_Type1="1";
    public static final String Login_Activity_Type2="2";

    /**
     * Adds FLAG_ACTIVITY_NEW_TASK when the context is not an Activity, because Android refuses to
     * start an activity from such a context without a new task.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, LoginActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_login;
    }


    @Override
    public void initView() {
        etPhone = findViewById(R.id.et_phone);
        etCode = findViewById(R.id.et_code);
        etYCode = findViewById(R.id.et_y_code);
        tvCode = findViewById(R.id.tv_code);
        tvForget = findViewById(R.id.tv_forget);
        btnLogin = findViewById(R.id.btn_login);
        ivSel = findViewById(R.id.iv_sel);
        tvYhxy = findViewById(R.id.tv_yhxy);
        tvYszc = findViewById(R.id.tv_yszc);
        lySel = findViewById(R.id.ly_sel);
        mBodyLayout = findViewById(R.id.ll_login_body);

        // The agreement toggle starts unselected, so the first login attempt always goes through
        // the privacy popup.
        lySel.setSelected(false);

        if (pd != null) {
            pd.setCancelable(false);
        }

    }

    @Override
    protected void initData() {

        // Each id listed here is dispatched to onClick; a view missing from this list never
        // reaches its case there.
        setOnClickListener(R.id.tv_code, R.id.tv_forget, R.id.btn_login, R.id.tv_yhxy, R.id.tv_yszc, R.id.ly_sel, R.id.iv_close);

        // The keyboard listener is attached 500 ms after setup rather than at once; both callbacks
        // below have empty bodies.
        postDelayed(() -> {
            KeyboardWatcher.with(LoginActivity.this)
                    .setListener(LoginActivity.this);
        }, 500);


    }

    /**
     * Sends the raw phone field text to CommonSendSmsApi; onClick has already checked its length,
     * so this method does no checks of its own.
     */
    private void getCode() {
        EasyHttp.post(this)
                .api(new CommonSendSmsApi()
                        .setPhoneNumber(etPhone.getText().toString())
                )
                .request(new HttpCallback<HttpData<CommonSendSmsApi.Bean>>(this) {
                    @Override
                    public void onSucceed(HttpData<CommonSendSmsApi.Bean> data) {
                        toast("发送成功");
                        // Runs the tvCode countdown for 60000 ms with a 1000 ms tick, giving 60
                        // one-second steps; it starts only after the server reports success.
                        new CountDownTimerUtils(tvCode, 60000, 1000).start();
                    }
                });
    }

    private void getLogin() {
        // The phone number goes out as the username. The invitation code comes from etYCode and is
        // sent even when empty, because onClick never checks it.
        EasyHttp.post(this)
                .api(new UserLoginApi()
                        .setUsername(etPhone.getText().toString())
                        .setInvitationCode(etYCode.getText().toString())
                        .setVerCode(etCode.getText().toString())
                )
                .request(new HttpCallback<HttpData<LoginBean>>(this) {
                    @Override
                    public void onSucceed(HttpData<LoginBean> data) {
                        LoginBean ms = data.getData();
                        // Six entries are written: token, is_login=true, tel, name, avatar and
                        // userId. Other screens can read them after the events below are posted.
                        Utils.saveSharedPreferences(getContext(), "token", ms.getToken());
                        Utils.saveSharedPreferencesBoolean(getContext(), "is_login", true);
                        Utils.saveSharedPreferences(getContext(), "tel", ms.getTel());
                        Utils.saveSharedPreferences(getContext(), "name", ms.getNickName());
                        Utils.saveSharedPreferences(getContext(), "avatar", ms.getAvatarUrl());
                        Utils.saveSharedPreferences(getContext(), "userId", ms.getId());
                        EventBus.getDefault().post(new LoginBackBannerEvent());
                        EventBus.getDefault().post(new LoginEvent());
                        // Example: a value of "1" finishes this screen and then starts
                        // HomeActivity showing MineBFragment; "3" only finishes it.
                        if(!TextUtils.isEmpty(getString(Login_Activity_Type))){
                            if( getString(Login_Activity_Type).equals(Login_Activity_Type1)){
                                finish();
                                HomeActivity.start(getContext(), MineBFragment.class);

                            }else if( getString(Login_Activity_Type).equals(Login_Activity_Type2)){
                                finish();
                                HomeActivity.start(getContext(), MineBFragment.class);
                            }else {
                                finish();
                            }

                        }else {
                            finish();
                        }

                    }
                });
    }



    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_forget:

                HtUtils.jumpWeb(getContext(), API.BASE_URL + "/h5/contactCustomerService/contactCustomerService");

                break;
            // Checks run in order and stop at the first failure. An empty phone gets the first
            // toast, and a 7-character phone gets the 11-digit toast. Only lengths below 11 are
            // rejected, so longer input passes.
            case R.id.btn_login:
                if (etPhone.getText().toString().length() == 0) {
                    toast("请输入手机号");
                    return;
                }
                if (etPhone.getText().toString().length() < 11) {
                    toast("请输入11位手机号");
                    return;
                }
                if (etCode.getText().toString().length() == 0) {
                    toast("请输入验证码");
                    return;
                }

                // With the agreement already selected, login runs directly; otherwise the popup
                // decides.
                if (lySel.isSelected()) {
                    getLogin();
                } else {
                    LoginPrivacyPopup centerPopup = new LoginPrivacyPopup(getActivity());
                    // The only path from the popup to getLogin. It logs in only if lySel is
                    // selected when the dismiss callback runs, so dismissing through OnLeft never
                    // logs in.
                    centerPopup.setOnDismissListener(new BasePopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            if (lySel.isSelected()) {
                                getLogin();
                            }
                        }
                    });

                    centerPopup.setPromptPopOnClick(new LoginPrivacyPopup.PromptPopOnClick() {
                        @Override
                        public void OnLeft() {
                            if (centerPopup != null)
                                centerPopup.dismiss();

                        }

                        @Override
                        public void OnRight() {
                            if (centerPopup != null)
                                centerPopup.dismiss();
                            // Marks the agreement as accepted. This is the state the dismiss
                            // listener checks before calling getLogin.
                            lySel.setSelected(true);

                        }
                    });

                    centerPopup.showPopupWindow();
                }

                break;
            case R.id.tv_code:
                // Uses the same phone checks as login, but the code field is not required before
                // asking for a code.
                if (etPhone.getText().toString().length() == 0) {
                    toast("请输入手机号");
                    return;
                }
                if (etPhone.getText().toString().length() < 11) {
                    toast("请输入11位手机号");
                    return;
                }
                getCode();
                break;
            // Flips the selected state, so each tap switches the agreement between accepted and
            // not accepted.
            case R.id.ly_sel:
                if (lySel.isSelected()) {
                    lySel.setSelected(false);
                } else {
                    lySel.setSelected(true);
                }
                break;
            case R.id.iv_close:
                finish();
                break;
            case R.id.tv_yhxy:
                HtUtils.jumpWeb(getContext(), "https://admin.example/h5/userAgreementUser/userAgreementUser", "用户协议");

                break;
            case R.id.tv_yszc:
                HtUtils.jumpWeb(getContext(), "https://admin.example/h5/privacyPolicyUser/privacyPolicyUser", "隐私政策");

                break;

        }
    }

    @Override
    public void onSoftKeyboardOpened(int keyboardHeight) {
    }

    @Override
    public void onSoftKeyboardClosed() {
    }

}
