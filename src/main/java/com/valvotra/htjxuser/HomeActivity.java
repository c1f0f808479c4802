/*
 * Main screen that hosts five fragment tabs in one container, switching between them by showing
 * one and hiding the rest rather than replacing them. initView builds fragmentList and the views
 * button array in the same order, and setTab indexes both by that shared position. Tabs switch
 * from bottom-bar clicks, launch intents (by position or by fragment class), EventBus posts and a
 * login result. The last tab needs the is_login flag, and without it LoginActivity is opened for a
 * result. Each onResume refreshes the unread badge from the server. initData stores version info
 * in shared preferences.
 */
package com.valvotra.htjxuser;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.borax.lib.utils.Utils;
import com.borax.lib.view.BoraxRoundTextView;
import com.gyf.immersionbar.ImmersionBar;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.valvotra.htjxuser.EventBus.MessageAllEvent;
import com.valvotra.htjxuser.EventBus.MessageEvent;
import com.valvotra.htjxuser.EventBus.SortEvent;
import com.valvotra.htjxuser.activity.LoginActivity;
import com.valvotra.htjxuser.application.MyApplication;
import com.valvotra.htjxuser.fragment.BuyCarBFragment;
import com.valvotra.htjxuser.fragment.HomeBFragment;
import com.valvotra.htjxuser.fragment.HomeFragment;
import com.valvotra.htjxuser.fragment.MineBFragment;
import com.valvotra.htjxuser.fragment.RentCarFragment;
import com.valvotra.htjxuser.fragment.ShopMallFragment;
import com.valvotra.htjxuser.three.guide.NewbieGuide;
import com.valvotra.htjxuser.three.guide.core.Controller;
import com.valvotra.htjxuser.three.guide.model.GuidePage;
import com.valvotra.htjxuser.three.guide.model.HighlightOptions;
import com.valvotra.htjxuser.three.guide.model.RelativeGuide;
import com.valvotra.htjxuser.w.api.NewVersionsApi;
import com.valvotra.htjxuser.w.api.UserBasicMessageApi;
import com.valvotra.htjxuser.w.app.AbstractAppMainActivity;
import com.valvotra.htjxuser.w.model.HttpData;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Through the MessageSend interface, the home fragment passes status-bar hints back to this
 * activity.
 */
public class HomeActivity extends AbstractAppMainActivity implements HomeBFragment.MessageSend {

    /**
     * Both extras are written by start/startInt and read back in switchTab, on first launch and in
     * onNewIntent.
     */
    private static final String INTENT_KEY_FRAGMENT = "fragmentClass";
    private static final String INTENT_KEY_POSITION = "position";

