/*
 * Waits for a delay taken from the starting intent, then launches the launcher activity of the
 * named package and stops itself.
 */
package com.valvotra.htjxuser.update;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

/**
 * 重启程序启动服务
 */
public class ReStartService extends Service {

    private String packageName;
    /**
     * Static, so the last delay received outlives any one instance; each start overwrites it from
     * the "delayed" extra, 2000 ms by default.
     */
    private static long delayed = 2000;

    private Handler handler = new Handler();

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // With no intent there is no package name to launch, so the service stops without
        // scheduling anything.
        if (intent == null) {
            stopSelf();
            return START_NOT_STICKY;
        }
        delayed = intent.getLongExtra("delayed", 2000);
        packageName = intent.getStringExtra("package_name");
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // 获取启动页启动意图
                Intent launchIntent = getPackageManager().
                        getLaunchIntentForPackage(packageName);
                startActivity(launchIntent); // 重新启动app
                ReStartService.this.stopSelf(); // 关闭服务
            }
        }, delayed);
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

}
