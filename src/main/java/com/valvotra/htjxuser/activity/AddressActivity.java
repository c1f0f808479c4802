/*
 * Shows a paged list of the signed-in user's delivery addresses, backed by HarvestAddressApi, with
 * pull-to-refresh, load-more, edit, add and long-press delete. getData(true) reloads from page 1
 * and getData(false) fetches the next page; both share the page counter, which also lets
 * out-of-date replies be dropped. Changes made elsewhere come back through
 * intentActivityResultLauncher, whose RESULT_OK triggers a refresh. Other screens open this one
 * through the static start(), which first checks the saved login flag. When opened with an
 * onclickAddress extra, a tapped address is returned to the caller instead of opened for editing.
 */
package com.valvotra.htjxuser.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.borax.lib.utils.Utils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.valvotra.htjxuser.EventBus.RefAddressEvent;
import com.valvotra.htjxuser.EventBus.RefClearAddressEvent;
import com.valvotra.htjxuser.R;
import com.valvotra.htjxuser.aop.LoginPage;
import com.valvotra.htjxuser.aop.LoginPageAspect;
import com.valvotra.htjxuser.application.MyApplication;
import com.valvotra.htjxuser.w.action.StatusAction;
import com.valvotra.htjxuser.bean.MyAddressBean;
import com.valvotra.htjxuser.w.adapter.MyAddressAdapter;
import com.valvotra.htjxuser.w.api.HarvestAddressApi;
import com.valvotra.htjxuser.w.api.HarvestAddressDeleteApi;
import com.valvotra.htjxuser.w.app.AppActivity;
import com.valvotra.htjxuser.w.constant.LocalConstant;
import com.valvotra.htjxuser.w.model.HttpData;
import com.valvotra.htjxuser.w.model.HttpListData;
import com.valvotra.htjxuser.w.widget.StatusLayout;

import java.io.Serializable;
import java.lang.annotation.Annotation;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.greenrobot.eventbus.EventBus;

public class AddressActivity extends AppActivity implements StatusAction {
    /**
     * Last page requested, starting at 1; getData raises it before a load-more request and resets
     * it on refresh.
     */
    int page = 1;
    MyAddressAdapter myAddressAdapter;
    RecyclerView recyclerView;
    SwipeRefreshLayout refreshLayout;
    MyAddressBean bean;
    List<MyAddressBean.RowsBean> list = new ArrayList<>();
    private StatusLayout mStatusLayout;
    @BindView(R.id.btn_yes)
    TextView btnYes;
    @BindView(R.id.rl_bottom)
    RelativeLayout rlBottom;

    @Override
    public int getLayoutId() {
        return R.layout.activity_address;
    }

    @Override
    public StatusLayout getStatusLayout() {
        return mStatusLayout;
    }

    @Override
    public void initView() {
        // Must run before btnYes is used just below, because ButterKnife fills the @BindView
        // fields and wires the @OnClick handler here.
        ButterKnife.bind(this);
        refreshLayout = findViewById(R.id.refresh_layout);
        mStatusLayout = findViewById(R.id.hl_status_hint);
        recyclerView = findViewById(R.id.recycler_view);
        setTitle("收货地址");
        btnYes.setText("新建收货地址");
        btnYes.setVisibility(View.VISIBLE);

        myAddressAdapter = new MyAddressAdapter();
        // This layout manager never scrolls the RecyclerView vertically, so the list does no
        // vertical scrolling of its own.
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity()) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(myAddressAdapter);

        //下拉刷新
        refreshLayout.setOnRefreshListener(() -> getData(true));

