/*
 * Builds a menu dialog in code: a scrolling column of tappable rows, then a Cancel button. setList
 * makes one row per object in the list, labelled with String.valueOf. Each row's click handler
 * keeps its own index, so onItemClick dismisses the dialog and reports both the index and the
 * object. The Cancel button goes through onClick instead. Rows and sizes come from InputDialog's
 * createButton and dp helpers.
 */
package com.valvotra.htjxuser.w.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.hjq.base.BaseDialog;
import com.valvotra.htjxuser.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 菜单对话框：一列选项（显示各项的 toString()）和一个取消按钮。
 * Choosing an item or cancel closes the dialog before the listener is called.
 */
public final class MenuDialog {

    /**
     * Raw types let one listener of any element type receive the items, which are stored as
     * Object.
     */
    @SuppressWarnings({"rawtypes", "unchecked"})
    public static final class Builder extends BaseDialog.Builder<Builder> {

        private final LinearLayout mListLayout;
        private final TextView mCancelView;

        // A copy of the last list passed to setList, in the same order as the rows, so a clicked
        // index maps straight to its item.
        private final List<Object> mData = new ArrayList<>();
        private OnListener mListener;

        public Builder(Context context) {
            super(context);
            LinearLayout layout = new LinearLayout(context);
            layout.setOrientation(LinearLayout.VERTICAL);
            GradientDrawable background = new GradientDrawable();
            background.setColor(Color.WHITE);
            background.setCornerRadius(InputDialog.dp(context, 12));
            layout.setBackground(background);

            // The ScrollView keeps a long menu inside the dialog. Rows sit in a plain vertical
            // LinearLayout and are not recycled.
            ScrollView scrollView = new ScrollView(context);
            mListLayout = new LinearLayout(context);
            mListLayout.setOrientation(LinearLayout.VERTICAL);
            scrollView.addView(mListLayout, new ScrollView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            layout.addView(scrollView, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            View line = new View(context);
            line.setBackgroundColor(0xFFECECEC);
            // A 6 dp gray band separates the options from Cancel.
            layout.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    InputDialog.dp(context, 6)));

            mCancelView = InputDialog.createButton(context, context.getString(R.string.general_cancel), 0xFF666666);
            layout.addView(mCancelView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    InputDialog.dp(context, 48)));

            setContentView(layout);
            setWidth(context.getResources().getDisplayMetrics().widthPixels * 4 / 5);
            setOnClickListener(mCancelView);
        }

        /**
         * 设置菜单的选项
         */
        public Builder setList(List<?> data) {
            // Data and rows are replaced, not appended to, on each call. An empty list leaves only
            // Cancel, and a null list makes addAll throw.
            mData.clear();
            mData.addAll(data);
            mListLayout.removeAllViews();
            Context context = getContext();
            for (int i = 0; i < mData.size(); i++) {
                // Dividers go only between rows, so three items give item, line, item, line, item.
                if (i > 0) {
                    View line = new View(context);
                    line.setBackgroundColor(0xFFECECEC);
                    mListLayout.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
                }
                TextView item = InputDialog.createButton(context, String.valueOf(mData.get(i)), 0xFF333333);
                // Copied into a final local so each lambda keeps its own index instead of the loop
                // variable.
                final int position = i;
                item.setOnClickListener(v -> onItemClick(position));
                mListLayout.addView(item, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        InputDialog.dp(context, 48)));
            }
            return this;
        }

        public Builder setListener(OnListener<?> listener) {
            mListener = listener;
            return this;
        }

        private void onItemClick(int position) {
            BaseDialog dialog = getDialog();
            dismiss();
            if (mListener != null) {
                // The item is passed on unchecked through the raw listener, so the listener's T
                // must match the list's element type.
                mListener.onSelected(dialog, position, mData.get(position));
            }
        }

        @Override
        public void onClick(View view) {
            // Only Cancel is registered for onClick. Item rows have their own click listeners set
            // in setList.
            if (view != mCancelView) {
                return;
            }
            BaseDialog dialog = getDialog();
            dismiss();
            if (mListener != null) {
                mListener.onCancel(dialog);
            }
        }
    }

    public interface OnListener<T> {

        /**
         * 选择了第 position 项
         */
        void onSelected(BaseDialog dialog, int position, T t);

        /**
         * 点击了取消
         */
        default void onCancel(BaseDialog dialog) {
        }
    }
}
