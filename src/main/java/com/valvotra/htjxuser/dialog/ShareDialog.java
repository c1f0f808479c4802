/*
 * Shows a bottom sheet with up to three share targets (ly_pyq, ly_hb, ly_wx) and a cancel row. The
 * constructor's type string decides whether ly_hb is shown. Each target tap forwards to the
 * matching ShareInterface method and then dismisses. Clicks reach onClick through the listeners
 * that ShareDialog_ViewBinding installs when ButterKnife.bind runs in onCreate.
 */
package com.valvotra.htjxuser.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valvotra.htjxuser.R;

/**
 * 分享
 */
public class ShareDialog extends Dialog implements View.OnClickListener {

    ShareInterface shareInterface;
    /**
     * Only "1" shows the hb option; a null type throws in onCreate.
     */
    String type;

    public ShareDialog(Context context, int themeResId, String type, ShareInterface shareInterface) {
        super(context, themeResId);
        this.shareInterface = shareInterface;
        this.type = type;
    }

    @BindView(R.id.ly_pyq)
    LinearLayout lyPyq;
    @BindView(R.id.ly_hb)
    LinearLayout lyHb;
    @BindView(R.id.ly_wx)
    LinearLayout lyWx;
    @BindView(R.id.tv_cancel)
    TextView tvCancel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_share);
        ButterKnife.bind(this);
        setCancelable(true);
        setCanceledOnTouchOutside(true);

        // Full width plus bottom gravity makes the dialog span the bottom edge of the screen.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        getWindow().setGravity(Gravity.BOTTOM);

        if (type.equals("1")) {
            lyHb.setVisibility(View.VISIBLE);
        } else {
            lyHb.setVisibility(View.GONE);
        }
    }

    /**
     * Although the class implements View.OnClickListener itself, clicks arrive here through the
     * listeners the binding class sets on each view.
     */
    @OnClick({R.id.ly_pyq, R.id.ly_hb, R.id.ly_wx, R.id.tv_cancel})
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ly_pyq:
                shareInterface.pyq();
                dismiss();
                break;
            case R.id.ly_hb:
                shareInterface.hb();
                dismiss();
                break;
            case R.id.ly_wx:
                shareInterface.wx();
                dismiss();
                break;
            // Cancel only dismisses and calls no ShareInterface method.
            case R.id.tv_cancel:
                dismiss();
                break;
        }
    }

    public interface ShareInterface {
        void pyq();

        void hb();

        void wx();
    }
}
