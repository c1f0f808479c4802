/*
 * Shows the signed-in user's profile page: name, avatar, badge image, package, points, installment
 * and collection counts, per-order-type badges, a car summary and a grid of function buttons, all
 * filled from four server requests. onResume checks the stored is_login flag, then fires those
 * four requests. A MessageEvent equal to MINE re-fires the three profile requests but not the
 * message count. Views are bound with ButterKnife and the fragment registers with EventBus in
 * initView; both are released in onDestroyView. onViewClicked routes taps by view id, either to
 * native screens or to page paths handed to HtUtils.jumpUni.
 */
package com.valvotra.htjxuser.fragment;

import com.valvotra.htjxuser.w.other.AppConfig;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.borax.lib.utils.Utils;
import com.borax.lib.view.BoraxRoundTextView;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.http.request.GetRequest;
import com.hjq.http.request.PostRequest;
import com.orhanobut.logger.Logger;
import com.valvotra.htjxuser.EventBus.MessageEvent;
import com.valvotra.htjxuser.R;
import com.valvotra.htjxuser.Utils.GlideUtils;
import com.valvotra.htjxuser.Utils.HtUtils;
import com.valvotra.htjxuser.activity.CreditsExchangeActivity;
import com.valvotra.htjxuser.activity.MyCarListActivity;
import com.valvotra.htjxuser.activity.MyCollectActivity;
import com.valvotra.htjxuser.activity.PersonalActivity;
import com.valvotra.htjxuser.activity.SetActivity;
import com.valvotra.htjxuser.activity.ShopOrderActivity;
import com.valvotra.htjxuser.adapter.MineAdapter;
import com.valvotra.htjxuser.w.api.FunctionButtonUserListApi;
import com.valvotra.htjxuser.w.api.MessageUserCountApi;
import com.valvotra.htjxuser.w.api.UserBasicMessageApi;
import com.valvotra.htjxuser.w.api.UserDetailApi;
import com.valvotra.htjxuser.w.app.AppActivity;
import com.valvotra.htjxuser.w.app.TitleBarNewFragment;
import com.valvotra.htjxuser.w.model.HttpData;
import com.valvotra.htjxuser.w.model.HttpDataArray;

