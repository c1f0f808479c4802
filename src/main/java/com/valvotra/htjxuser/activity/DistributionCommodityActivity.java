/*
 * Lists distribution goods page by page with a search box, and lets the user share a product to
 * WeChat chat or Moments or request a poster for it. getGoodsSpuListApi drives the list: a refresh
 * resets page to 1 and replaces the data, while the adapter's load-more callback increments page
 * and appends. Sharing first fetches the configured H5 URLs, then builds a product link from the
 * goods id, a type and the id extra passed to start. It hands that link, with the goods name and
 * cover image, to the Umeng ShareAction. The StatusLayout returned by getStatusLayout shows
 * loading, empty, complete and error states, and the error state's retry calls reload.
 */
package com.valvotra.htjxuser.activity;

import com.valvotra.htjxuser.w.other.AppConfig;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.http.request.PostRequest;
import com.orhanobut.logger.Logger;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.valvotra.htjxuser.R;
import com.valvotra.htjxuser.bean.ConfigBean;
import com.valvotra.htjxuser.dialog.PosterDialog;
import com.valvotra.htjxuser.dialog.ShareDialog;
import com.valvotra.htjxuser.w.action.StatusAction;
import com.valvotra.htjxuser.w.adapter.DistributionCommodityAdapter;
import com.valvotra.htjxuser.w.api.GoodsSpuListApi;
import com.valvotra.htjxuser.w.api.ShareDistributionApi;
import com.valvotra.htjxuser.w.api.UserHFiveUrlApi;
import com.valvotra.htjxuser.w.app.AppActivity;
import com.valvotra.htjxuser.w.constant.LocalConstant;
import com.valvotra.htjxuser.w.model.HttpData;
import com.valvotra.htjxuser.w.utils.AppUtils;
import com.valvotra.htjxuser.w.widget.StatusLayout;

import okhttp3.Call;

public final class DistributionCommodityActivity extends AppActivity implements StatusAction {

    /**
     * Extra key for the id given to start; getConfig appends that id to shared links as
     * distributorsId.
     */
    private static final String INTENT_KEY_IN_ID = "id";
    TextView mTvTitle;
    RecyclerView mRvBrokerage;
    private StatusLayout mStatusLayout;
    RelativeLayout shape_commodity;
    EditText etSearchBrokerage;
    DistributionCommodityAdapter distributionCommodityAdapter;
    /**
     * Search text sent with every page request. It changes only when the IME search action fires,
     * so typing alone does not change the query.
     */
    String searchName = "";
    /**
     * Page last requested. getGoodsSpuListApi changes it before each request and compares it in
     * the callback to drop stale replies.
     */
    int page = 1;

    public static void start(Context context, String id) {
        Intent intent = new Intent(context, DistributionCommodityActivity.class);
        intent.putExtra(INTENT_KEY_IN_ID, id);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        setStatusBarDarkFont(false);
        return R.layout.activity_distribution_commodity;
    }

    @Override
    protected void initView() {
        mTvTitle = findViewById(R.id.tv_title);
        shape_commodity = findViewById(R.id.shape_commodity);
        mRvBrokerage = findViewById(R.id.rv_brokerage);
        mStatusLayout = findViewById(R.id.hl_browser_hint);
        etSearchBrokerage = findViewById(R.id.et_search_brokerage);
        setOnClickListener(R.id.lin_back);
    }

