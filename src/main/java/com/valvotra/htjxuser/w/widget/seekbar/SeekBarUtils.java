/*
 * Static helpers that turn a seekbar position on a 0-to-MAX scale into label text, build per-tick
 * drawable and label lists thinned to every second, third or tenth entry, and format range
 * strings. The indicator mappers split the scale into equal segments, one per gap between labels,
 * and set the chosen label on the seekbar as well as returning it. Every call reads MAX and the
 * two range sentinels, which are public static mutable fields.
 */
package com.valvotra.htjxuser.w.widget.seekbar;

import android.content.Context;
import android.text.Layout;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.AlignmentSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;

import com.valvotra.htjxuser.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Description:seekbar转换成title文字
 */
public class SeekBarUtils {
    /**
     * Each segment is MAX divided by the number of gaps between labels.
     */
    public static float MAX =100;
    public static float MIN =0;

    /**
     * changeRangName compares its inputs against these two texts, which stand for an open lower
     * end and an open upper end.
     */
    public static String rangeNameLeft="0";
    public static String rangeNameRight="不限";


    /**
     * With 11 labels a segment is 10. For value 23, the check at i=2 (23 <= 15) fails, but 23
     * falls in (15, 25), so label 2 is returned. Values of 95 or more match no i and return an
     * empty string with the indicator unchanged.
     */
    public static String changeSeekBarIndicatorLeft(SeekBar seekBar, Float value, String[] proPosition) {
        String value2 = "";
        Float padding = MAX / (proPosition.length - 1);

        for (int i = 0; i < (proPosition.length - 1); i++) {
            if (value <= padding * (i + 1) / 2) {
                value2 = proPosition[i];
                seekBar.setIndicatorText(proPosition[i]);
                break;
            } else if (value > (padding * (i + 1) / 2) && value < (padding * (i + 1) - padding / 2)) {
                value2 = proPosition[i];
                seekBar.setIndicatorText(proPosition[i]);
                break;
            }
        }
        Log.e("value2", value2);

        return value2;

    }

    /**
     * The loop starts at 1, so label 0 is never chosen and every value up to one segment maps to
     * label 1.
     */
    public static String changeSeekBarIndicatorRight(SeekBar seekBar, Float value, String[] proPosition) {
        String value2 = "";
        Float padding = MAX / (proPosition.length - 1);

        for (int i = 1; i < (proPosition.length - 1); i++) {
            if (value <= padding * (i + 1) / 2) {
                value2 = proPosition[i];
                seekBar.setIndicatorText(proPosition[i]);
                break;
            } else if (value > (padding * (i + 1) / 2) && value < (padding * (i + 1) - padding / 2)) {
                value2 = proPosition[i];
                seekBar.setIndicatorText(proPosition[i]);
                break;
            } else if (value > (padding * (proPosition.length - 1) - padding / 2)) {//偏差
                value2 = proPosition[proPosition.length - 1];
                seekBar.setIndicatorText(proPosition[proPosition.length - 1]);
                break;
            }
        }

        return value2;

    }

    /**
     * Both ends and every interior index divisible by i get the step drawable, and the rest get
     * the plain one. For 7 labels and i=3 the list is step, plain, plain, step, plain, plain,
     * step. For any i other than 2, 3 or 10 the list is returned empty.
     */
    public static List<Integer> stepsDrawableId(String[] proPosition, int i) {
        List<Integer> sk = new ArrayList<>();

        int defaultDrawable = R.drawable.no_step_diy;
        int customDrawable = R.drawable.step_diy;
        if (i == 2) {

            for (int k = 0; k < proPosition.length; k++) {

                if (k == 0) {
                    sk.add(customDrawable);
                } else if (k == (proPosition.length - 1)) {
                    sk.add(customDrawable);
                } else {
                    if ((k % i) == 0) {
                        sk.add(customDrawable);
                    } else {
                        sk.add(defaultDrawable);
                    }
                }
            }

        } else if (i == 3) {
            for (int k = 0; k < proPosition.length; k++) {

                if (k == 0) {
                    sk.add(customDrawable);
                } else if (k == (proPosition.length - 1)) {
                    sk.add(customDrawable);
                } else {
                    if ((k % i) == 0) {
                        sk.add(customDrawable);
                    } else {
                        sk.add(defaultDrawable);
                    }
                }
            }

        } else if (i == 10) {
            for (int k = 0; k < proPosition.length; k++) {

                if (k == 0) {
                    sk.add(customDrawable);
                } else if (k == (proPosition.length - 1)) {
                    sk.add(customDrawable);
                } else {
                    if ((k % i) == 0) {
                        // With i=10, index 50 gets a plain tick even though it is a multiple of
                        // 10.
                        if (k == 50) {
                            sk.add(defaultDrawable);
                        } else {

                            sk.add(customDrawable);
                        }
                    } else {
                        sk.add(defaultDrawable);
                    }
                }
            }

        }

        return sk;
    }


