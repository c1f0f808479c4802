/*
 * Shows one purchased item, collects three star ratings, text and uploaded photos, and posts them
 * as a goods evaluation. initView parses the item from the "data" extra, fills the header and
 * seeds the photo grid. The submit click runs setData, which builds the request from the item's
 * ids, the three star fields and the adapter's URLs. selectImg opens the image selector with
 * request code 900; onActivityResult hands the first picked path to LoadPic, and a finished upload
 * inserts its URL at the front of the adapter's list. After a successful post the activity sends
 * an OrderEvent, returns RESULT_OK and finishes.
 */
package com.valvotra.htjxuser.activity;

import com.valvotra.htjxuser.w.other.AppConfig;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.borax.lib.utils.ToastUtils;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.orhanobut.logger.Logger;
import com.yuyh.library.imgsel.ImgSelActivity;
import com.valvotra.htjxuser.EventBus.OrderEvent;
import com.valvotra.htjxuser.R;
import com.valvotra.htjxuser.Utils.AliyunUploadFile;
import com.valvotra.htjxuser.Utils.GlideUtils;
import com.valvotra.htjxuser.Utils.HtUtils;
import com.valvotra.htjxuser.adapter.ImagePicAdapter;
import com.valvotra.htjxuser.bean.EvaluateBean;
import com.valvotra.htjxuser.bean.ImageBean;
import com.valvotra.htjxuser.w.api.GoodsEvaluateAddApi;
import com.valvotra.htjxuser.w.app.AppActivity;
import com.valvotra.htjxuser.w.model.HttpData;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 评价
 */
public class EvaluateActivity extends AppActivity {

