/*
 * Extends PictureSelector's preview screen so that, once the view exists, a page-change callback
 * on the inherited viewPager sets the inherited titleBar to one fixed title. The title is the same
 * for every page, because onPageSelected ignores the position.
 */
package com.valvotra.htjxuser.w.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager2.widget.ViewPager2;

import com.luck.picture.lib.PictureSelectorPreviewFragment;

/**
 * 自定义预览布局
 */
public class CustomPreviewFragment extends PictureSelectorPreviewFragment  {


    /**
     * The arguments Bundle is empty, so nothing is passed to the base class this way.
     */
    public static CustomPreviewFragment newInstance() {
        CustomPreviewFragment fragment = new CustomPreviewFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public String getFragmentTag() {
        // The tag is the class's simple name.
        return CustomPreviewFragment.class.getSimpleName();
    }

    @Override
    public View getView() {
        return super.getView();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registered after super.onViewCreated has done its setup, so each later page selection
        // sets the title.
        viewPager.registerOnPageChangeCallback(pageChangeCallback);

    }

    @Override
    public void onStart() {
        super.onStart();
    }

    //页面切换调用
    private final ViewPager2.OnPageChangeCallback pageChangeCallback = new ViewPager2.OnPageChangeCallback() {
        @Override
        public void onPageSelected(int position) {
            //更改标题
            titleBar.setTitle("理赔凭证");
        }

        // Left empty; only page selection matters here.
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }
    };

}
