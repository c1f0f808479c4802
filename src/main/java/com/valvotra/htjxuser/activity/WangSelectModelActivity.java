/*
 * Lets the user pick a car model within the series passed in the "seriesId" extra. The models are
 * fetched once in initView and shown in a list that shares its backing list with the click
 * handler. If the first entry returned has series id "0", the screen skips the list: it posts a
 * CarAssessEvent built from its own extras and closes. Otherwise a tapped row either returns as a
 * result to the caller or opens AddCarActivity, depending on the mode value.
 */
package com.valvotra.htjxuser.activity;

import android.app.Activity;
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
import com.valvotra.htjxuser.adapter.SelectModelAdapter;
import com.valvotra.htjxuser.bean.ModelBean;
import com.valvotra.htjxuser.w.api.CsbGetModelsApi;
import com.valvotra.htjxuser.w.app.AppActivity;
import com.valvotra.htjxuser.w.manager.ActivityManager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class WangSelectModelActivity extends AppActivity {

    @BindView(R.id.select_seriesLV)
    ListView select_seriesLV;
    private SelectModelAdapter selectModelAdapter;

    /**
     * Holds the rows the adapter shows, and the click handler indexes it by position. It is filled
     * only by a successful response.
     */
    private List<ModelBean.DataBean> modelList;
    private String seriesId = "";

    @Override
    public int getLayoutId() {
        return R.layout.activity_select_series;
    }


    @Override
    public void initView() {
        ButterKnife.bind(this);
        setTitle("选择车型");
        // This must be set before getData(), because the request reads the field when it is built.
        // getStringExtra gives null when the extra is absent.
        seriesId = getIntent().getStringExtra("seriesId");
        getData();
        modelList = new ArrayList<>();
        // The adapter keeps this same list instance, so the addAll plus notifyDataSetChanged in
        // getData() refreshes the rows without a new adapter.
        selectModelAdapter  = new SelectModelAdapter(this,modelList);
        select_seriesLV.setAdapter(selectModelAdapter);
        select_seriesLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // In one mode the pick goes back to whoever started this screen. In the other, the
                // selection screens are closed and the car form opens.
                if(getString(WangSelectBrandActivity.WangSelectBrandActivityType).equals(WangSelectBrandActivity.WangSelectBrandActivityType2)){
                    // A result path: WangSelectSeriesActivity starts this screen with request code
                    // 1 and relays these extras to its own caller.
                    Intent intent = new Intent();
                    intent.putExtra("brandId",   modelList.get(position).getBrandId());
                    intent.putExtra("seriesId",   modelList.get(position).getSeriesId());
                    intent.putExtra("carModelId",   modelList.get(position).getModelId());
                    intent.putExtra("modelName",  modelList.get(position).getModelName());
                    intent.putExtra("brandName",   modelList.get(position).getBrandName());
                    // The logo comes from the incoming intent, not from the tapped row.
                    intent.putExtra("logo",   getIntent().getStringExtra("logo"));
                    setResult(Activity.RESULT_OK,intent);
                    finish();
                }
                else{
                    // Closes the brand, model and series screens through ActivityManager, then
                    // opens AddCarActivity with the same five row fields plus the logo.
                    ActivityManager.getInstance().finishActivity(WangSelectBrandActivity.class);
                    ActivityManager.getInstance().finishActivity(WangSelectModelActivity.class);
                    ActivityManager.getInstance().finishActivity(WangSelectSeriesActivity.class);
                    Intent intent = new Intent(getContext(), AddCarActivity.class);
                    intent.putExtra("brandId",   modelList.get(position).getBrandId());
                    intent.putExtra("seriesId",   modelList.get(position).getSeriesId());
                    intent.putExtra("carModelId",   modelList.get(position).getModelId());
                    intent.putExtra("modelName",  modelList.get(position).getModelName());
                    intent.putExtra("brandName",   modelList.get(position).getBrandName());
                    intent.putExtra("logo",   getIntent().getStringExtra("logo"));

                    startActivity(intent);
                }

            }
        });
    }

    private void getData() {
        EasyHttp.post(this)
                .api(new CsbGetModelsApi().setSeriesId(seriesId))
                .request(new HttpCallback<String>(this) {
                    @Override
                    public void onSucceed(String data) {
                        Logger.d(data);
                        Gson gson = new Gson();
                        ModelBean modelBean = gson.fromJson(data, ModelBean.class);
                        // Only a code of "00000" counts as success; any other code shows the
                        // response message as a toast.
                        if ("00000".equals(modelBean.getCode())) {
                            // A series id of "0" means the series has no models: report the series itself
                            if (!modelBean.getData().isEmpty() && modelBean.getData().get(0).getSeriesId().equals("0")){
                                CarAssessEvent event = new CarAssessEvent();
                                // These extras are set by WangSelectSeriesActivity; "name" there
                                // holds the series name, so the event's modelName is the series
                                // name. Only the first entry's series id is checked.
                                event.brandId = getIntent().getStringExtra("brandId");
                                event.carSeriesId = getIntent().getStringExtra("seriesId");
                                event.modelName = getIntent().getStringExtra("name");
                                event.logo = getIntent().getStringExtra("logo");
                                event.event = MessageEvent.CARASSESS;
                                EventBus.getDefault().post(event);
                                finish();
                            }else{
                                // Rows are appended, so each successful call adds to the list;
                                // getData() runs once per initView.
                                modelList.addAll(modelBean.getData());
                                selectModelAdapter.notifyDataSetChanged();
                            }

                        } else {
                            toast(modelBean.getMsg());
                        }
                    }
                });
    }


    /**
     * Left empty; loading and list setup happen in initView().
     */
    @Override
    protected void initData() {

    }

}