    @BindView(R.id.btn_submit)
    TextView btnSubmit;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_sku)
    TextView tvSku;
    @BindView(R.id.iv_star_one)
    RatingBar ivStarOne;
    @BindView(R.id.iv_star_two)
    RatingBar ivStarTwo;
    @BindView(R.id.iv_star_three)
    RatingBar ivStarThree;
    @BindView(R.id.et_text)
    EditText etText;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.iv_img)
    ImageView ivImg;

    @Override
    public int getLayoutId() {
        return R.layout.activity_evaluate;
    }

    @Override
    protected void initData() {

    }
    /**
     * Item under evaluation, set in initView; setData reads its ids, so a submit only works after
     * initView has run.
     */
    EvaluateBean.RowsBean data;
    ImagePicAdapter adapter;
    /**
     * Each rating stays "5" until its bar changes; the listeners store the float as text, so
     * moving a bar to 4 gives "4.0" while an untouched bar still sends "5".
     */
    String oneStar = "5";
    String twoStar = "5";
    String threeStar = "5";

    @Override
    public void initView() {
        ButterKnife.bind(this);
        setTitle("评价晒单");
        data = JSON.parseObject(getIntent().getStringExtra("data"), EvaluateBean.RowsBean.class);
        GlideUtils.loadRoundImage(getContext(), data.getImg(), ivImg);
        tvName.setText(data.getGoodsName());
        tvSku.setText(data.getSkuName());
        // One empty entry is handed to HtUtils.addPicData to build the grid's starting list;
        // setData skips any entry whose URL is empty, so such entries never reach the request.
        List<String> imgList = new ArrayList<>();
        List<ImageBean.DataBean> list = new ArrayList<>();
        imgList.add("");
        list = HtUtils.addPicData(imgList);
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 3);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new ImagePicAdapter(getContext(), HtUtils.getImageWidth(70, getContext()), list);
        recyclerView.setAdapter(adapter);

        ivStarOne.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float v, boolean b) {
                Logger.d(v);
                oneStar = v + "";
            }
        });

        ivStarTwo.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float v, boolean b) {
                Logger.d(v);
                twoStar = v + "";
            }
        });

        ivStarThree.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float v, boolean b) {
                Logger.d(v);
                threeStar = v + "";
            }
        });
    }
    /**
     * Builds and posts the evaluation from the current field values; nothing is checked first, so
     * empty text or no photos are sent as empty strings.
     */
    private void setData() {
        GoodsEvaluateAddApi goodsOrderLogisticsApi = new GoodsEvaluateAddApi();
        goodsOrderLogisticsApi.setId(data.getId());
        goodsOrderLogisticsApi.setSpuId(data.getSpuId());
        goodsOrderLogisticsApi.setSkuId(data.getSkuId());
        goodsOrderLogisticsApi.setContent(etText.getText().toString());
        goodsOrderLogisticsApi.setStar(oneStar);
        goodsOrderLogisticsApi.setTransStar(twoStar);
        goodsOrderLogisticsApi.setServiceStar(threeStar);
        // Non-empty URLs are joined with commas in list order; uploading a and then b gives "b,a"
        // because each upload is inserted at the front, and with no uploads imgStr stays empty.
        String imgStr = "";
        if (adapter.getData() != null && adapter.getData().size() > 0) {
            for (int i = 0; i < adapter.getData().size(); i++) {
                if (!TextUtils.isEmpty(adapter.getData().get(i).getUrl())) {
                    if (imgStr.length() == 0) {
                        imgStr = adapter.getData().get(i).getUrl();
                    } else {
                        imgStr += "," + adapter.getData().get(i).getUrl();
                    }
                }
            }
        }
        goodsOrderLogisticsApi.setImg(imgStr);
        goodsOrderLogisticsApi.setOrderId(data.getOrderId());
        EasyHttp.post(this)
                .api(goodsOrderLogisticsApi)
                .request(new HttpCallback<HttpData<GoodsEvaluateAddApi.Bean>>(this) {
                    @Override
                    public void onSucceed(HttpData<GoodsEvaluateAddApi.Bean> data) {
                        // The "status" value read through getString goes out with the OrderEvent,
                        // and the RESULT_OK intent makes the list screen reload its first page.
                        EventBus.getDefault().post(new OrderEvent(getString("status")));
                        toast("评价成功");
                        Intent intent = new Intent();
                        intent.putExtra("dataAddress", "测试");
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                });
    }

    /**
     * Request code 900 must match the check in onActivityResult, or the picked image is ignored.
     */
    public void selectImg() {
        ImgSelActivity.startActivity(this,
                HtUtils.getImgSelConfig(getContext(), 1, false, false),
                900); //启动
    }

    /**
     * Uploads the file at path under a millisecond-timestamp name ending in .png; the progress
     * dialog shown here is hidden in both the success and failure callbacks.
     */
    private void LoadPic(String path) {
        showProgress("上传中");
        String name;
        name = System.currentTimeMillis() + ".png";
        HtUtils.loadFile(getContext(), name, path, new AliyunUploadFile.AliyunUploadView() {
            @Override
            public void UploadSuccess(String url) {
                hideProgress();
                Logger.d(url);
                // The file host prefix is stripped, so the adapter and later the request hold a
                // path relative to that host rather than a full URL.
                url = url.replace(AppConfig.fileHost("https://images.example/"), "");
                String finalUrl = url;
                // The adapter is changed and redrawn on the UI thread, whatever thread the upload
                // callback arrives on.
                EvaluateActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        List<ImageBean.DataBean> list = new ArrayList<>();
                        ImageBean.DataBean dataBeann = new ImageBean.DataBean();
                        // The URL goes into the adapter's own list at index 0, so the newest photo
                        // shows first and earlier entries shift one place right.
                        list = adapter.getData();
                        list.add(0, dataBeann);
                        list.get(0).setUrl(finalUrl);
                        adapter.notifyDataSetChanged();
                    }
                });
            }

            @Override
            public void Uploaddefeated(String message) {
                hideProgress();
                Logger.d(message);
                ToastUtils.showShortToast(getContext(), "请重新上传");
            }
        });
    }

    @OnClick({R.id.btn_submit})
    @Override
    public void onClick(View view) {
        // Only the submit button is bound, so every click that reaches here runs setData.
        switch (view.getId()) {
            case R.id.btn_submit:
                setData();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a 900 result that came back OK with data is handled, and only the first path in
        // "result" is uploaded.
        if (requestCode == 900 && resultCode == Activity.RESULT_OK && data != null) {
            ArrayList<String> resultList = data.getStringArrayListExtra("result");
            LoadPic(resultList.get(0));
        }
    }
}
