/*
 * Shows the package purchase screen. On init it sends two independent requests: one for the
 * service and remaining-check counts, which fill two text views, and one for the package list,
 * which fills the adapter. The chosen package is kept in dataBean. It defaults to the first row of
 * the list response and is replaced whenever the adapter reports a tap. The go button sends that
 * choice to PayMoneyActivity, and the screen closes when a PAY event arrives on the main thread.
 */
package com.valvotra.htjxuser.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.borax.lib.utils.Utils;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.orhanobut.logger.Logger;
import com.valvotra.htjxuser.EventBus.MessageEvent;
import com.valvotra.htjxuser.R;
import com.valvotra.htjxuser.Utils.HtUtils;
import com.valvotra.htjxuser.adapter.CarPackageAdapter;
import com.valvotra.htjxuser.bean.CarPackageBean;
import com.valvotra.htjxuser.w.api.CarCondOrderGetPackageApi;
import com.valvotra.htjxuser.w.api.GetTestingNumApi;
import com.valvotra.htjxuser.w.app.AppActivity;
import com.valvotra.htjxuser.w.model.HttpData;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/***
 *  套餐购买
 */
public class SetMealBuyActivity extends AppActivity implements CarPackageAdapter.PepPleOnclick {

    TextView tvNum, tvSurplusNum;
    RecyclerView recyclerView;
    CarPackageAdapter adapter;
    CarPackageBean bean;
    /**
     * Stays null until the package list returns at least one row or the user taps a row, and the
     * go button refuses to continue while it is null.
     */
    CarPackageBean.DataBean dataBean;
    /**
     * Sent as the dictionary code for the package request and mapped to the packageType extra; it
     * is not reassigned in this class.
     */
    String type = "maintenance";
    String num = "0";//次数

    @Override
    public int getLayoutId() {
        return R.layout.activity_set_meal_buy;
    }

    @Override
    public void initView() {
        tvNum = findViewById(R.id.tv_num);
        tvSurplusNum = findViewById(R.id.tv_surplus_num);
        recyclerView = findViewById(R.id.recycler_view);

    }

    @Override
    protected void initData() {
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(manager);
        adapter = new CarPackageAdapter(getContext());
        adapter.setPepPleOnclick(this);
        recyclerView.setAdapter(adapter);

        // Sends taps on these three ids to onClick(View) below.
        setOnClickListener(R.id.iv_back, R.id.ly_right, R.id.tv_go);
        // The two requests run independently, so their responses can arrive in either order.
        getNum();
        carPackage();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.ly_right:
                // Opens web type "9" with the userId stored in shared preferences.
                HtUtils.jumpWebType(getContext(), "9", Utils.getSharedPreferences(getContext(), "userId"));
                break;
            case R.id.tv_go:
                if (dataBean == null) {
                    toast("网络不好请稍后再试");
                    return;
                }
                Intent intent = new Intent(getContext(), PayMoneyActivity.class);
                intent.putExtra("typeS", "no");
                intent.putExtra("dataBean", dataBean);
                // Maps type to a code: maintenance gives "1", collision "2", maintAndCollision
                // "3", and anything else an empty string. With the field's initial value the
                // result is "1".
                intent.putExtra("packageType", type.equals("maintenance") ? "1" : type.equals("collision") ? "2" : type.equals("maintAndCollision") ? "3" : "");
                // The amount comes from the selected package, not from a value shown on this
                // screen.
                intent.putExtra("money", dataBean.getPayMoney());
                intent.putExtra("ActivityType", "ActivityType");
                startActivity(intent);
                break;
        }
    }

    /***
     * 获取套餐
     */
    private void carPackage() {
        EasyHttp.post(this).api(new CarCondOrderGetPackageApi()
                .setDictTypeCode(type))
                .request(new HttpCallback<String>(this) {
                    @Override
                    public void onSucceed(String result) {

                        Logger.d(result);
                        bean = JSON.parseObject(result, CarPackageBean.class);
                        // When the list is empty, no default is chosen and dataBean keeps its
                        // earlier value, which may still be null.
                        if (bean.getData().size() > 0) {
                            CarPackageBean.DataBean dataBean = bean.getData().get(0);
                            // The first row gets the type "111" and becomes the default selection
                            // before the list reaches the adapter.
                            dataBean.setType("111");
                            bean.getData().set(0, dataBean);
                            // Needs the qualified form because the local dataBean hides the field
                            // of the same name.
                            SetMealBuyActivity.this.dataBean = dataBean;
                        }
                        adapter.change(bean.getData());
                    }
                });
    }

    /***获取检测次数
     */
    private void getNum() {
        EasyHttp.post(this).api(new GetTestingNumApi().setConfigCode("TESTING_NUM"))
                .request(new HttpCallback<HttpData<GetTestingNumApi.Bean>>(this) {
                    @Override
                    public void onSucceed(HttpData<GetTestingNumApi.Bean> result) {
                        tvNum.setText("累计服务 " + result.getData().getTestingTotal() + " 次");
                        tvSurplusNum.setText("剩余次数:" + result.getData().getTestingNum());
                        // Keeps the remaining count as the text the server sent; it is not parsed
                        // as a number.
                        num = result.getData().getTestingNum();
                    }
                });
    }


    /**
     * Runs on the main thread; only MessageEvent.PAY closes the screen, and any other event is
     * ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MessageEvent events) {
        if (events == MessageEvent.PAY) {
            finish();
        }
    }

    @Override
    public void onClick(int position, List<CarPackageBean.DataBean> data) {
        // Replaces the current selection with the tapped row, so the go button pays for the last
        // row tapped.
        dataBean = data.get(position);
    }
}
