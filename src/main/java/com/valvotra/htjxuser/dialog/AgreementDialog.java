/*
 * Shows a modal that back presses and outside taps cannot close, offering two document links and
 * refuse/accept buttons whose outcomes go to an AgreementListener. Accepting stores "agree" as "1"
 * in shared preferences and then closes the dialog. Refusing leaves it open and leaves the next
 * step to the listener.
 */
package com.valvotra.htjxuser.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.borax.lib.utils.Utils;
import com.borax.lib.view.BoraxRoundButton;
import com.valvotra.htjxuser.R;
import com.valvotra.htjxuser.Utils.HtUtils;

public class AgreementDialog extends Dialog {
    @BindView(R.id.tv_one)
    TextView tvOne;
    @BindView(R.id.tv_two)
    TextView tvTwo;
    @BindView(R.id.btn_no)
    BoraxRoundButton btnNo;
    @BindView(R.id.btn_yes)
    BoraxRoundButton btnYes;
    Context mContext;
    Intent intent;
    AgreementListener agreementListener;

    public AgreementDialog(Context mContext, AgreementListener listener) {
        super(mContext, R.style.style_dialog);
        this.mContext = mContext;
        this.agreementListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before content is set, so this call precedes
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.dialog_agreement);
        // ButterKnife.bind must follow setContentView because it looks up views in the content
        // just set.
        ButterKnife.bind(this);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        getWindow().setGravity(Gravity.CENTER);
    }


    @OnClick({R.id.tv_one, R.id.tv_two, R.id.btn_no, R.id.btn_yes})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_one:
                // Both text links pass a fixed address to HtUtils.jumpWebTypess and keep the
                // dialog showing.
                HtUtils.jumpWebTypess(mContext, "https://admin.example/h5/userAgreementUser/userAgreementUser");
                break;
            case R.id.tv_two:
                HtUtils.jumpWebTypess(mContext, "https://admin.example/h5/privacyPolicyUser/privacyPolicyUser");
                break;

            case R.id.btn_no:
                agreementListener.onRefuse();
                break;

            case R.id.btn_yes:
                // The listener runs before the preference is written, so a read of "agree" inside
                // success() finds whatever value was stored earlier.
                agreementListener.success();
                Utils.saveSharedPreferences(mContext, "agree", "1");
                dismiss();
                break;
        }
    }


    public interface AgreementListener {
        void onRefuse();

        void success();
    }
}
