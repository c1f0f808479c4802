/*
 * Routes taps on home buttons, activity-area items, mine-page buttons and banners to native
 * activities, HomeActivity tabs, web pages or a uni-app mini program, picking the branch from each
 * item's type code. Native screens are found by reflection as class names under
 * com.valvotra.htjxuser.activity, and numeric names fall back to tabs through fragment.
 * Mini-program links go through setJumpUniNet, which checks permissions and compares the stored
 * uni_code with the installed wgt version. It then either releases the stored package or downloads
 * a new one with updateWgtxaizai. In both cases updateWgt releases the package and opens it.
 */
package com.valvotra.htjxuser.w.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.borax.lib.utils.Utils;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.hjq.toast.Toaster;
import com.valvotra.htjxuser.EventBus.FaceEvent;
import com.valvotra.htjxuser.EventBus.SortEvent;
import com.valvotra.htjxuser.HomeActivity;
import com.valvotra.htjxuser.Utils.HtUtils;
import com.valvotra.htjxuser.activity.CreditsExchangeActivity;
import com.valvotra.htjxuser.activity.FreeAssessActivity;
import com.valvotra.htjxuser.activity.JSCarTopDetailWebViewActivity;
import com.valvotra.htjxuser.activity.LoginActivity;
import com.valvotra.htjxuser.activity.SellCarActivity;
import com.valvotra.htjxuser.activity.UniAppActivity;
import com.valvotra.htjxuser.aop.LoginPage;
import com.valvotra.htjxuser.fragment.BuyCarBFragment;
import com.valvotra.htjxuser.fragment.ShopMallFragment;
import com.valvotra.htjxuser.w.activity.CommodityDetailActivity;
import com.valvotra.htjxuser.w.activity.CommodityIntegralDetailActivity;
import com.valvotra.htjxuser.w.activity.StoreHomeActivity;
import com.valvotra.htjxuser.w.api.BannerApi;
import com.valvotra.htjxuser.w.api.FunctionButtonUserListApi;
import com.valvotra.htjxuser.w.api.HomeActivityAreaApi;
import com.valvotra.htjxuser.w.api.HomeFunctionButtonApi;
import com.valvotra.htjxuser.w.dialog.UniUpdateDialog;
import com.valvotra.htjxuser.w.menum.DetailType;
import com.valvotra.htjxuser.w.permission.PermissionInterceptor;

import io.dcloud.feature.sdk.DCUniMPSDK;
import io.dcloud.feature.sdk.Interface.IOnUniMPEventCallBack;
import io.dcloud.feature.sdk.Interface.IUniMP;
import io.dcloud.feature.unimp.DCUniMPJSCallback;
import io.dcloud.feature.unimp.config.IUniMPReleaseCallBack;
import io.dcloud.feature.unimp.config.UniMPOpenConfiguration;
import io.dcloud.feature.unimp.config.UniMPReleaseConfiguration;

