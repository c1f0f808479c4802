/*
 * Builds a centered dialog in code on top of BaseDialog.Builder: a title, a single-line text
 * field, and Cancel and Confirm buttons. The builder's setters fill the views. Both buttons are
 * registered with setOnClickListener, and onClick dismisses first, then passes the typed text or
 * the cancel to the OnListener. The package-level helpers createButton and dp are reused by
 * MenuDialog and UniUpdateDialog for their own buttons and sizes.
 */
package com.valvotra.htjxuser.w.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hjq.base.BaseDialog;
import com.valvotra.htjxuser.R;

/**
 * 输入对话框：标题、一个输入框、取消和确定两个按钮。
 * Both buttons close the dialog before they call the listener.
 */
public final class InputDialog {

    public static final class Builder extends BaseDialog.Builder<Builder> {

        private final TextView mTitleView;
        private final EditText mInputView;
        private final TextView mCancelView;
        private final TextView mConfirmView;

        private OnListener mListener;

        public Builder(Context context) {
            super(context);
            LinearLayout layout = new LinearLayout(context);
            layout.setOrientation(LinearLayout.VERTICAL);
            GradientDrawable background = new GradientDrawable();
            background.setColor(Color.WHITE);
            // The corner radius, paddings and margins all go through dp so they scale with screen
            // density.
            background.setCornerRadius(dp(context, 12));
            layout.setBackground(background);

            mTitleView = new TextView(context);
            mTitleView.setGravity(Gravity.CENTER);
            mTitleView.setTextColor(0xFF333333);
            mTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            mTitleView.setPadding(dp(context, 20), dp(context, 20), dp(context, 20), dp(context, 10));
            layout.addView(mTitleView, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            mInputView = new EditText(context);
            mInputView.setSingleLine(true);
            mInputView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            LinearLayout.LayoutParams inputParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            inputParams.leftMargin = dp(context, 20);
            inputParams.rightMargin = dp(context, 20);
            inputParams.bottomMargin = dp(context, 16);
            layout.addView(mInputView, inputParams);

            View line = new View(context);
            line.setBackgroundColor(0xFFECECEC);
            // This separator is 1 raw pixel high, not 1 dp, so it stays a hairline on every
            // density.
            layout.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));

            LinearLayout buttons = new LinearLayout(context);
            buttons.setOrientation(LinearLayout.HORIZONTAL);
            mCancelView = createButton(context, context.getString(R.string.general_cancel), 0xFF666666);
            mConfirmView = createButton(context, context.getString(R.string.common_confirm), 0xFF1E88E5);
            // Width 0 with weight 1 on both buttons splits the row evenly on either side of the
            // 1-pixel divider.
            buttons.addView(mCancelView, new LinearLayout.LayoutParams(0, dp(context, 48), 1));
            View divider = new View(context);
            divider.setBackgroundColor(0xFFECECEC);
            buttons.addView(divider, new LinearLayout.LayoutParams(1, ViewGroup.LayoutParams.MATCH_PARENT));
            buttons.addView(mConfirmView, new LinearLayout.LayoutParams(0, dp(context, 48), 1));
            layout.addView(buttons, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            setContentView(layout);
            // The dialog width is 80% of the screen in pixels. For example, 1080 px gives 1080 * 4
            // / 5 = 864 px. Multiplying before dividing keeps the integer truncation to the last
            // step.
            setWidth(context.getResources().getDisplayMetrics().widthPixels * 4 / 5);
            setGravity(Gravity.CENTER);
            setOnClickListener(mCancelView, mConfirmView);
        }

        public Builder setTitle(CharSequence text) {
            mTitleView.setText(text);
            return this;
        }

        /**
         * 输入框的初始内容，光标放在末尾
         */
        public Builder setContent(CharSequence text) {
            mInputView.setText(text);
            // Puts the cursor after the last character. A null text leaves an empty field with the
            // cursor at 0.
            mInputView.setSelection(mInputView.getText().length());
            return this;
        }

        public Builder setHint(CharSequence text) {
            mInputView.setHint(text);
            return this;
        }

        public Builder setConfirm(CharSequence text) {
            mConfirmView.setText(text);
            return this;
        }

        public Builder setCancel(CharSequence text) {
            mCancelView.setText(text);
            return this;
        }

        public Builder setListener(OnListener listener) {
            mListener = listener;
            return this;
        }

        @Override
        public void onClick(View view) {
            // The dialog reference is read before dismiss() so the listener receives the dialog
            // that was shown.
            BaseDialog dialog = getDialog();
            // Dismissing happens before the listener check, so either button closes the dialog
            // even with no listener set.
            dismiss();
            if (mListener == null) {
                return;
            }
            if (view == mConfirmView) {
                // The text goes out as typed: not trimmed, and possibly empty.
                mListener.onConfirm(dialog, mInputView.getText().toString());
            } else if (view == mCancelView) {
                mListener.onCancel(dialog);
            }
        }
    }

    /**
     * Makes a centered 15sp text with no background, used as a tap target here and by the other
     * dialogs in this package.
     */
    static TextView createButton(Context context, CharSequence text, int color) {
        TextView button = new TextView(context);
        button.setGravity(Gravity.CENTER);
        button.setText(text);
        button.setTextColor(color);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        return button;
    }

    /**
     * Converts dp to pixels for the current density and rounds. For example, 12 dp at density 2.0
     * gives 24 px, and at density 1.5 gives 18 px.
     */
    static int dp(Context context, float value) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                context.getResources().getDisplayMetrics()));
    }

    /**
     * Only onConfirm must be implemented, because onCancel defaults to doing nothing.
     */
    public interface OnListener {

        /**
         * 点击了确定
         */
        void onConfirm(BaseDialog dialog, String content);

        /**
         * 点击了取消
         */
        default void onCancel(BaseDialog dialog) {
        }
    }
}
