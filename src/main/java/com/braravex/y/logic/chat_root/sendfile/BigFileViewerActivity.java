/*
 * Shows one large chat file and lets the user download, pause, resume or open it with a single
 * button. The file's name, folder, MD5, expected length and a download flag come from the intent.
 * The local file at folder plus name counts as complete only when its length equals the expected
 * size. Downloads run through the app-wide BigFileDownloadManager, which reports through
 * isCurrentFile whether its task is for a given MD5. Every click and observer callback checks that
 * MD5 first, then calls refreshUI, which turns a FileStatus into the button text, button colour,
 * progress bar visibility and size label.
 */
package com.braravex.y.logic.chat_root.sendfile;

import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.OpenFileUtil;
import com.android.widget.DataLoadableActivity;
import com.android.widget.WidgetUtils;
import com.android.widget.alert.AlertDialog;
import com.braravex.y.network.http.bigfile.BigFileDownloadManager;
import com.braravex.y.utils.IntentFactory;
import com.eva.epc.common.file.FileHelper;
import com.eva.epc.common.util.CommonUtils;
import com.eva.framework.dto.DataFromServer;
import com.valvotra.htjxuser.R;
import com.valvotra.htjxuser.application.MyApplication;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

/**
 * 查看大文件的界面。
 */
public class BigFileViewerActivity extends DataLoadableActivity {
    private static final String TAG = BigFileViewerActivity.class.getSimpleName();

    private String fileName = null;
    private String fileDir = null;
    private String fileMd5 = null;
    /**
     * Expected size in bytes, read from the intent. It stays -1 until then, becomes 0 if negative,
     * and is compared with the local file length to decide whether the file is complete.
     */
    private long fileLength = -1;
    /**
     * When false, the button only opens the file and no download state is shown.
     */
    private boolean canDownload = false;

    private ImageView mViewFileIcon = null;
    private TextView mViewFileName = null;
    private TextView mViewFileSize = null;
    private ProgressBar mDownloadProgress = null;
    private Button mBtnOpr = null;
    private TextView mViewHint = null;

    /**
     * 大文件下载管理器 {@link BigFileDownloadManager}的观察者实现类.
     */
    private BigFileDownloadManager.BigFileDownloadObserver downloadObserver = null;

    /**
     * The observer registered here is the one built in initObservers. It is set on resume and
     * cleared with null on pause, so manager callbacks reach this page only while it is in the
     * foreground.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // 设置大文件下载管理器的观察者实现类（本观察者为本页面实现的，无需再搞一个专的观察类了）
        MyApplication.getInstance(this).getIMClientManager().getBigFileDownloadManager().setDownloadObserver(this.downloadObserver);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MyApplication.getInstance(this).getIMClientManager().getBigFileDownloadManager().setDownloadObserver(null);
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void initDataFromIntent() {
        // The list is read by position: name, folder, MD5, length (a long), then the download
        // flag. A different order or boxed type would fail at the casts below.
        ArrayList params = IntentFactory.parseBigFileViewerIntent(this.getIntent());
        this.fileName = (String) params.get(0);
        this.fileDir = (String) params.get(1);
        this.fileMd5 = (String) params.get(2);
        this.fileLength = (long) params.get(3);
        this.canDownload = (boolean) params.get(4);
        Log.w(TAG, "【文件查看】Intent传进来的参数：fileName=" + this.fileName + ", fileDir=" + this.fileDir + ", fileMd5=" + this.fileMd5 + ", fileLen=" + this.fileLength);
        // A negative length becomes 0, which checkInitParams then rejects because it needs a
        // length above zero.
        if (this.fileLength < 0) {
            this.fileLength = 0;
        }
    }

    /**
     * No server query is made; the screen is filled from the intent and the local file instead.
     */
    @Override
    protected DataFromServer queryData(String... params) {
        return null;
    }

