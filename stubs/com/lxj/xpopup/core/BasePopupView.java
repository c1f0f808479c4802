/**
 * Stand-in for XPopup's BasePopupView (XPopup 2.x is not served on Maven Central): a popup laid
 * over the activity's decor view. The first show() inflates getImplLayoutId() into it and calls
 * onCreate(); every show() attaches it (fading in over the shadow color) and calls onShow();
 * dismiss() removes it and calls onDismiss(). A tap on the shadow or the back key dismisses it.
 * This base centres the content; subclasses place it otherwise through layoutPopup.
 */
package com.lxj.xpopup.core;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class BasePopupView extends FrameLayout {

    public PopupInfo popupInfo = new PopupInfo();

    private View mContent;
    private boolean mCreated;
    private boolean mShowing;
    private int mSavedSystemUiVisibility;

    public BasePopupView(Context context) {
        super(context);
        setClickable(true);
        setFocusableInTouchMode(true);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /** The layout inflated as the popup's content; 0 for none. */
    protected int getImplLayoutId() {
        return 0;
    }

    /** Called once, after the content has been inflated, before the first show. */
    protected void onCreate() {
    }

    protected void onShow() {
    }

    protected void onDismiss() {
    }

    /**
     * Sets where the popup covers the decor view and where its content sits in it. The base
     * covers the whole window and centres the content.
     */
    protected void layoutPopup(FrameLayout.LayoutParams popupParams, FrameLayout.LayoutParams contentParams) {
        contentParams.width = LayoutParams.WRAP_CONTENT;
        contentParams.height = LayoutParams.WRAP_CONTENT;
        contentParams.gravity = Gravity.CENTER;
    }

    public Activity getActivity() {
        Context context = getContext();
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    public BasePopupView show() {
        if (mShowing) {
            return this;
        }
        Activity activity = getActivity();
        if (activity == null || activity.isFinishing()) {
            return this;
        }
        if (!mCreated) {
            mCreated = true;
            int layoutId = getImplLayoutId();
            if (layoutId != 0) {
                mContent = LayoutInflater.from(getContext()).inflate(layoutId, this, false);
                // Taps on the content stay in the content and do not dismiss.
                mContent.setClickable(true);
                addView(mContent);
            }
            onCreate();
        }

        FrameLayout.LayoutParams popupParams =
                new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        FrameLayout.LayoutParams contentParams =
                new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutPopup(popupParams, contentParams);
        if (mContent != null) {
            mContent.setLayoutParams(contentParams);
        }
        setBackgroundColor(popupInfo.hasShadowBg ? popupInfo.shadowBgColor : Color.TRANSPARENT);

        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
        decor.addView(this, popupParams);
        mShowing = true;
        if (popupInfo.isLightStatusBar) {
            mSavedSystemUiVisibility = decor.getSystemUiVisibility();
            decor.setSystemUiVisibility(mSavedSystemUiVisibility | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        requestFocus();
        setAlpha(0f);
        animate().alpha(1f).setDuration(popupInfo.animationDuration).start();

        onShow();
        if (popupInfo.callback != null) {
            popupInfo.callback.onShow(this);
        }
        return this;
    }

    public void dismiss() {
        if (!mShowing) {
            return;
        }
        mShowing = false;
        animate().cancel();
        Activity activity = getActivity();
        if (popupInfo.isLightStatusBar && activity != null) {
            activity.getWindow().getDecorView().setSystemUiVisibility(mSavedSystemUiVisibility);
        }
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
        onDismiss();
        if (popupInfo.callback != null) {
            popupInfo.callback.onDismiss(this);
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (mShowing && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_UP) {
                dismiss();
            }
            return true;
        }
        return super.dispatchKeyEvent(event);
    }
}