        //上拉加载更多
        myAddressAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Asks for the next page; getData(false) raises page before sending the request.
                getData(false);

            }
        });

        myAddressAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Picker mode: if a value is found for the key onclickAddress, the tapped row goes
                // back to the caller as the dataAddress extra and the page closes.
                if (getString("onclickAddress") != null) {
                    Intent intent = new Intent();
                    // The cast needs the row type to be Serializable, or it throws
                    // ClassCastException.
                    intent.putExtra("dataAddress", (Serializable) myAddressAdapter.getData().get(position));
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                } else {
                    // Normal mode opens the editor with the row id; a RESULT_OK from it reloads
                    // the list through the launcher callback.
                    Intent intent = new Intent(getContext(), AddAddressActivity.class);
                    intent.putExtra("id", myAddressAdapter.getData().get(position).getId());
                    intentActivityResultLauncher.launch(intent);
                }
            }
        });

        myAddressAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Only the edit icon inside a row reacts; taps on other child views are ignored.
                if (view.getId() == R.id.iv_edit) {
                    Intent intent = new Intent(getContext(), AddAddressActivity.class);
                    intent.putExtra("id", myAddressAdapter.getData().get(position).getId());
                    intentActivityResultLauncher.launch(intent);
                }
            }
        });

        myAddressAdapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                builder.setTitle("提示");
                builder.setMessage("确认删除地址?");
                builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The position captured at long-press time is passed on so a successful
                        // delete can remove that same row locally.
                        addressDelete(myAddressAdapter.getData().get(position).getId(), position);
                    }
                });
                builder.setNegativeButton("取消", null);
                builder.create().show();
                // Returning true consumes the long press.
                return true;
            }
        });

        // Shows the loading state, then requests page 1, which either shows the list or one of the
        // empty or error states.
        showLoading();
        getData(true);
    }

    @Override
    protected void initData() {
    }

    //删除地址
    public void addressDelete(String id, int pos) {
        EasyHttp.post(this).api(new HarvestAddressDeleteApi().setId(id))
                .request(new HttpCallback<HttpData<HarvestAddressDeleteApi.Bean>>(this) {
                    @Override
                    public void onSucceed(HttpData<HarvestAddressDeleteApi.Bean> data) {
                        // Removes the row locally instead of reloading, so pos must still point at
                        // the deleted address.
                        myAddressAdapter.remove(pos);
                        if (myAddressAdapter.getData().size() <= 0) {
                            // Deleting the last row switches to the empty-address message.
                            showEmptyString(R.string.status_layout_no_data_address);
                        }
                        // Broadcasts the change so subscribers can refresh, and passes the deleted
                        // id so any screen holding that address can clear it.
                        EventBus.getDefault().post(new RefAddressEvent(RefAddressEvent.AddressType1));
                        EventBus.getDefault().post(new RefClearAddressEvent(id));
                    }
                });
    }
    public void getData(boolean isRefresh) {
        if (isRefresh) {
            page = 1;
            // Load-more is turned off during a refresh so it cannot raise page while page 1 is
            // being fetched; the page-1 success path turns it back on.
            myAddressAdapter.setEnableLoadMore(false);
        } else {
            page++;
        }
        // Snapshot of the page this request asks for. Example: after two load-mores page is 3; a
        // refresh sets it to 1, so a late reply for page 3 is dropped in onSucceed because 3 != 1.
        final int requestPage = page;
        EasyHttp.post(this).api(new HarvestAddressApi().setPageNo(page + "").setPageSize())
                .request(new HttpCallback<HttpListData<HarvestAddressApi.Bean>>(this) {
                    @Override
                    public void onStart(Call call) {
                    }

                    @Override
                    public void onEnd(Call call) {
                    }

                    @Override
                    public void onSucceed(HttpListData<HarvestAddressApi.Bean> data) {
                        // A reply for a page other than the current one is out of date.
                        if (requestPage != page) {
                            return;
                        }
                        // Page 1 replaces the whole list and picks the status layout from the row
                        // count.
                        if (page == 1) {
                            myAddressAdapter.setEnableLoadMore(true);
                            myAddressAdapter.setNewData(data.getData().getRows());
                            if (data.getData().getRows().size() <= 0) {
                                showEmptyString(R.string.status_layout_no_data_address);
                            } else {
                                showComplete();
                            }
                            // A short first page means there are no more pages. Say PAGE_SIZE is
                            // 10 and 7 rows arrive: 7 < 10, so load-more is closed at once.
                            if (data.getData().getRows().size() < LocalConstant.PAGE_SIZE) {
                                myAddressAdapter.loadMoreEnd(true);
                            }
                        } else {
                            // Later pages are appended. An empty page ends load-more, and any
                            // other page allows the next request.
                            myAddressAdapter.addData(data.getData().getRows());
                            if (data.getData().getRows().size() != 0) {
                                myAddressAdapter.loadMoreComplete();
                            } else {
                                myAddressAdapter.loadMoreEnd();
                            }
                            showComplete();
                        }
                        // Stops the pull-to-refresh spinner whichever branch ran.
                        refreshLayout.setRefreshing(false);

                    }

                    @Override
                    public void onFail(Exception e) {
                        // On failure the spinner stops and the error view is shown; page is not
                        // rolled back.
                        refreshLayout.setRefreshing(false);
                        showError();
                    }
                });
    }

    /**
     * {@link StatusAction}
     */
    public void showError() {
        post(() -> {
            // The retry action shows loading again and reloads from page 1.
            showError(listener -> {
                showLoading();
                getData(true);
            });
        });
    }

    /**
     * Join point data and LoginPage annotation used by start(); the annotation is looked up lazily
     * and then cached.
     */
    private static JoinPoint.StaticPart startJoinPoint;
    private static Annotation startAnnotation;
    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        // Builds the static join-point description for start() with the AspectJ runtime Factory.
        Factory factory = new Factory("AddressActivity.java", AddressActivity.class);
        startJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("9", "start", "com.valvotra.htjxuser.activity.AddressActivity", "android.content.Context:java.lang.String:androidx.activity.result.ActivityResultLauncher", "context:onclickAddress:intentActivityResultLauncher", "", "void"), 75);
    }

    @LoginPage
    public static void start(Context context, String onclickAddress, ActivityResultLauncher<Intent> intentActivityResultLauncher) {
        try {
            // Wraps the three start() arguments in a join point; there is no target or this
            // because start() is static.
            JoinPoint joinPoint = Factory.makeJP(startJoinPoint, (Object) null, (Object) null, new Object[] {  context,  onclickAddress, intentActivityResultLauncher });
            LoginPageAspect aspectOf = LoginPageAspect.aspectOf();
            ProceedingJoinPoint proceedingJoinPoint = (ProceedingJoinPoint) joinPoint;
            Annotation annotation = startAnnotation;
            // The annotation is read by reflection only on the first call, then reused from the
            // static field.
            if (annotation == null) {
                annotation = AddressActivity.class.getDeclaredMethod("start", new Class[]{Context.class, String.class, ActivityResultLauncher.class}).getAnnotation(LoginPage.class);
                startAnnotation = annotation;
            }
            // Any Throwable from the login check or launch is rethrown unchanged.
            startWithLoginCheck(context, onclickAddress, intentActivityResultLauncher,joinPoint, aspectOf, proceedingJoinPoint, (LoginPage) annotation);
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    private static final void startWithLoginCheck(Context context, String onclickAddress, ActivityResultLauncher intentActivityResultLauncher, JoinPoint joinPoint, LoginPageAspect aspectOf, ProceedingJoinPoint proceedingJoinPoint, LoginPage  loginPage) {
        MyApplication application = MyApplication.getAppContext();
        // Opens the login page instead of this page only when the application exists and the
        // is_login preference is false; if the application is null, the page opens.
        if (application != null && Utils.getSharedPreferencesBoolean(application,"is_login") == false ) {
            LoginActivity.start(application);
        } else {
            startActivityForResult(context, onclickAddress, intentActivityResultLauncher, proceedingJoinPoint);
        }
    }

    /**
     * Uses the caller's launcher, so the result goes back to the caller's callback, not to this
     * activity.
     */
    private static final void startActivityForResult(Context context, String onclickAddress, ActivityResultLauncher intentActivityResultLauncher, JoinPoint joinPoint) {
        Intent intent = new Intent(context, AddressActivity.class);
        intent.putExtra("onclickAddress",onclickAddress);
        if (!(context instanceof Activity)) {
            // A non-Activity context has no task of its own, so the intent asks for a new task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intentActivityResultLauncher.launch(intent);
    }

    /**
     * Registered during field initialisation, which comes before the activity starts, as
     * registerForActivityResult requires; every launch in this class shares it.
     */
    ActivityResultLauncher<Intent> intentActivityResultLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            new ActivityResultCallback<ActivityResult>() {
                @Override
                public void onActivityResult(ActivityResult result) {
                    // Only RESULT_OK reloads; cancelled edits or adds leave the list as it is.
                    if (result.getResultCode() == Activity.RESULT_OK) {
                        getData(true);
                    }

                }
            });

    @OnClick(R.id.btn_yes)
    public void onViewClicked(View view) {
        if (view.getId() == R.id.btn_yes) {
            // Opens the editor with no id; the launcher callback refreshes the list when it
            // returns RESULT_OK.
            Intent intent = new Intent(getContext(), AddAddressActivity.class);
            intentActivityResultLauncher.launch(intent);
        }
    }

    // Rethrows any throwable without wrapping it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is unchecked, so the original throwable, checked or not, passes out
        // unwrapped; the RuntimeException return type lets callers write throw rethrow(th).
        throw (T) thrown;
    }

}
