/*
 * Shows the car brands from the server sorted by initial letter, with a side letter bar that jumps
 * the list to the first brand of a letter and briefly shows that letter in a floating view.
 * alphaIndexer, filled after sorting, links the letter bar to list positions. The overlay is added
 * to the WindowManager in initOverlay and removed in onDestroy. Picking a brand opens the series
 * picker for a result, and its reply is copied into this screen's own result before the screen
 * finishes.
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
import com.valvotra.htjxuser.R;
import com.valvotra.htjxuser.adapter.WangSelectBrandAdapter;
import com.valvotra.htjxuser.bean.BrandBean;
import com.valvotra.htjxuser.view.BrandListView;
import com.valvotra.htjxuser.w.api.CsbGetBrandsApi;
import com.valvotra.htjxuser.w.app.AppActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

public class WangSelectBrandActivity extends AppActivity {
    @BindView(R.id.choose_brandLV)
    ListView choose_brandLV;

    @BindView(R.id.choose_brandBLV)
    BrandListView choose_brandBLV;

    private Handler handler;
    private WangSelectBrandAdapter selectBrandAdapter;
    private List<BrandBean.DataBean> data;
    private List<BrandBean.DataBean> hotList;

    private HashMap<String, Integer> alphaIndexer;

    private boolean mReady = false;
    private boolean isScroll = false;
    private TextView overlay;
    private OverlayThread overlayThread;
    WindowManager windowManager;

    /**
     * Extra key and its three values. The key is forwarded to the series picker together with the
     * value getString gives for that same key.
     */
    public static String WangSelectBrandActivityType = "WangSelectBrandActivityType";
    public static String WangSelectBrandActivityType1 = "1";
    public static String WangSelectBrandActivityType2 = "2";
    public static String WangSelectBrandActivityType3 = "3";

    @Override
    public int getLayoutId() {
        return R.layout.activity_brand_list;
    }

    @Override
    public void initView() {
        ButterKnife.bind(this);
        setTitle("选择品牌");
        // The reply is handled later through a callback, so the lists and alphaIndexer created
        // below already exist when it adds to them.
        getData();

        // The optional type extra is kept in buyCar and forwarded to the series picker.
        if(getIntent().getStringExtra("type")!=null){
            buyCar=getIntent().getStringExtra("type");
        }
        handler = new Handler();
        data = new ArrayList<>();
        hotList = new ArrayList<>();
        alphaIndexer = new HashMap<>();

        overlayThread = new OverlayThread();

        selectBrandAdapter = new WangSelectBrandAdapter(this, data, hotList, new brandItem() {
            @Override
            public void onItemClick(int diff, int position) {

                // diff 0 takes the brand id from hotList, and any other value takes it from the
                // sorted data list, in both cases at the given position.
                String brandId = diff == 0 ? String.valueOf(hotList.get(position).getBrandId()) : String.valueOf(data.get(position).getBrandId());

                Intent intent = new Intent(WangSelectBrandActivity.this, WangSelectSeriesActivity.class);
                intent.putExtra(WangSelectBrandActivityType, getString(WangSelectBrandActivityType));
                intent.putExtra("brandId", brandId);
                intent.putExtra("brandName", data.get(position).getBrandName());
                intent.putExtra("logo", data.get(position).getBrandImage());
                intent.putExtra("type",buyCar);
                // onActivityResult waits for request code 1 to pass the final choice back.
                startActivityForResult(intent, 1);
            }
        });


        choose_brandLV.setAdapter(selectBrandAdapter);

        //绑定右侧字母导航监听
        choose_brandBLV.setOnTouchingLetterChangedListener(new BrandLisViewListener());

        initOverlay();
    }
    String buyCar="";
    /**
     * Appends the reply's brands to data, sorts them by brandInitial and records the first index
     * of each initial. Collections.sort is stable, so brands sharing an initial keep their server
     * order; for initials A, A, B the index becomes A to 0 and B to 2.
     */
    private void getData() {

        EasyHttp.post(this)
                .api(new CsbGetBrandsApi())
                .request(new HttpCallback<String>(this) {
                    @Override
                    public void onSucceed(String data) {

                        BrandBean brandBean = new Gson().fromJson(data, BrandBean.class);

                        for (int i = 0; i < brandBean.getData().size(); i++) {
                            WangSelectBrandActivity.this.data.add(brandBean.getData().get(i));
                        }
                        //通过首字母进行排序
                        Collections.sort(WangSelectBrandActivity.this.data, new Comparator<BrandBean.DataBean>() {
                            @Override
                            public int compare(BrandBean.DataBean o1, BrandBean.DataBean o2) {
                                return o1.getBrandInitial().compareTo(o2.getBrandInitial());
                            }
                        });

                        for (int i = 0; i < WangSelectBrandActivity.this.data.size(); i++) {
                            String brandInitial = WangSelectBrandActivity.this.data.get(i).getBrandInitial();
                            // Only the first position of each initial is stored, so a jump lands
                            // at the top of that letter's group.
                            if (alphaIndexer.get(brandInitial) == null || alphaIndexer.get(brandInitial).equals("")) {
                                alphaIndexer.put(brandInitial, i);
                            }
                        }
                        selectBrandAdapter.notifyDataSetChanged();
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The overlay was added directly to the WindowManager rather than to the activity's
        // layout, so it has to be removed explicitly here.
        if (windowManager != null && overlay != null) {
            windowManager.removeViewImmediate(overlay);
        }
    }

    @Override
    protected void initData() {

    }

    private String getAlpha(String key) {
        if (key.equals("0")) {
            return "定位";
        } else if (key.equals("1")) {
            return "热门";
        } else {
            return key;
        }
    }

    /**
     * Adds a hidden TextView as a window of its own. It is neither focusable nor touchable, so it
     * takes no input from the list beneath. The letter listener sets text on overlay, so this must
     * have run before any letter is touched.
     */
    private void initOverlay() {
        mReady = true;
        LayoutInflater inflater = LayoutInflater.from(this);
        overlay = (TextView) inflater.inflate(R.layout.overlay, null);
        overlay.setVisibility(View.INVISIBLE);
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
     * The adapter reports a tap through this callback: diff picks hotList when 0 or data
     * otherwise, and position indexes into that list.
     */
    public interface brandItem {
        void onItemClick(int diff, int position);
    }

    /**
     * 隐藏字母提示浮层
     */
    private class OverlayThread implements Runnable {
        /**
         * Runs on the main thread through handler.postDelayed rather than as a separate thread,
         * which lets it change the view directly.
         */
        @Override
        public void run() {
            overlay.setVisibility(View.GONE);
        }
    }

    /**
     * 右侧绑定字母导航触摸监听
     */
    private class BrandLisViewListener implements BrandListView.OnTouchingLetterChangedListener {

        @Override
        public void onTouchingLetterChanged(final String s) {
            isScroll = false;

            // Letters with no brand are ignored, leaving the list position and overlay as they
            // are.
            if (alphaIndexer.get(s) != null) {
                int position = alphaIndexer.get(s);
                choose_brandLV.setSelection(position);
                overlay.setText(s);
                overlay.setVisibility(View.VISIBLE);
                // Removing the pending hide first restarts the delay on every new letter, so the
                // overlay stays visible while the finger moves and hides only after the last
                // change.
                handler.removeCallbacks(overlayThread);
                //延迟700毫秒后执行，让overlay为不可见
                handler.postDelayed(overlayThread, 700);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Other request codes, and results other than RESULT_OK, leave this screen open.
        if (requestCode == 1) {
            // The series picker's choice is copied field by field and returned to this screen's
            // caller.
            if (resultCode == RESULT_OK) {
                Intent intent = new Intent();
                intent.putExtra("brandId", data.getStringExtra("brandId"));
                intent.putExtra("seriesId", data.getStringExtra("seriesId"));
                intent.putExtra("carModelId", data.getStringExtra("carModelId"));
                intent.putExtra("modelName", data.getStringExtra("modelName"));
                intent.putExtra("brandName", data.getStringExtra("brandName"));
                intent.putExtra("logo", data.getStringExtra("logo"));
                intent.putExtra("seriesName", data.getStringExtra("seriesName"));
                setResult(RESULT_OK, intent);
                finish();
            }
        }
    }
}