import java.io.File;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class NetPageSkipUtils {

    /**
     * Intent extra key under which className passes the page title to the started activity.
     */
    public static String className_Title = "className_Title";
    //设置统一的跳转页面（登录检查由 @LoginPage 切面完成）
    @LoginPage
    public static void setJumpUni(Context mContext, String url) {
        try {
            UniMPOpenConfiguration configuration = new UniMPOpenConfiguration();
            configuration.splashClass = UniAppActivity.class;
            // The stored token is appended as a query parameter, so a url of pages/a opens
            // pages/a?token=<stored token>.
            configuration.path = url + "?token=" + Utils.getSharedPreferences(mContext, "token");
            // Any exception from building or opening is caught and only printed, so callers get no
            // signal that the mini program failed to open.
            DCUniMPSDK.getInstance().openUniMP(mContext, "__UNI__YOUR_APP_ID", configuration);
        } catch (Exception e) {
            try {
                e.printStackTrace();
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
    }
    /**
     * Opens a mini-program page only after every requested permission is granted. A partial grant
     * or a denial leads to no jump from this method.
     */
    @LoginPage
    public static void setJumpUniNet(Context mContext, final String url) {
        XXPermissions.with(mContext)
                .permission(Permission.WRITE_EXTERNAL_STORAGE)
                .permission(Permission.READ_EXTERNAL_STORAGE)
                .permission(Permission.CAMERA)
                .permission(Permission.READ_PHONE_STATE)
                .interceptor(new PermissionInterceptor())
                .request(new OnPermissionCallback() {

                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        if (all) {
                            // Version info of the wgt resources already installed for this app id.
                            // Null means none is installed, which goes to the download path below.
                            JSONObject version = DCUniMPSDK.getInstance().getAppVersionInfo("__UNI__YOUR_APP_ID");
                            if (version != null) {
                                try {
                                    String code = version.getString("code");
                                    Log.i("version__UNI__YOUR_APP_ID", code);
                                    int appCode = Integer.parseInt(code);
                                    // Reuses the stored package when the saved uni_code is not
                                    // newer than the installed code. For example, saved 5 and
                                    // installed 7 gives 5 <= 7, so it releases file_path without
                                    // downloading. Saved 8 falls through to download. A missing or
                                    // non-numeric value makes parseInt throw, and the catch also
                                    // leads to download.
                                    if (Integer.parseInt(Utils.getSharedPreferences(mContext, "uni_code")) <= appCode) {
                                        Log.i("version__UNI__YOUR_APP_ID", "不下载");
                                        updateWgt(mContext, url, Utils.getSharedPreferences(mContext, "file_path"));
                                        return;
                                    }
                                    Log.i("version__UNI__YOUR_APP_ID", "没有版本号我就下载1");
                                } catch (Exception e) {
                                    Log.i("version__UNI__YOUR_APP_ID", "没有版本号我就下载2");
                                }
                            } else Log.i("version__UNI__YOUR_APP_ID", "没有版本号我就下载3");

                            // Reached from every case that does not return above: no version info,
                            // a newer saved code, or a parse failure.
                            updateWgtxaizai(mContext, url);

                        }
                    }

                    @Override
                    public void onDenied(List<String> permissions, boolean never) {

                    }
                });


    }

    /**
     * Show and hide callbacks for a mask. It is held per instance even though the routing methods
     * here are static, and no method in this class calls them.
     */
    public interface UniAppMasksBan {
        void masksSeVisible();

        void masksSetGone();
    }

    public NetPageSkipUtils.UniAppMasksBan uniAppMasksBan;

    public void setUniAppMasksBan(NetPageSkipUtils.UniAppMasksBan uniAppMasksBan) {
        this.uniAppMasksBan = uniAppMasksBan;
    }

    /**
     * Starts the activity named by a fully qualified class name and passes title under
     * className_Title. An unknown class or a failed start shows a toast.
     */
    public static void className(String className, Context mContext, String title) {
        try {
            Class mClass = Class.forName(className);
            Intent intent = new Intent(mContext, mClass);
            intent.putExtra(className_Title, title);
            mContext.startActivity(intent);
        } catch (Exception e) {
            Toaster.show("暂未开发");
        }
    }

    /**
     * Type 1 opens a native screen, 2 a web page and 3 the mini program, while any other type does
     * nothing. For type 1, three known names are matched by contains before reflection is tried.
     * If no class is found, anUrl is read as a tab number, so "2" opens ShopMallFragment. A
     * non-number shows a toast.
     */
    public static void setHomeJump(Context mContext, HomeFunctionButtonApi.Bean item) {
        if (item.getType() == 1) {
            if (item.getAnUrl().contains("CreditsExchangeActivity")) {
                CreditsExchangeActivity.start(mContext);
            } else if (item.getAnUrl().contains("SellCarActivity")) {
                SellCarActivity.start(mContext);
            } else if (item.getAnUrl().contains("FreeAssessActivity")) {
                FreeAssessActivity.start(mContext);
            } else {
                try {
                    Class mClass = Class.forName("com.valvotra.htjxuser.activity." + item.getAnUrl());
                    mContext.startActivity(new Intent(mContext, mClass));
                } catch (Exception e) {
                    try {
                        int pageName = Integer.parseInt(item.getAnUrl());
                        fragment(mContext, pageName, item.getName());
                    } catch (Exception e2) {
                        Toaster.show("活动还未开始");
                    }
                }
            }
        } else if (item.getType() == 3) {
            NetPageSkipUtils.setJumpUniNet(mContext, item.getAnUrl());
        } else if (item.getType() == 2) {
            HtUtils.jumpWeb(mContext, item.getAnUrl());
        }
    }

    /**
     * Items with requiredLogin "1" send a logged-out user to LoginActivity and stop. This method
     * uses its own codes: 4 native, 5 web, 6 mini program.
     */
    public static void setHomeJumpActivity(Context mContext, HomeActivityAreaApi.Bean item) {
        if (item.getRequiredLogin().equals("1")) {
            if (!Utils.getSharedPreferencesBoolean(mContext, "is_login")) {
                LoginActivity.start(mContext);
                return;
            }
        }
        if (item.getType() == 4) {
            // jumpType "1" loads an activity by class name. "2" switches HomeActivity to the
            // position given by anPosition. Any other jumpType does nothing.
            if (item.getJumpType().equals("1")) {
                try {
                    Class mClass = Class.forName("com.valvotra.htjxuser.activity." + item.getAnUrl());
                    mContext.startActivity(new Intent(mContext, mClass));
                } catch (Exception e2) {
                    Toaster.show("活动还未开始");
                }
            } else if (item.getJumpType().equals("2")) {
                HomeActivity.startInt(mContext, item.getAnPosition());
            }
        } else if (item.getType() == 6) {
            NetPageSkipUtils.setJumpUniNet(mContext, item.getAnUrl());
        } else if (item.getType() == 5) {
            // An empty anUrl shows a toast instead of opening an empty web page.
            if (!TextUtils.isEmpty(item.getAnUrl())) {
                HtUtils.jumpWeb(mContext, item.getAnUrl());
            } else {
                Toaster.show("活动还未开始");
            }
        } else {
            Toaster.show("活动还未开始");
        }

    }

    /**
     * Tab 1 opens BuyCarBFragment, and tab 2 opens ShopMallFragment. When the title is "上新提醒", a
     * SortEvent is also posted after the start, so any registered subscriber can switch the list's
     * sorting. Any other number shows a toast.
     */
    public static void fragment(Context mContext, int pageName, String title) {
        if (pageName == 1 && "上新提醒".equals(title)) {
            HomeActivity.start(mContext, BuyCarBFragment.class);
            EventBus.getDefault().post(new SortEvent());
        } else if (pageName == 1) {
            HomeActivity.start(mContext, BuyCarBFragment.class);
        } else if (pageName == 2) {
            HomeActivity.start(mContext, ShopMallFragment.class);
        } else Toaster.show("活动还未开始");
    }

    /**
     * Uses the same type codes and tab-number fallback as setHomeJump, but with no shortcut
     * matches for known names. It also passes the item name as the web page title.
     */
    public static void setMineJump(Context mContext, FunctionButtonUserListApi.Bean item) {
        if (item.getType() == 1) {
            try {
                Class mClass = Class.forName("com.valvotra.htjxuser.activity." + item.getAnUrl());
                mContext.startActivity(new Intent(mContext, mClass));
            } catch (Exception e2) {
                try {
                    int pageName = Integer.parseInt(item.getAnUrl());

                    fragment(mContext, pageName, item.getName());

                } catch (Exception e) {
                    Toaster.show("活动还未开始");
                }
            }
        } else if (item.getType() == 3) {
            NetPageSkipUtils.setJumpUniNet(mContext, item.getAnUrl());
        } else if (item.getType() == 2) {
            HtUtils.jumpWeb(mContext, item.getAnUrl(),item.getName());
        }

    }

    /**
     * Applies the same login gate as setHomeJumpActivity, then chooses the target from the
     * DetailType that matches the banner's type value. A value with no match shows a toast.
     */
    public static void setJumpBanner(Context mContext, BannerApi.Bean item) {
        if (item.getRequiredLogin().equals("1")) {
            if (!Utils.getSharedPreferencesBoolean(mContext, "is_login")) {
                LoginActivity.start(mContext);
                return;
            }
        }



        if (DetailType.getTypeFromValue(item.getType()) == null) {
            Toaster.show("暂未开发");
        } else {
            DetailType detailType = DetailType.getTypeFromValue(item.getType());
            switch (detailType) {
                case RENT_CAR:   //租车
                    Toaster.show("暂未开发");
                    break;
                case APP_PAGE:
                    try {
                        // App-page banners take the class name from andLink, unlike the anUrl that
                        // the other item kinds use.
                        Class mClass = Class.forName("com.valvotra.htjxuser.activity." + item.getAndLink());
                        Intent i = new Intent(mContext, mClass);
                        mContext.startActivity(i);
                    } catch (Exception e) {
                        Toaster.show("暂未开发");
                    }
                    break;
                case URL:
                    //外链
                    HtUtils.jumpWeb(mContext, item.getLink());
                    break;
                case CAR:   //车辆详情
                    // The car detail URL is built from the banner's detailId and the stored
                    // userId, then opened with mode "2".
                    JSCarTopDetailWebViewActivity.start(mContext, HtmlHead.getCarDetails(item.getDetailId(), Utils.getSharedPreferences(mContext, "userId")), "2");
                    break;
                case COMMODITY: //商品
                    // isPoint "1" opens the points-goods detail. Otherwise, a bigPackType of "1"
                    // opens the normal detail with a gift-pack label. Any other or empty
                    // bigPackType opens the plain detail.
                    if (item.getIsPoint().equals("1")) {
                        CommodityIntegralDetailActivity.start(mContext, item.getDetailId());

                    } else if (!TextUtils.isEmpty(item.getBigPackType())) {

                        if (item.getBigPackType().equals("1")) {
                            CommodityDetailActivity.start(mContext, item.getDetailId(), "大礼包");
                        } else {
                            CommodityDetailActivity.start(mContext, item.getDetailId());
                        }
                    } else {

                        CommodityDetailActivity.start(mContext, item.getDetailId());
                    }
                    break;
                case STORE: //门店详情
                    StoreHomeActivity.start(mContext, item.getDetailId());
                    break;

                case SET_MEAL://套餐
                    Toaster.show("暂未开发");
                    break;
                case TEXT:   //富文本
                    HtUtils.jumpWebContent(mContext, item.getContent(), item.getTitle());
                    break;
                default:
                    Toaster.show("暂未开发");
                    break;

            }
        }
    }


    /**
     * Downloads a fresh wgt package from the stored uni_url through UniUpdateDialog. When the
     * stored address is empty, it shows a toast and returns without opening the dialog.
     */
    public static void updateWgtxaizai(Context mContext, String url) {

        Log.i("version__UNI__YOUR_APP_ID", Utils.getSharedPreferences(mContext, "uni_url"));

        if (Utils.getSharedPreferences(mContext, "uni_url").equals("")) {
            Toaster.show("访问地址寻找不到请重启app");
            return;
        }
        new UniUpdateDialog.Builder(mContext)
                // 版本名
                .setVersionName("")
                // 是否强制更新
                .setForceUpdate(false)
                .setOnDownloadListenerUni(new UniUpdateDialog.Builder.OnDownloadListenerUni() {
                    @Override
                    public void onDownloadSuccess(File file) {
                        // Saving file_path lets later setJumpUniNet calls reuse this download when
                        // the version check passes.
                        Utils.saveSharedPreferences(mContext, "file_path", file.getPath());
                        updateWgt(mContext, url, file.getPath());
                    }
                })
                .setUpdateLog("系统升级")
                .setDownloadUrl(Utils.getSharedPreferences(mContext, "uni_url"))
                .show();
    }


    /**
     * The most recently opened mini-program instance, overwritten on each successful open in
     * updateWgt.
     */
    public static IUniMP iUniMP;

    static void updateWgt(Context mContext, String url, String filePath) {
        // A no-argument Handler binds to the calling thread's Looper, so the release is posted to
        // run later on that thread.
        Handler handler = new Handler();
        String aappid = "__UNI__YOUR_APP_ID";
        UniMPReleaseConfiguration config = new UniMPReleaseConfiguration();
        config.wgtPath = filePath; //uni-app wgt资源包路径
        config.password = "YOUR_WGT_PASSWORD";//uni-app wgt资源包解压密码
        handler.post(new Runnable() {
            @Override
            public void run() {
                DCUniMPSDK.getInstance().releaseWgtToRunPath(aappid, config, new IUniMPReleaseCallBack() {
                    @Override
                    public void onCallBack(int code, Object data) {
                        // Only result code 1 opens the mini program. Any other release result ends
                        // silently.
                        if (code == 1) {
                            try {
                                UniMPOpenConfiguration configuration = new UniMPOpenConfiguration();
                                configuration.splashClass = UniAppActivity.class;
                                configuration.path = url + "?token=" + Utils.getSharedPreferences(mContext, "token");
                                iUniMP = DCUniMPSDK.getInstance().openUniMP(mContext, aappid, configuration);

                                // The event callback is registered after each successful open, and
                                // it forwards events from the mini program into the app.
                                DCUniMPSDK.getInstance().setOnUniMPEventCallBack(new IOnUniMPEventCallBack() {
                                    @Override
                                    public void onUniMPEventReceive(String s, String event, Object o, DCUniMPJSCallback dcUniMPJSCallback) {
                                        Log.e("wdedewfef", url);
                                        try {
                                            // Only the "aa" event is handled. Its payload is
                                            // parsed as JSON, and its name and idcard fields are
                                            // reposted as a FaceEvent. Malformed JSON is rethrown
                                            // as a RuntimeException from inside the callback.
                                            if (event.equals("aa")) {
                                                JSONObject fgg = new JSONObject(o.toString());

                                                EventBus.getDefault().post(new FaceEvent(fgg.getString("name"), fgg.getString("idcard")));
                                            }
                                        } catch (JSONException e) {
                                            throw new RuntimeException(e);
                                        }
                                    }
                                });
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                    }
                });
            }
        });


    }


}
