/*
 * Downloads a file over HTTP with OkHttp into a local directory, resumes a partial file and
 * reports progress through an RxJava 1 stream. download() claims the URL in mDownCalls, then
 * fetches the size in createDownInfo, picks the target file and resume offset in getRealFileName,
 * and streams the bytes in DownloadSubscribe. mDownCalls is shared state, guarded by synchronizing
 * on the map itself, and maps each active URL to its Call so cancel() can abort it. The save
 * directory, fixed file name and token belong to the singleton, so they apply to every later
 * download until changed.
 */
package com.valvotra.htjxuser.update;

import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import com.valvotra.htjxuser.application.MyApplication;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Android端下载文件管理类
 */
public class DownloadManager {

    // 单例模式
    private static final AtomicReference<DownloadManager> INSTANCE = new AtomicReference<>();
    /**
     * Lock-free lazy singleton: if two threads race, both construct an instance, only the
     * compareAndSet winner is stored and returned, and the loser loops and returns the stored one,
     * dropping its own.
     */
    public static DownloadManager getInstance() {
        for (; ; ) {
            DownloadManager instance = INSTANCE.get();
            if (instance != null) return instance;
            instance = new DownloadManager();
            if (INSTANCE.compareAndSet(null, instance)){
                return instance;
            }
        }
    }

    private OkHttpClient mOkHttpClient;
    /**
     * Keyed by URL; a null value means the URL is claimed but its request is not built yet, and a
     * Call means it is in flight. Every access synchronizes on this map.
     */
    private HashMap<String, Call> mDownCalls;
    /**
     * Set by the constructor; a later setSaveFileDir changes where new downloads are written and
     * where deleteFile looks.
     */
    private String mSaveFileDir;
    /**
     * When non-null, every download writes to this one name from offset zero instead of resuming
     * or choosing a numbered name.
     */
    private String mSaveFileName;
    /**
     * Sent as a "token" header on both the size request and the download request whenever it is
     * non-empty.
     */
    private String mAuthToken;

    // 外部可以自行设置当前的下载文件名
    public DownloadManager setSaveFileName(String mSaveFileName) {
        this.mSaveFileName = mSaveFileName;
        return DownloadManager.this;
    }

    // 外部可以自行设置文件保存路径
    public DownloadManager setSaveFileDir(String mSaveFileDir) {
        this.mSaveFileDir = mSaveFileDir;
        return DownloadManager.this;
    }

    public DownloadManager setAuthToken(String mAuthToken) {
        this.mAuthToken = mAuthToken;
        return DownloadManager.this;
    }

    public String getSaveFileDir() {
        return mSaveFileDir;
    }

    public String getSaveFileName() {
        return mSaveFileName;
    }

