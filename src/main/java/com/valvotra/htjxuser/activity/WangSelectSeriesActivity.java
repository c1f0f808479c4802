/*
 * Lets the user pick a car series for the brand in the "brandId" extra. It fetches the series,
 * then shows them in a list. A tapped row returns its series directly when the mode value matches
 * the series-only mode. Otherwise it opens WangSelectModelActivity with request code 1, passing
 * the mode on, and relays that screen's OK result to its own caller in onActivityResult. The logo
 * extra is passed through unchanged on every path.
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
import com.valvotra.htjxuser.R;
import com.valvotra.htjxuser.adapter.SelectSeriesAdapter;
import com.valvotra.htjxuser.bean.SeriesBean;
import com.valvotra.htjxuser.w.api.CsbGetSeriesApi;
import com.valvotra.htjxuser.w.app.AppActivity;

import java.util.ArrayList;
import java.util.List;

public class WangSelectSeriesActivity extends AppActivity {

    @BindView(R.id.select_modelLV)
    ListView select_modelLV;


    private SelectSeriesAdapter   selectSeriesAdapter;

    /**
     * Holds series rows, not models; the click handler indexes it by list position.
     */
    private List<SeriesBean.DataBean> modelList;
    private String brandId = "";

    @Override
    public int getLayoutId() {
        return R.layout.activity_select_model;
    }

    String buyCar = "";

    @Override
    public void initView() {
        ButterKnife.bind(this);
        setTitle("选择车系");
        // This must be set before getData(), since the request reads the field when built.
        brandId = getIntent().getStringExtra("brandId");
        getData();
        // buyCar stays "" when the "type" extra is absent.
        if(getIntent().getStringExtra("type")!=null){
            buyCar = getIntent().getStringExtra("type") ;
        }

        // This runs after the request starts, but the response arrives later through the callback,
        // so the list exists by then.
        modelList = new ArrayList<>();

        select_modelLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // In this mode the series itself is the answer, so no model screen is opened.
                if(getString(WangSelectBrandActivity.WangSelectBrandActivityType).equals(WangSelectBrandActivity.WangSelectBrandActivityType3)){
                    Intent intent = new Intent();
                    intent.putExtra("brandId",   modelList.get(position).getBrandId());
                    intent.putExtra("seriesId",   modelList.get(position).getSeriesId());
                    intent.putExtra("seriesName",   modelList.get(position).getSeriesName());
                    intent.putExtra("brandName",   modelList.get(position).getBrandName());
                    intent.putExtra("logo",   getIntent().getStringExtra("logo"));
                    setResult(Activity.RESULT_OK,intent);
                    finish();
                }
                else {
                    Intent intent = new Intent(WangSelectSeriesActivity.this, WangSelectModelActivity.class);
                    // Forwards the mode so the model screen makes the same result-or-add-car
                    // choice.
                    intent.putExtra(WangSelectBrandActivity.WangSelectBrandActivityType, getString(WangSelectBrandActivity.WangSelectBrandActivityType) );
                    // IDs are stored as strings because the model screen reads them back with
                    // getStringExtra.
                    intent.putExtra("seriesId", String.valueOf(modelList.get(position).getSeriesId()));
                    intent.putExtra("brandId", modelList.get(position).getBrandId() + "");
                    // "name" carries the series name; the model screen uses it as the event's
                    // modelName when the series has no models.
                    intent.putExtra("name", modelList.get(position).getSeriesName());
                    intent.putExtra("logo", getIntent().getStringExtra("logo"));
                    startActivityForResult(intent, 1);
                }

            }
        });
    }

    private void getData() {
        EasyHttp.post(this)
                .api(new CsbGetSeriesApi().setBrandId(brandId))
                .request(new HttpCallback<String>(this) {
                    @Override
                    public void onSucceed(String data) {
                        Logger.d(data);
                        Gson gson = new Gson();
                        SeriesBean seriesBean = gson.fromJson(data, SeriesBean.class);
                        // A null body or null data leaves the list empty and no adapter set, so
                        // nothing shows and no row can be tapped.
                        if (seriesBean == null || seriesBean.getData() == null) {
                            return;
                        }
                        modelList.addAll(seriesBean.getData());
                        // A new adapter is set on each successful response, wrapping the shared
                        // list.
                        selectSeriesAdapter = new SelectSeriesAdapter(WangSelectSeriesActivity.this, modelList);
                        select_modelLV.setAdapter(selectSeriesAdapter);
                    }
                });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 1 with RESULT_OK relays; a cancelled model pick leaves this screen open.
        if (requestCode == 1) {
            if (resultCode == Activity.RESULT_OK) {
                // Copies the six extras so this screen's caller receives the model pick as if it
                // came from here.
                Intent intent = new Intent();
                intent.putExtra("brandId",   data.getStringExtra("brandId"));
                intent.putExtra("seriesId",   data.getStringExtra("seriesId"));
                intent.putExtra("carModelId",  data.getStringExtra("carModelId"));
                intent.putExtra("modelName",   data.getStringExtra("modelName"));
                intent.putExtra("brandName",   data.getStringExtra("brandName"));
                intent.putExtra("logo",   data.getStringExtra("logo"));
                setResult(Activity.RESULT_OK,intent);
                finish();
            }
        }


    }

    @Override
    protected void initData() {

    }

}
