/*
 * Splash screen that waits two seconds and then routes into HomeActivity. A delayed Handler
 * message posted in initView triggers enterApp, which calls privacy; onDestroy clears pending
 * messages. In debug builds, a dialog lets the user type or pick a request server, which is set
 * through EasyConfig before HomeActivity starts. In release builds, a privacy agreement dialog
 * appears unless the "Privacy" preference already equals "1". Back must be pressed twice within
 * two seconds to exit.
 */
package com.valvotra.htjxuser.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;

import com.borax.lib.utils.Utils;
import com.hjq.base.BaseDialog;
import com.hjq.http.EasyConfig;
import com.valvotra.htjxuser.HomeActivity;
import com.valvotra.htjxuser.R;
import com.valvotra.htjxuser.dialog.AgreementDialog;
import com.valvotra.htjxuser.w.app.AppActivity;
import com.valvotra.htjxuser.w.constant.LocalConstant;
import com.valvotra.htjxuser.w.dialog.InputDialog;
import com.valvotra.htjxuser.w.dialog.MenuDialog;
import com.valvotra.htjxuser.w.manager.ActivityManager;
import com.valvotra.htjxuser.w.model.CeShiRequestServer;
import com.valvotra.htjxuser.w.other.AppConfig;
import com.valvotra.htjxuser.w.utils.MMKVUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 启动页
 */
public class SplashScreenActivity extends AppActivity {

    // 动画时间
    private static final long ANIM_LAST_TIME = 2000;

    /**
     * Activity reference used to build intents inside dialog callbacks, where this refers to the
     * listener.
     */
    private Context sContext;

    private String mToken = "";

    @Override
    protected void initData() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_splash_screen;
    }

    @Override
    public void initView() {
        // Written on every launch, overwriting any earlier value under this key.
        MMKVUtils.setStringText(LocalConstant.LIULANQI, LocalConstant.LIULANQI_TYPE1);
        sContext = this;
        // 进入应用
        handler.sendEmptyMessageDelayed(0, ANIM_LAST_TIME);

    }

    /**
     * Created on the main thread, so messages run there; only what == 0 starts entry.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                enterApp();
            }
        }
    };

    @Override
    protected void onDestroy() {
        // Clearing pending messages stops enterApp from running after the screen is gone, for
        // example when the user leaves within two seconds.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * 进入应用程序
     */
    private void enterApp() {

        privacy();

    }

    private void privacy() {
        // Debug path: the server is applied through EasyConfig before HomeActivity starts, so the
        // first requests go to the chosen server.
        if (AppConfig.isDebug()) {
            new InputDialog.Builder(this)
                    .setTitle("请输入访问地址")
                    .setContent("http://192.168.1.83:8080")
                    .setHint("我是提示")
                    .setConfirm(getString(R.string.common_confirm))
                    .setCancel("选择")
                    .setListener(new InputDialog.OnListener() {

                        @Override
                        public void onConfirm(BaseDialog dialog, String content) {
                            // The typed text is used unchanged as the server address.
                            toast("确定了：" + content);

                            EasyConfig.getInstance()
                                    .setServer(new CeShiRequestServer(content));
                            Intent intent = new Intent(sContext, HomeActivity.class);
                            startActivity(intent);
                            finish();
                        }

                        @Override
                        public void onCancel(BaseDialog dialog) {
                            // 内置选项选择器
                            List<String> data = new ArrayList<>();
                            data.add("访问本地服务器55:8080(张伟)");
                            data.add("访问本地服务器83:8080(李明)");
                            data.add("访问线上服务器");
                            data.add("访问测试服务器");

                            new MenuDialog.Builder(getContext())
                                    .setGravity(Gravity.CENTER)
                                    .setList(data)
                                    .setListener(new MenuDialog.OnListener<String>() {

                                        @Override
                                        public void onSelected(BaseDialog dialog, int position, String string) {
                                            // Each branch compares the full caption text; any
                                            // caption matched by no earlier branch reaches the
                                            // final else.
                                            if (string.equals("访问本地服务器29:8080(王强)")) {
                                                EasyConfig.getInstance()
                                                        .setServer(new CeShiRequestServer("http://192.168.1.29:8080"));
                                            } else if (string.equals("访问本地服务器55:8080(张伟)")) {
                                                EasyConfig.getInstance()
                                                        .setServer(new CeShiRequestServer("http://192.168.1.55:8080"));
                                            } else if (string.equals("访问本地服务器83:8080(李明)")) {
                                                EasyConfig.getInstance()
                                                        .setServer(new CeShiRequestServer("http://192.168.1.83:8080"));
                                            } else if (string.equals("访问线上服务器")) {
                                                EasyConfig.getInstance()
                                                        .setServer(new CeShiRequestServer("https://api.shop.example"));
                                            } else {
                                                EasyConfig.getInstance()
                                                        .setServer(new CeShiRequestServer("https://test.api.shop.example"));
                                            }
                                            Intent intent = new Intent(sContext, HomeActivity.class);
                                            startActivity(intent);
                                            finish();
                                        }

                                        @Override
                                        public void onCancel(BaseDialog dialog) {

                                        }
                                    }).show();
                        }
                    })
                    .show();
        } else {
            // Release path: accepting the agreement enters HomeActivity; refusing moves the task
            // back and finishes all tracked activities.
            if (!Utils.getSharedPreferences(getContext(), "Privacy").equals("1")) {
                new AgreementDialog(getContext(), new AgreementDialog.AgreementListener() {
                    @Override
                    public void success() {
                        Intent intent = new Intent(sContext, HomeActivity.class);
                        startActivity(intent);
                        finish();
                    }

                    @Override
                    public void onRefuse() {
                        //如果用户不同意 点击了退出按钮 代表 退出了应用 所有的activiy都销毁
                        moveTaskToBack(false);
                        ActivityManager.getInstance().finishAllActivities();
                    }
                }).show();
            } else {
                startActivity(new Intent(sContext, HomeActivity.class));
                finish();
            }
        }
    }

    private String loadData(Context context) {
        SharedPreferences share = context.getSharedPreferences("gesture", Context.MODE_PRIVATE);
        String pwd = share.getString("pwd", "").toString();
        return pwd;
    }

    private long sExitTime = 0;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Requiring a repeat count of 0 keeps a held back key from counting as a second press.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            // sExitTime starts at 0, so the first press always just toasts. Presses at 0 s and 1.5
            // s exit; presses at 0 s and 2.5 s only re-arm the timer.
            if ((System.currentTimeMillis() - sExitTime) > 2000) {
                toast("再按一次退出程序");
                sExitTime = System.currentTimeMillis();
            } else {
                finish();
                System.exit(0);
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
