/*
 * Shows a car dealer's storefront as three switchable tabs, each backed by a fragment stacked in
 * one container. initView binds the views, adds all three fragments with only the first visible,
 * builds the tab-view array and starts getData. When the dealer detail request succeeds, the
 * dealer name is stored and setTab(0) selects the first tab and shows that name as the header.
 * Later tab taps call setTab, which shows one fragment, hides the others and updates the header
 * text.
 */
package com.valvotra.htjxuser.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.borax.lib.utils.Utils;
import com.orhanobut.logger.Logger;
import com.valvotra.htjxuser.R;
import com.valvotra.htjxuser.api.BoraxCallback;
import com.valvotra.htjxuser.api.JsonParams;
import com.valvotra.htjxuser.api.SaintiClient;
import com.valvotra.htjxuser.base.BaseActivity;
import com.valvotra.htjxuser.bean.CarDealerBean;
import com.valvotra.htjxuser.fragment.CarSetFragment;
import com.valvotra.htjxuser.fragment.DealerFragment;
import com.valvotra.htjxuser.fragment.OrderFragment;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class CarDealerActivity extends BaseActivity {
    @BindView(R.id.container_fl)
    FrameLayout containerFl;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_head)
    TextView tvHead;
    @BindView(R.id.iv_right)
    ImageView ivRight;
    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.ly_right)
    LinearLayout lyRight;
    @BindView(R.id.tab1_text)
    TextView tab1Text;
    @BindView(R.id.tab1_ll)
    LinearLayout tab1Ll;
    @BindView(R.id.tab2_text)
    TextView tab2Text;
    @BindView(R.id.tab2_ll)
    LinearLayout tab2Ll;
    @BindView(R.id.tab3_ll)
    LinearLayout tab3Ll;
    @BindView(R.id.tab3_text)
    TextView tab3Text;
    @Override
    public int getLayoutId() {
        return R.layout.activity_cardealer;
    }

    /**
     * fragmentList and viewList are matched by index (dealer, order, car set), so setTab assumes
     * both lists have the same order and length.
     */
    private List<Fragment> fragmentList = new ArrayList<>();
    private View[] viewList;
    /**
     * Starts empty, so the header stays blank on the first tab until the dealer detail response
     * fills it in.
     */
    String carName="";
    @Override
    public void initView() {
        SetTranslanteBar();
        // Binding has to happen before viewList is built below; otherwise the tab layouts would
        // still be null there.
        ButterKnife.bind(this);
        FragmentManager fragment = getSupportFragmentManager();
        FragmentTransaction transaction = fragment.beginTransaction();
        DealerFragment dealerFragment = DealerFragment.newInstance();
        // All three fragments are added to the same container at once, so switching tabs later
        // only toggles visibility and never re-creates a fragment.
        transaction.add(R.id.container_fl, dealerFragment);
        fragmentList.add(dealerFragment);

        OrderFragment orderFragment = OrderFragment.newInstance();
        transaction.add(R.id.container_fl, orderFragment);
        fragmentList.add(orderFragment);

        CarSetFragment carSetFragment = CarSetFragment.newInstance();
        transaction.add(R.id.container_fl, carSetFragment);
        fragmentList.add(carSetFragment);

        // Only the dealer fragment is left visible after this commit, which matches tab index 0.
        transaction.hide(orderFragment);
        transaction.hide(carSetFragment);
        transaction.commit();
        viewList = new View[]{
                tab1Ll,
                tab2Ll,
                tab3Ll
        };
        // The first tab is not marked selected here; setTab(0) runs only after the detail request
        // succeeds.
        getData();

    }

    /**
     * Expects index 0, 1 or 2. Each fragment is shown or hidden and its tab view marked selected
     * or not in one transaction. For example, index 1 shows the order fragment, selects tab2Ll and
     * hides the other two.
     */
    private void setTab(int index) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < fragmentList.size(); i++) {
            if (i == index) {
                transaction.show(fragmentList.get(i));
                viewList[i].setSelected(true);
            } else {
                transaction.hide(fragmentList.get(i));
                viewList[i].setSelected(false);
            }
        }
        // Allows the commit even after the activity state is saved, since setTab can also run from
        // a network callback that may arrive late.
        transaction.commitAllowingStateLoss();
        // Only the first tab shows the dealer name; the other two tabs share one fixed title.
        if (index==0){
            tvHead.setText(carName);
        }else if (index==1){
            tvHead.setText("车商店铺");
        }else if (index==2){
            tvHead.setText("车商店铺");
        }


    }



    /**
     * Loads the dealer detail using the dealer id kept in shared preferences and shows a progress
     * dialog while the request is pending.
     */
    private void getData() {

        showProgressDialog();
        JsonParams params = new JsonParams();
        params.put("id", Utils.getSharedPreferences(mContext, "dealerId"));
        Logger.d(params.toString());
        // The body is the JSON form of the params, and the trailing strings passed to doPost pick
        // the endpoint.
        SaintiClient.doPost(RequestBody.create(MediaType.parse("application/json; charset=utf-8"),  params.toString()), new BoraxCallback(mContext) {
            @Override
            public void success(String result) {
                dismissProgressDialog();
                Logger.d(result);
                CarDealerBean topBean = JSON.parseObject(result, CarDealerBean.class);
               // The name is kept for the header here and also saved as "dealerName" in shared
               // preferences for other screens.
               carName=topBean.getName();
                Utils.saveSharedPreferences(mContext, "dealerName", topBean.getName());
                setTab(0);
            }

            @Override
            public void fail(String result) {
                // On failure the dialog is closed and the message is shown, but no tab is selected
                // and the header stays empty.
                dismissProgressDialog();
                showToast(result);
                Logger.d(result);

            }
        }, "api", "carDealer", "detail");


    }

    /**
     * The tab layouts map to indexes 0 to 2 in the same order as fragmentList, and the back icon
     * closes the screen.
     */
    @OnClick({R.id.iv_back, R.id.tab1_ll, R.id.tab2_ll, R.id.tab3_ll})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tab1_ll:
                setTab(0);
                break;
            case R.id.tab2_ll:
                setTab(1);
                break;
            case R.id.tab3_ll:
                setTab(2);
                break;
            default:
                break;
        }
    }
}