    @Override
    protected void refreshToView(Object o) {
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.customeTitleBarResId = R.id.big_file_viewer_activity_titleBar;
        this.setContentView(R.layout.big_file_viewer_activity);
        this.mViewFileIcon = (ImageView) this.findViewById(R.id.big_file_viewer_activity_fileiconView);
        this.mViewFileName = (TextView) this.findViewById(R.id.big_file_viewer_activity_filenameView);
        this.mViewFileSize = (TextView) this.findViewById(R.id.big_file_viewer_activity_filesizeView);
        this.mDownloadProgress = (ProgressBar) this.findViewById(R.id.big_file_viewer_activity_downloadbar);
        this.mBtnOpr = (Button) this.findViewById(R.id.big_file_viewer_activity_oprBtn);
        this.mViewHint = (TextView) this.findViewById(R.id.big_file_viewer_activity_hintView);

        this.mDownloadProgress.setVisibility(View.GONE);
        this.mViewHint.setVisibility(View.GONE);

        super.setTitle("文件信息");

        // finish() only asks the activity to close, so the lines below still run with the same
        // parameters.
        if (!this.checkInitParams()) {
            this.finish();
        }

        // The icon is chosen from the file name's extension alone.
        this.mViewFileIcon.setImageDrawable(this.getResources().getDrawable(getFileIconDrawableId(this.fileName)));
        this.mViewFileName.setText(this.fileName);

        // Builds the observer that onResume hands to the download manager, then sets the starting
        // button state from the local file and the manager.
        this.initObservers();
        this.initFileStatusForUI();
    }

