/*
 * Shows a popup at the top of the screen holding the message text passed in by the caller; taps
 * outside it do not close it.
 */
package com.valvotra.htjxuser.w.pop;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

import com.valvotra.htjxuser.R;

import razerdp.basepopup.BasePopupWindow;

public class PermissionPopup extends BasePopupWindow {
    private int color = Color.parseColor("#45000000");
    String message;

    public PermissionPopup(Context context, String message) {
        super(context);
        setContentView(createPopupById(R.layout.permission_description_popup));
        // message must be set before bindEvent, which copies it into the text view.
        this.message = message;
        setBackgroundColor(color = Color.argb(63, Color.red(color), Color.green(color), Color.blue(color)));
        setPopupGravity(Gravity.TOP);
        setPopupAnimationStyle(android.R.style.Animation_Dialog);
        setAdjustInputMethod(true);
        // Input-method adjustment is enabled, with the adjust mode and the status-bar overlay mode
        // given as raw numbers.
        setAdjustInputMode(262144);
        // Taps outside do not dismiss the popup, so the caller has to dismiss it.
        setOutSideDismiss(false);
        setOverlayStatusbarMode(268435456);
        bindEvent();
    }


    @Override
    public void onDismiss() {
        super.onDismiss();
    }

    private void bindEvent() {
        TextView tvMessage = findViewById(R.id.tv_permission_description_message);
        tvMessage.setText(message);

    }
}
