/*
 * Lists the car models of the series given in the "seriesId" extra, fetched via CarGetModelsApi,
 * and reports the choice as a CarAssessEvent on EventBus before closing. The event carries brand,
 * series, model, name and logo taken from the extras plus the tapped row. When the response code
 * is "00000" and seriesId is "0", no list is shown: an event built only from the extras is posted
 * at once and the screen closes. Any other response code just shows the server message.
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
import com.valvotra.htjxuser.adapter.SelectModelAdapter2;
import com.valvotra.htjxuser.bean.ModelBean2;
import com.valvotra.htjxuser.w.api.CarGetModelsApi;
import com.valvotra.htjxuser.w.app.AppActivity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SelectModel2Activity extends AppActivity {
    @BindView(R.id.select_seriesLV)
    ListView select_seriesLV;
    private SelectModelAdapter2 selectModelAdapter;
    private List<ModelBean2.DataBean> modelList;
    /**
     * Taken from the "seriesId" extra and sent as the request's series id.
     */
    private String seriesId = "";

    @Override
    public int getLayoutId() {
        return R.layout.activity_select_series;
    }

    @Override
    protected void initData() {

    }

    @Override
    public void initView() {
        ButterKnife.bind(this);
        setTitle("选择车型");
        seriesId = getIntent().getStringExtra("seriesId");
        // The success callback adds to modelList and refreshes selectModelAdapter, both created
        // just below.
        getData();
        modelList = new ArrayList<>();
        // The adapter shares modelList, so addAll plus notifyDataSetChanged shows the fetched
        // models.
        selectModelAdapter = new SelectModelAdapter2(this, modelList);
        select_seriesLV.setAdapter(selectModelAdapter);
        select_seriesLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //回显数据
                CarAssessEvent event = new CarAssessEvent();
                event.brandId = getIntent().getStringExtra("brandId");
                event.carSeriesId = getIntent().getStringExtra("seriesId");
                // Model id and name come from the tapped row; the other fields come from this
                // screen's extras.
                event.carModelId = modelList.get(position).getCarModelId();
                event.modelName = modelList.get(position).getCarModelName();
                event.brandName = getIntent().getStringExtra("brandName");
                event.logo = getIntent().getStringExtra("logo");
                event.event = MessageEvent.CARASSESS;
                // The brand screens' onEvent handlers finish on CARASSESS, so posting this closes
                // them as well as this screen.
                EventBus.getDefault().post(event);
                finish();
            }
        });
    }

    /**
     * 获取车型
     */
    private void getData() {
        EasyHttp.post(this).api(new CarGetModelsApi().setCarSeriesId(seriesId))
                .request(new HttpCallback<String>(this) {
                    @Override
                    public void onSucceed(String result) {
                        hideProgress();
                        Logger.d(result);
                        ModelBean2 modelBean = new Gson().fromJson(result, ModelBean2.class);
                        // "00000" is the success code; anything else goes to the toast branch.
                        if ("00000".equals(modelBean.getCode())) {
                            // Series "0" skips the model list: the event uses the "name" extra as
                            // the model name and carries no model id.
                            if(getIntent().getStringExtra("seriesId").equals("0")){
                                CarAssessEvent event = new CarAssessEvent();
                                event.brandId = getIntent().getStringExtra("brandId");
                                event.carSeriesId = getIntent().getStringExtra("seriesId");
                                event.modelName = getIntent().getStringExtra("name");
                                event.logo = getIntent().getStringExtra("logo");
                                event.event = MessageEvent.CARASSESS;
                                EventBus.getDefault().post(event);
                                finish();
                            }else{
                                modelList.addAll(modelBean.getData());
                                selectModelAdapter.notifyDataSetChanged();
                            }
                        } else {
                            // Shows the server's message; the list stays empty.
                            toast(modelBean.getMsg());
                        }

                    }
                });
    }
}