    @Override
    protected void initListeners() {
        this.mBtnOpr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without download rights the button only opens the file. Otherwise the action
                // depends on whether the manager's current task is this file's MD5.
                if (canDownload) {
                    final BigFileDownloadManager bfdm = MyApplication.getInstance(BigFileViewerActivity.this).getIMClientManager().getBigFileDownloadManager();

                    if (bfdm.isCurrentFile(fileMd5)) {
                        // A local file whose length already equals the expected size is opened,
                        // even if the manager still reports another status.
                        if (isLocalFileCompelte()) {
                            Log.d(TAG, "【文件查看-当前任务】[isFileCompelte=true]initListeners调用中。。");
                            doOpen();
                        } else {
                            Log.d(TAG, "【文件查看-当前任务】[isFileCompelte=false]initListeners调用中。。（bfdm.getFileStatus()=" + bfdm.getFileStatus() + ")");

                            // The click toggles the task. Downloading pauses it, not complete or
                            // paused starts it again from the current local length, and complete
                            // opens the file.
                            switch (bfdm.getFileStatus()) {
                                case FILE_COMPLETE:
                                    doOpen();
                                    break;
                                case FILE_NOT_COMPLETE:
                                    doDownload();
                                    break;
                                case FILE_DOWNLOADING:
                                    doPause();
                                    break;
                                case FILE_DOWNLOAD_PAUSE:
                                    doDownload();
                                    break;
                            }

                            // The status is read again after the action, so the button shows
                            // whatever state the action left the manager in.
                            refreshUI(bfdm.getFileStatus());
                        }
                    } else {
                        // 本机的文件已经完整存在时可直接打开
                        if (isLocalFileCompelte()) {
                            Log.d(TAG, "【文件查看-非当前任务】initListeners调用中，用户可以直接打开文件，因为文件已就绪。");
                            doOpen();
                        } else {
                            Log.d(TAG, "【文件查看-非当前任务】initListeners调用中，用户应是点击 doDownload()了");
                            // Starting this file may first ask to cancel another file the manager
                            // is downloading; see doDownload.
                            doDownload();
                        }
                    }
                } else {
                    doOpen();
                }
            }
        });
    }

    private void initObservers() {
        this.downloadObserver = new BigFileDownloadManager.BigFileDownloadObserver() {
            // Manager reference captured once, when the observer is created.
            BigFileDownloadManager bfdm = MyApplication.getInstance(BigFileViewerActivity.this)
                    .getIMClientManager().getBigFileDownloadManager();

            // Every callback acts only when the manager's current task matches this page's MD5;
            // events for other files are only logged. The fileMd5InManager argument is not used
            // for this check.
            @Override
            protected void onPreExecute(String fileMd5InManager) {
                if (bfdm.isCurrentFile(fileMd5)) {
                    // The bar is shown with progress taken from the bytes already on disk, so a
                    // resumed download starts from its saved point rather than zero.
                    Log.d(TAG, "[观察者实现类中-当前任务] onPreExecute被调用了！");
                    // UI更新一下
                    this._refreshUI();
                    // 显示进度条
                    showDownloadPregress(true);
                    // 隐藏提示
                    showHint(null);
                } else {
                    Log.d(TAG, "[观察者实现类中-非当前任务] onPreExecute被调用了！");
                }
            }

            @Override
            protected void onProgressUpdate(String fileMd5InManager, Integer... values) {
                // values[0] goes straight to the progress bar, and the size label is refreshed to
                // show bytes on disk against the total.
                if (bfdm.isCurrentFile(fileMd5)) {
                    // UI更新一下
                    this._refreshUI();
                    // 进度更新一下
                    mDownloadProgress.setProgress(values[0]);
                    // 显示文件尺寸
                    showLocalFileSize();
                }
            }

            @Override
            protected void onPostExecute_onException(String fileMd5InManager, Exception result) {
                if (bfdm.isCurrentFile(fileMd5)) {
                    Log.d(TAG, "[观察者实现类中-当前任务] onPostExecute_onException被调用了！");
                    // UI更新一下
                    this._refreshUI();
                    // 显示提示
                    showHint("文件下载无法继续，请检查您的网络.");

                    // The exception message is only logged; the user sees the fixed network hint
                    // instead.
                    Log.d(TAG, "【文件查看】文件下载停止了，原因是：" + result.getMessage());
                } else {
                    Log.d(TAG, "[观察者实现类中-非当前任务] onPostExecute_onException被调用了！");
                }
            }

            @Override
            protected void onPostExecute_onSucess(String fileMd5InManager, String savedFilePath) {
                // On success refreshUI reads the manager's status again, which turns the button
                // into "open" when the manager reports the file complete.
                if (bfdm.isCurrentFile(fileMd5)) {
                    Log.d(TAG, "[观察者实现类中-当前任务] onPostExecute_onSucess被调用了！");
                    // UI更新一下
                    this._refreshUI();
                } else {
                    Log.d(TAG, "[观察者实现类中-非当前任务] onPostExecute_onSucess被调用了！");
                }
            }

            @Override
            protected void onCancel(String fileMd5InManager) {
                if (bfdm.isCurrentFile(fileMd5)) {
                    Log.d(TAG, "[观察者实现类中-当前任务] onCancel被调用了！");
                    // UI更新一下
                    this._refreshUI();
                } else {
                    Log.d(TAG, "[观察者实现类中-非当前任务] onCancel被调用了！");
                }
            }

            @Override
            protected void onPause(String fileMd5InManager) {
                if (bfdm.isCurrentFile(fileMd5)) {
                    Log.d(TAG, "[观察者实现类中-当前任务] onPause被调用了！");
                    // UI更新一下
                    this._refreshUI();
                } else {
                    Log.d(TAG, "[观察者实现类中-非当前任务] onPause被调用了！");
                }
            }

            // Rechecks the current file itself, so a call from any callback cannot paint another
            // file's status on this page.
            private void _refreshUI() {
                if (bfdm.isCurrentFile(fileMd5)) {
                    refreshUI(bfdm.getFileStatus());
                }
            }
        };
    }

    /**
     * 初始化文件的状态（以便于正确显示UI）
     */
    private void initFileStatusForUI() {
        if (this.canDownload) {
            // The folder-plus-name path is built even when no file exists there; File.length()
            // then returns 0.
            final File f = this.getLocalFilePath();
            // Starting state: a full-length local file counts as complete. Otherwise the manager's
            // status is used if it is handling this file, else the file is treated as not
            // complete.
            if (this.isLocalFileCompelte()) {
                this.refreshUI(BigFileDownloadManager.FileStatus.FILE_COMPLETE);
            } else {
                Log.i(TAG, f.getAbsolutePath() + " 未下载完成。。。");

                final BigFileDownloadManager bfdm = MyApplication.getInstance(this)
                        .getIMClientManager().getBigFileDownloadManager();
                if (bfdm.isCurrentFile(fileMd5)) {
                    this.refreshUI(bfdm.getFileStatus());
                    // The bar is shown for this file's running or paused task so the saved
                    // progress stays visible.
                    if (bfdm.isDownloading() || bfdm.isPause()) {
                        this.showDownloadPregress(true);
                    }
                } else {
                    this.refreshUI(BigFileDownloadManager.FileStatus.FILE_NOT_COMPLETE);
                    // A partial file from an earlier download still shows its progress; for
                    // example, 50 of 200 bytes shows 25%.
                    if (getLocalFileCurrentLength() > 0) {
                        this.showDownloadPregress(true);
                    }
                }
            }
        } else {
            // Files that cannot be downloaded are shown as ready to open.
            this.refreshUI(BigFileDownloadManager.FileStatus.FILE_COMPLETE);
        }
    }

    /**
     * @param fileStatus 要在界面上体现的文件状态
     */
    private void refreshUI(BigFileDownloadManager.FileStatus fileStatus) {
        // Maps each status to the button text and colour and to whether the progress bar shows.
        // The two states with an active task (downloading, paused) keep the bar visible.
        switch (fileStatus) {
            case FILE_COMPLETE:
                this.mBtnOpr.setText("打开文件");
                this.mBtnOpr.setBackgroundResource(R.drawable.common_btn_lightgreen_2019);
                this.mDownloadProgress.setVisibility(View.GONE);
                break;
            case FILE_NOT_COMPLETE:
                this.mBtnOpr.setText("下载文件");
                this.mBtnOpr.setBackgroundResource(R.drawable.common_btn_lightblue_2019);
                this.mDownloadProgress.setVisibility(View.GONE);
                break;
            case FILE_DOWNLOADING:
                this.mBtnOpr.setText("暂停下载");
                this.mBtnOpr.setBackgroundResource(R.drawable.common_btn_lightred_2019);
                this.mDownloadProgress.setVisibility(View.VISIBLE);
                break;
            case FILE_DOWNLOAD_PAUSE:
                this.mBtnOpr.setText("点击继续下载");
                this.mBtnOpr.setBackgroundResource(R.drawable.common_btn_lightblue_2019);
                this.mDownloadProgress.setVisibility(View.VISIBLE);
                break;
        }

        // The size label is refreshed for every status from the current local length.
        this.showLocalFileSize();
    }

    private void showHint(String hint) {
        // A null or blank hint hides the view and any other text shows it, so showHint(null)
        // clears the hint.
        if (!CommonUtils.isStringEmpty(hint, true)) {
            this.mViewHint.setVisibility(View.VISIBLE);
        } else {
            this.mViewHint.setVisibility(View.GONE);
        }

        this.mViewHint.setText(hint);
    }

    private void showLocalFileSize() {
        long localFileLen = this.getLocalFileCurrentLength();
        // Shows downloaded/total while a partial file exists, and only the total when nothing is
        // on disk or the sizes match. For example, 50 of 200 bytes shows both sizes, while 200 of
        // 200 shows only the total.
        if (localFileLen > 0 && localFileLen != this.fileLength) {
            this.mViewFileSize.setText(CommonUtils.getConvenientFileSize(localFileLen, 2)
                    + "/" + CommonUtils.getConvenientFileSize(this.fileLength, 2));
        } else {
            this.mViewFileSize.setText(CommonUtils.getConvenientFileSize(this.fileLength, 2));
        }
    }

    private File getLocalFilePath() {
        // The local copy always sits at the intent's folder joined with the file name.
        return new File(this.fileDir + File.separator + this.fileName);
    }

    private long getLocalFileCurrentLength() {
        // Returns 0 when the file does not exist, which callers treat as nothing downloaded.
        return this.getLocalFilePath().length();
    }

    private boolean isLocalFilePathInDir() {
        try {
            // Both paths are made canonical, so ".." segments or links in the name are resolved
            // before the comparison.
            String base = new File(this.fileDir).getCanonicalPath();
            // The trailing separator stops sibling folders from matching: base /data/files would
            // otherwise accept /data/files2/a.txt.
            if (!base.endsWith(File.separator)) {
                base = base + File.separator;
            }
            return this.getLocalFilePath().getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            Log.w(TAG, "【文件查看】无法解析文件路径：" + e.getMessage());
            return false;
        }
    }

    private boolean isLocalFileCompelte() {
        File f = this.getLocalFilePath();
        // Completeness is judged by length only; the MD5 is not compared here.
        if (f.exists() && f.length() == this.fileLength) {
            return true;
        }

        return false;
    }

    private boolean checkInitParams() {
        // Requires a name, a folder, a length above zero and a file path that stays inside the
        // folder; the MD5 is not checked.
        if (CommonUtils.isStringEmpty(this.fileName) || CommonUtils.isStringEmpty(this.fileDir) || this.fileLength <= 0
                || !this.isLocalFilePathInDir()) {
            WidgetUtils.showWithDialog(this, "提示", "无效的文件信息参数！");
            Log.w(TAG, "【文件查看】fileName=" + this.fileName + ", fileDir=" + this.fileDir + ", fileMd5=" + this.fileMd5 + ", fileLen=" + this.fileLength);
            return false;
        }
        return true;
    }

    /**
     * 更新文件下载进度条的状态：隐藏或显示，以及进度值（按当前已下载文件尺寸
     * 显示已下载的进度）。
     *
     * @param on 为true显示，否则隐藏
     */
    private void showDownloadPregress(boolean on) {
        if (on) {
            this.mDownloadProgress.setVisibility(View.VISIBLE);
            // 显示之前计算进度百分比进度值
            long currentLeng = this.getLocalFileCurrentLength();
            // Multiplying in long before dividing keeps large sizes from overflowing, and a file
            // at or over the expected size is pinned to 100. For example, 50 of 200 bytes gives
            // 50*100/200 = 25.
            int progressVal = currentLeng >= this.fileLength ? 100 : (int) (currentLeng * 100 / this.fileLength);
            this.mDownloadProgress.setProgress(progressVal);
        } else {
            this.mDownloadProgress.setVisibility(View.GONE);
        }
    }

    private void doDownload() {
        final BigFileDownloadManager bfdm = MyApplication.getInstance(this)
                .getIMClientManager().getBigFileDownloadManager();

        Log.d(TAG, "【文件查看】[doDownload] bfdm=" + bfdm + ", bfdm.fileStatus=" + bfdm.getFileStatus());
        bfdm.printDebug();

        // Only another file that is actively downloading needs confirmation; a paused other task,
        // or this file's own task, starts directly. Answering no leaves the other download running
        // and does nothing here.
        if (!bfdm.isCurrentFile(this.fileMd5) && bfdm.isDownloading()) {
            // 本地下载管理器中存在未完成的下载任务
            Log.d(TAG, "【文件查看】下载管理器中存在未完成的下载任务。。。");

            // 询问用户是否停止原有的
            new AlertDialog.Builder(this)
                    .setTitle(R.string.general_prompt).setMessage("\"" + bfdm.getFileName() + "\"正在后台下载中，开始新的下载前需先停止该文件的下载，确认要这样做吗？")
                    .setPositiveButton(R.string.general_yes, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The other task is cancelled before this one starts.
                            bfdm.cancelTask(true);

                            doDownloadImpl(bfdm);
                        }
                    })
                    .setNegativeButton(R.string.general_no, null)
                    .show();
        } else {
            // 正常开始新的下载任务
            this.doDownloadImpl(bfdm);
        }
    }

    private void doDownloadImpl(BigFileDownloadManager bfdm) {
        // 数据确认（每次开始下载前都要进行一次参数检查）
        if (!this.checkInitParams()) return;
        if (bfdm != null) {
            // Resumes from the bytes already on disk: with 80 of 200 bytes saved, startTask is
            // told to skip 80.
            long currentLength = this.getLocalFileCurrentLength();
            // A missing file gives 0, and anything not positive is normalised to 0, meaning the
            // download starts from the beginning.
            if (currentLength <= 0)
                currentLength = 0;

            // A local file longer than expected cannot be resumed, so a hint is shown and no task
            // starts.
            if (currentLength > this.fileLength) {
                this.showHint("下载无法完成，原因是：文件大小异常.");
                Log.w(TAG, "【文件查看】文下载无法完成，原因是：currentLength=" + currentLength + " > fileLength=" + this.fileLength);
            } else {
                // 从本地已有的长度处开始（续传）下载
                bfdm.startTask(this.fileMd5, currentLength, this.fileDir, this.fileName, this.fileLength);
            }
        }
    }

    private void doPause() {
        final BigFileDownloadManager bfdm = MyApplication.getInstance(
                this).getIMClientManager().getBigFileDownloadManager();
        // The button is refreshed right after pausing, from whatever status the manager then
        // reports.
        bfdm.pauseTask();
        this.refreshUI(bfdm.getFileStatus());
    }

    private void doOpen() {
        File f = this.getLocalFilePath();
        // Opening repeats the folder check used for the parameters and shows a dialog when the
        // file is missing or no installed app can open it.
        if (!CommonUtils.isStringEmpty(this.fileDir) && this.isLocalFilePathInDir() && f.exists()) {
            if (!OpenFileUtil.openFile(this, f.getAbsolutePath())) {
                WidgetUtils.showWithDialog(this, "友情提示", "没有找到可以打开此文件的程序，请安装相关程序后再试！");
            }
        } else {
            WidgetUtils.showWithDialog(this, "友情提示", "文件不存在，请稍后再试！");
        }
    }

    /**
     * 根据文件扩展名获取文件类型对应的图标。
     *
     * @param fileName 文件名
     * @return 图标的drawable资源id，无法识别的类型返回默认的未知文件图标
     */
    public static int getFileIconDrawableId(String fileName) {
        // The unknown icon stays for a null, missing or unlisted extension.
        int result = R.drawable.file_type_unknow_big;
        String extOfFile = FileHelper.getFileExName(fileName);
        if (extOfFile != null) {
            // Lowercased so "Report.PDF" still gets the PDF icon.
            extOfFile = extOfFile.toLowerCase();
            if ("xls".equals(extOfFile) || "xlsx".equals(extOfFile)) {
                result = R.drawable.file_type_excel_big;
            } else if ("gif".equals(extOfFile)) {
                result = R.drawable.file_type_gif_big;
            } else if ("html".equals(extOfFile) || "htm".equals(extOfFile)) {
                result = R.drawable.file_type_html_big;
            } else if ("jpg".equals(extOfFile) || "jpeg".equals(extOfFile)) {
                result = R.drawable.file_type_jpg_big;
            } else if ("mp4".equals(extOfFile)) {
                result = R.drawable.file_type_mp4_big;
            } else if ("pdf".equals(extOfFile)) {
                result = R.drawable.file_type_pdf_big;
            } else if ("png".equals(extOfFile)) {
                result = R.drawable.file_type_png_big;
            } else if ("ppt".equals(extOfFile) || "pptx".equals(extOfFile)) {
                result = R.drawable.file_type_ppt_big;
            } else if ("rar".equals(extOfFile)) {
                result = R.drawable.file_type_rar_big;
            } else if ("txt".equals(extOfFile)) {
                result = R.drawable.file_type_txt_big;
            }  else if ("apk".equals(extOfFile)) {
                result = R.drawable.file_type_apk_big;
            }   else if ("doc".equals(extOfFile) || "docx".equals(extOfFile)) {
                result = R.drawable.file_type_word_big;
            }   else if ("zip".equals(extOfFile) || "7z".equals(extOfFile)
                    || "gz".equals(extOfFile) || "tar".equals(extOfFile)) {
                result = R.drawable.file_type_zip_big;
            }
        }

        return result;
    }
}
