/*
 * Binds the right-hand side of a filter screen, which mixes five row kinds chosen by MultipleItem
 * type: section headers, range sliders, text labels, image labels and clickable text. A slider row
 * builds a RangeSeekBar from its NProgressBean tick titles and precision, and changeRangName shows
 * a summary of the chosen range above it. While the user drags, the listener keeps the latest
 * values and names; on release it writes them into the bean and reports them, with the row
 * position, through OnSeeBarChanged. Label rows only display the bean's chosen flag; this adapter
 * never changes that flag itself.
 */
package com.valvotra.htjxuser.w.adapter;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.hjq.shape.view.ShapeTextView;
import com.jaygoo.widget.Utils;
import com.valvotra.htjxuser.R;
import com.valvotra.htjxuser.entity.MultipleItem;
import com.valvotra.htjxuser.w.bean.screen.NProgressBean;
import com.valvotra.htjxuser.w.bean.screen.ScreenChildBean;
import com.valvotra.htjxuser.w.widget.seekbar.OnRangeChangedListener;
import com.valvotra.htjxuser.w.widget.seekbar.RangeSeekBar;
import com.valvotra.htjxuser.w.widget.seekbar.SeekBarUtils;

import java.util.List;

public class NewScreenFullRightAdapter extends BaseMultiItemQuickAdapter<MultipleItem, BaseViewHolder> {
    /**
     * Optional. While it is null, releasing a slider neither saves the new range into the bean nor
     * reports it.
     */
    OnSeeBarChanged onSeeBarChanged;


    /**
     * Each item type in data needs a layout registered here; the five types map one-to-one to
     * their layouts.
     */
    public NewScreenFullRightAdapter(List data) {
        super(data);
        addItemType(MultipleItem.HeadType, R.layout.adapter_screen_linkage_secondary_header);
        addItemType(MultipleItem.progressType, R.layout.item_progress);
        addItemType(MultipleItem.gridType, R.layout.item_label);
        addItemType(MultipleItem.photoGridType, R.layout.item_photo_label);
        addItemType(MultipleItem.onclickTextType, R.layout.item_onclick_text);
    }