    /**
     * 初始化DownloadManager
     */
    private DownloadManager() {
        // 判断SD卡是否存在
        boolean sdExist = android.os.Environment.MEDIA_MOUNTED.equals(android.os.Environment.getExternalStorageState());
        // With no mounted external storage the app cache dir is used; if storage is mounted but
        // the SDK is below FROYO, mSaveFileDir stays null.
        if (!sdExist) {
            mSaveFileDir = MyApplication.getAppContext().getCacheDir().getAbsolutePath(); // 设置保存路径为cache目录
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                mSaveFileDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath(); // 设置保存路径为sd卡Download目录
            }
        }
        mDownCalls = new HashMap<>();
        mOkHttpClient = new OkHttpClient.Builder().build();
    }

    /**
     * @param url 下载连接
     * @param downLoadObserver 下载回调
     */
    public void download(final String url, final DownLoadObserver downLoadObserver) {
        // The filter drops a URL already in mDownCalls, so a second call for an active URL yields
        // an empty stream. subscribeOn(io) runs the blocking size request and transfer off the
        // main thread, sample passes on only the latest progress in each 200 ms window, and
        // observeOn delivers to the observer on the main thread.
        Observable.just(url)
                .filter(new Func1<String, Boolean>() {
                    @Override
                    public Boolean call(String s) {
                        synchronized (mDownCalls) {
                            if (mDownCalls.containsKey(s)) return false;// call的Map中已经有了,已经在下载不再执行，防止重复下载
                            // Claims the URL with a null placeholder; DownloadSubscribe replaces
                            // it with the Call once the request exists.
                            mDownCalls.put(s, null);
                            return true;
                        }
                    }
                })
                .flatMap(new Func1<String, Observable<DownloadInfo>>() {
                    @Override
                    public Observable<DownloadInfo> call(String url) {
                        return Observable.just(createDownInfo(url));
                    }
                })
                .map(new Func1<DownloadInfo, DownloadInfo>() {
                    @Override
                    public DownloadInfo call(DownloadInfo downloadInfo) {
                        return getRealFileName(downloadInfo);
                    }
                })
                .flatMap(new Func1<DownloadInfo, Observable<DownloadInfo>>() {
                    @Override
                    public Observable<DownloadInfo> call(DownloadInfo downloadInfo) {
                        return Observable.create(new DownloadSubscribe(downloadInfo));
                    }
                })
                .doOnError(new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        synchronized (mDownCalls) {
                            // Releases the claim on failure so the same URL can be tried again;
                            // DownloadSubscribe's finally block also removes it, and a second
                            // removal does nothing.
                            mDownCalls.remove(url);
                        }
                    }
                })
                .sample(200, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(downLoadObserver);
    }

    /**
     * Makes a blocking request for the size, then takes the name from the last '/' onward, slash
     * included: for .../files/app.apk the name is "/app.apk", which new File(dir, name) still
     * resolves to dir/app.apk. The URL must contain a '/', because lastIndexOf returning -1 makes
     * substring throw.
     */
    private DownloadInfo createDownInfo(String url) {
        DownloadInfo downloadInfo = new DownloadInfo(url);
        long contentLength = getContentLength(url);//获得文件大小
        downloadInfo.setTotal(contentLength);
        String fileName = url.substring(url.lastIndexOf("/"));
        downloadInfo.setFileName(fileName);
        return downloadInfo;
    }

    /**
     * Chooses the target file and stores the resume offset as progress. With no fixed name, a
     * shorter existing file is resumed from its length, while a file at least as long as the total
     * counts as already downloaded, so numbered names are tried until one is shorter or missing (a
     * missing file has length 0). Example: total 1000 and a 1000-byte app.apk with no app(1).apk
     * gives app(1).apk at offset 0; a 400-byte app.apk resumes at 400. A total of -1 skips the
     * search.
     */
    private DownloadInfo getRealFileName(DownloadInfo downloadInfo) {
        String fileName = downloadInfo.getFileName();
        long downloadLength = 0, contentLength = downloadInfo.getTotal();
        File file;
        if (mSaveFileName != null){
            file = new File(mSaveFileDir, mSaveFileName);
        } else {
            file = new File(mSaveFileDir, fileName);
            if (file.exists()) {
                // 找到了文件,代表已经下载过,则获取其长度
                downloadLength = file.length();
            }
            int i = 1;
            while (contentLength != -1 && downloadLength >= contentLength) {
                // 这个文件名已经在本地存在了，并且和当前要解析的url地址的长度是一样的，则判定为是同一文件，同名但是不同文件的检测
                int dotIndex = fileName.lastIndexOf(".");
                String fileNameOther;
                // A name without a dot gets the counter appended, as readme(2); otherwise it goes
                // before the last extension, as app(2).apk.
                if (dotIndex == -1) {
                    fileNameOther = fileName + "(" + i + ")";
                } else {
                    fileNameOther = fileName.substring(0, dotIndex)
                            + "(" + i + ")"
                            + fileName.substring(dotIndex);
                }
                File newFile = new File(mSaveFileDir, fileNameOther);
                file = newFile;
                downloadLength = newFile.length();
                i++;
            }
        }
        //设置改变过的文件名/大小
        downloadInfo.setProgress(downloadLength);
        // Only the bare name is kept; DownloadSubscribe rebuilds the path from the current
        // mSaveFileDir and this name, so the directory has to stay the same between these steps.
        downloadInfo.setFileName(file.getName());
        downloadInfo.setFilePath(file.getPath());
        return downloadInfo;
    }

    /**
     * Performs the transfer when subscribed, emitting the same DownloadInfo object, changed in
     * place, once before the request and again after each chunk written.
     */
    private class DownloadSubscribe implements Observable.OnSubscribe<DownloadInfo> {
        private DownloadInfo downloadInfo;

        public DownloadSubscribe(DownloadInfo downloadInfo) {
            this.downloadInfo = downloadInfo;
        }

        @Override
        public void call(Subscriber<? super DownloadInfo> subscriber) {
            String url = downloadInfo.getUrl();
            long downloadLength = downloadInfo.getProgress();//已经下载好的长度
            long contentLength = downloadInfo.getTotal();//文件的总长度
            //初始进度信息
            if (contentLength == DownloadInfo.TOTAL_ERROR){
                subscriber.onError(new Throwable("文件下载失败：文件大小：0"));
                return;
            }
            // This first emission carries the resume offset, so the observer can show where the
            // download starts.
            subscriber.onNext(downloadInfo);

            Request.Builder builder = new Request.Builder();
            if (mAuthToken != null && !TextUtils.isEmpty(mAuthToken)){
                builder.addHeader("token", mAuthToken);
            }

            // The range starts at the resume offset so a partial file is continued instead of
            // fetched again from the start.
            Request request = builder
                    //确定下载的范围,添加此头,则服务器就可以跳过已经下载好的部分
                    .addHeader("RANGE", "bytes=" + downloadLength + "-" + contentLength)
                    .url(url)
                    .build();

            // Putting this Call in place of the null placeholder lets cancel() abort it; a
            // cancelled call makes execute or read throw IOException, which ends in onError below.
            Call call = mOkHttpClient.newCall(request);
            synchronized (mDownCalls) {
                mDownCalls.put(url, call);//把这个添加到call里,方便取消
            }
            Response response = null;

            final File file = new File(mSaveFileDir, downloadInfo.getFileName());
            InputStream is = null;
            byte[] buff = new byte[2048];
            int len;
            FileOutputStream fos = null;
            try {
                response = call.execute();
                if (!response.isSuccessful()) {
                    throw new IOException("Unexpected code " + response.code());
                }
                is = response.body().byteStream();
                // Appends when resuming from a non-zero offset and truncates otherwise, so with a
                // fixed mSaveFileName an older file of that name is overwritten.
                fos = new FileOutputStream(file, downloadLength > 0);
                while ((len = is.read(buff)) != -1) {
                    fos.write(buff, 0, len);
                    downloadLength += len;
                    downloadInfo.setProgress(downloadLength);
                    // Progress goes out after every read of up to 2048 bytes; sample() further
                    // down the chain thins these to one per 200 ms.
                    subscriber.onNext(downloadInfo);
                }
                fos.flush();
            } catch (IOException e) {
                subscriber.onError(new Throwable("文件读取异常"));
                e.printStackTrace();
                return;
            } finally {
                //下载结束，移除下载
                synchronized (mDownCalls) {
                    mDownCalls.remove(url);
                }
                //关闭IO流
                closeAll(is, fos, response);
            }
            // Reached only when the read loop hits end of stream without an exception.
            subscriber.onCompleted();
        }
    }

    /**
     * Closes each non-null argument in turn; a failure to close one is logged and the rest are
     * still closed. A null array is ignored.
     */
    public static void closeAll(Closeable... closeables) {
        if (closeables == null) return;
        for (Closeable closeable : closeables) {
            if (closeable != null) {
                try {
                    closeable.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Sends a full GET, reads only the declared body length and closes the response without
     * reading the body. OkHttp reports -1 for an unknown length; that, a length of 0, a non-2xx
     * status and an IOException all come back as TOTAL_ERROR.
     */
    private long getContentLength(String downloadUrl) {
        Request.Builder builder = new Request.Builder();

        if (mAuthToken != null && !TextUtils.isEmpty(mAuthToken)){
            builder.addHeader("token", mAuthToken);
        }

        Request request = builder.url(downloadUrl).build();
        try {
            Response response = mOkHttpClient.newCall(request).execute();
            if (response != null && response.isSuccessful()) {
                long contentLength = response.body().contentLength();
                response.close();
                return contentLength == 0 ? DownloadInfo.TOTAL_ERROR : contentLength;
            }
            if (response != null) {
                response.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return DownloadInfo.TOTAL_ERROR;
    }

    /**
     * 取消下载
     */
    public void cancel(String url) {
        // The entry is removed under the lock and the call is cancelled outside it. If the
        // download has not reached the request stage the entry holds null, so only the claim is
        // removed.
        Call call;
        synchronized (mDownCalls) {
            call = mDownCalls.remove(url);
        }
        if (call != null) {
            call.cancel();//取消
        }
    }

    /**
     * 删除文件
     */
    public void deleteFile(DownloadInfo downloadInfo) {
        // Resolves the file from the current mSaveFileDir plus the info's bare name; a file that
        // does not exist is skipped.
        String fileName = downloadInfo.getFileName();
        File file = new File(mSaveFileDir, fileName);
        if (file.exists()) {
            file.delete();
        }
    }

    /**
     * 下载过程中的状态信息
     */
    public class DownloadInfo implements Serializable {
        /**
         * Marks a size that could not be determined: a failed request, an unknown length or zero
         * bytes.
         */
        public static final long TOTAL_ERROR = -1;//获取进度失败
        private String url;
        /**
         * Total bytes from getContentLength, or TOTAL_ERROR.
         */
        private long total;
        /**
         * Bytes already on disk: the resume offset at first, then raised after each chunk is
         * written.
         */
        private long progress;
        private String fileName;
        /**
         * Full path set by getRealFileName; UpdateManager passes it to the install step.
         */
        private String filePath;

        public DownloadInfo(String url) {
            this.url = url;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getFileName() {
            return fileName;
        }

        public void setFileName(String fileName) {
            this.fileName = fileName;
        }

        public String getFilePath() {
            return filePath;
        }

        public void setFilePath(String filePath) {
            this.filePath = filePath;
        }

        public long getTotal() {
            return total;
        }

        public void setTotal(long total) {
            this.total = total;
        }

        public long getProgress() {
            return progress;
        }

        public void setProgress(long progress) {
            this.progress = progress;
        }
    }
}
