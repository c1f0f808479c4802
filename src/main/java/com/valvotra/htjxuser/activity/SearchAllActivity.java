/*
 * Runs a search screen with three result tabs and a panel of hot terms and stored history. A query
 * can come from the keyboard search key, the search button, a hot term or a history chip. Each one
 * hides the keyboard and panel, records the term in SQLite history through AddDelete, copies it to
 * the tv_edit_f label and posts a SearchEvent on EventBus for subscribers. The panel reappears
 * whenever the soft keyboard opens, with history reloaded from the database. initView looks up the
 * views that initData then wires, and the starting tab comes from the start() extra.
 */
package com.valvotra.htjxuser.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.gyf.immersionbar.ImmersionBar;
import com.valvotra.htjxuser.EventBus.SearchEvent;
import com.valvotra.htjxuser.R;
import com.valvotra.htjxuser.entity.TabNewEntity;
import com.valvotra.htjxuser.fragment.search.SearchCarlListFragment;
import com.valvotra.htjxuser.fragment.search.SearchShopListFragment;
import com.valvotra.htjxuser.fragment.search.SearchStoreListFragment;
import com.valvotra.htjxuser.w.adapter.HistoryAdapter;
import com.valvotra.htjxuser.w.adapter.SearchHotAdapter;
import com.valvotra.htjxuser.w.app.AppActivity;
import com.valvotra.htjxuser.w.dao.data.HistoryData;
import com.valvotra.htjxuser.w.other.KeyboardWatcher;
import com.valvotra.htjxuser.w.utils.AppUtils;
import com.valvotra.htjxuser.w.utils.SQLiteUtils;
import com.valvotra.htjxuser.w.widget.customthird.ColorTransitionPagerTitleViewWj;
import com.valvotra.htjxuser.w.widget.customthird.LinePagerIndicatorWj;
import com.valvotra.htjxuser.w.widget.customthird.SimplePagerTitleViewWj;
import com.valvotra.htjxuser.w.widget.search.SearchFlexboxLayoutManager;
import com.valvotra.htjxuser.w.widget.search.SpacesItemDecorationGridLayoutManager;

import java.util.ArrayList;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

import org.greenrobot.eventbus.EventBus;

public class SearchAllActivity extends AppActivity implements HistoryAdapter.onHistoryDelete, SearchCarlListFragment.CarLoadingSend, SearchShopListFragment.ShopLoadingSend, SearchStoreListFragment.StoreLoadingSend, KeyboardWatcher.SoftKeyboardStateListener {
    /**
     * Extra key naming the starting tab: "1" selects page 0, "2" page 1 and any other value page
     * 2.
     */
    public static String SearchAllType = "SearchAllType";
    public static String SearchAllType1 = "1";
    public static String SearchAllType2 = "2";
    public static String SearchAllType3 = "3";

    /**
     * FLAG_ACTIVITY_NEW_TASK is added only for a non-Activity context, which Android requires when
     * starting an activity from outside an activity task.
     */
    public static void start(Context context, String model) {
        Intent intent = new Intent(context, SearchAllActivity.class);
        intent.putExtra(SearchAllType, model);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search_all;
    }


    MagicIndicator magicIndicator3;
    LinearLayout lin_data;
    ViewPager mViewpager;
    View view_stat;

    @Override
    protected void initView() {
        // The keyboard watcher is attached after a 500 ms delay, so keyboard openings before then
        // do not reach onSoftKeyboardOpened.
        postDelayed(() -> KeyboardWatcher.with(SearchAllActivity.this)
                .setListener(SearchAllActivity.this), 500);

        magicIndicator3 = findViewById(R.id.magic_indicator3);
        lin_data = findViewById(R.id.lin_data);
        mViewpager = findViewById(R.id.viewpager);
        view_stat = findViewById(R.id.viewpager);
        recycleris = findViewById(R.id.recycler_his);

        tv_edit_f = findViewById(R.id.tv_edit_f);
        recycleris = findViewById(R.id.recycler_his);
        linSouShuo = findViewById(R.id.lin_soushuo);

        seartch = findViewById(R.id.seartch);
        tv_search = findViewById(R.id.tv_search);
        tvCancel = findViewById(R.id.tv_cancel);
        shanchu = findViewById(R.id.shanchu);

        // All three ids finish the activity in onClick.
        setOnClickListener(R.id.tv_cancel, R.id.iv_back_s, R.id.iv_back);
    }

