/*
 * Shows a centered consent popup whose text turns the two bracketed agreement titles into blue
 * links that open web pages through HtUtils.jumpWeb. The constructor inflates the layout, styles
 * the window and then calls bindEvent, which wires the buttons and builds the spanned text. Button
 * taps go through onClick to the host's PromptPopOnClick, so the host must register that listener
 * before the popup can be tapped.
 */
package com.valvotra.htjxuser.w.custom;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.valvotra.htjxuser.R;
import com.valvotra.htjxuser.Utils.HtUtils;
import com.valvotra.htjxuser.w.utils.SimpleAnimationUtils;

import razerdp.basepopup.BasePopupWindow;

/**
 * 隐私协议弹窗
 */
public class LoginPrivacyPopup extends BasePopupWindow implements View.OnClickListener {

    private Context context;

    /**
     * Starts as #45000000; the constructor keeps its RGB (black) and swaps the alpha to 63.
     */
    private int color = Color.parseColor("#45000000");

    public LoginPrivacyPopup(Context context) {
        super(context);
        setContentView(createPopupById(R.layout.pop_privacy_login_layout));

        this.context = context;

        // Rebuilds the dim color with alpha 63 and the original red, green and blue, giving a
        // translucent black backdrop.
        color = Color.argb(63, Color.red(color), Color.green(color), Color.blue(color));
        setBackgroundColor(color);
        setPopupGravity(Gravity.CENTER);
        setShowAnimation(SimpleAnimationUtils.getDefaultScaleAnimation(true));
        setDismissAnimation(SimpleAnimationUtils.getDefaultScaleAnimation(false));
        // Runs last because it looks up views inside the content view set just above.
        bindEvent();
    }

    private void bindEvent() {
        TextView tv_context;
        TextView tv_left;
        TextView tv_right;
        RelativeLayout rel_bj;
        tv_context = findViewById(R.id.tv_context);
        tv_left = findViewById(R.id.tv_left);
        tv_right = findViewById(R.id.tv_right);
        rel_bj = findViewById(R.id.rel_bj);

        // rel_bj also routes to onClick, but no branch there matches its id, so tapping it has no
        // effect in that handler.
        tv_left.setOnClickListener(this);
        tv_right.setOnClickListener(this);
        rel_bj.setOnClickListener(this);


        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        spannableStringBuilder.append("进入下一步，请阅读并同意示例平台的《用户协议》和《隐私政策》");
        //开始位置
        int start = 17;
        //结束位置
        int end = start + 6;
        // start2 = 24 skips the single character 和 and lands on the opening bracket of 《隐私政策》;
        // end2 = 30 is the string length.
        int start2 = end + 1;
        //结束位置
        int end2 = start2 + 6;
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                HtUtils.jumpWeb(getContext(), "https://admin.example/h5/userAgreementUser/userAgreementUser", "用户协议");
            }
        };

        ClickableSpan clickableSpan2 = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                HtUtils.jumpWeb(getContext(), "https://admin.example/h5/privacyPolicyUser/privacyPolicyUser", "隐私政策");
            }
        };
        spannableStringBuilder.setSpan(clickableSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_context.setText(spannableStringBuilder);
        //设置点击事件
        spannableStringBuilder.setSpan(clickableSpan2, start + 7, end2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_context.setText(spannableStringBuilder);
        //设置文字颜色
        ForegroundColorSpan boldColorSpan = new ForegroundColorSpan(Color.parseColor("#5492F7"));
        ForegroundColorSpan boldColorSpan2 = new ForegroundColorSpan(Color.parseColor("#5492F7"));
        spannableStringBuilder.setSpan(boldColorSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.setSpan(boldColorSpan2, start + 7, end2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        //使链接可点击
        tv_context.setMovementMethod(LinkMovementMethod.getInstance());
        // Sets the text again so the view picks up the color spans added after the earlier setText
        // calls.
        tv_context.setText(spannableStringBuilder);

    }

    /**
     * Must be set before any button tap, because onClick calls it without a null check.
     */
    public PromptPopOnClick promptPopOnClick;

    public void setPromptPopOnClick(PromptPopOnClick promptPopOnClick) {
        this.promptPopOnClick = promptPopOnClick;
    }

    public interface PromptPopOnClick {
        void OnLeft();

        void OnRight();
    }

    public void exit() {
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_left) {
            exit();
            // The left button only calls exit() and OnLeft and does not dismiss, so closing the
            // popup on this path is left to the host.
            promptPopOnClick.OnLeft();
        } else if (id == R.id.tv_right) {
            promptPopOnClick.OnRight();
            // The right button reports OnRight first and then dismisses the popup.
            dismiss();
        }
    }
}
