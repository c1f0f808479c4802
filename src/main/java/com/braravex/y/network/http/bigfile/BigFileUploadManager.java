/*
 * Keeps upload tasks in memory keyed by id, runs them on a fixed pool of 20 threads, and stores
 * each submitted task's Future under the same id. addUploadTask gives each task an OkHttpClient,
 * either the shared plain client or a newly built HTTPS-configured one when the URL is HTTPS, then
 * sets status 0 and submits it. The status codes used here are 0 waiting, 1 uploading and 2
 * paused. pause only sets the status field, and resume resubmits the stored task. getUploadTask
 * creates and stores a placeholder task for an id it does not know.
 */
package com.braravex.y.network.http.bigfile;

import android.content.Context;
import android.util.Log;

import com.android.HttpsUtils;
import com.android.OkHttpsUtils;
import com.valvotra.htjxuser.application.MyApplication;

import java.util.HashMap;
import java.util.Map;
import java.util.Observer;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * 大文件上传管理类.
 *
 */
public class BigFileUploadManager {

    /**
     * Built once in the constructor with HTTPS off and shared by every non-HTTPS task.
     */
    private OkHttpClient mClient;
    private ExecutorService mExecutor;
    /**
     * Holds the Future returned by submit for each task id; a resubmit replaces the entry.
     */
    private Map<String,Future> mFutureMap;
    private Map<String,BigFileUploadTask> mCurrentTaskList;
    // 线程池大小
    private int mPoolSize = 20;

    // 上下文对象
    private static Context mContext;

    private Observer fileStatusChangedObserver = null;

    public BigFileUploadManager(Context context) {
        // The context goes into a static field, so the most recently constructed manager's context
        // is the one every instance sees.
        mContext = context;
        initOkhttpClient();
        // The pool has mPoolSize threads, so beyond 20 running uploads further submissions wait in
        // the executor's queue.
        mExecutor = Executors.newFixedThreadPool(mPoolSize);
        mFutureMap = new HashMap<>();
        mCurrentTaskList = new HashMap<>();
    }

    /**
     * 创建OkHttpClient.
     *
     * @param isHttps   true表示是https模式的uploadAPI、否则将是http
     * @return OkHttpClient对象
     */
    private OkHttpClient createOkHttpClient(boolean isHttps){
        // The connect, read and write timeouts are each set to 1000 seconds.
        OkHttpClient.Builder builder = new OkHttpClient.Builder();

        //设置连接超时
        builder.connectTimeout(1000, TimeUnit.SECONDS);
        //设置读取数据超时
        builder.readTimeout(1000,TimeUnit.SECONDS);
        //设置写入数据超时
        builder.writeTimeout(1000,TimeUnit.SECONDS);

        if(isHttps)
        {
        	Log.i(BigFileUploadManager.class.getSimpleName(), "\u3010HTTPS\u3011\u5c06\u4e3a\u6b64\u5927\u6587\u4ef6\u4e0a\u4f20\u542f\u7528https\u8bbe\u7f6e\u3002\u3002\u3002");
            //SSL
            OkHttpsUtils  okHttpsUtils = OkHttpsUtils.getInstance(MyApplication.getInstance2());
            // The HTTPS settings come from the OkHttpsUtils instance obtained with the application
            // object, not from mContext.
            builder.hostnameVerifier(okHttpsUtils.getHostnameVerifier());
            builder.sslSocketFactory(okHttpsUtils.getSslSocketFactory(), okHttpsUtils.getTrustManager());
        }

        return builder.build();
    }

    /**
     * 初始化OkHttpClient.
     */
    private void initOkhttpClient(){
        mClient = createOkHttpClient(false);
    }

