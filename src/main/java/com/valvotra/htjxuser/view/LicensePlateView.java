/*
 * Builds a vertical stack of horizontal key rows from ROWS. Each key is a TextView that passes its
 * own label to the current listener when tapped. Rows are sized by weights so that every row spans
 * ten key units. The listener is read at click time, so it may be set or replaced after the keys
 * exist.
 */
package com.valvotra.htjxuser.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 车牌号键盘：省份简称、数字、字母（不含 I、O）和删除键 "Del"，按键时回调键上的文字。
 */
public class LicensePlateView extends LinearLayout {

    /**
     * Every row except the last has ten keys. The last has six, and Del takes two units of width.
     */
    private static final String[][] ROWS = {
            {"京", "津", "沪", "渝", "冀", "豫", "云", "辽", "黑", "湘"},
            {"皖", "鲁", "新", "苏", "浙", "赣", "鄂", "桂", "甘", "晋"},
            {"蒙", "陕", "吉", "闽", "贵", "粤", "青", "藏", "川", "宁"},
            {"琼", "1", "2", "3", "4", "5", "6", "7", "8", "9"},
            {"0", "A", "B", "C", "D", "E", "F", "G", "H", "J"},
            {"K", "L", "M", "N", "P", "Q", "R", "S", "T", "U"},
            {"V", "W", "X", "Y", "Z", "Del"},
    };

    /**
     * 按键回调
     */
    public interface OnKeyClickListener {
        void onKeyClick(String key);
    }

    /**
     * May be null; taps are then ignored.
     */
    private OnKeyClickListener listener;

    public LicensePlateView(Context context) {
        super(context);
        init();
    }

    public LicensePlateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LicensePlateView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public void setOnKeyClickListener(OnKeyClickListener listener) {
        this.listener = listener;
    }

    private void init() {
        setOrientation(VERTICAL);
        setBackgroundColor(Color.parseColor("#D1D5DB"));
        int margin = (int) (3 * getResources().getDisplayMetrics().density);
        int keyHeight = (int) (40 * getResources().getDisplayMetrics().density);
        for (String[] row : ROWS) {
            LinearLayout line = new LinearLayout(getContext());
            line.setOrientation(HORIZONTAL);
            line.setGravity(Gravity.CENTER);
            for (String key : row) {
                TextView view = new TextView(getContext());
                view.setText(key);
                view.setGravity(Gravity.CENTER);
                view.setTextSize(16);
                view.setTextColor(Color.BLACK);
                view.setBackgroundColor(Color.WHITE);
                view.setOnClickListener(v -> {
                    if (listener != null) {
                        listener.onKeyClick(key);
                    }
                });
                // With width 0 and a weight, the row width is shared out by weight: ordinary keys
                // get 1 unit and Del gets 2.
                LayoutParams params = new LayoutParams(0, keyHeight, key.equals("Del") ? 2 : 1);
                params.setMargins(margin, margin, margin, margin);
                line.addView(view, params);
            }
            // 最后一行键少，用空白补齐宽度
            int rest = 10 - row.length - (row[row.length - 1].equals("Del") ? 1 : 0);
            // For the last row, rest is 10 - 6 - 1 = 3. The five letter keys (5), Del (2) and the
            // blank (3) then add up to the ten units of a full row. Full rows give 0 and get no
            // blank.
            if (rest > 0) {
                line.addView(new TextView(getContext()), new LayoutParams(0, keyHeight, rest));
            }
            addView(line, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }
}
