/*
 * Builds the whole popup in code at construction: a title, a row of minus, field and plus, and
 * cancel and confirm buttons, all wired to helpers that read and write the single quantity field.
 * The step buttons move the value one at a time but clamp it into range and toast at either end,
 * while confirm rejects an empty field and both bounds before handing the number on as text. The
 * field holds at most four digits.
 */
package com.valvotra.htjxuser.w.pop;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hjq.toast.Toaster;
import com.valvotra.htjxuser.w.constant.LocalConstant;

import razerdp.basepopup.BasePopupWindow;

/**
 * Centred popup to type a buy quantity, with minus and plus. The quantity must lie between the
 * lowest buy (at least 1) and LocalConstant.CommodityNum; "确定" hands a valid one to NumOnClick,
 * which closes the popup.
 */
public class ShopCarNumPopup extends BasePopupWindow {

    public interface NumOnClick {
        void OnNumOnClick(String num);
    }

    /**
     * Never below 1 after the constructor clamps it.
     */
    private final int lowestBuy;
    private final EditText etNum;
    private NumOnClick numOnClick;

    /**
     * number is the current quantity, lowestBuy the least one can buy, commodityType the goods
     * type (LocalConstant.CommodityType1 or 2); both types take the same limits.
     */
    public ShopCarNumPopup(Context context, String number, int lowestBuy, String commodityType) {
        super(context);
        // A lowest buy of 0 or less becomes 1, so a quantity of 0 can never be confirmed.
        this.lowestBuy = Math.max(1, lowestBuy);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        root.setPadding(dp(context, 20), dp(context, 20), dp(context, 20), dp(context, 16));
        root.setBackground(rounded(Color.WHITE, dp(context, 10)));

        TextView title = new TextView(context);
        title.setText("修改购买数量");
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        title.setTextColor(Color.parseColor("#1A1A1A"));
        root.addView(title);

        LinearLayout numRow = new LinearLayout(context);
        numRow.setOrientation(LinearLayout.HORIZONTAL);
        numRow.setGravity(Gravity.CENTER_VERTICAL);
        LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        rowParams.topMargin = dp(context, 20);
        root.addView(numRow, rowParams);

        TextView minus = stepButton(context, "-");
        etNum = new EditText(context);
        etNum.setInputType(InputType.TYPE_CLASS_NUMBER);
        // Four digits at most, so the largest typed value is 9999 and Integer.parseInt stays far
        // inside int range.
        etNum.setFilters(new InputFilter[]{new InputFilter.LengthFilter(4)});
        etNum.setGravity(Gravity.CENTER);
        etNum.setSingleLine();
        etNum.setText(number);
        // Cursor at the end so typing appends to the shown quantity.
        etNum.setSelection(etNum.getText().length());
        TextView plus = stepButton(context, "+");
        numRow.addView(minus, new LinearLayout.LayoutParams(dp(context, 36), dp(context, 36)));
        LinearLayout.LayoutParams numParams = new LinearLayout.LayoutParams(dp(context, 80), LinearLayout.LayoutParams.WRAP_CONTENT);
        numParams.leftMargin = dp(context, 8);
        numParams.rightMargin = dp(context, 8);
        numRow.addView(etNum, numParams);
        numRow.addView(plus, new LinearLayout.LayoutParams(dp(context, 36), dp(context, 36)));

        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams buttonsParams = new LinearLayout.LayoutParams(
                dp(context, 240), LinearLayout.LayoutParams.WRAP_CONTENT);
        buttonsParams.topMargin = dp(context, 24);
        root.addView(buttons, buttonsParams);
        TextView cancel = actionButton(context, "取消", false);
        TextView confirm = actionButton(context, "确定", true);
        // Equal weights split the 240 dp row between the two buttons after the 12 dp gap.
        LinearLayout.LayoutParams cancelParams = new LinearLayout.LayoutParams(0, dp(context, 38), 1);
        cancelParams.rightMargin = dp(context, 12);
        buttons.addView(cancel, cancelParams);
        buttons.addView(confirm, new LinearLayout.LayoutParams(0, dp(context, 38), 1));

        minus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int num = currentNum();
                // At or below the floor minus only toasts; above the cap it snaps back, e.g. cap
                // 99 and field 150 give min(149, 99) = 99.
                if (num <= ShopCarNumPopup.this.lowestBuy) {
                    Toaster.show("该商品" + ShopCarNumPopup.this.lowestBuy + "件起购哦！");
                } else {
                    setNum(Math.min(num - 1, LocalConstant.CommodityNum));
                }
            }
        });
        plus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int num = currentNum();
                // An empty field reads as 0, so plus jumps straight to the floor, e.g. lowest buy
                // 3 gives max(1, 3) = 3.
                if (num >= LocalConstant.CommodityNum) {
                    Toaster.show("最多只能购买" + LocalConstant.CommodityNum + "件哦！");
                } else {
                    setNum(Math.max(num + 1, ShopCarNumPopup.this.lowestBuy));
                }
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirm();
            }
        });

        setContentView(root);
        setPopupGravity(Gravity.CENTER);
        // Lets the popup move with the soft keyboard so the field stays visible while typing.
        setAdjustInputMethod(true);
    }

    public void setNumOnClick(NumOnClick numOnClick) {
        this.numOnClick = numOnClick;
    }

    private void confirm() {
        // Checked first because currentNum would turn an empty field into 0 and give the wrong
        // toast.
        if (TextUtils.isEmpty(etNum.getText())) {
            Toaster.show("请输入购买数量");
            return;
        }
        int num = currentNum();
        if (num < lowestBuy) {
            Toaster.show("该商品" + lowestBuy + "件起购哦！");
        } else if (num > LocalConstant.CommodityNum) {
            Toaster.show("最多只能购买" + LocalConstant.CommodityNum + "件哦！");
        } else if (numOnClick != null) {
            numOnClick.OnNumOnClick(String.valueOf(num));
        }
    }

    /**
     * The typed quantity; 0 when the field is empty.
     */
    private int currentNum() {
        String text = etNum.getText().toString().trim();
        // Blank text counts as 0, which is below every floor.
        return TextUtils.isEmpty(text) ? 0 : Integer.parseInt(text);
    }

    private void setNum(int num) {
        etNum.setText(String.valueOf(num));
        // Keeps the cursor after the new digits.
        etNum.setSelection(etNum.getText().length());
    }

    private static TextView stepButton(Context context, String text) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setGravity(Gravity.CENTER);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        view.setTextColor(Color.parseColor("#1A1A1A"));
        view.setBackground(rounded(Color.parseColor("#F5F5F5"), dp(context, 4)));
        return view;
    }

    private static TextView actionButton(Context context, String text, boolean primary) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setGravity(Gravity.CENTER);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        view.setTextColor(primary ? Color.WHITE : Color.parseColor("#1A1A1A"));
        view.setBackground(rounded(primary ? Color.parseColor("#5492F7") : Color.parseColor("#F5F5F5"), dp(context, 19)));
        return view;
    }

    /**
     * A flat fill with one corner radius; 19 dp on the 38 dp action buttons gives fully rounded
     * ends.
     */
    private static GradientDrawable rounded(int color, int radius) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        drawable.setCornerRadius(radius);
        return drawable;
    }

    /**
     * Converts dp to pixels by display density, truncating: at density 3.0, 20 dp becomes 60 px.
     */
    private static int dp(Context context, float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, context.getResources().getDisplayMetrics());
    }
}