    /**
     * 添加一个文件上传任务.
     *
     * @param uploadTask
     */
    public void addUploadTask(BigFileUploadTask uploadTask){
        // A task already at status 1 is ignored, while a waiting or paused task is submitted
        // again.
        if(uploadTask != null && !isUploading(uploadTask)){

           // Each HTTPS task gets a freshly built client; plain HTTP tasks share mClient.
           OkHttpClient okHttpClient = HttpsUtils.isHttps(uploadTask.getUrl()) ? createOkHttpClient(true) : mClient;
            uploadTask.setClient(okHttpClient);

            // 默认为等待状态
            uploadTask.setUploadStatus(0);

            //将新增的上传任务添加到正在上传的集合中
            mCurrentTaskList.put(uploadTask.getId(), uploadTask);

            // The task is stored in the map before submission, so getUploadTask finds it while the
            // pool runs it.
            Future future = mExecutor.submit(uploadTask);

            //将新增的上传任务所对应的Future添加到Future的集合中
            mFutureMap.put(uploadTask.getId(), future);
        }
    }

    /**
     * 是否文件正在上传中.
     *
     * @param uploadTask
     * @return true表示正在上传中、否则false
     */
    private boolean isUploading(BigFileUploadTask uploadTask){
        // 状态1表示正在上传
        return uploadTask != null && uploadTask.getUploadStatus() == 1;
    }

    /**
     * 是否文件正在上传中.

     * @param id 要查询的文件唯一标识
     */
    public boolean isUploading(String id){
    	// It goes through getUploadTask, so asking about an unknown id returns false but also
    	// stores a placeholder task under that id.
    	return isUploading(getUploadTask(id));
    }

    /**
     * 暂停文件上传任务.
     *
     * @param id 文件在内存中的缓存索引
     */
    public void pause(String id)
    {
        // getUploadTask creates an entry for an unknown id, so in that case this marks a new
        // placeholder as paused.
        BigFileUploadTask uploadTask = getUploadTask(id);
        if(uploadTask != null){
            // 状态2表示暂停
            uploadTask.setUploadStatus(2);
        }
    }

    /**
     * 恢复文件上传任务.
     *
     * @param id 文件在内存中的缓存索引
     */
    public void resume(String id)
    {
        BigFileUploadTask uploadTask = getUploadTask(id);
        if(uploadTask != null){
            // It goes through addUploadTask, so a task still at status 1 is not submitted a second
            // time.
            addUploadTask(uploadTask);
        }
    }

    /**
     * 更新已存在的上传任务.
     *
     * @param downloadTask
     */
    public void updateUploadTask(BigFileUploadTask downloadTask)
    {
        // Because getUploadTask creates an entry for a missing id, this check passes for any
        // non-null task, and the put then replaces that entry.
        if(downloadTask != null && getUploadTask(downloadTask.getId())!=null) {
            mCurrentTaskList.put(downloadTask.getId(), downloadTask);
        }
    }


    /**
     * 查询指定上传任务，不存在时新建一个.
     * <p>
     * <b>【注意】本方法只是在内存存在的情况下才能查询到指定上传任务，应用Kill后是找不到的。</b>
     * </p>
     * @param id
     */
    public BigFileUploadTask getUploadTask(String id)
    {
        BigFileUploadTask uploadTask = mCurrentTaskList.get(id);
        if(uploadTask == null){
            // The placeholder comes from an empty Builder; parseEntity2Task then copies its
            // status, file name, URL and id into a new Builder attached to it, so its own id is
            // not the map key.
            uploadTask = parseEntity2Task(new BigFileUploadTask.Builder().build());
            mCurrentTaskList.put(id, uploadTask);
        }

        return uploadTask;
    }

    /**
     * 上传任务属性设置.
     *
     * @param currTask
     * @return 设置好Builder的任务
     */
    private BigFileUploadTask parseEntity2Task(BigFileUploadTask currTask) {
        currTask.setBuilder(new BigFileUploadTask.Builder()
                        .setUploadStatus(currTask.getUploadStatus())
                        .setFileName(currTask.getFileName())
                        .setUrl(currTask.getUrl())
                        .setId(currTask.getId()));
        return currTask;
    }

    /**
     * The observer is only stored here and handed back by the getter.
     */
    public void setFileStatusChangedObserver(Observer fileStatusChangedObserver)
	{
		this.fileStatusChangedObserver = fileStatusChangedObserver;
	}

	public Observer getFileStatusChangedObserver() {
		return fileStatusChangedObserver;
	}
}
