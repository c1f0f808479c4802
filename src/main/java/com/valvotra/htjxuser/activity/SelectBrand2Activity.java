/*
 * Shows a brand list fetched from CarGetBrandsApi, sorted by initial, with a side letter bar
 * (BrandListView) that jumps the ListView to the first brand of a touched letter and briefly shows
 * that letter in a floating overlay window. initView binds the views, creates the lists, adapter
 * and overlay, and starts the request. The success callback fills data, sorts it and builds
 * alphaIndexer, which maps each initial to its first row. Tapping a brand opens
 * SelectSeries2Activity for result, and an OK result is passed back to this screen's caller. A
 * CarAssessEvent with CARASSESS on EventBus also closes the screen.
 */
package com.valvotra.htjxuser.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.orhanobut.logger.Logger;
import com.valvotra.htjxuser.EventBus.CarAssessEvent;
import com.valvotra.htjxuser.EventBus.MessageEvent;
import com.valvotra.htjxuser.R;
import com.valvotra.htjxuser.adapter.SelectBrandAdapter2;
import com.valvotra.htjxuser.bean.BrandBean2;
import com.valvotra.htjxuser.view.BrandListView;
import com.valvotra.htjxuser.w.api.CarGetBrandsApi;
import com.valvotra.htjxuser.w.app.AppActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SelectBrand2Activity extends AppActivity {
    @BindView(R.id.choose_brandLV)
    ListView choose_brandLV;
    @BindView(R.id.choose_brandBLV)
    BrandListView choose_brandBLV;
    /**
     * Brands sorted by initial; its indices are the row positions that alphaIndexer stores and
     * setSelection scrolls to.
     */
    private List<BrandBean2.DataBean> data;
    /**
     * Initial to index of the first brand with that initial in sorted data, e.g. initials [A, A,
     * B] give {A=0, B=2}.
     */
    private HashMap<String, Integer> alphaIndexer;
    /**
     * Lives in its own window added through windowManager, not in the activity layout, so
     * onDestroy must remove it.
     */
    private TextView overlay;
    /**
     * One shared instance, so removeCallbacks can cancel a hide that is still pending before a new
     * one is posted.
     */
    private OverlayThread overlayThread;
    private Handler handler;
    private boolean mReady = false;
    private boolean isScroll = false;
    private SelectBrandAdapter2 selectBrandAdapter;
    WindowManager windowManager;
    /**
     * Passed to the adapter; clicks with type 0 index into this list.
     */
    private List<BrandBean2.DataBean> hotList;
    /**
     * Copied from the "type" extra and forwarded unchanged to the series screen; stays empty when
     * the extra is absent.
     */
    String buyCar="";

    @Override
    public int getLayoutId() {
        return R.layout.activity_brand_list;
    }

    @Override
    protected void initData() {

    }

    @Override
    public void initView() {
        // Must run before choose_brandLV and choose_brandBLV are used further down.
        ButterKnife.bind(this);
        // Needed for onEvent to receive CarAssessEvent; balanced by unregister in onDestroy.
        EventBus.getDefault().register(this);
        setTitle("选择品牌");
        // The success callback writes into data and alphaIndexer and refreshes selectBrandAdapter,
        // which are all created further down in this method.
        getData();
        if(getIntent().getStringExtra("type")!=null){
            buyCar=getIntent().getStringExtra("type");
        }
        handler = new Handler();
        data = new ArrayList<>();
        hotList = new ArrayList<>();
        alphaIndexer = new HashMap<>();
        overlayThread = new OverlayThread();
        // The adapter is given the same data and hotList list objects, so rows appear once the
        // callback adds to data and calls notifyDataSetChanged.
        selectBrandAdapter = new SelectBrandAdapter2(this, data, hotList, new brandItem() {
            @Override
            public void onItemClick(int type, int position) {
                String brandId;
                // type picks which list supplies brandId: 0 means a hotList row, any other value a
                // data row.
                if (type == 0) {
                    brandId = String.valueOf(hotList.get(position).getBrandId());
                } else {
                    brandId = String.valueOf(data.get(position).getBrandId());
                }
                Intent intent = new Intent(SelectBrand2Activity.this, SelectSeries2Activity.class);
                intent.putExtra("brandId", brandId);
                intent.putExtra("brandName", data.get(position).getBrandName());
                intent.putExtra("logo", data.get(position).getBrandLogo());
                intent.putExtra("type", buyCar);
                // Request code 1 is the one onActivityResult checks before forwarding the chosen
                // model.
                startActivityForResult(intent,1);
            }
        });
        choose_brandLV.setAdapter(selectBrandAdapter);
        choose_brandBLV.setOnTouchingLetterChangedListener(new BrandLisViewListener());
        initOverlay();
    }

    /**
     * 获取品牌数据
     */
    private void getData() {
        // Only onSucceed is overridden here.
        EasyHttp.post(this).api(new CarGetBrandsApi())
                .request(new HttpCallback<String>(this) {
                    @Override
                    public void onSucceed(String result) {
                        hideProgress();
                        Logger.d(result);
                        BrandBean2 brandBean = new Gson().fromJson(result, BrandBean2.class);
                        for (int i = 0; i < brandBean.getData().size(); i++) {//遍历data
                            data.add(brandBean.getData().get(i));
                        }
                        // Orders by the initials string's natural compareTo, so "A" sorts before
                        // "B" and uppercase before lowercase.
                        Collections.sort(data, new Comparator<BrandBean2.DataBean>() {
                            @Override
                            public int compare(BrandBean2.DataBean lhs, BrandBean2.DataBean rhs) {
                                return lhs.getInitials().compareTo(rhs.getInitials());
                            }
                        });
                        // Because data is sorted, the first index met for an initial is the top of
                        // its group; later rows with that initial find the key present and are
                        // skipped.
                        for (int i = 0; i < data.size(); i++) {
                            String initial = data.get(i).getInitials();
                            if (alphaIndexer.get(initial) == null || alphaIndexer.get(initial).equals("")) {//存入map中，key为首字母字符串，value为首字母在listview中位置
                                alphaIndexer.put(initial, i);
                            }
                        }
                        selectBrandAdapter.notifyDataSetChanged();
                    }
                });
    }

    private String getAlpha(String str) {
        if (str.equals("0"))
            return "定位";
        else if (str.equals("1"))
            return "热门";
        else
            return str;
    }

    /**
     * 初始化汉语拼音首字母弹出提示框
     */
    private void initOverlay() {
        mReady = true;
        // Inflated with no parent because it is attached to a separate window below, not to a view
        // hierarchy.
        overlay = (TextView) LayoutInflater.from(this).inflate(R.layout.overlay, null);
        overlay.setVisibility(View.INVISIBLE);
        // Window sized to the text, at application level; not focusable and not touchable, so key
        // and touch input still reach the list underneath.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.TYPE_APPLICATION,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                        | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                PixelFormat.TRANSLUCENT);
        windowManager = (WindowManager) this
                .getSystemService(Context.WINDOW_SERVICE);
        windowManager.addView(overlay, lp);
    }

    /**
     * 设置点击字母列表后操作
     */
    private class BrandLisViewListener implements BrandListView.OnTouchingLetterChangedListener {

        @Override
        public void onTouchingLetterChanged(String s) {
            isScroll = false;
            // Letters with no brand in the map are ignored, leaving the list and overlay
            // unchanged.
            if (alphaIndexer.get(s) != null) {
                int position = alphaIndexer.get(s);
                choose_brandLV.setSelection(position);
                overlay.setText(s);
                overlay.setVisibility(View.VISIBLE);
                // Cancelling the earlier hide first means that, while the finger moves across
                // letters, the overlay stays visible until 700 ms after the last change.
                handler.removeCallbacks(overlayThread);
                handler.postDelayed(overlayThread, 700);
            }
        }
    }

    private class OverlayThread implements Runnable {
        @Override
        public void run() {
            overlay.setVisibility(View.GONE);
        }
    }

    /**
     * Click callback given to the adapter; type 0 refers to hotList and any other type to data, as
     * the handler in initView reads it.
     */
    public interface brandItem {
        public void onItemClick(int type, int position);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // 移除悬浮窗口
        if (windowManager != null && overlay != null) {
            // Removes the overlay window synchronously so it does not outlive the activity.
            windowManager.removeViewImmediate(overlay);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The chosen modelId and modelName are forwarded to this screen's caller.
        if(requestCode==1&&resultCode==RESULT_OK){
            Intent intent=new Intent();
            intent.putExtra("modelId",data.getStringExtra("modelId"));
            intent.putExtra("modelName",data.getStringExtra("modelName"));
            setResult(RESULT_OK,intent);
            // Closing after setResult hands the model back up to whatever started this screen.
            finish();
        }
    }

    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CarAssessEvent event) {
        // SelectModel2Activity posts this event after a model is chosen, so this screen closes as
        // well.
        if (event.event == MessageEvent.CARASSESS) {
            finish();
        }
    }
}