    View view;
    RecyclerView recyclerHot;
    LinearLayout linCleanAll;


    @Override
    protected void initData() {
        // Tab entities mirror mTitless one to one; the navigator takes its count and titles from
        // them.
        for (int i = 0; i < mTitless.length; i++) {
            mTabEntities.add(new TabNewEntity(mTitless[i]));
        }

        // The field starts unfocusable so it does not take focus or raise the keyboard until
        // tv_edit_f or the field is tapped. Every search path makes it unfocusable again.
        seartch.setFocusable(false);
        tv_edit_f.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                seartch.setFocusable(true);
                seartch.setFocusableInTouchMode(true);
                seartch.requestFocus();
                seartch.findFocus();
                // Puts the cursor after the existing text, e.g. at index 4 for "tire".
                seartch.setSelection(seartch.getText().toString().length());
                AppUtils.ShowKeyBoard(SearchAllActivity.this, seartch);
            }
        });

        tv_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same sequence as the editor action below. The panel is hidden and the status bar
                // switches to dark font, AddDelete records the text, the label shows it, and
                // SearchEvent carries it to subscribers.
                AppUtils.hideSoftKeyboard(SearchAllActivity.this);
                linSouShuo.setVisibility(View.GONE);
                seartch.setFocusable(false);
                AddDelete(seartch.getText().toString());
                tv_edit_f.setText(seartch.getText().toString());
                ImmersionBar.with(SearchAllActivity.this)
                        .statusBarDarkFont(true)
                        .init();
                EventBus.getDefault().post(new SearchEvent(seartch.getText().toString()));
            }
        });

        seartch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                seartch.setFocusable(true);
                seartch.setFocusableInTouchMode(true);
                seartch.requestFocus();
                seartch.findFocus();
                AppUtils.ShowKeyBoard(SearchAllActivity.this, seartch);
            }
        });

        seartch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // 3 is EditorInfo.IME_ACTION_SEARCH; returning true consumes it, and other actions
                // pass through.
                if (actionId == 3) {
                    AppUtils.hideSoftKeyboard(SearchAllActivity.this);
                    linSouShuo.setVisibility(View.GONE);
                    seartch.setFocusable(false);
                    AddDelete(seartch.getText().toString());
                    tv_edit_f.setText(seartch.getText().toString());
                    ImmersionBar.with(SearchAllActivity.this)
                            .statusBarDarkFont(true)
                            .init();
                    EventBus.getDefault().post(new SearchEvent(seartch.getText().toString()));
                    return true;
                }
                return false;
            }
        });

        seartch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear icon shows only while the field has text. Emptying the field through
                // shanchu hides the icon again through this callback.
                if (s.length() > 0) {
                    shanchu.setVisibility(View.VISIBLE);
                } else {
                    shanchu.setVisibility(View.GONE);
                }
            }
        });

        shanchu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                seartch.setFocusable(true);
                seartch.setFocusableInTouchMode(true);
                seartch.requestFocus();
                seartch.findFocus();
                AppUtils.ShowKeyBoard(SearchAllActivity.this, seartch);
                seartch.setText("");

            }
        });

        // Initial status bar uses light font, black for flymeOS, and ImmersionBar's keyboard
        // handling switched off.
        ImmersionBar.with(this)
                .statusBarDarkFont(false)
                .flymeOSStatusBarFontColor(R.color.black)
                .keyboardEnable(false)
                .init();


        // Inflated without a parent because it becomes the history adapter's header, which places
        // the hot terms and the clear-all control above the history chips.
        view = LayoutInflater.from(this).inflate(R.layout.include_soushuo, null);
        recyclerHot = view.findViewById(R.id.recycler_hot);
        linCleanAll = view.findViewById(R.id.lin_clean_all);
        linCleanAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deletes every history row, then re-queries so the adapter shows exactly what the
                // database holds.
                SQLiteUtils.getInstance().deleteAllContact();
                historyAdapter.setNewData(SQLiteUtils.getInstance().queryHistoryList());
            }
        });

        searchHotAdapter = new SearchHotAdapter(R.layout.item_hot);
        // Vertical scrolling is disabled in each layout manager set up here.
        recyclerHot.setLayoutManager(new SpacesItemDecorationGridLayoutManager() {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        recyclerHot.setAdapter(searchHotAdapter);

        historyAdapter = new HistoryAdapter(R.layout.item_history);
        historyAdapter.setHeaderView(view);
        historyAdapter.setNewData(SQLiteUtils.getInstance().queryHistoryList());
        historyAdapter.setOnHistoryDelete(this);
        recycleris.setLayoutManager(new GridLayoutManager(this, 4) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });

        // History chips flow left to right in rows that wrap.
        SearchFlexboxLayoutManager flexboxLayoutManager = new SearchFlexboxLayoutManager(this, FlexDirection.ROW, FlexWrap.WRAP) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        recycleris.setLayoutManager(flexboxLayoutManager);
        recycleris.setAdapter(historyAdapter);

        searchHotAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The field text is set first so tv_edit_f can copy it below; the event is posted
                // before AddDelete records the term.
                seartch.setText(searchHotAdapter.getData().get(position));
                AppUtils.hideSoftKeyboard(SearchAllActivity.this);
                EventBus.getDefault().post(new SearchEvent(searchHotAdapter.getData().get(position)));
                linSouShuo.setVisibility(View.GONE);
                seartch.setFocusable(false);
                AddDelete(searchHotAdapter.getData().get(position));
                tv_edit_f.setText(seartch.getText().toString());
                ImmersionBar.with(SearchAllActivity.this)
                        .statusBarDarkFont(true)
                        .init();
            }
        });

        historyAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Same flow as a hot term, using the stored history string of the tapped row.
                seartch.setText(historyAdapter.getData().get(position).getHistoryString());
                AppUtils.hideSoftKeyboard(SearchAllActivity.this);
                EventBus.getDefault().post(new SearchEvent(historyAdapter.getData().get(position).getHistoryString()));
                linSouShuo.setVisibility(View.GONE);
                seartch.setFocusable(false);
                AddDelete(historyAdapter.getData().get(position).getHistoryString());
                tv_edit_f.setText(seartch.getText().toString());
                ImmersionBar.with(SearchAllActivity.this)
                        .statusBarDarkFont(true)
                        .init();
            }
        });

        // Page order is car, goods, store, matching mTitless; the fragments receive "3", "1" and
        // "2" respectively.
        mContents.add(SearchCarlListFragment.newInstance("3"));
        mContents.add(SearchShopListFragment.newInstance("1"));
        mContents.add(SearchStoreListFragment.newInstance("2"));
        mViewpager.setAdapter(new ItemPageAdapter(getSupportFragmentManager()));
        // With three pages, a limit of mTitless.length keeps every fragment alive, so switching
        // tabs does not rebuild them.
        mViewpager.setOffscreenPageLimit(mTitless.length);
        initMagicIndicator3();

        // Type "1" opens page 0 and "2" opens page 1; any other value, including "3", opens page
        // 2.
        if (getString(SearchAllType).equals(SearchAllType1)) {
            mViewpager.setCurrentItem(0);
        } else if (getString(SearchAllType).equals(SearchAllType2)) {
            mViewpager.setCurrentItem(1);
        } else {
            mViewpager.setCurrentItem(2);
        }
    }

    /**
     * Builds a tab strip whose title count comes from mTabEntities and binds it to mViewpager.
     * Swipes move the indicator and title taps move the pager; adjust mode spreads the titles
     * across the strip width.
     */
    private void initMagicIndicator3() {
        CommonNavigator commonNavigator = new CommonNavigator(getActivity());
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return mTabEntities.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                SimplePagerTitleViewWj simplePagerTitleView = new ColorTransitionPagerTitleViewWj(context);
                // Normal and selected colors are the same value, so titles never change color and
                // only the indicator line marks the current tab.
                simplePagerTitleView.setNormalColor(Color.parseColor("#1A1A1A"));
                simplePagerTitleView.setSelectedColor(Color.parseColor("#1A1A1A"));
                simplePagerTitleView.setTextSize(16);
                simplePagerTitleView.setText(mTabEntities.get(index).getTabTitle());
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mViewpager.setCurrentItem(index);
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicatorWj indicator = new LinePagerIndicatorWj(context);
                indicator.setMode(2);
                indicator.setColors(Color.parseColor("#5492F7"));
                indicator.setRoundRadius(UIUtil.dip2px(context, 4));  //圆角
                indicator.setLineWidth(UIUtil.dip2px(context, 16));
                indicator.setYOffset(UIUtil.dip2px(context, 6));  //y方向偏移
                return indicator;
            }
        });
        magicIndicator3.setNavigator(commonNavigator);
        ViewPagerHelper.bind(magicIndicator3, mViewpager);
    }

    /**
     * Each keyboard opening reloads history from SQLite, shows the search panel and sets a light
     * status bar font.
     */
    @Override
    public void onSoftKeyboardOpened(int keyboardHeight) {
        historyAdapter.setNewData(SQLiteUtils.getInstance().queryHistoryList());
        linSouShuo.setVisibility(View.VISIBLE);
        ImmersionBar.with(SearchAllActivity.this)
                .statusBarDarkFont(false)
                .init();
    }

    @Override
    public void onSoftKeyboardClosed() {

    }

    /**
     * Tab titles: vehicles, goods, stores. Their length sets the pager's page count and offscreen
     * limit, so mContents must hold the same number of fragments.
     */
    private final String[] mTitless = {"车辆", "商品", "店铺"};
    private SearchHotAdapter searchHotAdapter;
    ImageView shanchu;
    EditText seartch;
    TextView tv_search;
    LinearLayout linSouShuo;
    RecyclerView recycleris;
    TextView tvCancel;
    TextView tv_edit_f;

    private HistoryAdapter historyAdapter;


    /**
     * Builds a HistoryData from the tapped row's id and the current field text and deletes it. The
     * list is then reloaded from SQLite so the adapter matches storage.
     */
    @Override
    public void onHistoryDelete(int pos) {
        HistoryData historyData = new HistoryData(historyAdapter.getData().get(pos).getId(), seartch.getText().toString());
        SQLiteUtils.getInstance().deleteContacts(historyData);
        historyAdapter.setNewData(SQLiteUtils.getInstance().queryHistoryList());
    }

    private ArrayList<Fragment> mContents = new ArrayList<>();

    private ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back_s:
            case R.id.iv_back:
            case R.id.tv_cancel:
                finish();
                break;
            default:
                break;
        }
    }


    private class MyPagerAdapter extends FragmentPagerAdapter {
        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return mContents.size();
        }

        @Override
        public CharSequence getPageTitle(int i) {
            return mTitless[i];
        }

        @Override
        public Fragment getItem(int i) {
            return mContents.get(i);
        }
    }

    /**
     * Pages come from mContents but the count comes from mTitless, so both must have three
     * entries.
     */
    class ItemPageAdapter extends FragmentStatePagerAdapter {

        public ItemPageAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return mTitless.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mTitless[position];
        }

        @Override
        public Fragment getItem(int pos) {
            return mContents.get(pos);
        }

    }

    @Override
    public void sendStoreLoadingFinish() {

    }

    @Override
    public void sendStoreLoadingError() {

    }

    @Override
    public void sendShopLoadingError() {

    }

    @Override
    public void sendShopLoadingFinish() {

    }

    @Override
    public void sendCarLoadingError() {

    }

    @Override
    public void sendCarLoadingFinish() {

    }

    /**
     * Keeps a term stored once. If the string already exists, its row is deleted and a new row is
     * added with a null id; otherwise it is simply added. For example, searching "tire" twice
     * leaves one "tire" row, the one from the later insert.
     */
    public void AddDelete(String his) {
        if (SQLiteUtils.getInstance().thereAre(his)) {
            HistoryData historyData = new HistoryData(SQLiteUtils.getInstance().thereAreData(his).getId(), SQLiteUtils.getInstance().thereAreData(his).getHistoryString());
            SQLiteUtils.getInstance().deleteContacts(historyData);
            HistoryData historyData1 = new HistoryData(null, his);
            SQLiteUtils.getInstance().addContacts(historyData1);
        } else {
            HistoryData historyData1 = new HistoryData(null, his);
            SQLiteUtils.getInstance().addContacts(historyData1);
        }
    }

}
