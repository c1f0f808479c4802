/*
 * Shows a centred dialog with a single tv_go button that the user cannot cancel. Tapping the
 * button calls the caller's FreeInterface.load() and then dismisses, so that callback is the only
 * way the dialog closes.
 */
package com.valvotra.htjxuser.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.borax.lib.view.BoraxRoundTextView;
import com.valvotra.htjxuser.R;

public class FreeDialog extends Dialog {

    /**
     * Set once by the constructor and called on every tv_go tap; a null value throws on the first
     * tap.
     */
    FreeDialog.FreeInterface freeInterface;

    public FreeDialog(Context context, int themeResId, FreeDialog.FreeInterface freeInterface) {
        super(context, themeResId);
        this.freeInterface = freeInterface;
    }

    @BindView(R.id.tv_go)
    BoraxRoundTextView tvGo;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Android requires requestWindowFeature before any content is added, so it must come ahead
        // of setContentView; it removes the title bar.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_free);
        ButterKnife.bind(this);
        // Back key and outside taps are both disabled, so the dialog only closes from
        // onViewClicked.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        getWindow().setGravity(Gravity.CENTER);
    }

    @OnClick(R.id.tv_go)
    public void onViewClicked() {
        // load() runs while the dialog is still showing; dismiss follows it.
        freeInterface.load();
        dismiss();
    }

    public interface FreeInterface {
        void load();
    }
}