    @Override
    protected void convert(BaseViewHolder helper, MultipleItem item) {
        if (item.getItemType() == MultipleItem.HeadType) {
            final TextView secondaryHeaderView = helper.getView(R.id.secondary_header);
            secondaryHeaderView.setText(item.getScreenBDClassBean().getHeader());
        } else if (item.getItemType() == MultipleItem.progressType) {
            NProgressBean nProgressBean = item.getScreenBDClassBean().getnProgressBean();
            //设置文字数据
            TextView tv_units = (TextView) helper.getView(R.id.tv_units);
            // The label text is the group name followed by the units in parentheses, for example
            // group A with units km gives "A(km)"; SeekBarUtils.fwb then builds the displayed text
            // from it.
            tv_units.setText(SeekBarUtils.fwb( item.getScreenBDClassBean().getGroup()+ "(" + nProgressBean.getUnits() + ")",2,mContext));
            // Setting a listener, even an empty one, makes the header clickable, so the header
            // consumes taps on it instead of passing them to the row.
            helper.getView(R.id.rel_head).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
            //设置滚动条
            final RangeSeekBar seekBar = helper.getView(R.id.sb_vertical_8);
            //自定义刻度图片
            List<Integer> mBitmapResource = SeekBarUtils.stepsDrawableId(nProgressBean.getSeekTitles(), nProgressBean.getExact());
            //刻度数量
            int integer = nProgressBean.getSeekTitles().length - 1;
            //每个刻度值
            Float scaleValue = SeekBarUtils.MAX/(integer);
            //每个刻度高
            int stepsHeight = 15;
            int stepsWidth = 1;
            // Tick sizes are given in dp and converted to pixels for this screen: 15 dp tall and 1
            // dp wide. Tick spacing is MAX divided by the number of intervals, which is one less
            // than the number of titles; for example, five titles give four steps of MAX/4.
            seekBar.setStepsHeight(Utils.dp2px(mContext,stepsHeight));
            seekBar.setStepsWidth(Utils.dp2px(mContext,stepsWidth));
            //设置滚动条数据
            seekBar.setRange(SeekBarUtils.MIN, SeekBarUtils.MAX, scaleValue);
            //设置滚动条中间刻度数量
            seekBar.setSteps(integer);
            //设置滚动条精确度
            seekBar.setExact(nProgressBean.getExact());
            //设置刻度自定义图片
            seekBar.setStepsDrawable(mBitmapResource);
            //设置当前值
            seekBar.setProgress(nProgressBean.getLeftCurrent(), nProgressBean.getRightCurrent());
            //刻度上的介绍
            changeRangName((TextView) helper.getView(R.id.tv_change), nProgressBean.getRangeNameLeft(), nProgressBean.getRangeNameRight(), nProgressBean.getUnits(),mContext);
            //刻度上的言简意赅
            seekBar.setTickMarkTextArray(SeekBarUtils.titleSs(nProgressBean.getSeekTitles(), nProgressBean.getExact()));
            //处理ui完成
            seekBar.setOnRangeChangedListener(new OnRangeChangedListener() {

                // These keep the latest values and names from onRangeChanged so that
                // onStopTrackingTouch can save where the user let go. They hold their initial null
                // and 0 until the first change callback.
                String leftname, rightname;
                float left, right;

                @Override
                public void onRangeChanged(RangeSeekBar view, float leftValue, float rightValue, boolean isFromUser) {

                    // The tick titles turn raw slider values into display names, and those names
                    // also drive the summary text.
                    leftname = SeekBarUtils.changeSeekBarIndicatorLeft(view.getLeftSeekBar(), leftValue, nProgressBean.getSeekTitles());
                    rightname = SeekBarUtils.changeSeekBarIndicatorRight(view.getRightSeekBar(), rightValue, nProgressBean.getSeekTitles());
                    left=leftValue;
                    right=rightValue;
                    // The summary view is looked up from the holder each time, so it follows
                    // whichever row this holder shows now.
                    changeRangName((TextView) helper.getView(R.id.tv_change), leftname, rightname, nProgressBean.getUnits(),mContext);
                    if (view.getLeftSeekBar().isShowIndicator()) {

                    } else if (view.getRightSeekBar().isShowIndicator()) {

                    }
                }

                @Override
                public void onStartTrackingTouch(RangeSeekBar view, boolean isLeft) {
                }

                @Override
                public void onStopTrackingTouch(RangeSeekBar view, boolean isLeft) {
                    Log.e("dewf","停止");
                    if(onSeeBarChanged!=null){
                        // The bean is written only on release, so a rebind after scrolling
                        // restores the last released range, never a mid-drag one.
                        nProgressBean.setLeftCurrent(left);
                        nProgressBean.setRangeNameLeft(leftname+"");
                        nProgressBean.setRightCurrent(right);
                        nProgressBean.setRangeNameRight(rightname+"");
                        // The position is read at release time, so it matches the row's current
                        // place in the list.
                        onSeeBarChanged.changeList(left,right, leftname, rightname,helper.getAdapterPosition());

                    }
                }
            });
        } else if (item.getItemType() == MultipleItem.gridType) {
            ScreenChildBean bean = item.getScreenBDClassBean().getScreenChildBean();
            helper.setText(R.id.tv_table, bean.getChildName());
            final ShapeTextView priceView = helper.getView(R.id.tv_table);
            // A chosen label gets blue text, a blue border and a light fill; any other label gets
            // grey text on white with a pale border. Both branches set every property so that
            // recycled views are fully reset.
            if (bean.isChoose()) {
                priceView.setTextColor(mContext.getResources().getColor(R.color.home_blue));
                priceView.getShapeDrawableBuilder()
                        .setStrokeColor(mContext.getResources().getColor(R.color.home_blue))
                        .setSolidColor(mContext.getResources().getColor(R.color.color_edf4ff)).intoBackground();
            } else {
                priceView.setTextColor(mContext.getResources().getColor(R.color.color_767676));
                priceView.getShapeDrawableBuilder()
                        .setStrokeColor(mContext.getResources().getColor(R.color.color_E8F1FF))
                        .setSolidColor(mContext.getResources().getColor(R.color.white)).intoBackground();
            }
        } else if (item.getItemType() == MultipleItem.photoGridType) {
            ScreenChildBean bean = item.getScreenBDClassBean().getScreenChildBean();
            TextView tv_table= helper.getView(R.id.tv_table);
            LinearLayout lin_blue= helper.getView(R.id.lin_blue);
            tv_table.setText(bean.getChildName());
            ImageView iv_car = helper.getView(R.id.iv_car);
            iv_car.setImageResource(bean.getDrawable());
            Glide.with(mContext).load(bean.getDrawable()).into(iv_car);
           // A chosen image label gets the blue-outlined background; any other gets plain white,
           // which also clears an outline left on a recycled view.
           if(bean.isChoose()){
                lin_blue.setBackground(mContext.getResources().getDrawable(R.drawable.background_8dp_blue_stroke));
            }else{
               lin_blue.setBackground(mContext.getResources().getDrawable(R.color.white));
            }
        }else if (item.getItemType() == MultipleItem.onclickTextType) {
            helper.setText(R.id.tv_model, item.getScreenBDClassBean().getOnclickTextTypeBean().getShowName());
        }
    }

    /**
     * Receives both slider values, their display names and the adapter position of the slider row.
     */
    public interface OnSeeBarChanged {
        void changeList(float left,float right, String leftname, String rightname, int PposAdapter);
    }

    public void setOnSeeBarChanged(OnSeeBarChanged onSeeBarChanged) {
        this.onSeeBarChanged = onSeeBarChanged;
    }


    /**
     * 滚动条中处理中间显示结果
     *
     * @param tv_change
     * @param left
     * @param right
     * @param units
     */
    public String changeRangName(TextView tv_change, String left, String right, String units, Context context) {
        // When both ends sit at the SeekBarUtils default names, only the right name is shown, in
        // grey. Otherwise the text turns blue and shows right+units+以下 when only the left is at
        // its default, left+units+以上 when only the right is, and left-right+units when both have
        // moved, for example 10, 30 and 万 give 10-30万. The method returns the same string it
        // displays.
        if (left.equals(SeekBarUtils.rangeNameLeft) && right.equals(SeekBarUtils.rangeNameRight)) {
            String rightValue = right;
            tv_change.setText(rightValue);
            tv_change.setTextColor(context.getResources().getColor(R.color.font_939AA3));
            return right;
        } else {
            tv_change.setTextColor(context.getResources().getColor(R.color.home_blue));
            if (left.equals(SeekBarUtils.rangeNameLeft)) {
                String value = right + units + "以下";
                tv_change.setText(value);
                return value;
            } else if (right.equals(SeekBarUtils.rangeNameRight)) {
                String value = left + units + "以上";
                tv_change.setText(value);
                return value;
            } else {
                String value = left + "-" + right + units;
                tv_change.setText(value);
                return value;
            }
        }
    }
}
