/*
 * Shows an update prompt in dialog_update. The setters only store text, gravity, colour and size
 * in fields and return the dialog for chaining. onCreate, which runs on first show, binds the
 * views with ButterKnife and copies those values onto them in initView, so values set after the
 * dialog is first shown are not applied. The positive button goes through onClick to an optional
 * OnChoiceDialogListener, and setCancelAble(false) blocks outside taps and the back key.
 */
package com.valvotra.htjxuser.update;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.borax.lib.view.BoraxRoundButton;
import com.valvotra.htjxuser.R;

public class UpdateDialog extends Dialog implements View.OnClickListener{

    private Context mContext;

    int titleGravity;
    /**
     * Colour fields hold color resource ids passed to getResources().getColor; 0 means keep the
     * colour from the layout.
     */
    int titleColor;
    int contentColor;
    /**
     * Overwritten by every setContentText overload, and the one-argument form passes CENTER.
     */
    int contentGravity = Gravity.LEFT;
    /**
     * Text size in sp; 0 keeps the size from the layout.
     */
    float contentTextSize;
    int positiveColor;
    int negativeColor;
    int alertColor;

    private CharSequence titleText;
    private CharSequence contentText;
    private CharSequence positiveText;
    private CharSequence negativeText;
    private CharSequence alertText;

