/*
 * Runs an in-app update: showNoticeDialog shows the version note with an upgrade button, which
 * opens a progress dialog and starts DownloadManager on the given URL. Progress sets the bar's
 * percentage, success opens an install confirmation that launches the package installer on the
 * saved APK, and failure shows a toast. showNoticeDialog stores isForceUpdate and mUrl, and the
 * progress dialog reads them later, so it has to run first. In forced mode the dialogs ignore back
 * and outside taps, and cancelling calls manager.exitApp().
 */
package com.valvotra.htjxuser.update;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.view.Gravity;

import androidx.core.content.FileProvider;

import com.borax.lib.utils.ToastUtils;
import com.orhanobut.logger.Logger;
import com.valvotra.htjxuser.R;
import com.valvotra.htjxuser.base.BaseActivity;

import java.io.File;

/**
 * 版本更新管理
 *
 */
public class UpdateManager {

    /* 上下文 */
    private Context mContext;
    /* 下载链接 */
    private String mUrl;
    /* 进度条 */
    private AlertDialog mProgressDialog;
    /* 是否强制更新 */
    private boolean isForceUpdate;
    /**
     * Used only to call exitApp when the update is forced.
     */
    ActivityManager manager;
    String versionNote;
    public UpdateManager(Context context) {
        this.mContext = context;
        manager = new ActivityManager();
    }

    /**
     * Passed through to the install dialog; setOut is called when the user picks 退出 there.
     */
    public interface UpdateListener {
        void setOut();
    }

    UpdateListener updateListener;
    /**
     * 显示提示信息
     *
     * @param versionName 版本号，只用于显示
     * @param versionNote 版本更新信息
     * @param updatedFlag 是否强制更新
     */
    public void showNoticeDialog(final String url, String versionName, String versionNote, final boolean updatedFlag, final UpdateListener updateListener) {
        // Stored so that downloadProgress, which takes no arguments, knows the mode and which URL
        // to cancel.
        this.isForceUpdate = updatedFlag;
        this.mUrl = url;
        UpdateDialog.newInstance(mContext, 2)
                .setCancelAble(!updatedFlag)
                .setContentText(versionNote)
                .setButtonPositiveText("立即升级")
                .setOnChoiceDialogListener(new UpdateDialog.OnChoiceDialogListener() {
                    @Override
                    public void onPositiveButton(UpdateDialog dialog) {
                        // Created first so mProgressDialog exists before any download callback
                        // uses it; the callbacks come on the main thread after this handler
                        // returns.
                        downloadProgress();
                        DownloadManager.getInstance().download(url, new DownLoadObserver() {
                            @Override
                            public void onProgress(DownloadManager.DownloadInfo downloadInfo) {
                                // 展示进度
                                float progress = downloadInfo.getProgress() * 100 / downloadInfo.getTotal();
                                mProgressDialog.setProgress((int) progress);
                            }
                            @Override
                            public void onSuccess(DownloadManager.DownloadInfo downloadInfo) {
                                // 执行安装
                                doInstall(downloadInfo.getFilePath(), updatedFlag, updateListener);
                                mProgressDialog.dismiss();
                            }
                            @Override
                            public void onFailure(String error) {
                                ToastUtils.showShortToast(mContext, "下载失败请重试！");
                                mProgressDialog.dismiss();
                            }
                        });
                    }
                    @Override
                    public void onNegativeButton(UpdateDialog dialog) {
                        if (updatedFlag){
                            // 如果是强制升级，则取消之后退出程序
                            manager.exitApp();
                        } else {
                            // 关闭对话框
                            dialog.dismiss();
                        }
                    }
                })
                .show();
    }

    /**
     * 显示进度条
     */
    public void downloadProgress() {
        mProgressDialog = AlertDialog.newInstance(mContext, 3)
                .setCancelAble(!isForceUpdate)
                .setTitleText("正在下载")
                .setButtonAlertText(isForceUpdate ? "退出" : "取消下载")
                .setOnAlertDialogListener(new AlertDialog.OnAlertDialogListener() {
                    @Override
                    public void onAlertButton(AlertDialog dialog) {
                        // Cancelling by mUrl aborts the call in flight, which then ends the
                        // download stream with an error.
                        DownloadManager.getInstance().cancel(mUrl);
                        dialog.dismiss();
                        if (isForceUpdate){
                            manager.exitApp();
                        } else {
                            dialog.dismiss();
                        }
                    }
                })
                .showDialog();
    }

    /**
     * 进行安装
     * @param fileName 文件完整路径
     * @param updatedFlag 是否强制升级
     * @param updateListener 升级监听，用户控制程序是否退出
     */
    private void doInstall(final String fileName, final boolean updatedFlag, final UpdateListener updateListener) {
        AlertDialog.newInstance(mContext, 2)
                .setCancelAble(!updatedFlag)
                .setTitleText("提示")
                .setContentText("是否确定开始安装？", Gravity.CENTER, 0)
                .setButtonPositiveText("安装")
                .setButtonNegativeText("退出")
                .setOnChoiceDialogListener(new AlertDialog.OnChoiceDialogListener() {
                    @Override
                    public void onPositiveButton(AlertDialog dialog) {
                        // 进行安装
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N){
                            intent.setDataAndType(Uri.fromFile(new File(fileName)), "application/vnd.android.package-archive");
                        } else {
                            // 临时授权给新安装的app读取当前文件
                            Uri contentUri = FileProvider.getUriForFile(mContext, mContext.getPackageName(), new File(fileName));
                            // Lets the installer read the content URI without its own storage
                            // permission.
                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
                        }
                        mContext.startActivity(intent);
                    }

                    @Override
                    public void onNegativeButton(AlertDialog dialog) {
                        Logger.d(updatedFlag + "");
                        // updateListener passed to showNoticeDialog has to be non-null, since this
                        // path calls it directly.
                        updateListener.setOut();
                    }
                })
                .show();
    }

    /**
     * 跳转安装权限页面
     */
    private void installPermissionDialog() {
        AlertDialog.newInstance(mContext, 2)
                .setCancelAble(false)
                .setTitleText("提示")
                .setContentText("为了保证应用正常升级，请进入授权列表中找到 [" + mContext.getString(R.string.app_name) + "] 选择允许安装未知来源应用.", Gravity.CENTER, 0)
                .setButtonPositiveText("去授权")
                .setButtonNegativeText("取消")
                .setOnChoiceDialogListener(new AlertDialog.OnChoiceDialogListener() {

                    @Override
                    public void onPositiveButton(final AlertDialog dialog) {
                        dialog.dismiss();

                        // 开始授权
                        startInstallPermissionSettingActivity();
                    }

                    @Override
                    public void onNegativeButton(AlertDialog dialog) {
                        dialog.dismiss();

                    }
                })
                .show();
    }

    /**
     * Request code under which the settings screen's result comes back to the activity's
     * onActivityResult.
     */
    private final static int REQUEST_INSTALL = 10086;

    /**
     * 跳转安装权限界面
     */
    private void startInstallPermissionSettingActivity() {
        // Opens the system screen for allowing installs from unknown sources, an action added in
        // Android O; mContext has to be a BaseActivity for the cast and for the result to come
        // back.
        Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ((BaseActivity) mContext).startActivityForResult(intent, REQUEST_INSTALL);
    }
}
