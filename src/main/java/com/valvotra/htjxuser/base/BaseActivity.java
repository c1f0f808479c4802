package com.valvotra.htjxuser.base;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.borax.lib.utils.ToastUtils;
import com.gyf.immersionbar.ImmersionBar;

/**
 * Base of the older screens (dealer back-office): sets the layout from getLayoutId(), then calls
 * initView(). Its presenter keeps the list of open activities. Offers a modal progress dialog,
 * a short toast and a transparent status bar.
 */
public abstract class BaseActivity extends AppCompatActivity implements BaseActivityContract.View {

    protected Context mContext;
    protected BaseActivityContract.Presenter mPresenter;
    private Dialog progressDialog;
    private TextView progressText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        mPresenter = new BaseActivityPresenter(this, this);
        mPresenter.start();
        setContentView(getLayoutId());
        initView();
    }

    public abstract int getLayoutId();

    public abstract void initView();

    /**
     * Transparent status bar with dark icons; the layout keeps clear of it.
     */
    public void SetTranslanteBar() {
        ImmersionBar.with(this)
                .transparentStatusBar()
                .statusBarDarkFont(true)
                .fitsSystemWindows(true)
                .init();
    }

    /**
     * Shows the modal spinner without a message.
     */
    public void showProgressDialog() {
        showProgressDialog(null);
    }

    /**
     * Shows one modal spinner with the message beside it (none when empty); a call while it is
     * showing only changes the message.
     */
    public void showProgressDialog(String message) {
        if (isFinishing()) {
            return;
        }
        if (progressDialog == null) {
            LinearLayout content = new LinearLayout(this);
            content.setOrientation(LinearLayout.HORIZONTAL);
            content.setGravity(Gravity.CENTER_VERTICAL);
            content.addView(new ProgressBar(this));
            progressText = new TextView(this);
            progressText.setTextColor(Color.WHITE);
            progressText.setPadding(20, 0, 0, 0);
            content.addView(progressText);
            progressDialog = new Dialog(this);
            progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            progressDialog.setContentView(content);
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
            Window window = progressDialog.getWindow();
            if (window != null) {
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
        }
        progressText.setText(message);
        progressText.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    public void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    public void showToast(String text) {
        ToastUtils.showShortToast(this, text);
    }

    @Override
    protected void onStart() {
        super.onStart();
        mPresenter.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mPresenter.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
        mPresenter.onStop();
    }

    @Override
    protected void onDestroy() {
        dismissProgressDialog();
        progressDialog = null;
        mPresenter.onDestroy();
        super.onDestroy();
    }
}
