package com.valvotra.htjxuser.fragment;

import android.content.Intent;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.borax.lib.utils.Utils;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.valvotra.htjxuser.R;
import com.valvotra.htjxuser.Utils.HtUtils;
import com.valvotra.htjxuser.activity.SearchAllActivity;
import com.valvotra.htjxuser.fragment.shop.WShopNewClassFragment;
import com.valvotra.htjxuser.fragment.shop.WStoreFragment;
import com.valvotra.htjxuser.w.api.MessageUserCountApi;
import com.valvotra.htjxuser.w.app.AppActivity;
import com.valvotra.htjxuser.w.app.TitleBarNewFragment;

import java.util.ArrayList;

import okhttp3.Call;

public class ShoppingWFragment extends TitleBarNewFragment<AppActivity>
{
    Intent intent;

    public static ShoppingWFragment newInstance()
    {
        return new ShoppingWFragment();
    }

    ViewPager mViewpager;
    ImageView ivOne;
    TextView tvOne;
    ImageView ivTwo;
    TextView tvTwo;
    int type = 1;

    private ArrayList<Fragment> mContents;

    TextView tvMessageNum;


    @Override
    protected int getLayoutId()
    {
        return R.layout.shopping_w_fragment;
    }

    @Override
    protected void initView(ViewGroup container)
    {

    }

    @Override
    protected void initView()
    {
        setView();
    }

    private void setView()
    {
        tvOne = (TextView) findViewById(R.id.tv_one);
        ivOne = (ImageView) findViewById(R.id.iv_one);
        mViewpager = (ViewPager) findViewById(R.id.viewpager);
        tvTwo = (TextView) findViewById(R.id.tv_two);
        ivTwo = (ImageView) findViewById(R.id.iv_two);
        tvMessageNum = (TextView) findViewById(R.id.tv_message_num);
        setInit();
    }

    private void setInit()
    {
        switch (type)
        {
            case 1:
                tvOne.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                tvTwo.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                ivOne.setVisibility(View.VISIBLE);
                ivTwo.setVisibility(View.GONE);
                break;
            case 2:
                tvOne.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                tvTwo.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                ivOne.setVisibility(View.GONE);
                ivTwo.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    public void onResume()
    {
        super.onResume();
        messageCount(tvMessageNum);
    }

    public void messageCount(TextView textView)
    {
        if (!Utils.getSharedPreferencesBoolean(getActivity(), "is_login"))
        {
            return;
        }

        EasyHttp.get(this)
                .api(new MessageUserCountApi())
                .request(new HttpCallback<MessageUserCountApi.Bean>(this)
                {
                    @Override
                    public void onStart(Call call)
                    {
                    }

                    @Override
                    public void onEnd(Call call)
                    {

                    }

                    @Override
                    public void onSucceed(MessageUserCountApi.Bean data)
                    {
                        String num = data.getData() + "";
                        if (num.contains("."))
                        {
                            num = num.replace(".0", "");
                        }
                        if (Integer.valueOf(num) > 0)
                        {
                            textView.setVisibility(View.VISIBLE);
                            textView.setText(num);
                        } else
                        {
                            textView.setVisibility(View.GONE);
                        }

                    }
                });
    }

    @Override
    protected void initData()
    {
        setOnClickListener(R.id.rl_one, R.id.rl_two, R.id.tv_message_num, R.id.ly_message, R.id.iv_search);
        mContents = new ArrayList<>();
        //拓展商城
        mContents.add(WShopNewClassFragment.newInstance("wuyong"));
        //拓展店铺
        mContents.add(WStoreFragment.newInstance("1"));
        mViewpager.setAdapter(new ShoppingWFragment.ItemPageAdapter(getChildFragmentManager()));
        mViewpager.setOffscreenPageLimit(mContents.size());
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.rl_one:
                mViewpager.setCurrentItem(0);
                type = 1;
                setInit();
                break;
            case R.id.rl_two:
                mViewpager.setCurrentItem(1);
                type = 2;
                setInit();
                break;
            case R.id.ly_message:
                HtUtils.jumpMessage(getContext());
                break;
            case R.id.iv_search:
                SearchAllActivity.start(getContext(), SearchAllActivity.SearchAllType2);
                break;
        }
    }

    class ItemPageAdapter extends FragmentStatePagerAdapter
    {
        public ItemPageAdapter(FragmentManager fm)
        {
            super(fm);
        }

        @Override
        public int getCount()
        {
            return mContents.size();
        }

        @Override
        public CharSequence getPageTitle(int position)
        {
            return super.getPageTitle(position);
        }

        @Override
        public Fragment getItem(int position)
        {
            return mContents.get(position);
        }
    }


}
