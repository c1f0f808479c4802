/*
 * Lists one brand's series from CsbGetSeriesApi and either ends the selection here or opens
 * SelectModelActivity so the user can pick a model. The response is parsed with Gson into
 * SeriesBean and displayed by SelectSeriesAdapter. A click posts a CarAssessEvent and finishes
 * when the "type" extra is non-empty or the row's series id is "0". Otherwise it starts
 * SelectModelActivity for a result with code 1. Because this screen subscribes to CarAssessEvent,
 * the event that SelectModelActivity posts on a model tap closes it too, and a RESULT_OK reply to
 * code 1 is forwarded to the caller.
 */
package com.valvotra.htjxuser.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.orhanobut.logger.Logger;
import com.valvotra.htjxuser.EventBus.CarAssessEvent;
import com.valvotra.htjxuser.EventBus.MessageEvent;
import com.valvotra.htjxuser.R;
import com.valvotra.htjxuser.adapter.SelectSeriesAdapter;
import com.valvotra.htjxuser.bean.SeriesBean;
import com.valvotra.htjxuser.w.api.CsbGetSeriesApi;
import com.valvotra.htjxuser.w.app.AppActivity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SelectSeriesActivity extends AppActivity {

    @BindView(R.id.select_modelLV)
    ListView select_modelLV;


    /**
     * Shared by the response handler, which appends to it, and the click handler, which reads it
     * by row position.
     */
    private List<SeriesBean.DataBean> modelList;
    private SelectSeriesAdapter selectSeriesAdapter;
    private String brandId = "";
    /**
     * Stays empty unless a "type" extra is passed; a non-empty value makes every click finish at
     * series level.
     */
    String buyCar = "";


    @Override
    public void initView() {
        ButterKnife.bind(this);
        // Lets onEvent close this screen when SelectModelActivity, or this screen itself, posts a
        // CARASSESS event.
        EventBus.getDefault().register(this);
        setTitle("选择车系");

        // Read first because getData() sends it as the request's brand id.
        brandId = getIntent().getStringExtra("brandId");

        getData();

        if (getIntent().getStringExtra("type") != null) {
            buyCar = getIntent().getStringExtra("type");

        }



        // Assigned here so the list exists when the response handler fills it.
        modelList = new ArrayList<>();



        select_modelLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {


                Intent mIntent = new Intent(SelectSeriesActivity.this, SelectModelActivity.class);

                // Series-level result: the model name repeats the series name, and no logo is
                // included.
                if (buyCar.length() > 0) {

                    CarAssessEvent carAssessEvent = new CarAssessEvent();
                    carAssessEvent.brandId = brandId;
                    carAssessEvent.brandName = getIntent().getStringExtra("brandName");
                    carAssessEvent.carSeriesId = String.valueOf(modelList.get(position).getSeriesId());
                    carAssessEvent.seriesName = modelList.get(position).getSeriesName();
                    carAssessEvent.modelName = modelList.get(position).getSeriesName();
                    carAssessEvent.event = MessageEvent.CARASSESS;
                    EventBus.getDefault().post(carAssessEvent);
                    finish();

                } else {


                    // Here the series id is compared as the string "0". Such a row ends the choice
                    // without the model screen, taking the brand id from the row and the logo from
                    // the intent.
                    if (modelList.get(position).getSeriesId().equals("0")) {

                        CarAssessEvent carAssessEvent = new CarAssessEvent();
                        carAssessEvent.brandId = String.valueOf(modelList.get(position).getBrandId());
                        carAssessEvent.carSeriesId = String.valueOf(modelList.get(position).getSeriesId());
                        carAssessEvent.brandName = getIntent().getStringExtra("brandName");
                        carAssessEvent.seriesName = modelList.get(position).getSeriesName();
                        carAssessEvent.modelName = modelList.get(position).getSeriesName();
                        carAssessEvent.event = MessageEvent.CARASSESS;
                        carAssessEvent.logo = getIntent().getStringExtra("logo");

                        EventBus.getDefault().post(carAssessEvent);
                        finish();
                    } else {

                        mIntent.putExtra("seriesId", String.valueOf(modelList.get(position).getSeriesId()));
                        // The brand id comes from the chosen row rather than the launching intent;
                        // "" + value gives its string form.
                        mIntent.putExtra("brandId", "" + modelList.get(position).getBrandId());
                        mIntent.putExtra("name", modelList.get(position).getSeriesName());
                        mIntent.putExtra("logo", getIntent().getStringExtra("logo"));
                        // Request code 1 matches the check in onActivityResult.
                        startActivityForResult(mIntent, 1);
                    }


                }
            }
        });


    }

    private void getData() {

        EasyHttp.post(this)
                .api(new CsbGetSeriesApi()
                        .setBrandId(brandId)
                )
                .request(new HttpCallback<String>(this) {
                    @Override
                    public void onSucceed(String data) {


                        Logger.d(data);
                        SeriesBean seriesBean = new Gson().fromJson(data, SeriesBean.class);
                        // A null bean, as Gson returns for an empty body, or a missing data list
                        // returns early and leaves the ListView without an adapter.
                        if (seriesBean == null || seriesBean.getData() == null) {
                            return;
                        }

                        modelList.addAll(seriesBean.getData());
                        // Each response builds a new adapter over the same list.
                        selectSeriesAdapter = new SelectSeriesAdapter(SelectSeriesActivity.this, modelList);
                        select_modelLV.setAdapter(selectSeriesAdapter);


                    }

                });
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards only a RESULT_OK reply to request 1, copying modelId, modelName and logo into
        // this screen's result; other replies keep the screen open.
        if (requestCode == 1 && resultCode == RESULT_OK) {


            Intent mIntent = new Intent();
            mIntent.putExtra("modelId", data.getStringExtra("modelId"));
            mIntent.putExtra("modelName", data.getStringExtra("modelName"));
            mIntent.putExtra("logo", data.getStringExtra("logo"));
            setResult(RESULT_OK, mIntent);
            finish();
        }


    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_select_model;
    }

    /**
     * Main-thread delivery allows the finish() call; events with any other event value are
     * ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CarAssessEvent event) {


        if (event.event == MessageEvent.CARASSESS) {
            finish();
        }

    }
}
