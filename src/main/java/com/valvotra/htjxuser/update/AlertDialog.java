/*
 * Configurable dialog whose mode selects one of three button areas: a single alert button, a
 * negative/positive choice pair, or a progress bar with an alert button. The fluent setters only
 * store texts, gravities, color resource ids and a text size in fields. onCreate inflates
 * dialog_alert, binds the views through ButterKnife and calls initView, which copies the stored
 * values onto those views. Because onCreate runs on the first show, text and color setters must be
 * called before showDialog, and setProgress only after it. Button clicks go to the registered
 * listeners, or dismiss the dialog when no listener is set.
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
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valvotra.htjxuser.R;

public class AlertDialog extends Dialog implements View.OnClickListener {
    /**
     * Mode values read once by initView. Any other value, including the 0 left by the one-argument
     * constructor, falls to the default case and leaves the button areas as the layout defines
     * them.
     */
    public static final int MODE_ALERT = 1;
    public static final int MODE_CHOICE = 2;
    public static final int MODE_PROGRESS = 3;

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.ll_title)
    LinearLayout llTitle;
    @BindView(R.id.view_interval)
    View viewInterval;
    @BindView(R.id.tv_content)
    TextView tvContent;
    @BindView(R.id.ll_content)
    LinearLayout llContent;
    @BindView(R.id.tv_progress)
    TextView tvProgress;
    @BindView(R.id.psb_progressbar)
    NumberProgressBar psbProgressbar;
    @BindView(R.id.ll_progressbar)
    LinearLayout llProgressbar;
    @BindView(R.id.ll_progress)
    LinearLayout llProgress;
    @BindView(R.id.btn_alert)
    Button btnAlert;
    @BindView(R.id.ll_alert)
    LinearLayout llAlert;
    @BindView(R.id.btn_negative)
    TextView btnNegative;
    @BindView(R.id.btn_positive)
    TextView btnPositive;
    @BindView(R.id.ll_choice)
    LinearLayout llChoice;

    /**
     * Used to resolve color resource ids into colors inside initView.
     */
    private Context mContext;
    private int dialogMode;
    private CharSequence alertText;
    private CharSequence positiveText;
    private CharSequence negativeText;
    private CharSequence titleText;
    private CharSequence contentText;
    /**
     * These color fields hold color resource ids, not color values; 0 means the layout's own color
     * is kept.
     */
    int titleColor;
    int contentColor;
    int positiveColor;
    int negativeColor;
    int alertColor;
    /**
     * Gravity flags from android.view.Gravity, passed to setGravity on the title and content text
     * views.
     */
    int titleGravity;
    int contentGravity = Gravity.LEFT;
    /**
     * Content text size in sp; 0 keeps the layout's size.
     */
    float contentTextSize;

    /**
     * When a listener is null, the buttons it would handle simply dismiss the dialog.
     */
    private OnChoiceDialogListener mOnChoiceDialogListener;
    private OnAlertDialogListener mOnAlertDialogListener;

    public interface OnChoiceDialogListener {
        void onNegativeButton(AlertDialog dialog);

        void onPositiveButton(AlertDialog dialog);
    }

    public interface OnAlertDialogListener {
        void onAlertButton(AlertDialog dialog);
    }

    public AlertDialog(Context context) {
        super(context, R.style.DialogTheme);
        this.mContext = context;
    }

    /**
     * dialogMode should be one of the MODE constants; it only takes effect when initView runs
     * during the first show.
     */
    public AlertDialog(Context context, int dialogMode) {
        super(context, R.style.DialogTheme);
        this.mContext = context;
        this.dialogMode = dialogMode;
    }

    /**
     * Static factory equivalent to the two-argument constructor.
     */
    public static AlertDialog newInstance(Context context, int dialogMode) {
        return new AlertDialog(context, dialogMode);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_alert);
        // Binding must come before initView, which dereferences the bound fields; ButterKnife
        // fills them through AlertDialog_ViewBinding using the dialog window.
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        btnPositive.setOnClickListener(this);
        btnNegative.setOnClickListener(this);
        btnAlert.setOnClickListener(this);
        // The title block is shown only when a title was set; in that case the interval view is
        // hidden, otherwise both keep their layout visibility.
        if (titleText != null) {
            llTitle.setVisibility(View.VISIBLE);
            tvTitle.setText(titleText);
            tvTitle.setGravity(titleGravity);
            viewInterval.setVisibility(View.GONE);
            // getColor resolves the stored id as a color resource, so callers must pass an R.color
            // id and not an ARGB value.
            if (titleColor != 0) tvTitle.setTextColor(mContext.getResources().getColor(titleColor));
        }

        if (contentText != null) {
            llContent.setVisibility(View.VISIBLE);
            tvContent.setText(contentText);
            tvContent.setGravity(contentGravity);
            if (contentColor != 0)
                tvContent.setTextColor(mContext.getResources().getColor(contentColor));
            if (contentTextSize != 0)
                tvContent.setTextSize(TypedValue.COMPLEX_UNIT_SP, contentTextSize);
        }

        // The mode switch runs after the content block, so MODE_PROGRESS hides the content area
        // even when content text was set.
        switch (dialogMode) {
            case MODE_ALERT:
                llAlert.setVisibility(View.VISIBLE);
                llProgressbar.setVisibility(View.GONE);
                llChoice.setVisibility(View.GONE);
                if (alertText != null) {
                    btnAlert.setText(alertText);
                    if (alertColor != 0) {
                        btnAlert.setTextColor(mContext.getResources().getColor(alertColor));
                    }
                }
                break;
            case MODE_CHOICE:
                llChoice.setVisibility(View.VISIBLE);
                llProgressbar.setVisibility(View.GONE);
                llAlert.setVisibility(View.GONE);
                if (positiveText != null) {
                    btnPositive.setText(positiveText);
                    if (positiveColor != 0) {
                        btnPositive.setTextColor(mContext.getResources().getColor(positiveColor));
                    }
                }
                if (negativeText != null) {
                    btnNegative.setText(negativeText);
                    if (negativeColor != 0)
                        btnNegative.setTextColor(mContext.getResources().getColor(negativeColor));
                }
                break;
            // Progress mode shows the progress area, the bar and the alert button, and hides the
            // choice pair and the content.
            case MODE_PROGRESS:
                llProgress.setVisibility(View.VISIBLE);
                llProgressbar.setVisibility(View.VISIBLE);
                llAlert.setVisibility(View.VISIBLE);
                llChoice.setVisibility(View.GONE);
                llContent.setVisibility(View.GONE);
                psbProgressbar.setOnProgressBarListener(new NumberProgressBar.OnProgressBarListener() {
                    @Override
                    public void onProgressChange(int current, int max) {
                    }
                });
                if (alertText != null) {
                    btnAlert.setText(alertText);
                    if (alertColor != 0) {
                        btnAlert.setTextColor(mContext.getResources().getColor(alertColor));
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Defaults to left gravity and the layout's title color.
     */
    public AlertDialog setTitleText(CharSequence titleText) {
        return setTitleText(titleText, Gravity.LEFT, 0);
    }

    /**
     * Within this body, the int parameter named Gravity hides the android.view.Gravity class.
     */
    public AlertDialog setTitleText(CharSequence titleText, int Gravity, int colorRes) {
        this.titleColor = colorRes;
        this.titleGravity = Gravity;
        this.titleText = titleText;
        return this;
    }

    public AlertDialog setContentText(CharSequence contentText) {
        // Content defaults to centered gravity, unlike the title's left default, and keeps the
        // layout color.
        return setContentText(contentText, Gravity.CENTER, 0);
    }

    public AlertDialog setContentText(CharSequence contentText, int Gravity, int colorRes) {
        return setContentText(contentText, Gravity, colorRes, 0);
    }

    /**
     * textSize is in sp; a value of 0 keeps the layout size, and a colorRes of 0 keeps the layout
     * color.
     */
    public AlertDialog setContentText(CharSequence contentText, int Gravity, int colorRes, float textSize) {
        this.contentColor = colorRes;
        this.contentGravity = Gravity;
        this.contentText = contentText;
        this.contentTextSize = textSize;
        return this;
    }

    /**
     * Positive and negative texts are applied only in MODE_CHOICE.
     */
    public AlertDialog setButtonPositiveText(CharSequence positiveText) {
        return setButtonPositiveText(positiveText, 0);
    }

    public AlertDialog setButtonPositiveText(CharSequence positiveText, int colorRes) {
        this.positiveColor = colorRes;
        this.positiveText = positiveText;
        return this;
    }

    public AlertDialog setButtonNegativeText(CharSequence negativeText) {
        return setButtonNegativeText(negativeText, 0);
    }

    public AlertDialog setButtonNegativeText(CharSequence negativeText, int colorRes) {
        this.negativeColor = colorRes;
        this.negativeText = negativeText;
        return this;
    }

    /**
     * Alert button text is applied in both MODE_ALERT and MODE_PROGRESS.
     */
    public AlertDialog setButtonAlertText(CharSequence alertText) {
        return setButtonAlertText(alertText, 0);
    }

    public AlertDialog setButtonAlertText(CharSequence alertText, int colorRes) {
        this.alertColor = colorRes;
        this.alertText = alertText;
        return this;
    }

    /**
     * The same flag controls both back-key cancel and outside-touch cancel; when false,
     * mKeyDialogListener is also installed to consume back presses.
     */
    public AlertDialog setCancelAble(boolean cancelAble) {
        setCancelable(cancelAble);
        setCanceledOnTouchOutside(cancelAble);
        if (!cancelAble) { //如果不能被取消点击按钮则按返回键也不能取消
            this.setOnKeyListener(mKeyDialogListener);
        }
        return this;
    }

    /**
     * Call this only after the dialog has been shown, because psbProgressbar is bound in onCreate
     * and is null before that.
     */
    public void setProgress(int progress) {
        psbProgressbar.setProgress(progress);
    }

    /**
     * Returns true, which consumes the event, for back key events with a repeat count of 0; this
     * covers both the initial down and the up event. All other keys return false and get normal
     * dialog handling.
     */
    DialogInterface.OnKeyListener mKeyDialogListener = new DialogInterface.OnKeyListener() {

        @Override
        public boolean onKey(DialogInterface dialog, int keyCode,
                             KeyEvent event) {
            return keyCode == KeyEvent.KEYCODE_BACK
                    && event.getRepeatCount() == 0;
        }
    };

    /**
     * Shows the dialog and returns it, so the call can end a setter chain; the first show also
     * triggers onCreate.
     */
    public AlertDialog showDialog() {
        super.show();
        return this;
    }

    /**
     * Each button defers to its listener when one is registered, and no dismiss happens in that
     * branch, so the listener must dismiss the dialog itself.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_positive:
                if (mOnChoiceDialogListener != null) {
                    mOnChoiceDialogListener.onPositiveButton(this);
                } else {
                    this.dismiss();
                }
                break;
            case R.id.btn_negative:
                if (mOnChoiceDialogListener != null) {
                    mOnChoiceDialogListener.onNegativeButton(this);
                } else {
                    this.dismiss();
                }
                break;
            case R.id.btn_alert:
                if (mOnAlertDialogListener != null) {
                    mOnAlertDialogListener.onAlertButton(this);
                } else {
                    this.dismiss();
                }
                break;
        }
    }

    public AlertDialog setOnChoiceDialogListener(OnChoiceDialogListener onChoiceDialogListener) {
        this.mOnChoiceDialogListener = onChoiceDialogListener;
        return this;
    }

    public AlertDialog setOnAlertDialogListener(OnAlertDialogListener onAlertDialogListener) {
        this.mOnAlertDialogListener = onAlertDialogListener;
        return this;
    }
}