import de.hdodenhof.circleimageview.CircleImageView;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MineFragment extends TitleBarNewFragment<AppActivity> {
    /**
     * Reused by onViewClicked for each native screen launch, so it only ever holds the most recent
     * Intent.
     */
    Intent intent;

    /**
     * Takes no arguments, so the fragment carries no bundle state; its content comes from the
     * requests started in onResume and onEvent.
     */
    public static MineFragment newInstance() {
        return new MineFragment();
    }
    @BindView(R.id.iv_set)
    ImageView ivSet;

    @BindView(R.id.iv_head)
    CircleImageView ivHead;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.iv_message)
    ImageView ivMessage;
    @BindView(R.id.tv_message_num)
    BoraxRoundTextView tvMessageNum;

    @BindView(R.id.tv_taocan)
    TextView tvTaocan;
    @BindView(R.id.ly_score)
    LinearLayout lyScore;
    @BindView(R.id.tv_score)
    TextView tvScore;
    @BindView(R.id.tv_fenqi)
    TextView tvFenqi;
    @BindView(R.id.tv_collect)
    TextView tvCollect;
    @BindView(R.id.ly_collect)
    LinearLayout lyCollect;
    @BindView(R.id.ly_tjhy)
    LinearLayout lyTjhy;
    @BindView(R.id.ly_lxkf)
    LinearLayout lyLxkf;
    @BindView(R.id.ly_bzzx)
    LinearLayout lyBzzx;
    @BindView(R.id.ly_zcdd)
    LinearLayout lyZcdd;
    @BindView(R.id.ly_scdd)
    LinearLayout lyScdd;
    @BindView(R.id.ly_xcdd)
    LinearLayout lyXcdd;
    @BindView(R.id.ly_gcyd)
    LinearLayout lyGcyd;
    @BindView(R.id.ly_bydd)
    LinearLayout lyBydd;
    @BindView(R.id.ly_wddj)
    LinearLayout lyWddj;
    @BindView(R.id.ly_wdfq)
    LinearLayout lyWdfq;
    @BindView(R.id.tv_car_num)
    TextView tvCarNum;
    @BindView(R.id.iv_car_img)
    ImageView ivCarImg;
    @BindView(R.id.tv_car)
    TextView tvCar;
    @BindView(R.id.tv_chepai)
    TextView tvChepai;
    /**
     * Badge counters for the rental, shop, wash and maintenance orders; getData hides each one at
     * zero and caps its text at 99+.
     */
    @BindView(R.id.tv_zc_num)
    BoraxRoundTextView tvZcNum;
    @BindView(R.id.tv_sc_num)
    BoraxRoundTextView tvScNum;
    @BindView(R.id.tv_xc_num)
    BoraxRoundTextView tvXcNum;
    @BindView(R.id.tv_by_num)
    BoraxRoundTextView tvByNum;


    /**
     * Holds the function-button grid; initView gives it its layout manager and getButton replaces
     * its adapter on each response.
     */
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.ly_car)
    LinearLayout lyCar;
    @BindView(R.id.rl_more)
    RelativeLayout rlMore;


    /**
     * Shows the image at the user's vipUrl, loaded in getMine.
     */
    @BindView(R.id.iv_tip)
    ImageView ivTip;
    /**
     * Car summary row, shown only when the user has at least one car and both a model name and a
     * plate.
     */
    @BindView(R.id.rl_car)
    LinearLayout rlCar;

    /**
     * Requests the user's summary counters and fills the count labels, order badges, car row and
     * two preference values. It returns without a request when is_login is false, which matters
     * because onEvent calls it without checking first.
     */
    private void getData() {
        if (!Utils.getSharedPreferencesBoolean(getActivity(), "is_login")) {
            return;
        }
        ((PostRequest) EasyHttp.post(this)
                .api(new UserBasicMessageApi())
        ).request(new HttpCallback<HttpData<UserBasicMessageApi.Bean>>(this) {
            @Override
            public void onStart(Call call) {

            }

            @Override
            public void onEnd(Call call) {

            }

            @Override
            public void onSucceed(HttpData<UserBasicMessageApi.Bean> resule) {
                UserBasicMessageApi.Bean bean = resule.getData();
                tvTaocan.setText("" + bean.getPackageNum());//套餐数量
                tvScore.setText(HtUtils.doubleNum(bean.getIntegral()));//积分
                tvFenqi.setText("" + bean.getByStages());//分期数量
                tvCollect.setText("" + bean.getCollectionNum());//收藏车
                // Each order badge follows the same rule: hidden at zero or below, the number
                // itself up to 99, and 99+ above, so 42 shows 42 and 150 shows 99+.
                if (bean.getShopOrderNum() > 0) {//商城订单
                    tvScNum.setVisibility(View.VISIBLE);
                    if (bean.getShopOrderNum() > 99) {
                        tvScNum.setText("99+");
                    } else {
                        tvScNum.setText("" + bean.getShopOrderNum());
                    }
                } else {
                    tvScNum.setVisibility(View.GONE);
                }

                if (bean.getCarRentalNum() > 0) {//租车订单
                    tvZcNum.setVisibility(View.VISIBLE);
                    if (bean.getCarRentalNum() > 99) {
                        tvZcNum.setText("99+");
                    } else {
                        tvZcNum.setText("" + bean.getCarRentalNum());
                    }
                } else {
                    tvZcNum.setVisibility(View.GONE);
                }
                if (bean.getCarNum() > 0) {//车辆数量

                    // With cars on record, the row still hides if either the model name or the
                    // plate is an empty string, but the count, labels and logo are set either way.
                    if (bean.getCarModerName().equals("") || bean.getCarNumber().equals("")) {
                        rlCar.setVisibility(View.GONE);
                    } else
                        rlCar.setVisibility(View.VISIBLE);
                    tvCarNum.setText("" + bean.getCarNum());
                    tvCar.setText(bean.getCarModerName());
                    tvChepai.setText(bean.getCarNumber());
                    GlideUtils.loadRoundImageNoUrl(getContext(), bean.getCarLogo(), ivCarImg);
                } else {
                    // No cars: the row hides and the count label is forced to 0 rather than
                    // showing the server's value.
                    rlCar.setVisibility(View.GONE);
                    tvCarNum.setText("0");
                }

                // dealerId is written on every response, as an empty string when missing, so a
                // value stored by an earlier response does not linger.
                if (!TextUtils.isEmpty(bean.getDealerId())) {
                    Utils.saveSharedPreferences(getContext(), "dealerId", bean.getDealerId());
                } else {
                    Utils.saveSharedPreferences(getContext(), "dealerId", "");
                }
                if (bean.getCarWashNum() > 0) {//洗车订单
                    tvXcNum.setVisibility(View.VISIBLE);
                    if (bean.getCarWashNum() > 99) {
                        tvXcNum.setText("99+");
                    } else {
                        tvXcNum.setText("" + bean.getCarWashNum());
                    }
                } else {
                    tvXcNum.setVisibility(View.GONE);
                }
                if (bean.getUpKeepNum() > 0) {//保养订单
                    tvByNum.setVisibility(View.VISIBLE);
                    if (bean.getUpKeepNum() > 99) {
                        tvByNum.setText("99+");
                    } else {
                        tvByNum.setText("" + bean.getUpKeepNum());
                    }
                } else {
                    tvByNum.setVisibility(View.GONE);
                }
                // userType is stored as returned, after all views are updated.
                Utils.saveSharedPreferences(getContext(), "userType", bean.getType());
            }

        });
    }

    /**
     * Loads the nickname, avatar and badge image. Unlike getData it has no is_login check of its
     * own, so onResume checks before calling it and onEvent does not.
     */
    private void getMine() {
        ((PostRequest) EasyHttp.post(this)
                .api(new UserDetailApi())
        ).request(new HttpCallback<HttpData<UserDetailApi.Bean>>(this) {
            @Override
            public void onStart(Call call) {
            }

            @Override
            public void onEnd(Call call) {

            }

            @Override
            public void onSucceed(HttpData<UserDetailApi.Bean> resule) {
                UserDetailApi.Bean bean = resule.getData();
                // An empty nickname leaves the label with whatever text it already had, and a
                // failing setText is logged rather than thrown.
                if (!TextUtils.isEmpty(bean.getNickname())) {
                    try{
                        tvName.setText(bean.getNickname());
                    }catch (Exception e){
                        Logger.d(e.getMessage());
                    }
                }
                // Each image URL is the host from AppConfig.fileHost joined directly to the
                // relative path from the server, with no separator added, so any slash between
                // them must come from one of the two values.
                GlideUtils.loadCirclePic(getActivity(), AppConfig.fileHost("https://media.example/") +bean.getAvatarUrl(), ivHead);
                GlideUtils.loadImage(getActivity(), AppConfig.fileHost("https://media.example/") + bean.getVipUrl(), ivTip);
            }

        });
    }

    /**
     * Fetches the user's function buttons and builds a new MineAdapter from the list on each
     * response, replacing the previous adapter so the grid matches the latest list.
     */
    private void getButton() {
        ((PostRequest) EasyHttp.post(this)
                .api(new FunctionButtonUserListApi())
        ).request(new HttpCallback<HttpDataArray<FunctionButtonUserListApi.Bean>>(this) {
            @Override
            public void onStart(Call call) {
            }

            @Override
            public void onEnd(Call call) {
            }

            @Override
            public void onSucceed(HttpDataArray<FunctionButtonUserListApi.Bean> resule) {
                MineAdapter mineAdapter = new MineAdapter(getContext(), resule.getData());
                recyclerView.setAdapter(mineAdapter);
            }

        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.mine_fragment;
    }

    /**
     * Set in initView and used once in onDestroyView.
     */
    Unbinder unbinder;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // unbinder is assigned in initView(). Unbinding here releases the view references once the
        // view is gone. Unregistering pairs with the register() call in initView(), which runs again
        // for each new view, so no event reaches the unbound views.
        EventBus.getDefault().unregister(this);
        unbinder.unbind();
    }

    /**
     * Binds one handler to all the listed view ids; the switch below acts only on the ids it names
     * and ignores the rest.
     */
    @OnClick({2131297595, 2131297607, 2131297577, 2131297573, 2131297602, 2131297567, 2131297370, 2131297327,
            2131297342, 2131297601, 2131297620, 2131297617, 2131297564, 2131297613, 2131297580, 2131297614, 2131297587,
            2131297565, 2131297609})
    public void onViewClicked(View view) {
        // Native screens open with an explicit Intent or a static start helper, while the package,
        // maintenance and car-wash entries pass a page path to HtUtils.jumpUni instead.
        switch (view.getId()) {
            // Tapping either the personal row or the avatar opens the same screen.
            case R.id.ly_personal:
            case R.id.iv_head://个人信息
                intent = new Intent(getContext(), PersonalActivity.class);
                startActivity(intent);
                break;
            case R.id.iv_message://消息

                HtUtils.jumpMessage(getContext());
                break;
            case R.id.ly_score://积分
                CreditsExchangeActivity.start(getContext());

                break;
            case R.id.iv_set://设置
                intent = new Intent(getContext(), SetActivity.class);
                startActivity(intent);

                break;

            case R.id.ly_taocan://套餐
                HtUtils.jumpUni(getContext(),"pages/userMeal/index");
                break;
            case R.id.ly_collect://我的收藏
                intent = new Intent(getContext(), MyCollectActivity.class);
                startActivity(intent);
                break;
             case R.id.ly_bydd://保养订单
                 HtUtils.jumpUni(getContext(),"pages/maintenance/maintainOrder/index");
                 break;

            case R.id.ly_scdd://商城订单
                intent = new Intent(getContext(), ShopOrderActivity.class);
                startActivity(intent);
                break;

             case R.id.ly_xcdd://预约洗车订单
                 HtUtils.jumpUni(getContext(),"pages/preCarWash/washOrder/index");
                 break;

            case R.id.ly_car://车辆列表
                intent = new Intent(getContext(), MyCarListActivity.class);
                startActivity(intent);
                break;
        }
    }

    /**
     * Empty because all loading happens in onResume and onEvent, so it repeats each time the
     * fragment comes back into view.
     */
    @Override
    protected void initData() {

    }

    /**
     * Left empty; binding and list setup happen in the no-argument initView below.
     */
    @Override
    protected void initView(ViewGroup view) {

    }

    /**
     * Refreshes everything each time the fragment resumes, so changes made on other screens show
     * on return. When logged out nothing is requested and the views keep their last values. The
     * four requests are independent and may finish in any order, since each one updates only its
     * own views.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (!Utils.getSharedPreferencesBoolean(getContext(), "is_login")) {
            return;
        }
        getData();
        getMine();
        getButton();
        messageCount(tvMessageNum);

    }

    /**
     * Takes the badge view as a parameter; onResume passes the bound tvMessageNum.
     */
    public void messageCount(TextView tv_message_num) {
        if (!Utils.getSharedPreferencesBoolean(getActivity(), "is_login")) {
            return;
        }
        ((GetRequest) EasyHttp.get(this)
                .api(new MessageUserCountApi())
        ).request(new HttpCallback<MessageUserCountApi.Bean>(this) {
            @Override
            public void onSucceed(MessageUserCountApi.Bean resule) {
                // The count's string form may end in .0, so for example 3.0 becomes "3.0", then
                // "3" after the replace, which Integer.valueOf can parse; 0.0 becomes 0 and hides
                // the badge.
                String num = resule.getData() + "";
                if (num.contains(".")) {
                    num = num.replace(".0", "");
                }
                if (Integer.valueOf(num) > 0) {
                    tv_message_num.setVisibility(View.VISIBLE);
                    tv_message_num.setText(num);
                } else {
                    tv_message_num.setVisibility(View.GONE);
                }
            }
        });

    }


    @Override
    protected void initView() {
        unbinder = ButterKnife.bind(this, getView());
        EventBus.getDefault().register(this);

        // Four buttons per row in the function grid.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 4);

        recyclerView.setLayoutManager(gridLayoutManager);
    }

    /**
     * Delivered on the main thread. Only MINE triggers a refresh, which reloads the three profile
     * requests; the message badge waits for the next onResume.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)//线程控制
    public void onEvent(MessageEvent event) {
        if (event == MessageEvent.MINE) {
            getData();
            getMine();
            getButton();
        }
    }

}