    /**
     * The indexes that get step drawables keep their text and all others get an empty string, so
     * the labels line up with stepsDrawableId. For any i other than 2, 3 or 10, every element
     * stays null.
     */
    public static String[] titleSs(String[] proPosition, int i) {
        String[] sk = new String[proPosition.length];


        if (i == 2) {
            for (int k = 0; k < proPosition.length; k++) {

                if (k == 0) {
                    sk[k] = proPosition[k];
                } else if (k == (proPosition.length - 1)) {
                    sk[k] = proPosition[k];
                } else {
                    if ((k % i) == 0) {
                        sk[k] = proPosition[k];
                    } else {
                        String ssf = "";
                        sk[k] = ssf;
                    }

                }
            }
        } else if (i == 3) {
            for (int k = 0; k < proPosition.length; k++) {

                if (k == 0) {
                    sk[k] = proPosition[k];
                } else if (k == (proPosition.length - 1)) {
                    sk[k] = proPosition[k];
                } else {
                    if ((k % i) == 0) {
                        sk[k] = proPosition[k];
                    } else {
                        String ssf = "";
                        sk[k] = ssf;
                    }

                }
            }
        } else if (i == 10) {
            for (int k = 0; k < proPosition.length; k++) {

                if (k == 0) {
                    sk[k] = proPosition[k];
                } else if (k == (proPosition.length - 1)) {
                    sk[k] = proPosition[k];
                } else {
                    if ((k % i) == 0) {
                        if (k==50){
                            String ssf = "";
                            sk[k] = ssf;
                        }else {

                            sk[k] = proPosition[k];
                            Log.e("dwed",k+"_"+proPosition[k]);
                        }
                    } else {
                        String ssf = "";
                        sk[k] = ssf;
                    }

                }
            }
        }

        return sk;
    }

    /**
     * A left value of "0" gives rightS+dan+"以下", and an open right end gives leftS+dan+"以上". For
     * example, "100", "500" and "元" become "100-500元". If both ends are sentinels, rightS is
     * returned alone.
     */
    public static String changeRangName(String leftS, String rightS,String dan) {
        String rangS = "";

        if (leftS.equals(rangeNameLeft) && rightS.equals(rangeNameRight)){
            rangS=rightS;
        }else {
            if (leftS.equals(rangeNameLeft)) {//左值为0
                rangS = rightS + dan+"以下";
            } else if (rightS.equals(rangeNameRight)) {//右值没限
                rangS = leftS + dan+"以上";
            } else//左右都有值
            {
                rangS = leftS + "-" + rightS + dan;
            }

        }


        return rangS;
    }

    /**
     * This only joins the two values with a hyphen, so "0" and "500" give "0-500", with no unit
     * and no sentinel handling.
     */
    public static String changeRangPriceParameter(String leftS, String rightS) {
        String rangS = leftS + "-" + rightS;
        return rangS;
    }


    /**
     * All text from index apz to the end is shown gray, at 11 dip and centered. apz must lie
     * between 0 and the text length, or setSpan throws IndexOutOfBoundsException.
     */
    public static SpannableString fwb(String icf, int apz, Context mContext) {
        SpannableString sp = new SpannableString(icf);
        // 创建要设置的颜色，int类型
        int colrs = mContext.getResources().getColor(R.color.color_9e9e9e);
        ForegroundColorSpan span = new ForegroundColorSpan(colrs);
        sp.setSpan(span, apz, sp.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        sp.setSpan(new AbsoluteSizeSpan(11, true), apz, sp.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);//true表示单位为dip

        sp.setSpan(new AlignmentSpan.Standard(Layout.Alignment.ALIGN_CENTER), apz, sp.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        return sp;
    }

}
