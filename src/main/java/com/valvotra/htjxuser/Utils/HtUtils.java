/*
 * Static helpers for the app's screens: image widths derived from the screen width, navigation to
 * the web view, native activities, the dialer or a uni mini-program, image-picker setup, list
 * building for image beans, and upload file naming. The jump and setJump methods pick their target
 * from a bean's numeric or string type. They can resolve a native activity by name through
 * reflection, and some of them send logged-out users to LoginActivity first. When no activity
 * matches, they post a MessageEvent on the default EventBus so other screens can react. The only
 * shared state is uniMP, which holds the last mini-program opened by jumpUni.
 */
package com.valvotra.htjxuser.Utils;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.Log;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.borax.lib.utils.Utils;
import com.bumptech.glide.Glide;
import com.hjq.toast.Toaster;
import com.yuyh.library.imgsel.ImageLoader;
import com.yuyh.library.imgsel.ImgSelConfig;
import com.valvotra.htjxuser.EventBus.MessageEvent;
import com.valvotra.htjxuser.R;
import com.valvotra.htjxuser.activity.CreditsExchangeActivity;
import com.valvotra.htjxuser.activity.JSWebViewActivity;
import com.valvotra.htjxuser.activity.LoginActivity;
import com.valvotra.htjxuser.activity.MyCarListActivity;
import com.valvotra.htjxuser.activity.MyNoticeActivity;
import com.valvotra.htjxuser.activity.UniAppActivity;
import com.valvotra.htjxuser.bean.AdsDetailBean;
import com.valvotra.htjxuser.bean.HomeBean;
import com.valvotra.htjxuser.bean.ImageBean;
import com.valvotra.htjxuser.w.api.BannerListApi;
import com.valvotra.htjxuser.w.api.FunctionButtonUserListApi;
import com.valvotra.htjxuser.w.manager.ActivityManager;

import io.dcloud.feature.sdk.DCUniMPSDK;
import io.dcloud.feature.sdk.Interface.IOnUniMPEventCallBack;
import io.dcloud.feature.sdk.Interface.IUniMP;
import io.dcloud.feature.unimp.DCUniMPJSCallback;
import io.dcloud.feature.unimp.config.UniMPOpenConfiguration;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import org.greenrobot.eventbus.EventBus;

/**
 * @Description 工具类
 */
public class HtUtils {

    /**
     * 屏幕宽度减去边距后的四分之一
     */
    public static int getImageWidth(int width, Context mContext) {
        // All three width helpers share one formula and differ only in the divisor (4, 2 or 3):
        // screen width in pixels minus the margin converted by Utils.dip2px, then integer
        // division. For example, a 1080px screen and a margin that converts to 60px gives (1080 -
        // 60) / 4 = 255.
        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        int measuredWidth = wm.getDefaultDisplay().getWidth();
        int newWidth = (measuredWidth - Utils.dip2px(mContext, width)) / 4;
        return newWidth;
    }

    /**
     * 根据边距获得适合的图片宽度
     */
    public static int getWidth(int width, Context mContext) {
        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        int measuredWidth = wm.getDefaultDisplay().getWidth();
        // This is the half-width column size used by both setPicSize overloads.
        int newWidth = (measuredWidth - Utils.dip2px(mContext, width)) / 2;
        return newWidth;
    }

    /**
     * 适合车套餐中适用
     */
    public static int getCarPackageWidth(int width, Context mContext) {
        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        int measuredWidth = wm.getDefaultDisplay().getWidth();
        int newWidth = (measuredWidth - Utils.dip2px(mContext, width)) / 3;
        return newWidth;
    }

    /**
     * Holds the instance returned by the latest openUniMP call. Each jumpUni call overwrites it.
     */
    public static IUniMP uniMP;

