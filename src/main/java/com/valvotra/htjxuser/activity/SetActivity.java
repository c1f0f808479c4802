/*
 * Settings screen that shows the installed version name and routes each row to a page: personal
 * info, about, user agreement, privacy policy, account cancellation, and logout. ButterKnife binds
 * the views in initView and sends every listed row click to the one onClick. Logout, after
 * confirmation, blanks the stored session in MMKV and shared preferences, posts
 * LoginBackBannerEvent, opens the home screen and then the login screen, and finishes. The screen
 * also closes itself when a CANCEL MessageEvent arrives over EventBus, registered in initView and
 * released in onDestroy.
 */
package com.valvotra.htjxuser.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.borax.lib.utils.Utils;
import com.borax.lib.view.BoraxRoundTextView;
import com.orhanobut.logger.Logger;
import com.valvotra.htjxuser.EventBus.LoginBackBannerEvent;
import com.valvotra.htjxuser.EventBus.MessageEvent;
import com.valvotra.htjxuser.HomeActivity;
import com.valvotra.htjxuser.R;
import com.valvotra.htjxuser.Utils.HtUtils;
import com.valvotra.htjxuser.api.BoraxCallback;
import com.valvotra.htjxuser.api.JsonParams;
import com.valvotra.htjxuser.api.SaintiClient;
import com.valvotra.htjxuser.fragment.HomeFragment;
import com.valvotra.htjxuser.w.app.AppActivity;
import com.valvotra.htjxuser.w.utils.MMKVUtils;

import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 设置
 */
public class SetActivity extends AppActivity {
    /**
     * Shared by the personal-info and logout branches; the about branch declares its own local
     * intent instead.
     */
    Intent intent;
    @BindView(R.id.ly_personal)
    LinearLayout lyPersonal;
    @BindView(R.id.ly_about)
    LinearLayout lyAbout;
    @BindView(R.id.tv_out)
    BoraxRoundTextView tvOut;
    @BindView(R.id.tv_version)
    TextView tvVersion;
    @BindView(R.id.ly_yhxy)
    LinearLayout lyYhxy;
    @BindView(R.id.ly_yszc)
    LinearLayout lyYszc;
    @BindView(R.id.ly_version)
    LinearLayout lyVersion;
    @BindView(R.id.ly_cancel)
    LinearLayout lyCancel;

    @Override
    public int getLayoutId() {
        return R.layout.activity_set;
    }

    @Override
    protected void initData() {

    }

    @Override
    public void initView() {
        // Binding must come before any bound view is touched, including tvVersion just below.
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        setTitle("系统设置");
        try {
            // Reads the versionName of this app's own package; if lookup fails the exception is
            // only printed and the label keeps its layout text.
            tvVersion.setText("" + getContext().getPackageManager().getPackageInfo(getContext().getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    private void getData() {
        JsonParams params = new JsonParams();
        params.put("type", "1");
        // Sends {"type":"1"} as a UTF-8 JSON body to the api/versions/newVersions path and, on
        // success, shows the response's "code" field in the version label.
        SaintiClient.doPost(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), params.toString()), new BoraxCallback(getContext()) {
            @Override
            public void success(String data) {
                Logger.d(data);
                Map<String, Object> testMap = JSON.parseObject(data, Map.class);
                tvVersion.setText(testMap.get("code") + "");
            }

            @Override
            public void fail(String data) {

            }
        }, "api", "versions", "newVersions");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MessageEvent event) {
        // Any other MessageEvent is ignored, so the screen closes only on CANCEL.
        if (event == MessageEvent.CANCEL) {
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);


    }

    /**
     * ButterKnife routes clicks on these seven ids here; any other id reaching onClick falls
     * through the switch.
     */
    @OnClick({R.id.ly_personal, R.id.ly_about, R.id.tv_out, R.id.ly_version, R.id.ly_yhxy, R.id.ly_yszc, R.id.ly_cancel})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ly_personal:
                startActivity(intent = new Intent(getContext(), PersonalActivity.class));
                break;
            // The version row has no action; tapping it does nothing.
            case R.id.ly_version:
                break;
            case R.id.ly_cancel:
                // Opens the account-cancellation web page with the stored userId appended as a
                // query parameter.
                HtUtils.jumpWeb(getContext(), "https://admin.carservice.example/h5/closeAccountus/closeAccountus?userId=" + Utils.getSharedPreferences(getActivity(), "userId"), "注销");

                break;
            case R.id.ly_about: {
                // The about page is a JSWebViewActivity driven by three extras: type, status and
                // title.
                Intent intent = new Intent(getContext(), JSWebViewActivity.class);
                intent.putExtra("type", "1");
                intent.putExtra("status", "aboutUsUser");
                intent.putExtra("title", "关于我们");
                startActivity(intent);
                break;
            }
            case R.id.tv_out:
                // Logout only happens from the positive button; the negative button has no
                // listener, so it just closes the dialog.
                AlertDialog.Builder normalDialog =
                        new AlertDialog.Builder(getContext());
                normalDialog.setTitle("提示");
                normalDialog.setMessage("确认退出登录?");
                normalDialog.setPositiveButton("确认",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Session values are overwritten with empty strings and is_login
                                // with false rather than removed, so later reads find blanks
                                // instead of missing keys.
                                MMKVUtils.ClearAddress();
                                MMKVUtils.ClearToken();
                                Utils.saveSharedPreferences(getContext(), "userId", "");
                                Utils.saveSharedPreferences(getContext(), "token", "");
                                Utils.saveSharedPreferences(getContext(), "name", "");
                                Utils.saveSharedPreferences(getContext(), "avatar", "");
                                Utils.saveSharedPreferences(getContext(), "phone", "");
                                Utils.saveSharedPreferencesBoolean(getContext(), "is_login", false);
                                Utils.saveSharedPreferences(getContext(), "dealerId", "");
                                // The event goes out before navigation so subscribers can reset
                                // their logged-out state before the home screen shows.
                                EventBus.getDefault().post(new LoginBackBannerEvent());
                                // Home is started first and login second, leaving login on top;
                                // finishing removes settings from the back stack.
                                HomeActivity.start(getContext(), HomeFragment.class);
                                intent = new Intent(getContext(), LoginActivity.class);
                                intent.putExtra("Login_Activity_Type", "2");
                                startActivity(intent);
                                finish();
                            }
                        });
                normalDialog.setNegativeButton("取消",
                        null);
                // 显示
                normalDialog.create().show();
                break;
            case R.id.ly_yhxy:
                HtUtils.jumpWeb(getContext(), "https://admin.carservice.example/h5/userAgreementUser/userAgreementUser", "用户协议");
                break;
            case R.id.ly_yszc:
                HtUtils.jumpWeb(getContext(), "https://admin.carservice.example/h5/privacyPolicyUser/privacyPolicyUser", "隐私政策");
                break;
        }
    }
}
