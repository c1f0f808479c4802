/*
 * Shows a centred dialog the user cannot cancel, with three actions. iv_close dismisses, and
 * tv_share calls the caller's TestInterface.share() and then dismisses. tv_h5 opens a web page
 * through HtUtils.jumpWebType and leaves the dialog open.
 */
package com.valvotra.htjxuser.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.borax.lib.view.BoraxRoundTextView;
import com.valvotra.htjxuser.R;
import com.valvotra.htjxuser.Utils.HtUtils;

public class TestDialog extends Dialog {

    /**
     * Kept for the HtUtils call, which needs a Context.
     */
    Context mContext;

    public TestDialog(Context context, int themeResId, TestInterface testInterface) {
        super(context, themeResId);
        this.mContext = context;
        this.testInterface = testInterface;
    }

    /**
     * Set by the constructor even though it is declared below it; a null value throws only when
     * tv_share is tapped.
     */
    TestInterface testInterface;

    @BindView(R.id.iv_close)
    ImageView ivClose;
    @BindView(R.id.tv_h5)
    BoraxRoundTextView tvH5;
    @BindView(R.id.tv_share)
    BoraxRoundTextView tvShare;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_test);
        ButterKnife.bind(this);
        // With back and outside taps disabled, iv_close and tv_share are the only ways to close
        // the dialog.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        getWindow().setGravity(Gravity.CENTER);
    }

    @OnClick({R.id.iv_close, R.id.tv_h5, R.id.tv_share})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_close:
                dismiss();
                break;
            case R.id.tv_h5:
                // The "18" argument is passed through unchanged; unlike the other buttons this
                // branch does not dismiss, so the dialog is still showing when the user returns.
                HtUtils.jumpWebType(mContext,"18");
                break;
            case R.id.tv_share:
                testInterface.share();
                dismiss();
                break;
        }
    }

    public interface TestInterface {
        void share();
    }
}
