/*
 * Builds the look of the picture selector screen from app colors and drawables. It fills in three
 * sub-styles: the title bar, the bottom navigation bar and the main selection list. It then
 * attaches them to one shared PictureSelectorStyle and returns that object. The shared object is
 * created on the first call and reused after that, and each call rebuilds its three sub-styles and
 * swaps them in.
 */
package com.valvotra.htjxuser.w.utils;

import android.content.Context;
import android.graphics.Color;

import androidx.core.content.ContextCompat;

import com.luck.picture.lib.style.BottomNavBarStyle;
import com.luck.picture.lib.style.PictureSelectorStyle;
import com.luck.picture.lib.style.SelectMainStyle;
import com.luck.picture.lib.style.TitleBarStyle;
import com.valvotra.htjxuser.R;

public class PictureSelectorUtils {
    /**
     * Static and shared, so a caller still holding the object returned earlier sees the sub-styles
     * replaced by any later call to style.
     */
    public static PictureSelectorStyle selectorStyle;

    /**
     * The context is used only to resolve color resources, so any context whose resources hold
     * these colors gives the same result.
     */
    public static PictureSelectorStyle style(Context context){
        if(selectorStyle==null){
            selectorStyle=new PictureSelectorStyle();
        }
        TitleBarStyle numberTitleBarStyle = new TitleBarStyle();
        numberTitleBarStyle.setTitleBackgroundColor(ContextCompat.getColor(context, R.color.ps_color_white));
        numberTitleBarStyle.setTitleDrawableRightResource(R.drawable.ic_orange_arrow_down);
        numberTitleBarStyle.setTitleLeftBackResource(R.drawable.ps_ic_black_back);
        numberTitleBarStyle.setTitleTextColor(ContextCompat.getColor(context, R.color.ps_color_black));
        numberTitleBarStyle.setTitleCancelTextColor(ContextCompat.getColor(context, R.color.ps_color_53575e));
        numberTitleBarStyle.setTitleTextSize(14);
        numberTitleBarStyle.setDisplayTitleBarLine(true);
        BottomNavBarStyle numberBottomNavBarStyle = new BottomNavBarStyle();
        numberBottomNavBarStyle.setBottomNarBarBackgroundColor(Color.parseColor("#EEEEEE"));
        numberBottomNavBarStyle.setBottomPreviewSelectTextColor(ContextCompat.getColor(context, R.color.ps_color_53575e));
        numberBottomNavBarStyle.setBottomPreviewNormalTextColor(ContextCompat.getColor(context, R.color.ps_color_9b));
        // This second call to the same setter replaces the color set two lines above, so the
        // selected preview text ends up main_blue.
        numberBottomNavBarStyle.setBottomPreviewSelectTextColor(ContextCompat.getColor(context, R.color.main_blue));
        numberBottomNavBarStyle.setCompleteCountTips(false);
        numberBottomNavBarStyle.setBottomEditorTextColor(ContextCompat.getColor(context, R.color.ps_color_53575e));
        numberBottomNavBarStyle.setBottomOriginalTextColor(ContextCompat.getColor(context, R.color.ps_color_53575e));
        SelectMainStyle numberSelectMainStyle = new SelectMainStyle();
        numberSelectMainStyle.setStatusBarColor(ContextCompat.getColor(context, R.color.ps_color_white));
        numberSelectMainStyle.setDarkStatusBarBlack(true);
        numberSelectMainStyle.setSelectNormalTextColor(ContextCompat.getColor(context, R.color.ps_color_9b));
        numberSelectMainStyle.setSelectTextColor(ContextCompat.getColor(context, R.color.main_blue));
        numberSelectMainStyle.setPreviewSelectBackground(R.drawable.ps_demo_white_preview_selector);
        numberSelectMainStyle.setSelectBackground(R.drawable.ps_checkbox_selector);
        numberSelectMainStyle.setSelectText(R.string.ps_done_front_num);
        numberSelectMainStyle.setMainListBackgroundColor(ContextCompat.getColor(context, R.color.ps_color_white));
        // The three setters replace whatever sub-styles the shared object held before, so nothing
        // from an earlier call carries over.
        selectorStyle.setTitleBarStyle(numberTitleBarStyle);
        selectorStyle.setBottomBarStyle(numberBottomNavBarStyle);
        selectorStyle.setSelectMainStyle(numberSelectMainStyle);
        return selectorStyle;
    }
}
