package com.valvotra.htjxuser.Utils.TimeSelector;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * 日期时间选择框：年、月、日（和时、分）滚轮，可选范围是 startDate 到 endDate，
 * 日期格式均为 "yyyy-MM-dd HH:mm"。点“确定”后把选中的时间按同样的格式交给 ResultHandler。
 */
public class CustomDatePicker {

    /**
     * 选中结果
     */
    public interface ResultHandler {
        void handle(String time);
    }

    private static final String FORMAT = "yyyy-MM-dd HH:mm";

    private final Context context;
    private final ResultHandler handler;
    private final Calendar start = Calendar.getInstance();
    private final Calendar end = Calendar.getInstance();
    private final Calendar selected = Calendar.getInstance();

    private boolean showSpecificTime = true;
    private boolean loop = true;

    private NumberPicker yearPicker;
    private NumberPicker monthPicker;
    private NumberPicker dayPicker;
    private NumberPicker hourPicker;
    private NumberPicker minutePicker;

    public CustomDatePicker(Context context, ResultHandler resultHandler, String startDate, String endDate) {
        this.context = context;
        this.handler = resultHandler;
        start.setTime(parse(startDate, start));
        end.setTime(parse(endDate, end));
        if (end.before(start)) {
            end.setTime(start.getTime());
        }
    }

    /**
     * 是否显示时和分
     */
    public void showSpecificTime(boolean show) {
        this.showSpecificTime = show;
    }

    /**
     * 滚轮是否循环滚动
     */
    public void setIsLoop(boolean isLoop) {
        this.loop = isLoop;
    }

    /**
     * 弹出选择框，初始选中 time（超出范围时取最近的边界）
     */
    public void show(String time) {
        selected.setTime(parse(time, end));
        clampSelected();

        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        LinearLayout bar = new LinearLayout(context);
        bar.setOrientation(LinearLayout.HORIZONTAL);
        TextView cancel = button("取消");
        TextView title = new TextView(context);
        TextView confirm = button("确定");
        bar.addView(cancel);
        bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(confirm);
        root.addView(bar);

        LinearLayout wheels = new LinearLayout(context);
        wheels.setOrientation(LinearLayout.HORIZONTAL);
        wheels.setGravity(Gravity.CENTER);
        yearPicker = wheel(wheels);
        monthPicker = wheel(wheels);
        dayPicker = wheel(wheels);
        hourPicker = wheel(wheels);
        minutePicker = wheel(wheels);
        if (!showSpecificTime) {
            hourPicker.setVisibility(android.view.View.GONE);
            minutePicker.setVisibility(android.view.View.GONE);
        }
        root.addView(wheels);

        NumberPicker.OnValueChangeListener listener = (picker, oldVal, newVal) -> {
            readWheels();
            clampSelected();
            updateWheels();
        };
        yearPicker.setOnValueChangedListener(listener);
        monthPicker.setOnValueChangedListener(listener);
        dayPicker.setOnValueChangedListener(listener);
        hourPicker.setOnValueChangedListener(listener);
        minutePicker.setOnValueChangedListener(listener);
        updateWheels();

        cancel.setOnClickListener(v -> dialog.dismiss());
        confirm.setOnClickListener(v -> {
            readWheels();
            clampSelected();
            if (!showSpecificTime) {
                selected.set(Calendar.HOUR_OF_DAY, 0);
                selected.set(Calendar.MINUTE, 0);
            }
            dialog.dismiss();
            handler.handle(new SimpleDateFormat(FORMAT, Locale.CHINA).format(selected.getTime()));
        });

        dialog.setContentView(root);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        dialog.show();
    }

    private TextView button(String text) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextSize(16);
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        view.setPadding(padding, padding, padding, padding);
        return view;
    }

    private NumberPicker wheel(LinearLayout parent) {
        NumberPicker picker = new NumberPicker(context);
        picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        parent.addView(picker, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        return picker;
    }

    /** 各滚轮的取值范围随已选的年、月变化，边界年/月里只能选范围内的值 */
    private void updateWheels() {
        int year = selected.get(Calendar.YEAR);
        int month = selected.get(Calendar.MONTH) + 1;
        int day = selected.get(Calendar.DAY_OF_MONTH);
        int hour = selected.get(Calendar.HOUR_OF_DAY);
        boolean startYear = year == start.get(Calendar.YEAR);
        boolean endYear = year == end.get(Calendar.YEAR);
        boolean startMonth = startYear && month == start.get(Calendar.MONTH) + 1;
        boolean endMonth = endYear && month == end.get(Calendar.MONTH) + 1;
        boolean startDay = startMonth && day == start.get(Calendar.DAY_OF_MONTH);
        boolean endDay = endMonth && day == end.get(Calendar.DAY_OF_MONTH);
        boolean startHour = startDay && hour == start.get(Calendar.HOUR_OF_DAY);
        boolean endHour = endDay && hour == end.get(Calendar.HOUR_OF_DAY);

        range(yearPicker, start.get(Calendar.YEAR), end.get(Calendar.YEAR), year);
        range(monthPicker, startYear ? start.get(Calendar.MONTH) + 1 : 1, endYear ? end.get(Calendar.MONTH) + 1 : 12, month);
        range(dayPicker, startMonth ? start.get(Calendar.DAY_OF_MONTH) : 1,
                endMonth ? end.get(Calendar.DAY_OF_MONTH) : selected.getActualMaximum(Calendar.DAY_OF_MONTH), day);
        range(hourPicker, startDay ? start.get(Calendar.HOUR_OF_DAY) : 0, endDay ? end.get(Calendar.HOUR_OF_DAY) : 23, hour);
        range(minutePicker, startHour ? start.get(Calendar.MINUTE) : 0, endHour ? end.get(Calendar.MINUTE) : 59,
                selected.get(Calendar.MINUTE));
    }

    private void range(NumberPicker picker, int min, int max, int value) {
        // 先放宽再收紧，避免新范围与旧范围不相交时报错
        picker.setMinValue(Math.min(min, picker.getMinValue()));
        picker.setMaxValue(Math.max(max, picker.getMaxValue()));
        picker.setMinValue(min);
        picker.setMaxValue(max);
        picker.setValue(Math.max(min, Math.min(max, value)));
        picker.setWrapSelectorWheel(loop);
    }

    private void readWheels() {
        int year = yearPicker.getValue();
        int month = monthPicker.getValue() - 1;
        Calendar first = Calendar.getInstance();
        first.clear();
        first.set(year, month, 1);
        int day = Math.min(dayPicker.getValue(), first.getActualMaximum(Calendar.DAY_OF_MONTH));
        selected.clear();
        selected.set(year, month, day, hourPicker.getValue(), minutePicker.getValue());
    }

    private void clampSelected() {
        if (selected.before(start)) {
            selected.setTime(start.getTime());
        } else if (selected.after(end)) {
            selected.setTime(end.getTime());
        }
    }

    private static java.util.Date parse(String text, Calendar fallback) {
        if (text != null) {
            try {
                return new SimpleDateFormat(FORMAT, Locale.CHINA).parse(text);
            } catch (ParseException e) {
                try {
                    return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).parse(text);
                } catch (ParseException ignored) {
                    // 用默认值
                }
            }
        }
        return fallback.getTime();
    }
}
