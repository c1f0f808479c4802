/**
 * Stand-in for FloatMenu's FloatMenu (FloatMenu is not served on Maven Central): a PopupWindow
 * listing the items (icon and text) in a white rounded card of the given width in dp. A tap on a
 * row closes the menu and calls onClick(row, position). show(Point) opens it at a screen point,
 * kept inside the window; show() opens it under the target view, right-aligned to it.
 */
package com.noober.floatmenu;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class FloatMenu {

    public interface OnItemClickListener {
        void onClick(View v, int position);
    }

    private final Activity mActivity;
    private final int mMenuWidthPx;
    private View mTargetView;
    private final List<MenuItem> mItems = new ArrayList<>();
    private OnItemClickListener mListener;
    private PopupWindow mPopup;

    public FloatMenu(Activity activity, int menuWidthDp) {
        this(activity, null, menuWidthDp);
    }

    public FloatMenu(Activity activity, View targetView, int menuWidthDp) {
        mActivity = activity;
        mTargetView = targetView;
        mMenuWidthPx = dp(menuWidthDp);
    }

    public void items(List<MenuItem> items) {
        mItems.clear();
        if (items != null) {
            mItems.addAll(items);
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    public void setTargetView(View targetView) {
        mTargetView = targetView;
    }

    /** Opens under the target view; without one, at the top end of the window. */
    public void show() {
        if (mTargetView == null) {
            View decor = mActivity.getWindow().getDecorView();
            show(new Point(decor.getWidth(), 0));
            return;
        }
        PopupWindow popup = buildPopup();
        popup.showAsDropDown(mTargetView, mTargetView.getWidth() - mMenuWidthPx, 0);
    }

    /** Opens with its top-left corner at the screen point, moved left/up if it would not fit. */
    public void show(Point point) {
        PopupWindow popup = buildPopup();
        View content = popup.getContentView();
        content.measure(View.MeasureSpec.makeMeasureSpec(mMenuWidthPx, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        View decor = mActivity.getWindow().getDecorView();
        int x = point.x;
        int y = point.y;
        if (x + mMenuWidthPx > decor.getWidth()) {
            x -= mMenuWidthPx;
        }
        if (y + content.getMeasuredHeight() > decor.getHeight()) {
            y -= content.getMeasuredHeight();
        }
        popup.showAtLocation(decor, Gravity.TOP | Gravity.START, Math.max(0, x), Math.max(0, y));
    }

    private PopupWindow buildPopup() {
        if (mPopup != null && mPopup.isShowing()) {
            mPopup.dismiss();
        }
        LinearLayout list = new LinearLayout(mActivity);
        list.setOrientation(LinearLayout.VERTICAL);
        GradientDrawable card = new GradientDrawable();
        card.setColor(Color.WHITE);
        card.setCornerRadius(dp(4));
        list.setBackground(card);
        list.setPadding(0, dp(4), 0, dp(4));

        for (int i = 0; i < mItems.size(); i++) {
            list.addView(buildRow(mItems.get(i), i),
                    new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dp(44)));
        }

        final PopupWindow popup = new PopupWindow(list, mMenuWidthPx, LinearLayout.LayoutParams.WRAP_CONTENT, true);
        popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popup.setOutsideTouchable(true);
        popup.setElevation(dp(6));
        mPopup = popup;
        return popup;
    }

    private View buildRow(MenuItem item, final int position) {
        TextView row = new TextView(mActivity);
        row.setText(item.getItem());
        row.setTextColor(Color.BLACK);
        row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        row.setGravity(Gravity.CENTER_VERTICAL);
        row.setSingleLine();
        row.setPadding(dp(14), 0, dp(14), 0);
        if (item.getItemResId() != 0) {
            row.setCompoundDrawablesWithIntrinsicBounds(item.getItemResId(), 0, 0, 0);
            row.setCompoundDrawablePadding(dp(10));
        }
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPopup != null) {
                    mPopup.dismiss();
                }
                if (mListener != null) {
                    mListener.onClick(v, position);
                }
            }
        });
        return row;
    }

    private int dp(float value) {
        return (int) (value * mActivity.getResources().getDisplayMetrics().density + 0.5f);
    }
}
