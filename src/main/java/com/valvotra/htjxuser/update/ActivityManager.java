/*
 * Finishes all tracked activities, then kills this process so the app fully exits.
 */
package com.valvotra.htjxuser.update;

import android.os.Process;

/**
 * 退出程序：关闭所有界面后结束进程（强制升级被取消时用）
 */
public class ActivityManager {

    public void exitApp() {
        com.valvotra.htjxuser.w.manager.ActivityManager.getInstance().finishAllActivities();
        Process.killProcess(Process.myPid());
    }
}