    /** Opens the tab host on the tab of the given fragment. */
    public static void start(Context context, Class<? extends Fragment> fragmentClass) {
        Intent intent = new Intent(context, HomeActivity.class);
        // The Class object travels as a Serializable extra, and switchTab compares it against each
        // fragment's exact class.
        intent.putExtra(INTENT_KEY_FRAGMENT, fragmentClass);
        // Starting an activity from a non-activity context without FLAG_ACTIVITY_NEW_TASK throws,
        // so the flag is added only in that case.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** Opens the tab host on the tab at the given position. */
    public static void startInt(Context context, int position) {
        Intent intent = new Intent(context, HomeActivity.class);
        intent.putExtra(INTENT_KEY_POSITION, position);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }

    @BindView(R.id.tab1_text)
    TextView tab1Text;
    @BindView(R.id.tab1_ll)
    LinearLayout tab1Ll;
    @BindView(R.id.tab2_text)
    TextView tab2Text;
    @BindView(R.id.tab2_ll)
    LinearLayout tab2Ll;
    @BindView(R.id.tab3_text)
    TextView tab3Text;
    @BindView(R.id.tab3_ll)
    LinearLayout tab3Ll;
    @BindView(R.id.tab4_text)
    TextView tab4Text;
    @BindView(R.id.tab4_ll)
    LinearLayout tab4Ll;
    @BindView(R.id.tab5_text)
    TextView tab5Text;
    @BindView(R.id.tab5_ll)
    LinearLayout tab5Ll;
    RelativeLayout relCarChoose;
    ImageView ivCarChoose;
    @BindView(R.id.container_fl)
    FrameLayout containerFl;
    @BindView(R.id.tv_message_num)
    BoraxRoundTextView tvMessageNum;

    private List<Fragment> fragmentList = new ArrayList<>();
    private boolean is2CallBack;
    /**
     * "1" selects a light status-bar font when the first tab is clicked. sendMessage overwrites it
     * with whatever the home fragment reports.
     */
    String type = "1";

    @Override
    public void initView() {
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        // The flag is written on every start, just before SDK initialisation.
        Utils.saveSharedPreferences(getContext(), "Privacy","1");
        privacy();
        FragmentTransaction beginTransaction = getSupportFragmentManager().beginTransaction();

        HomeFragment h = HomeFragment.newInstance();
        // The order of these addTab calls fixes the tab indices 0 to 4, which must match the order
        // of the views array built below.
        addTab(beginTransaction, "tab0", h);

        BuyCarBFragment b = BuyCarBFragment.newInstance();
        addTab(beginTransaction, "tab1", b);

        RentCarFragment r = RentCarFragment.newInstance();
        addTab(beginTransaction, "tab2", r);

        ShopMallFragment shopMallFragment = ShopMallFragment.newInstance();
        addTab(beginTransaction, "tab3", shopMallFragment);

        MineBFragment m = MineBFragment.newInstance();
        addTab(beginTransaction, "tab4", m);

        // FragmentTransaction commits run in order, so the show/hide transaction from setTab
        // executes after these fragments have been added.
        beginTransaction.commit();
        views = new View[]{tab1Ll, tab2Ll, tab3Ll, tab4Ll, tab5Ll};
        setTab(0);
        // Only the third tab's button is hidden. Its fragment stays at index 2 and can still be
        // reached through MessageEvent.TWO or a launch position of 2.
        tab3Ll.setVisibility(View.GONE);
        switchTab(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        switchTab(intent);
    }

    private void switchTab(Intent intent) {
        // -1 means no position was given. Any index outside 0 to 4 is ignored, so for example
        // position 7 leaves the current tab unchanged.
        int position = intent.getIntExtra(INTENT_KEY_POSITION, -1);
        if (position >= 0 && position < fragmentList.size()) {
            setTab(position);
        }
        // When both extras are present, the class match runs second and wins. A missing class
        // extra is null and matches no fragment.
        Object fragmentClass = intent.getSerializableExtra(INTENT_KEY_FRAGMENT);
        for (int i = 0; i < fragmentList.size(); i++) {
            if (fragmentList.get(i).getClass() == fragmentClass) {
                setTab(i);
            }
        }
    }
    @Override
    protected void initData() {
        getUpdate();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The badge is refreshed on every return to this screen, not only on creation.
        getData();
    }

    private void privacy() {
        //初始化SDK
        MyApplication application = (MyApplication)getApplicationContext();
        application.initSdkys();
    }

    private void addTab(FragmentTransaction bt, String tag, Fragment fresh) {
        // After the activity is recreated, the FragmentManager already holds fragments with these
        // tags. Reusing them avoids adding duplicate, overlapping copies, and the fresh instance
        // is discarded in that case.
        Fragment f = getSupportFragmentManager().findFragmentByTag(tag);
        if (f == null) {
            f = fresh;
            bt.add(R.id.container_fl, f, tag);
        }
        fragmentList.add(f);
    }

    /**
     * Shows exactly the fragment at index and hides the others. An index outside the list hides
     * every tab. views must hold as many entries as fragmentList, or views[i] throws.
     */
    private void setTab(int index) {
        FragmentTransaction bt = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < fragmentList.size(); i++) {
            if (i == index) {
                bt.show(fragmentList.get(i));
                views[i].setSelected(true);
            } else {
                bt.hide(fragmentList.get(i));
                views[i].setSelected(false);
            }
        }
        // A plain commit would throw if setTab ran after onSaveInstanceState, which can happen
        // from EventBus or activity-result callbacks.
        bt.commitAllowingStateLoss();
    }

    private void getData() {
        // When not logged in, no request is made and the badge keeps its current state.
        if (!Utils.getSharedPreferencesBoolean(getActivity(), "is_login")) {
            return;
        }
        EasyHttp.post(this).api(new UserBasicMessageApi()).request(new HttpCallback<HttpData<UserBasicMessageApi.Bean>>(this) {
            @Override
            public void onStart(Call call) {
            }

            @Override
            public void onEnd(Call call) {
            }

            @Override
            public void onSucceed(HttpData<UserBasicMessageApi.Bean> data) {
                // The count is applied half a second after the response arrives.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // For example, a sum of 150 shows "99+", a sum of 7 shows "7", and 0 or
                        // less hides the badge.
                        if (data.getData().getSum() > 0) {
                            tvMessageNum.setVisibility(View.VISIBLE);
                            if (data.getData().getSum() > 99) {
                                tvMessageNum.setText("99+");
                            } else {
                                tvMessageNum.setText("" + data.getData().getSum());
                            }
                        } else {
                            tvMessageNum.setVisibility(View.GONE);
                        }
                    }
                }, 500);
            }
        });
    }

    private View[] views;


    @OnClick({R.id.tab1_ll, R.id.tab2_ll, R.id.tab3_ll, R.id.tab4_ll, R.id.tab5_ll})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tab1_ll:
                setTab(0);
                // The font colour on the first tab depends on the last value the home fragment
                // sent through sendMessage.
                if (type.equals("1")) {
                    ImmersionBar.with(this)
                            .keyboardEnable(true)
                            .statusBarDarkFont(false).init();
                } else {
                    ImmersionBar.with(this)
                            .keyboardEnable(true)
                            .statusBarDarkFont(true, 0.2f).init();
                }
                break;
            case R.id.tab2_ll:
                setTab(1);
                ImmersionBar.with(this)
                        .keyboardEnable(true)
                        .statusBarDarkFont(true, 0.2f).init();
                break;
            case R.id.tab3_ll:
                setTab(2);
                ImmersionBar.with(this)
                        .keyboardEnable(true)
                        .statusBarDarkFont(true, 0.2f).init();
                break;
            case R.id.tab4_ll:
                setTab(3);
                ImmersionBar.with(this)
                        .keyboardEnable(true)
                        .statusBarDarkFont(true, 0.2f).init();
                break;
            case R.id.tab5_ll:
                ImmersionBar.with(this)
                        .keyboardEnable(true)
                        .statusBarDarkFont(true, 0.2f).init();
                // A logged-out user is sent to LoginActivity instead of the tab. The result comes
                // back to onActivityResult with request code Login_Activity.
                if (!Utils.getSharedPreferencesBoolean(getContext(), "is_login")) {
                    Intent intent = new Intent(getContext(), LoginActivity.class);
                    intent.putExtra("Login_Activity_Type", "1");
                    startActivityForResult(intent, Login_Activity);
                } else {
                    setTab(4);
                }
                break;
        }
    }

    /**
     * This request code ties the login launched for the last tab to its result.
     */
    private static final int Login_Activity = 119;
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode){
            case Login_Activity:
                // Only a successful login opens the last tab. A cancelled login leaves the current
                // tab selected.
                if (resultCode == RESULT_OK){
                    setTab(4);
                }
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageAllEvent(MessageAllEvent event) {
        // Opens the last tab directly, without the login check that a click on its button
        // performs.
        setTab(4);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MessageEvent message) {
        // Subscribed on the main thread because setTab runs fragment transactions and touches
        // views. Constants not tested below are ignored.
        if (message == MessageEvent.GOOUT) {
            setTab(0);
        }
        if (message == MessageEvent.ONE) {
            ImmersionBar.with(this)
                    .keyboardEnable(true)
                    .statusBarDarkFont(true, 0.2f).init();
            setTab(1);
        }
        if (message == MessageEvent.ONENEW) {
            ImmersionBar.with(this)
                    .keyboardEnable(true)
                    .statusBarDarkFont(true, 0.2f).init();
            setTab(1);
            // The switch happens first, then SortEvent is posted so the buy-car list resets to its
            // default sort.
            EventBus.getDefault().post(new SortEvent());
        }
        if (message == MessageEvent.TWO) {
            setTab(2);
        }
        if (message == MessageEvent.THREE) {
            ImmersionBar.with(this)
                    .keyboardEnable(true)
                    .statusBarDarkFont(true, 0.2f).init();
            setTab(3);
        }
    }

    @Override
    public void onBackPressed() {
        // The first back press only shows a toast. A second press within 2.5 seconds finishes the
        // activity.
        if (!is2CallBack) {
            is2CallBack = true;
            toast("再按一次退出程序");
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    is2CallBack = false;
                }
            }, 2500);
        } else {
            finish();
        }
    }


    private void getUpdate() {
        EasyHttp.post(this)
                .api(new NewVersionsApi()
                        .setType("1")
                        .setCodeType("2"))
                .request(new HttpCallback<HttpData<NewVersionsApi.Bean>>(this) {
                    @Override
                    public void onStart(Call call) {
                    }

                    @Override
                    public void onEnd(Call call) {
                    }

                    // getTnum() is turned into a string by concatenation because the preference is
                    // stored as text.
                    @Override
                    public void onSucceed(HttpData<NewVersionsApi.Bean> json) {
                        // The mini-program package's version and where to download it (NetPageSkipUtils reads them).
                        Utils.saveSharedPreferences(getContext(), "uni_code", json.getData().getTnum() + "");
                        Utils.saveSharedPreferences(getContext(), "uni_url", json.getData().getUrl());
                    }
                });
    }

    @Override
    public void sendMessage(String data) {
        // The stored value takes effect the next time the first tab button is clicked.
        type = data;
    }

    @Override
    public void sendStatus() {
        // The light font is applied only while the first tab is selected, so the home fragment
        // cannot change the status bar while another tab is showing.
        if (views[0].isSelected())
            ImmersionBar.with(getActivity())
                    .keyboardEnable(true)
                    .statusBarDarkFont(false).init();
    }

    /**
     * Highlights the last tab's button with a guide layout. Clicking the highlight calls setTab(4)
     * directly, without the login check that onViewClicked applies.
     */
    public void showGuide() {
        HighlightOptions options = new HighlightOptions.Builder()
                .setRelativeGuide(new RelativeGuide(R.layout.view_guide, Gravity.TOP, 100) {
                    @Override
                    protected void onLayoutInflated(View view, final Controller controller) {
                    }
                })
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        setTab(4);
                    }
                })
                .build();
        GuidePage page = GuidePage.newInstance()
                .addHighLightWithOptions(tab5Ll, options);
        NewbieGuide.with(HomeActivity.this)
                .setLabel("mainGuide")
                .setShowCounts(1)
                .addGuidePage(page)
                .show();

    }
}
