/**
 * Stand-in for the vendor's unpublished borax utility library (com.borax.lib, not served on Maven Central):
 * its CountDownTimerUtils class. A CountDownTimer for a "send code" TextView: while it runs the view is disabled
 * and shows the seconds left (e.g. "59s"); at the end its text and enabled state from the moment the
 * timer was made come back.
 */
package com.borax.lib.utils;

import android.os.CountDownTimer;
import android.widget.TextView;

public class CountDownTimerUtils extends CountDownTimer {

    private final TextView textView;
    private final CharSequence originalText;
    private final boolean originalEnabled;

    public CountDownTimerUtils(TextView textView, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.textView = textView;
        this.originalText = textView.getText();
        this.originalEnabled = textView.isEnabled();
    }

    @Override
    public void onTick(long millisUntilFinished) {
        textView.setEnabled(false);
        textView.setText((millisUntilFinished + 999) / 1000 + "s");
    }

    @Override
    public void onFinish() {
        textView.setText(originalText);
        textView.setEnabled(originalEnabled);
    }
}
