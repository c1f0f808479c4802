/*
 * Lists one brand's car series from CarGetSeriesApi and either completes the choice here or opens
 * SelectModel2Activity so the user can pick a model. Series rows are parsed with Gson into
 * SeriesBean2 and shown via SelectSeriesAdapter2. A click posts a CarAssessEvent on the default
 * EventBus and finishes when the "type" extra is non-empty or the series id is 0. Otherwise it
 * starts SelectModel2Activity for a result with request code 1. The screen also listens for
 * CarAssessEvent, so an event posted by a deeper screen closes it, and a RESULT_OK reply to
 * request 1 is passed up to its own caller before it finishes.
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
import com.valvotra.htjxuser.adapter.SelectSeriesAdapter2;
import com.valvotra.htjxuser.bean.SeriesBean2;
import com.valvotra.htjxuser.w.api.CarGetSeriesApi;
import com.valvotra.htjxuser.w.app.AppActivity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SelectSeries2Activity extends AppActivity {

    @BindView(R.id.select_modelLV)
    ListView select_modelLV;


    /**
     * Filled by the series response and read by position in the click handler, so its order
     * matches the adapter's rows.
     */
    private List<SeriesBean2.DataBean> modelList;
    private SelectSeriesAdapter2 selectSeriesAdapter;
    private String brandId = "";
    /**
     * Empty unless the launching intent carries a "type" extra; any non-empty value makes a click
     * end the selection at series level.
     */
    String buyCar = "";


    @Override
    public void initView() {
        ButterKnife.bind(this);
        // Registration lets onEvent finish this screen whenever a CARASSESS event is posted.
        EventBus.getDefault().register(this);
        setTitle("选择车系");

        // Must be set before getData(), which sends it as the request's brand id.
        brandId = getIntent().getStringExtra("brandId");

        getData();

        if (getIntent().getStringExtra("type") != null) {
            buyCar = getIntent().getStringExtra("type");

        }



        // Assigned in initView so the list exists when the series response handler appends to it.
        modelList = new ArrayList<>();



        select_modelLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {


                Intent mIntent = new Intent(SelectSeries2Activity.this, SelectModel2Activity.class);

                // In this mode the series itself is the answer: seriesName and modelName both take
                // the series name, and no logo is sent.
                if (buyCar.length() > 0) {

                    CarAssessEvent carAssessEvent = new CarAssessEvent();
                    carAssessEvent.brandId = brandId;
                    carAssessEvent.brandName = getIntent().getStringExtra("brandName");
                    carAssessEvent.carSeriesId = String.valueOf(modelList.get(position).getCarSeriesId());
                    carAssessEvent.seriesName = modelList.get(position).getCarSeriesName();
                    carAssessEvent.modelName = modelList.get(position).getCarSeriesName();
                    carAssessEvent.event = MessageEvent.CARASSESS;
                    EventBus.getDefault().post(carAssessEvent);
                    finish();

                } else {


                    // A series id of 0 ends the choice here, with the series name as model name
                    // plus the caller's logo, instead of opening the model screen.
                    if (modelList.get(position).getCarSeriesId()==0) {

                        CarAssessEvent carAssessEvent = new CarAssessEvent();
                        carAssessEvent.brandId = brandId;
                        carAssessEvent.brandName = getIntent().getStringExtra("brandName");
                        carAssessEvent.seriesName = modelList.get(position).getCarSeriesName();
                        carAssessEvent.carSeriesId = "" + modelList.get(position).getCarSeriesId();
                        carAssessEvent.modelName = modelList.get(position).getCarSeriesName();
                        carAssessEvent.event = MessageEvent.CARASSESS;
                        carAssessEvent.logo = getIntent().getStringExtra("logo");

                        EventBus.getDefault().post(carAssessEvent);
                        finish();
                    } else {

                        mIntent.putExtra("seriesId", String.valueOf(modelList.get(position).getCarSeriesId()));
                        // Prefixing "" turns a missing extra into the text "null". For example,
                        // with no "brandName" extra, the model screen receives "null" rather than
                        // a null extra.
                        mIntent.putExtra("brandId", "" + getIntent().getStringExtra("brandId"));
                        mIntent.putExtra("brandName", "" + getIntent().getStringExtra("brandName"));
                        mIntent.putExtra("name", modelList.get(position).getCarSeriesName());
                        mIntent.putExtra("logo", getIntent().getStringExtra("logo"));
                        // Request code 1 is the code that onActivityResult checks.
                        startActivityForResult(mIntent, 1);
                    }


                }
            }
        });


    }

    private void getData() {


        EasyHttp.post(this)
                .api(new CarGetSeriesApi()
                        .setBrandId(brandId)
                )
                .request(new HttpCallback<String>(this) {
                    @Override
                    public void onSucceed(String data) {
                        hideProgress();

                        Logger.d(data);
                        SeriesBean2 seriesBean = new Gson().fromJson(data, SeriesBean2.class);

                        // A null data list leaves modelList as it was, but the adapter is still
                        // created and set, so the ListView is attached either way.
                        if (seriesBean.getData() != null) {
                            modelList.addAll(seriesBean.getData());
                        }
                        // Each response builds a new adapter over the same shared list.
                        selectSeriesAdapter = new SelectSeriesAdapter2(SelectSeries2Activity.this, modelList);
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
        // Only a RESULT_OK reply to request 1 is forwarded. Its modelId, modelName and logo extras
        // are copied into this screen's own result so the caller receives them unchanged; other
        // replies leave the screen open.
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
     * Delivered on the main thread, where finish() is called; an event whose event field is not
     * CARASSESS is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CarAssessEvent event) {


        if (event.event == MessageEvent.CARASSESS) {
            finish();
        }

    }
}
