/*
 * Starts activities by fully qualified class name through reflection and shows a toast when the
 * class cannot be loaded or started. It also opens a second uni-app mini program with the stored
 * token. classNameString adds the title as CAR_NAME and maps three car titles to CAR_TYPE codes.
 */
package com.valvotra.htjxuser.w.utils;

import android.content.Context;
import android.content.Intent;

import com.borax.lib.utils.Utils;
import com.hjq.toast.Toaster;

import io.dcloud.feature.sdk.DCUniMPSDK;
import io.dcloud.feature.unimp.config.UniMPOpenConfiguration;

public class   NetStartUtils {


    public static void className(String className, Context mContext){
        try {
            Class mClass = Class.forName(className);
            mContext.startActivity(new Intent(mContext,mClass));
        }catch (Exception e){
            Toaster.show("暂未开发");
        }

    }

    /**
     * Intent extra keys and values read by activities started through classNameString. CAR_TYPE
     * holds "1", "2" or "3".
     */
    public static String CAR_NAME="CAR_NAME";
    public static String CAR_TYPE="CAR_TYPE";
    public static String CAR_TYPE1="1";
    public static String CAR_TYPE2="2";
    public static  String CAR_TYPE3="3";

    /**
     * For example, "二手车" puts CAR_TYPE "2" and CAR_NAME "二手车". Other titles get only CAR_NAME. A
     * null title throws inside the try and shows the toast.
     */
    public static void classNameString(String className, Context mContext,String title){
        try {
            Class mClass = Class.forName(className);
            Intent i=new Intent(mContext,mClass);
            if (title.equals("新车")) {
                i.putExtra(CAR_TYPE,CAR_TYPE1);
            }else if (title.equals("二手车")){
                i.putExtra(CAR_TYPE,CAR_TYPE2);
            }else if (title.equals("平行进口车")){
                i.putExtra(CAR_TYPE,CAR_TYPE3);
            }
            i.putExtra(CAR_NAME,title);
            mContext.startActivity(i);

        }catch (Exception e){
            Toaster.show("暂未开发");
        }

    }


    /**
     * Behaves like className.
     */
    public static void classNameAll(String className, Context mContext,String all){
        try {
            Class mClass = Class.forName(className);
            mContext.startActivity(new Intent(mContext,mClass));
        }catch (Exception e){
            Toaster.show("暂未开发");
        }

    }
    public static void classWebView(String className, Context mContext,String shopId){
    }

    public static void jumpUni(Context mContext,String urs){
        try {
            UniMPOpenConfiguration configuration = new UniMPOpenConfiguration();
            // The token is passed three ways: in extraData, in arguments, and appended directly to
            // urs with no separator, so any separator has to be part of urs.
            configuration.extraData.put("token", Utils.getSharedPreferences(mContext,"token"));
            configuration.arguments.put("token", Utils.getSharedPreferences(mContext,"token"));
            configuration.path = urs + Utils.getSharedPreferences(mContext,"token");
            DCUniMPSDK.getInstance().openUniMP(mContext, "__UNI__YOUR_OTHER_APP_ID", configuration);
        } catch (Exception e) {
            try {
                e.printStackTrace();
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
    }

    public static void jumpWebContent(Context mContext,String url,String title){
    }

}