    /**
     * ButterKnife fills these fields in onCreate, so they are null before the dialog is first
     * shown.
     */
    @BindView(R.id.ll_panel)
    LinearLayout llPanel;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_content)
    TextView tvContent;
    @BindView(R.id.btn_positive)
    BoraxRoundButton btnPositive;

    /**
     * 回调方法
     */
    private OnChoiceDialogListener mOnChoiceDialogListener;
        /**
         * 对话框按键回调
         */
    public interface OnChoiceDialogListener {
        void onPositiveButton(UpdateDialog dialog);
        void onNegativeButton(UpdateDialog dialog);
    }

    /**
     * 按键Key事件屏蔽
     */
    DialogInterface.OnKeyListener mKeyDialogListener = new DialogInterface.OnKeyListener() {
        // Returning true consumes the first BACK press so the dialog stays open; this listener is
        // set only by setCancelAble(false).
        @Override
        public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
            return keyCode ==  KeyEvent.KEYCODE_BACK  && event.getRepeatCount() == 0; // 禁用返回键
        }
    };

    /**
     * 构造方法
     * @param context
     */
    public UpdateDialog(Context context) {
        super(context, R.style.DialogTheme);
        this.mContext = context;
    }

    public static UpdateDialog newInstance(Context context, int mode) {
        return new UpdateDialog(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout has to be set before binding so ButterKnife can find the ids, and initView
        // needs the bound views.
        setContentView(R.layout.dialog_update);
        ButterKnife.bind(this);
        initView();
    }

    /**
     * 初始化视图
     */
    private void initView() {
        /*
         * 设置事件
         */
        btnPositive.setOnClickListener(this);

        /*
         * 设置数据
         */
        if (null != titleText) {
            // Gravity and colour are applied only together with the text, so a colour stored with
            // null text has no effect; the content block below works the same way.
            tvTitle.setText(titleText);
            tvTitle.setGravity(titleGravity);
            if (0 != titleColor) {
                tvTitle.setTextColor(mContext.getResources().getColor(titleColor));
            }
        }

        if (null != contentText) {
            tvContent.setText(contentText);
            tvContent.setGravity(contentGravity);
            if (0 != contentColor) {
                tvContent.setTextColor(mContext.getResources().getColor(contentColor));
            }

            // Any non-zero size replaces the layout default and is read in sp units.
            if (0 != contentTextSize) {
                tvContent.setTextSize(TypedValue.COMPLEX_UNIT_SP, contentTextSize);
            }
        }

        if (null != positiveText) {
            btnPositive.setText(positiveText);
            if (0 != positiveColor) {
                btnPositive.setTextColor(mContext.getResources().getColor(positiveColor));
            }
        }
    }

    /**
     * 设置标题
     * @param titleText
     * @return UpdateDialog
     */
    public UpdateDialog setTitleText(CharSequence titleText) {
        // Defaults to left alignment and the layout's colour.
        return setTitleText(titleText, Gravity.LEFT, 0);
    }

    /**
     * 设置标题
     * @param titleText
     * @param gravity
     * @param titleColor
     * @return UpdateDialog
     */
    public UpdateDialog setTitleText(CharSequence titleText, int gravity, int titleColor) {
        this.titleColor = titleColor;
        this.titleGravity = gravity;
        this.titleText = titleText;
        return this;
    }

    /**
     * 设置内容
     * @param contentText
     * @return UpdateDialog
     */
    public UpdateDialog setContentText(CharSequence contentText) {
        // Defaults to centred text with the layout's colour and size.
        return setContentText(contentText, Gravity.CENTER, 0);
    }

    public UpdateDialog setContentText(CharSequence contentText, int gravity, int contentColor) {
        return setContentText(contentText, gravity, contentColor, 0);
    }

    /**
     * 设置内容
     * @param contentText
     * @return UpdateDialog
     */
    public UpdateDialog setContentText(CharSequence contentText, int gravity, int contentColor, float contentTextSize) {
        this.contentColor = contentColor;
        this.contentGravity = gravity;
        this.contentText = contentText;
        this.contentTextSize = contentTextSize;
        return this;
    }

    /**
     * 设置正按键文本
     * @param buttonPositiveText
     * @return UpdateDialog
     */
    public UpdateDialog setButtonPositiveText(CharSequence buttonPositiveText) {
        return setButtonPositiveText(buttonPositiveText, 0);
    }

    /**
     * 设置正按键文本
     * @param buttonPositiveText
     * @param positiveColor
     * @return UpdateDialog
     */
    public UpdateDialog setButtonPositiveText(CharSequence buttonPositiveText, int positiveColor) {
        this.positiveColor = positiveColor;
        this.positiveText = buttonPositiveText;
        return this;
    }

    /**
     * 设置负按键文本
     * @param buttonNegativeText
     * @return UpdateDialog
     */
    public UpdateDialog setButtonNegativeText(CharSequence buttonNegativeText) {
        return setButtonNegativeText(buttonNegativeText, 0);
    }

    /**
     * 设置负按键文本
     * @param buttonNegativeText
     * @param negativeColor
     * @return UpdateDialog
     */
    public UpdateDialog setButtonNegativeText(CharSequence buttonNegativeText, int negativeColor) {
        this.negativeColor = negativeColor;
        this.negativeText = buttonNegativeText;
        return this;
    }

    /**
     * 设置alert按键文本
     * @param buttonAlertText
     * @return UpdateDialog
     */
    public UpdateDialog setButtonAlertText(CharSequence buttonAlertText) {
        return setButtonAlertText(buttonAlertText, 0);
    }

    /**
     * 设置alert按键文本
     * @param buttonAlertText
     * @param alertColor
     * @return UpdateDialog
     */
    public UpdateDialog setButtonAlertText(CharSequence buttonAlertText, int alertColor) {
        this.alertColor = alertColor;
        this.alertText = buttonAlertText;
        return this;
    }


    /**
     * 设置是否可以取消
     * @param isCancel
     * @return UpdateDialog
     */
    public UpdateDialog setCancelAble(boolean isCancel) {
        // Back-key cancelling and outside-tap cancelling follow the same flag; for false the key
        // listener is also set, and a later call with true does not remove it.
        setCancelable(isCancel);
        setCanceledOnTouchOutside(isCancel);
        if (!isCancel) {
            setOnKeyListener(mKeyDialogListener);
        }
        return UpdateDialog.this;
    }

    /**
     * 显示
     * @return
     */
    public UpdateDialog showDialog() {
        // The first show triggers onCreate, so every setter has to be called before this or
        // show().
        super.show();
        return UpdateDialog.this;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // With a listener set, dismissing is left to the listener; without one the button only
            // closes the dialog.
            case R.id.btn_positive:
                if (null != mOnChoiceDialogListener) {
                    mOnChoiceDialogListener.onPositiveButton(UpdateDialog.this);
                } else {
                    UpdateDialog.this.dismiss();
                }
                break;
        }
    }

    /**
     * 设置事件监听
     * @param onChoiceDialogListener
     */
    public UpdateDialog setOnChoiceDialogListener(OnChoiceDialogListener onChoiceDialogListener) {
        // Replaces any earlier listener; with null, the positive button only dismisses.
        this.mOnChoiceDialogListener = onChoiceDialogListener;
        return UpdateDialog.this;
    }
}
