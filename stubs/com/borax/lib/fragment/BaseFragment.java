/**
 * Stand-in for the vendor's unpublished borax utility library (com.borax.lib, not served on Maven Central):
 * its BaseFragment, an androidx Fragment that keeps the host context in mContext (from onAttach) and offers a
 * modal progress dialog and a short toast to its subclasses. Subclasses build their own view in onCreateView.
 */
package com.borax.lib.fragment;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;

import com.borax.lib.utils.ToastUtils;

public class BaseFragment extends Fragment {

    /** The context of the activity this fragment is attached to; set in onAttach. */
    protected Context mContext;

    private Dialog progressDialog;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    /** Shows one modal spinner; further calls while it is showing do nothing. */
    public void showProgressDialog() {
        Context context = getActivity();
        if (context == null || isDetached()) {
            return;
        }
        if (progressDialog == null) {
            progressDialog = new Dialog(context);
            progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            progressDialog.setContentView(new ProgressBar(context));
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
            Window window = progressDialog.getWindow();
            if (window != null) {
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
        }
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    /** Hides the spinner if it is showing. */
    public void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /** Shows a short toast. */
    public void showToast(String text) {
        ToastUtils.showShortToast(mContext != null ? mContext : getActivity(), text);
    }

    @Override
    public void onDestroyView() {
        dismissProgressDialog();
        progressDialog = null;
        super.onDestroyView();
    }
}
