/*
 * Base Fragment for IM screens. Once the view exists, it finds an optional status-bar placeholder
 * and toolbar, fits them under the status bar, and wires the title bar listener. When a subclass
 * enables it, the fragment also sets up immersive status-bar styling through a lazily created
 * ImmersionBar. onViewCreated then passes the arguments Bundle to initDataFromIntent and calls
 * initOthers. Short helpers reach the application-wide IM client manager, the local user record,
 * string resources and the host Context or Activity. Another helper refreshes only the visible
 * rows of a RecyclerView.
 */
package com.valvotra.htjxuser.w.app;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.ToolKits;
import com.braravex.y.IMClientManager;
import com.gyf.immersionbar.ImmersionBar;
import com.hjq.bar.TitleBar;
import com.x52im.rainbowchat.http.logic.dto.RosterElementEntity;
import com.valvotra.htjxuser.R;
import com.valvotra.htjxuser.application.MyApplication;
import com.valvotra.htjxuser.w.action.TitleBarAction;

/**
 * IM 相关界面的 Fragment 基类：处理沉浸式状态栏、标题栏，并提供 IM 常用的便捷方法。
 */
public abstract class ImFragment<A extends AppActivity> extends AppFragment<A>
        implements TitleBarAction {

    /**
     * Created on first use by getStatusBarConfig and reused afterwards, so overrides of
     * createStatusBarConfig run only once per fragment.
     */
    private ImmersionBar mImmersionBar;

    /** 标题栏对象 */
    private TitleBar mTitleBar;

    /**
     * Looked up by id in onViewCreated. Either this or toolbar may be null when the layout lacks
     * that view.
     */
    protected View statusBarView;

    protected Toolbar toolbar;


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        statusBarView = view.findViewById(R.id.status_bar_view);
        toolbar = view.findViewById(R.id.toolbar);



        // 初始化沉浸式状态栏
        fitsLayoutOverlap();

        // Registers this fragment as the listener so TitleBarAction receives title bar clicks.
        if (getTitleBar() != null) {
            getTitleBar().setOnTitleBarListener(this);
        }

        // isStatusBarEnabled returns false unless a subclass overrides it, so this block and its
        // repeat in onResume are skipped by default.
        if (isStatusBarEnabled()) {
            // 初始化沉浸式
            getStatusBarConfig().init();

            // 设置标题栏沉浸
            if (getTitleBar() != null) {
                ImmersionBar.setTitleBar(this, getTitleBar());
            }
        }

        // Arguments are handed to initDataFromIntent only when present. initOthers runs in either
        // case and always comes after data setup.
        Bundle arguments = getArguments();
        if (arguments != null) {
            initDataFromIntent(arguments);
        }
        initOthers();
    }

    /**
     * Recomputes the status-bar fitting after rotation or a similar change, because the status bar
     * height or notch inset may differ.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // 适配刘海屏
        fitsLayoutOverlap();
    }

    /**
     * 避免状态栏与布局内容重叠
     */
    private void fitsLayoutOverlap() {

        // The placeholder view takes priority. Otherwise the toolbar is padded instead, and it may
        // itself be null.
        if(statusBarView!=null) {
            ImmersionBar.setStatusBarView(this, statusBarView);
        }else {
            //设置title
            ImmersionBar.setTitleBar(this, toolbar);
        }
    }
    @Override
    public void onResume() {
        super.onResume();
        // Re-applies the styling on each resume, since another screen may have changed the shared
        // status bar while this one was hidden.
        if (isStatusBarEnabled()) {
            // 重新初始化状态栏
            getStatusBarConfig().init();
        }
    }

    public boolean isStatusBarEnabled() {
        // 默认不使用沉浸式状态栏
        return false;
    }

    /**
     * 状态栏字体深色模式
     */
    protected boolean isStatusBarDarkFont() {
        // 返回真表示黑色字体
        return ((AppActivity)getAttachActivity()).isStatusBarDarkFont();
    }

    /**
     * 获取状态栏沉浸的配置对象
     */
    @NonNull
    protected ImmersionBar getStatusBarConfig() {
        // Lazy creation keeps a single ImmersionBar instance for the whole life of the fragment.
        if (mImmersionBar == null) {
            mImmersionBar = createStatusBarConfig();
        }
        return mImmersionBar;
    }

    /**
     * 初始化沉浸式状态栏
     */
    @NonNull
    protected ImmersionBar createStatusBarConfig() {
        // The dark-font choice comes from the host Activity, so the host must extend AppActivity
        // or the cast in isStatusBarDarkFont fails.
        return ImmersionBar.with(this)
                // 状态栏字体颜色跟随宿主Activity
                .statusBarDarkFont(isStatusBarDarkFont())
                // 导航栏颜色为白色
                .navigationBarColor(R.color.white)
                // 自动适配深色模式
                .autoDarkModeEnable(true, 0.2f);
    }

    @Nullable
    @Override
    public TitleBar getTitleBar() {
        // Re-obtains the bar from the root view unless it is already cached and isLoading()
        // returns true. Before onCreateView the root is null.
        if (mTitleBar == null || !isLoading()) {
            mTitleBar = obtainTitleBar((ViewGroup) getView());
        }
        return mTitleBar;
    }

    protected void initDataFromIntent(@NonNull Bundle savedInstanceState) {

    }

    protected void initOthers() {

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onCreateAfter();
    }

    protected void onCreateAfter() {

    }

    /**
     * Shorthand for looking up a string resource by id.
     */
    public String $$(int id) {
        return getResources().getString(id);
    }



    /**
     * Fills the string resource's format pattern with the given arguments, using this fragment's
     * Context.
     */
    private String i18n(int messageFormatPatternResId, Object... arguments)
    {
        return ToolKits.i18n(getContext(), messageFormatPatternResId, arguments);
    }

    /**
     * @return 本地用户信息，获取失败时返回null
     */
    protected RosterElementEntity lu()
    {
        // Any exception from the client manager is swallowed, so callers see null and must check
        // for it.
        try {
            return imc().getLocalUserInfo();
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * @return {@link IMClientManager}
     */
    protected IMClientManager imc()
    {
        // Fetched from the application singleton on every call rather than cached in the fragment.
        return MyApplication.getInstance2().getIMClientManager();
    }

    public Context c()
    {
        return this.getContext();
    }

    public Activity a()
    {
        return this.getActivity();
    }

    public void notifyVisibleDataSetChanged(LinearLayoutManager llm, RecyclerView.Adapter<RecyclerView.ViewHolder> la)
    {
        if(llm != null && la != null)
        {
            try
            {
                // Example: if rows 3 to 7 are visible, count is 7 - 3 + 1 = 5, and rows 3 through
                // 7 are marked changed.
                int firstVisibleItemPositioin = llm.findFirstVisibleItemPosition();
                int lastVisibleItemPositioin = llm.findLastVisibleItemPosition();
                int count = lastVisibleItemPositioin - firstVisibleItemPositioin + 1;

                // The non-null payload lets the adapter rebind rows partially rather than
                // replacing them fully. Exceptions from the layout manager or adapter are
                // swallowed.
                la.notifyItemRangeChanged(firstVisibleItemPositioin, count, "any");
            }
            catch (Exception e) {}
        }
    }

    /**
     * Returns false, which tells the caller that the event was not handled here.
     */
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // 默认不处理触摸事件
        return false;
    }
}
