/*
 * Shows a two-tab pager of points records: tab 0 holds a CreditsQueryChildFragment for type "1"
 * and tab 1 holds a CreditsQueryChildEFragment for type "2". The tab titles come from mTitles_t.
 * initData loads the points balance once, when logged in, and shows it formatted by
 * HtUtils.doubleNum. It then builds both fragments, connects the pager to the SlidingTabLayout and
 * opens the tab named by the CreditsQuery_Type value. initData uses the views that initView looks
 * up.
 */
package com.valvotra.htjxuser.activity;

import android.util.Log;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.borax.lib.utils.Utils;
import com.flyco.tablayout.SlidingTabLayout;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.valvotra.htjxuser.R;
import com.valvotra.htjxuser.Utils.HtUtils;
import com.valvotra.htjxuser.w.api.UserBasicMessageApi;
import com.valvotra.htjxuser.w.app.AppActivity;
import com.valvotra.htjxuser.w.fragment.CreditsQueryChildEFragment;
import com.valvotra.htjxuser.w.fragment.CreditsQueryChildFragment;
import com.valvotra.htjxuser.w.model.HttpData;

import java.util.ArrayList;

import okhttp3.Call;

/**
 * 积分查询
 */
public class CreditsQueryActivity extends AppActivity {
    SlidingTabLayout tabLayout_8;
    ViewPager mViewpager;

    TextView tv_score;
    private ArrayList<Fragment> mContents;
    /**
     * The array's length sets the page count and the offscreen limit, and its order must match the
     * order of fragments added to mContents.
     */
    private String[] mTitles_t = {"积分收支明细", "兑换明细"};
    /**
     * Extra key that callers fill with CreditsQuery_Type1 or CreditsQuery_Type2 to choose the
     * starting tab.
     */
    public static final String CreditsQuery_Type = "CreditsQuery_Type";
    public static final String CreditsQuery_Type1 = "1";//积分收支明细
    public static final String CreditsQuery_Type2 = "2";//兑换明细

    @Override
    public void initView() {
        setTitle("积分查询");
        tabLayout_8 = findViewById(R.id.tl_8);
        mViewpager = findViewById(R.id.viewpager);
        tv_score = findViewById(R.id.tv_score);
    }

    private void getUser_2() {
        // Logged-out users get no request, so tv_score keeps its layout text.
        if (!Utils.getSharedPreferencesBoolean(getActivity(), "is_login")) {
            return;
        }
        EasyHttp.post(this).api(new UserBasicMessageApi()).request(new HttpCallback<HttpData<UserBasicMessageApi.Bean>>(this) {
            @Override
            public void onStart(Call call) {

            }

            @Override
            public void onSucceed(HttpData<UserBasicMessageApi.Bean> data) {
                UserBasicMessageApi.Bean data1 = data.getData();
                tv_score.setText(HtUtils.doubleNum(data1.getIntegral()));
            }

            @Override
            public void onEnd(Call call) {

            }
        });
    }

    @Override
    protected void initData() {
        // Unlike the exchange screen, the balance here is fetched once per creation, not on every
        // resume.
        getUser_2();
        mContents = new ArrayList<>();
        for (String title : mTitles_t) {
        }
        mContents.add(CreditsQueryChildFragment.newInstance(CreditsQuery_Type1));
        mContents.add(CreditsQueryChildEFragment.newInstance(CreditsQuery_Type2));

        ItemPageAdapter mAdapter = new ItemPageAdapter(getSupportFragmentManager());

        mViewpager.setAdapter(mAdapter);
        // The tab layout is attached after the pager has its adapter, since it reads the page
        // count and titles from it.
        tabLayout_8.setViewPager(mViewpager);
        // A limit of 2 with only two pages keeps both fragments alive while the user switches
        // tabs.
        mViewpager.setOffscreenPageLimit(mTitles_t.length);
        Log.e("dwedw", "dwefe" + getString(CreditsQuery_Type));
        // "1" opens tab 0 and "2" opens tab 1; any other string matches no case, and the pager
        // stays on its default first page.
        switch (getString(CreditsQuery_Type)) {
            case CreditsQuery_Type1:
                tabLayout_8.setCurrentTab(0);
                mViewpager.setCurrentItem(0);
                break;
            case CreditsQuery_Type2:
                tabLayout_8.setCurrentTab(1);
                mViewpager.setCurrentItem(1);
                break;
        }

        mViewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int positions) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Serves the prebuilt fragments from mContents by position and the titles from mTitles_t, so
     * getItem returns the same instances every time.
     */
    class ItemPageAdapter extends FragmentStatePagerAdapter {
        public ItemPageAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return mTitles_t.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {

            return mTitles_t[position];
        }

        @Override
        public Fragment getItem(int position) {

            return mContents.get(position);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_credits_query;
    }
}