    /**
     * 跳转小程序
     */
    public static void jumpUni(final Context mContext, final String url) {
        try {
            UniMPOpenConfiguration uniMPOpenConfiguration = new UniMPOpenConfiguration();
            uniMPOpenConfiguration.splashClass = UniAppActivity.class;
            // The stored login token is appended as a query parameter, so url must not already
            // contain a query string or the result will have two '?'.
            uniMPOpenConfiguration.path = url+"?token="+Utils.getSharedPreferences(mContext,"token");

            // Opens the mini-program with a fixed app id, using UniAppActivity as its splash
            // screen.
            uniMP = DCUniMPSDK.getInstance().openUniMP(mContext, "__UNI__E0A6F37", uniMPOpenConfiguration);
            /*返回*/
            DCUniMPSDK.getInstance().setOnUniMPEventCallBack(new IOnUniMPEventCallBack() {
                @Override
                public void onUniMPEventReceive(String appId, String event, Object data, DCUniMPJSCallback dcUniMPJSCallback) {
                    Log.e("dwedwedew","defewfew返回了");
                    Intent intent = new Intent(mContext,MyCarListActivity.class);
                    mContext.startActivity(intent);
                    dcUniMPJSCallback.invoke("收到消息");
                }
            });
        } catch (Exception e) {
            // Any failure to open is only printed and never reaches the caller, so callers see no
            // difference between success and failure.
            try {
                e.printStackTrace();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * 跳转网页
     */
    public static void jumpWeb(final Context mContext, final String url) {
        Intent intent = new Intent(mContext, JSWebViewActivity.class);
        intent.putExtra("url", url);
        mContext.startActivity(intent);
    }

    public static void jumpWeb(final Context mContext, final String url, String title) {
        Intent intent = new Intent(mContext, JSWebViewActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        mContext.startActivity(intent);
    }

    /**
     * Passes raw content rather than a url, which lets JSWebViewActivity show inline HTML from a
     * banner of type "1".
     */
    public static void jumpWebContent(final Context mContext, final String content, String title) {
        Intent intent = new Intent(mContext, JSWebViewActivity.class);
        intent.putExtra("content", content);
        intent.putExtra("title", title);
        mContext.startActivity(intent);
    }

    public static void jumpWebTypeStatus(final Context mContext, String type ,String status) {
        Intent intent = new Intent(mContext, JSWebViewActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("status", status);
        mContext.startActivity(intent);
    }

    public static void jumpWebTypess(final Context mContext, String url) {
        Intent intent = new Intent(mContext, JSWebViewActivity.class);
        intent.putExtra("url", url);
        mContext.startActivity(intent);
    }

    public static void jumpWebType(final Context mContext, final String type, String id) {
        // A type of "8" needs a login. When the user is logged out the call silently does nothing,
        // with no redirect to login. The type must be non-null or equals throws.
        if (type.equals("8") && !Utils.getSharedPreferencesBoolean(mContext, "is_login")) {
            //未登录时不跳转
        } else {
            Intent intent = new Intent(mContext, JSWebViewActivity.class);
            intent.putExtra("type", type);
            intent.putExtra("id", id);
            mContext.startActivity(intent);
        }
    }

    public static void jumpWebType(final Context mContext, final String type, String id, String title) {
        if (type.equals("8") && !Utils.getSharedPreferencesBoolean(mContext, "is_login")) {
            //未登录时不跳转
        } else {
            Intent intent = new Intent(mContext, JSWebViewActivity.class);
            intent.putExtra("type", type);
            intent.putExtra("title", title);
            intent.putExtra("id", id);
            mContext.startActivity(intent);
        }
    }

    /**
     * This overload has no login check, so type "8" opens even when logged out.
     */
    public static void jumpWebType(final Context mContext, final String type) {
        Intent intent = new Intent(mContext, JSWebViewActivity.class);
        intent.putExtra("type", type);
        mContext.startActivity(intent);
    }

    /**
     * 消息
     */
    public static void jumpMessage(final Context mContext) {
        Intent intent = new Intent(mContext, MyNoticeActivity.class);
        mContext.startActivity(intent);
    }

    /**
     * 网页跳转
     */
    public static void getData(final Context mContext, BannerListApi.Bean data) {
        /*内容网页**/
        if (data.getType().equals("1")) {
            HtUtils.jumpWebContent(mContext, data.getContent(), data.getTitle());
            /*路径网页**/
        } else if (data.getType().equals("2")) {
            HtUtils.jumpWeb(mContext, data.getLink(), data.getTitle());
        } else if (data.getType().equals("8")) {
            // CreditsExchangeActivity is opened through its own start method rather than through
            // reflection.
            if (data.getAndLink().contains("CreditsExchangeActivity")) {
                CreditsExchangeActivity.start(mContext);
            } else {
                // andLink must be a simple class name inside the activity package. For example,
                // "MyNoticeActivity" resolves to com.valvotra.htjxuser.activity.MyNoticeActivity.
                String className = "com.valvotra.htjxuser.activity." + data.getAndLink();
                Class clazz = null;
                try {
                    clazz = Class.forName(className);
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }
                if (clazz != null) {
                    Intent intent = new Intent(mContext, clazz);
                    mContext.startActivity(intent);
                } else {
                    // Reached when no class has that name, which shows a toast instead of
                    // crashing.
                    Toaster.show("活动还未开始");
                }
            }
        }
    }

    /**
     * 网页跳转
     */
    public static void getData(final Context mContext, AdsDetailBean data) {
        /*内容网页**/
        if (data.getType() == 1) {
            HtUtils.jumpWebContent(mContext, data.getContent(), data.getTitle());
            /*路径网页**/
        } else if (data.getType() == 2) {
            HtUtils.jumpWeb(mContext, data.getLink(), data.getTitle());
        }
    }

    /**
     * 设置图片大小
     */
    public static void setPicSize(Context mContext, Bitmap resource, ImageView ivImg) {
        // Scales the image to a fixed width and keeps its aspect ratio. For example, a 400x200
        // bitmap has rate 2.0, so a width of 510 gives a height of 255.
        float height = resource.getHeight();
        float width = resource.getWidth();
        float rate = width / height; //图片宽高比例
        /*设置宽度**/
        float kWidth = HtUtils.getWidth(20, mContext);
        /*得到操作对象**/
        LinearLayout.LayoutParams ps = (LinearLayout.LayoutParams) ivImg.getLayoutParams();
        ps.height = (int) (kWidth / rate);
        ps.width = (int) kWidth;
        ivImg.setLayoutParams(ps);
    }

    /**
     * 设置图片大小
     */
    public static void setPicSize(Context mContext, Drawable resource, ImageView ivImg) {
        float height = resource.getIntrinsicHeight();
        float width = resource.getIntrinsicWidth();
        float rate = width / height; //图片宽高比例
        /*设置宽度**/
        float kWidth = HtUtils.getWidth(30, mContext);
        /*得到操作对象**/
        LinearLayout.LayoutParams ps = (LinearLayout.LayoutParams) ivImg.getLayoutParams();
        ps.height = (int) (kWidth / rate);
        ps.width = (int) kWidth;
        ivImg.setLayoutParams(ps);
    }

    /**
     * 跳转
     */
    public static void setJump(Context mContext, FunctionButtonUserListApi.Bean data) {
        // The login check comes before everything else here, so a logged-out user goes to login
        // whatever the button type is.
        if (!Utils.getSharedPreferencesBoolean(mContext, "is_login")) {
            Application application = ActivityManager.getInstance().getApplication();
            Intent intent = new Intent(application, LoginActivity.class);
            // The activity is started from the Application context, which is not an Activity, so
            // FLAG_ACTIVITY_NEW_TASK is required. CLEAR_TOP reuses an existing LoginActivity in
            // the task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            application.startActivity(intent);
        } else {
            // A null anUrl makes the button do nothing for every type.
            if (data.getAnUrl() != null) {
                if (data.getType() == 1) {
                    String className = "com.valvotra.htjxuser.activity." + data.getAnUrl();
                    Class clazz = null;
                    try {
                        clazz = Class.forName(className);
                    } catch (ClassNotFoundException e) {
                        e.printStackTrace();
                    }
                    if (clazz != null) {
                        Intent intent = new Intent(mContext, clazz);
                        mContext.startActivity(intent);
                    } else {
                        // If anUrl names no activity class, the button's display name picks which
                        // EventBus event to post. Any other name does nothing.
                        if (data.getName().equals("汽车商城")) {
                            EventBus.getDefault().post(MessageEvent.ONE);
                        } else if (data.getName().equals("租车商城")) {
                            EventBus.getDefault().post(MessageEvent.TWO);
                        } else if (data.getName().equals("综合商城")) {
                            EventBus.getDefault().post(MessageEvent.THREE);
                        }
                    }
                } else if (data.getType() == 2) {
                    HtUtils.jumpWeb(mContext, data.getAnUrl());
                } else if (data.getType() == 3) {
                    try {
                        HtUtils.jumpUni(mContext, data.getAnUrl());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Unlike the FunctionButton overload, this one checks login only after a type-1 class
     * resolves, or for types 2 and 3. Type-1 buttons that fall back to EventBus posts work when
     * logged out.
     */
    public static void setJump(Context mContext, HomeBean.DataBean data) {
        if (data.getAnUrl() != null) {
            if (data.getType() == 1) {
                String className = "com.valvotra.htjxuser.activity." + data.getAnUrl();
                Class clazz = null;
                try {
                    clazz = Class.forName(className);
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }
                if (clazz != null) {
                    if (!Utils.getSharedPreferencesBoolean(mContext, "is_login")) {
                        Application application = ActivityManager.getInstance().getApplication();
                        Intent intent = new Intent(application, LoginActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        application.startActivity(intent);
                    } else {
                        Intent intent = new Intent(mContext, clazz);
                        mContext.startActivity(intent);
                    }
                } else {
                    // The name strings here differ from the FunctionButton overload; for example,
                    // "商城" maps to THREE here instead of "综合商城".
                    if (data.getName().equals("我要买车")) {
                        EventBus.getDefault().post(MessageEvent.ONE);
                    } else if (data.getName().equals("上新提醒")) {
                        EventBus.getDefault().post(MessageEvent.ONENEW);
                    } else if (data.getName().equals("租车商城")) {
                        EventBus.getDefault().post(MessageEvent.TWO);
                    }else if (data.getName().equals("商城")) {
                        EventBus.getDefault().post(MessageEvent.THREE);
                    }
                }
            } else if (data.getType() == 2) {
                if (!Utils.getSharedPreferencesBoolean(mContext, "is_login")) {
                    Application application = ActivityManager.getInstance().getApplication();
                    Intent intent = new Intent(application, LoginActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    application.startActivity(intent);
                } else {
                    HtUtils.jumpWeb(mContext, data.getAnUrl());
                }
            } else if (data.getType() == 3) {
                if (!Utils.getSharedPreferencesBoolean(mContext, "is_login")) {
                    Application application = ActivityManager.getInstance().getApplication();
                    Intent intent = new Intent(application, LoginActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    application.startActivity(intent);
                } else {
                    try {
                        HtUtils.jumpUni(mContext, data.getAnUrl());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /*图片选择器**/
    public static ImgSelConfig getImgSelConfig(Context mContext, int picNum, boolean cam, boolean multi) {
        ImageLoader loader = new ImageLoader() {
            @Override
            public void displayImage(Context context, String path, ImageView imageView) {
                //使用glide加载
                Glide.with(context).load(path).into(imageView);
            }
        };
        ImgSelConfig config = new ImgSelConfig.Builder(mContext, loader)
                /*是否多选*/
                .multiSelect(multi)
                /*是否记住已选*/
                .rememberSelected(false)
                /*确定按钮背景色*/
                .btnBgColor(Color.parseColor("#00000000"))
                /*确定按钮文字颜色*/
                .btnTextColor(Color.BLACK)
                /*设置状态栏颜色*/
                .statusBarColor(Color.parseColor("#000000"))
                /*返回图标ResId*/
                .backResId(R.drawable.iv_back)
                .title("Photo")
                .titleColor(Color.BLACK)
                .titleBgColor(Color.WHITE)
                /*裁剪大小。needCrop为true的时候配置*/
                .cropSize(1, 1, 200, 200)
                .allImagesText("All Images")
                .needCrop(false)
                .maxNum(picNum)
                /*是否显示相机*/
                .needCamera(cam)
                .build();
        return config;
    }

    /**
     * Zips three parallel lists into beans by index. The loop runs over list.size(), so listUrll
     * and listType must be at least that long or get throws IndexOutOfBoundsException.
     */
    public static List<ImageBean.DataBean> addData(List<String> list, List<String> listUrll, List<String> listType) {
        List<ImageBean.DataBean> list1 = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            ImageBean.DataBean bean = new ImageBean.DataBean();
            bean.setName("");
            bean.setTitle(list.get(i));
            bean.setDemoUrl(listUrll.get(i));
            bean.setType(listType.get(i));
            list1.add(bean);
        }
        return list1;
    }

    /**
     * Wraps each url in a bean with only its url set. An empty list gives an empty result.
     */
    public static List<ImageBean.DataBean> addPicData(List<String> list) {
        List<ImageBean.DataBean> list1 = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            ImageBean.DataBean bean = new ImageBean.DataBean();
            bean.setUrl(list.get(i));
            list1.add(bean);
        }
        return list1;
    }

    /**
     * Same indexing rule as addData, but the first list fills url and the second fills title.
     */
    public static List<ImageBean.DataBean> addUrlData(List<String> list, List<String> listUrll, List<String> listType) {
        List<ImageBean.DataBean> list1 = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            ImageBean.DataBean bean = new ImageBean.DataBean();
            bean.setUrl(list.get(i));
            bean.setTitle(listUrll.get(i));
            bean.setType(listType.get(i));
            list1.add(bean);
        }
        return list1;
    }

    public static String nowTime() {
        // Produces an eight-digit year-month-day string. It is fixed to GMT+08, so the day changes
        // at midnight in that zone whatever the device time zone is.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        sdf.setTimeZone(TimeZone.getTimeZone("GMT+08"));
        String str = sdf.format(new Date(System.currentTimeMillis()));  //获取当前时间
        return str;
    }

    public static void loadFile(Context mContext, String name, String filePath, AliyunUploadFile.AliyunUploadView view) {
        // The object key groups uploads into one folder per day: the date string, a slash, then
        // the given name.
        String key = nowTime() + "/" + name;//文件名称
        AliyunUploadFile.getInstance().UploadFile(mContext, key, filePath, view);//filePath为本地文件的路径
    }

    /**
     * Picks an extension from the first matching substring anywhere in the path, in the order
     * shown, and names the file after the current epoch milliseconds. For example, "a/report.docx"
     * contains "doc" but also "docx", so it skips the doc branch and gets ".docx". A path matching
     * nothing gets a bare number.
     */
    public static String fileName(String path) {
        String name = "";
        if (path.contains("zip")) {
            name = System.currentTimeMillis() + ".zip";
        } else if (path.contains("rar")) {
            name = System.currentTimeMillis() + ".rar";
        } else if (path.contains("pdf")) {
            name = System.currentTimeMillis() + ".pdf";
        } else if (path.contains("apk")) {
            name = System.currentTimeMillis() + ".apk";
        } else if (path.contains("doc") && !path.contains("docx")) {
            name = System.currentTimeMillis() + ".doc";
        } else if (path.contains("docx")) {
            name = System.currentTimeMillis() + ".docx";
        } else if (path.contains("xls") && !path.contains("xlsx")) {
            name = System.currentTimeMillis() + ".xls";
        } else if (path.contains("xlsx")) {
            name = System.currentTimeMillis() + ".xlsx";
        } else if (path.contains("txt")) {
            name = System.currentTimeMillis() + ".txt";
        } else if (path.contains("mp3")) {
            name = System.currentTimeMillis() + ".mp3";
        } else {
            name = System.currentTimeMillis() + "";
        }
        return name;
    }

    /**
     * 设置EditText不可输入
     */
    public static void setEditNo(EditText editText) {
        // Clearing both focus flags stops taps from focusing the field or bringing up the
        // keyboard, while the text stays visible.
        editText.setFocusable(false);
        editText.setFocusableInTouchMode(false);
    }

    /**
     * 设置拨打电话
     */
    public static void callPhone(Context mContext, String phone) {
        // ACTION_DIAL only opens the dialer with the number filled in. It places no call, so it
        // needs no call permission.
        Intent intent = new Intent(Intent.ACTION_DIAL);
        Uri data = Uri.parse("tel:" + phone);
        intent.setData(data);
        mContext.startActivity(intent);
    }

    /**
     * double数据处理
     */
    public static String doubleNum(String string) {
        // Returns the input unchanged.
        return string;
    }
}
