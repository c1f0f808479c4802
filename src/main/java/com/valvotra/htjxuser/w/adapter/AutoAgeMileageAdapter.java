/*
 * convert sizes each slider from the seek titles in the item's NProgressBean, restores the saved
 * progress and label, and attaches a fresh listener. While dragging, the listener keeps the latest
 * left and right values and names in its own fields. It copies them into the bean only when the
 * touch stops, so a rebound row shows the last released range. SeekBarUtils supplies the tick
 * drawables, tick texts, label names and range text.
 */
package com.valvotra.htjxuser.w.adapter;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jaygoo.widget.Utils;
import com.valvotra.htjxuser.R;
import com.valvotra.htjxuser.entity.MultipleItem;
import com.valvotra.htjxuser.w.bean.screen.NProgressBean;
import com.valvotra.htjxuser.w.widget.seekbar.OnRangeChangedListener;
import com.valvotra.htjxuser.w.widget.seekbar.RangeSeekBar;
import com.valvotra.htjxuser.w.widget.seekbar.SeekBarUtils;

import java.util.List;

/**
 * Range sliders of the age/mileage and price drop-downs, one per progressType item, bound like the
 * progress rows of NewScreenFullRightAdapter. On release the range is written into the item's
 * NProgressBean and reported through OnSeeBarChanged.
 */
public class AutoAgeMileageAdapter extends BaseQuickAdapter<MultipleItem, BaseViewHolder> {

    /**
     * Optional. When it is null, a release still updates the bean but reports nothing.
     */
    OnSeeBarChanged onSeeBarChanged;

    public AutoAgeMileageAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(final BaseViewHolder helper, MultipleItem item) {
        final NProgressBean nProgressBean = item.getScreenBDClassBean().getnProgressBean();
        TextView tvUnits = helper.getView(R.id.tv_units);
        // The header is the group name followed by the units in brackets.
        tvUnits.setText(SeekBarUtils.fwb(item.getScreenBDClassBean().getGroup() + "(" + nProgressBean.getUnits() + ")", 2, mContext));
        final TextView tvChange = helper.getView(R.id.tv_change);
        final RangeSeekBar seekBar = helper.getView(R.id.sb_vertical_8);
        List<Integer> mBitmapResource = SeekBarUtils.stepsDrawableId(nProgressBean.getSeekTitles(), nProgressBean.getExact());
        // One step fewer than titles; for example 6 titles give 5 steps of 20 over 0..100.
        int steps = nProgressBean.getSeekTitles().length - 1;
        // There must be at least two seek titles so that steps is above zero.
        float scaleValue = SeekBarUtils.MAX / steps;
        seekBar.setStepsHeight(Utils.dp2px(mContext, 15));
        seekBar.setStepsWidth(Utils.dp2px(mContext, 1));
        seekBar.setRange(SeekBarUtils.MIN, SeekBarUtils.MAX, scaleValue);
        seekBar.setSteps(steps);
        seekBar.setExact(nProgressBean.getExact());
        seekBar.setStepsDrawable(mBitmapResource);
        // Restores this item's last released positions, so a recycled view does not keep the
        // previous row's range.
        seekBar.setProgress(nProgressBean.getLeftCurrent(), nProgressBean.getRightCurrent());
        showRange(tvChange, nProgressBean.getRangeNameLeft(), nProgressBean.getRangeNameRight(), nProgressBean.getUnits());
        seekBar.setTickMarkTextArray(SeekBarUtils.titleSs(nProgressBean.getSeekTitles(), nProgressBean.getExact()));
        // A new listener replaces the old one on every bind. Its fields start from the bean, so a
        // release without any drag writes back the same values.
        seekBar.setOnRangeChangedListener(new OnRangeChangedListener() {

            // The latest drag values, kept until release.
            String leftName = nProgressBean.getRangeNameLeft();
            String rightName = nProgressBean.getRangeNameRight();
            float left = nProgressBean.getLeftCurrent();
            float right = nProgressBean.getRightCurrent();

            @Override
            public void onRangeChanged(RangeSeekBar view, float leftValue, float rightValue, boolean isFromUser) {
                // SeekBarUtils derives each name from the seek titles at that thumb's value.
                leftName = SeekBarUtils.changeSeekBarIndicatorLeft(view.getLeftSeekBar(), leftValue, nProgressBean.getSeekTitles());
                rightName = SeekBarUtils.changeSeekBarIndicatorRight(view.getRightSeekBar(), rightValue, nProgressBean.getSeekTitles());
                left = leftValue;
                right = rightValue;
                // While dragging only the text changes.
                showRange(tvChange, leftName, rightName, nProgressBean.getUnits());
            }

            @Override
            public void onStartTrackingTouch(RangeSeekBar view, boolean isLeft) {
            }

            @Override
            public void onStopTrackingTouch(RangeSeekBar view, boolean isLeft) {
                // The bean is written only on release, so it never holds a half-finished drag.
                nProgressBean.setLeftCurrent(left);
                nProgressBean.setRangeNameLeft(leftName);
                nProgressBean.setRightCurrent(right);
                nProgressBean.setRangeNameRight(rightName);
                if (onSeeBarChanged != null) {
                    // The position is read at release time, so it matches the row's current place
                    // in the list.
                    onSeeBarChanged.changeList(left, right, leftName, rightName, helper.getAdapterPosition());
                }
            }
        });
    }

    /**
     * "不限" in grey while the whole range is open, otherwise the range in home_blue.
     */
    private void showRange(TextView tvChange, String left, String right, String units) {
        // The grey colour depends on an exact string match with SeekBarUtils.rangeNameRight.
        String range = SeekBarUtils.changeRangName(left, right, units);
        tvChange.setText(range);
        tvChange.setTextColor(mContext.getResources().getColor(range.equals(SeekBarUtils.rangeNameRight) ? R.color.font_939AA3 : R.color.home_blue));
    }

    public interface OnSeeBarChanged {
        /**
         * position is the adapter position of the slider that was released.
         */
        void changeList(float start, float end, String startStr, String endStr, int position);
    }

    public void setOnSeeBarChanged(OnSeeBarChanged onSeeBarChanged) {
        this.onSeeBarChanged = onSeeBarChanged;
    }
}
