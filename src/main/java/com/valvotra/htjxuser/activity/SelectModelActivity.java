/*
 * Lets the user pick a car model within the series passed in the "seriesId" extra. The model list
 * is requested from CsbGetModelsApi, parsed with Gson into ModelBean and shown through
 * SelectModelAdapter in the bound ListView. Tapping a row copies that model's brand, series and
 * model fields into a CarAssessEvent, posts it on the default EventBus and finishes. The series
 * screens subscribed to that event close themselves when they receive it. If the response's first
 * entry has series id "0", the screen posts the caller's own brand, series and name at once and
 * finishes without showing a list.
 */
package com.valvotra.htjxuser.activity;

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
import com.valvotra.htjxuser.adapter.SelectModelAdapter;
import com.valvotra.htjxuser.bean.ModelBean;
import com.valvotra.htjxuser.w.api.CsbGetModelsApi;
import com.valvotra.htjxuser.w.app.AppActivity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SelectModelActivity extends AppActivity {

    @BindView(R.id.select_seriesLV)
    ListView select_seriesLV;


    /**
     * Shared with selectModelAdapter: the response handler appends to it and the click handler
     * reads it by row position, so list entries and rows stay in the same order.
     */
    private List<ModelBean.DataBean> modelList;
    private SelectModelAdapter selectModelAdapter;
    private String seriesId = "";


    @Override
    public void initView() {
        ButterKnife.bind(this);
        setTitle("选择车型");

        // Read before getData() because the request sends this id; it is null if the caller passed
        // no "seriesId" extra.
        seriesId = getIntent().getStringExtra("seriesId");
        getData();



        // The response handler appends to modelList and notifies selectModelAdapter, so both must
        // be assigned here in initView.
        modelList = new ArrayList<>();
        selectModelAdapter = new  SelectModelAdapter(SelectModelActivity.this,modelList);
        select_seriesLV.setAdapter(selectModelAdapter);
        select_seriesLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                CarAssessEvent carAssessEvent = new CarAssessEvent();
                carAssessEvent.brandId = modelList.get(position).getBrandId();
                carAssessEvent.carSeriesId = modelList.get(position).getSeriesId();
                carAssessEvent.carModelId = modelList.get(position).getModelId();
                carAssessEvent.modelName = modelList.get(position).getModelName();
                carAssessEvent.brandName = modelList.get(position).getBrandName();
                // The model entry carries no logo, so the logo is forwarded from the launching
                // intent.
                carAssessEvent.logo = getIntent().getStringExtra("logo");
                carAssessEvent.event = MessageEvent.CARASSESS;
                EventBus.getDefault().post(carAssessEvent);

                finish();



            }
        });


    }

    @Override
    protected void initData() {

    }


    private void getData(){
        EasyHttp.post(this)
                .api(new CsbGetModelsApi()
                        .setSeriesId(seriesId)
                )
                .request(new HttpCallback<String>(this) {
                    @Override
                    public void onSucceed(String data) {


                        Logger.d(data);
                        ModelBean modelBean = new Gson().fromJson(data,ModelBean.class);
                        // Only a code equal to "00000" is handled as a result; any other code
                        // shows the server's message as a toast and leaves the list unchanged.
                        if (("00000").equals(modelBean.getCode())){


                            // An empty data list goes to the else branch and leaves the list
                            // empty; a non-empty list whose first entry has series id "0" skips
                            // the model choice entirely.
                            if (!modelBean.getData().isEmpty() && modelBean.getData().get(0).getSeriesId().equals("0")){


                                // Built from the launching intent's "brandId", "seriesId", "name"
                                // and "logo" extras because there is no model row to read, so
                                // carModelId and brandName stay unset.
                                CarAssessEvent carAssessEvent = new CarAssessEvent();
                                carAssessEvent.brandId = getIntent().getStringExtra("brandId");
                                carAssessEvent.carSeriesId = getIntent().getStringExtra("seriesId");
                                carAssessEvent.modelName = getIntent().getStringExtra("name");
                                carAssessEvent.logo = getIntent().getStringExtra("logo");
                                carAssessEvent.event = MessageEvent.CARASSESS;
                                EventBus.getDefault().post(carAssessEvent);

                                finish();

                            }else {
                                // Appends to the entries already held; notifyDataSetChanged makes
                                // the adapter redraw its rows from the shared list.
                                modelList.addAll(modelBean.getData());
                                selectModelAdapter.notifyDataSetChanged();


                            }


                        }else {
                           toast(modelBean.getMsg());
                        }




                    }

                });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_select_series;
    }
}