    @Override
    protected void initData() {
        showLoading();
        mRvBrokerage.setLayoutManager(new LinearLayoutManager(getContext()));
        distributionCommodityAdapter = new DistributionCommodityAdapter();
        mRvBrokerage.setAdapter(distributionCommodityAdapter);
        // Load-more asks for the next page without a reset, so page is incremented and the results
        // are appended.
        distributionCommodityAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                getGoodsSpuListApi(false);
            }
        });
        mTvTitle.setText(getString(R.string.distribution_commodity_title));
        etSearchBrokerage.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    AppUtils.hideSoftKeyboard(DistributionCommodityActivity.this);
                    // Making the field non-focusable after a search drops its focus and cursor; a
                    // tap on shape_commodity makes it focusable again.
                    etSearchBrokerage.setFocusable(false);
                    searchName = etSearchBrokerage.getText().toString();
                    showLoading();
                    getGoodsSpuListApi(true);
                    return true;
                }
                return false;
            }
        });
        shape_commodity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                etSearchBrokerage.setFocusable(true);
                etSearchBrokerage.setFocusableInTouchMode(true);
                etSearchBrokerage.requestFocus();
                etSearchBrokerage.findFocus();
                AppUtils.ShowKeyBoard(DistributionCommodityActivity.this, etSearchBrokerage);
            }
        });
        distributionCommodityAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.tv_distribution:
                        // In the share dialog, wx and pyq build a web link through getConfig,
                        // while hb asks the server for a poster. The item is read from the
                        // adapter's data at the clicked position when the option is chosen.
                        new ShareDialog(getContext(), R.style.style_dialog, "1", new ShareDialog.ShareInterface() {
                            @Override
                            public void wx() {
                                getConfig("wx", (GoodsSpuListApi.Bean.RowsBean) distributionCommodityAdapter.getData().get(position));
                            }

                            @Override
                            public void pyq() {
                                getConfig("pyq", (GoodsSpuListApi.Bean.RowsBean) distributionCommodityAdapter.getData().get(position));
                            }

                            @Override
                            public void hb() {
                                distribution(((GoodsSpuListApi.Bean.RowsBean) distributionCommodityAdapter.getData().get(position)).getId(), LocalConstant.CommodityType1);
                            }
                        }).show();
                        break;
                }
            }
        });
        getGoodsSpuListApi(true);
    }

    /**
     * Requests the configured URL list as a raw string and parses it with fastjson. The entry
     * whose type is "14" supplies the base link, and if several entries match, the last one wins.
     * A type of "wx" shares to WeChat chat; any other value shares to Moments.
     */
    private void getConfig(String type, GoodsSpuListApi.Bean.RowsBean bean) {
        UserHFiveUrlApi userHFiveUrlApi = new UserHFiveUrlApi();
        ((PostRequest) EasyHttp.post(this).api(userHFiveUrlApi))
                .request(new HttpCallback<String>(this) {
                    @Override
                    public void onSucceed(String result) {
                        ConfigBean configBean = JSON.parseObject(result, ConfigBean.class);
                        String httpUrl = "";
                        for (ConfigBean.DataBean data : configBean.getData()) {
                            if (data.getType().equals("14")) {
                                // Example: base url U, goods id 5 and start id 9 give
                                // U?id=5&type=<CommodityType1>&distributorsId=9. The values are
                                // joined as plain strings without URL encoding.
                                httpUrl = data.getUrl() + "?id=" + bean.getId() + "&type=" + LocalConstant.CommodityType1 + "&distributorsId=" + getString(INTENT_KEY_IN_ID);
                            }
                        }
                        if (type.equals("wx")) {
                            getShare(SHARE_MEDIA.WEIXIN, httpUrl, bean);
                        } else {
                            getShare(SHARE_MEDIA.WEIXIN_CIRCLE, httpUrl, bean);
                        }
                    }
                });
    }

    private void getShare(SHARE_MEDIA share_media, String url, GoodsSpuListApi.Bean.RowsBean bean) {
        UMWeb web = new UMWeb(url);
        web.setTitle(bean.getGoodsName());
        // Thumbnail choice: a cover containing "http" is used as is. Any other non-empty cover is
        // treated as a relative path and prefixed with the file host, so "img/a.png" becomes the
        // fileHost result plus "img/a.png". An empty cover falls back to the launcher icon.
        if (!TextUtils.isEmpty(bean.getCoverPicture())) {
            if (bean.getCoverPicture().contains("http")) {
                web.setThumb(new UMImage(getContext(), bean.getCoverPicture()));
            } else {
                web.setThumb(new UMImage(getContext(), AppConfig.fileHost("https://assets.example/") + bean.getCoverPicture()));
            }
        } else {
            web.setThumb(new UMImage(getContext(), R.mipmap.ic_launcher));
        }
        web.setDescription("快来加入尊享车生活");
        new ShareAction(this).setPlatform(share_media)
                .withMedia(web)
                .setCallback(shareListener)
                .share();
    }

    /**
     * Share outcomes are only written to the log; this listener shows the user nothing.
     */
    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }

        @Override
        public void onResult(SHARE_MEDIA share_media) {
            Logger.d("成功");
        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            Logger.d(throwable.getMessage());
            Logger.d("失败");
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {
            Logger.d("取消");
        }
    };

    /**
     * Posts the goods id and the type, then shows the returned string data in a PosterDialog.
     */
    private void distribution(String id, String type) {
        ShareDistributionApi shareDistributionApi = new ShareDistributionApi();
        shareDistributionApi.setId(id);
        shareDistributionApi.setType(type);
        ((PostRequest) EasyHttp.post(this).api(shareDistributionApi))
                .request(new HttpCallback<HttpData<String>>(this) {
                    @Override
                    public void onSucceed(HttpData<String> data) {
                        new PosterDialog(getContext(), R.style.style_dialog, data.getData()).show();
                    }
                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lin_back:
                finish();
                break;
        }
    }

    /**
     * b true means a fresh load: page resets to 1 and load-more is turned off, so the adapter
     * cannot ask for a next page during the refresh. It is turned back on when page 1 arrives; b
     * false moves to the next page.
     */
    public void getGoodsSpuListApi(boolean b) {
        if (b) {
            page = 1;
            distributionCommodityAdapter.setEnableLoadMore(false);
        } else {
            page++;
        }
        GoodsSpuListApi goodsSpuListApi = new GoodsSpuListApi();
        goodsSpuListApi.setPageNo(page + "");
        goodsSpuListApi.setPageSize(10 + "");
        goodsSpuListApi.setDistributionGoodse("1");
        goodsSpuListApi.setName(searchName);
        // Captures the page this request was made for, so the callback can tell whether page has
        // moved on since.
        final int requestPage = page;
        ((PostRequest) EasyHttp.post(this).api(goodsSpuListApi))
                .request(new HttpCallback<HttpData<GoodsSpuListApi.Bean>>(this) {
                    @Override
                    public void onSucceed(HttpData<GoodsSpuListApi.Bean> data) {
                        // Drops a reply that is no longer current. Example: page 3 is loading when
                        // a search resets page to 1. The page-3 reply sees requestPage 3 against
                        // page 1 and is ignored, so old rows are never appended to the new
                        // results.
                        if (requestPage != page) {
                            return;
                        }
                        // Page 1 replaces the data and picks the empty or complete state. A first
                        // page shorter than LocalConstant.PAGE_SIZE ends load-more at once; the
                        // request itself asks for 10 rows.
                        if (page == 1) {
                            distributionCommodityAdapter.setEnableLoadMore(true);
                            distributionCommodityAdapter.setNewData(data.getData().getRows());
                            if (data.getData().getRows().size() <= 0) {
                                showEmptyString(R.string.status_layout_no_data_dis_commodity);
                            } else {
                                showComplete();
                            }
                            if (data.getData().getRows().size() < LocalConstant.PAGE_SIZE) {
                                distributionCommodityAdapter.loadMoreEnd(true);
                            }
                        } else {
                            // Later pages are appended. An empty page ends load-more; any
                            // non-empty page, whatever its size, allows another request.
                            distributionCommodityAdapter.addData(data.getData().getRows());
                            if (data.getData().getRows().size() != 0) {
                                distributionCommodityAdapter.loadMoreComplete();
                            } else {
                                distributionCommodityAdapter.loadMoreEnd();
                            }
                            showComplete();
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        // The error view is shown through post, and its retry action calls reload,
                        // which restarts from page 1 with the current searchName.
                        post(() -> {
                            showError(listener -> {
                                reload();
                            });
                        });
                    }

                    @Override
                    public void onEnd(Call call) {
                    }

                    @Override
                    public void onStart(Call call) {
                    }
                });
    }

    @Override
    public StatusLayout getStatusLayout() {
        return mStatusLayout;
    }

    /**
     * 重新加载
     */
    private void reload() {
        // Loading replaces the error view before the fresh page-1 request goes out.
        showLoading();
        getGoodsSpuListApi(true);
    }
}
