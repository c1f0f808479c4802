package com.valvotra.htjxuser.Utils;

import android.content.Context;

import java.io.File;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 上传文件到对象存储（OSS）：以 key 为对象名 PUT 到存储桶地址，成功后回调文件的完整地址
 * （存储桶地址 + "/" + key）。存储桶地址是设置项：系统属性 "htjx.oss.url"，没有时用默认地址。
 * 回调在网络线程上，调用方自己切回主线程。
 */
public class AliyunUploadFile {

    /** 默认的存储桶地址 */
    private static final String DEFAULT_BUCKET_URL = "https://files.example";

    private static AliyunUploadFile instance;

    private final OkHttpClient client = new OkHttpClient();

    public static synchronized AliyunUploadFile getInstance() {
        if (instance == null) {
            instance = new AliyunUploadFile();
        }
        return instance;
    }

    private static String bucketUrl() {
        String url = System.getProperty("htjx.oss.url", DEFAULT_BUCKET_URL).trim();
        return url.endsWith("/") ? url.substring(0, url.length() - 1) : url;
    }

    /**
     * @param key      对象名，如 "20240101/1700000000000.png"
     * @param filePath 本地文件路径
     */
    public void UploadFile(Context context, String key, String filePath, AliyunUploadView view) {
        File file = filePath == null ? null : new File(filePath);
        if (file == null || !file.isFile()) {
            view.Uploaddefeated("文件不存在：" + filePath);
            return;
        }
        final String url = bucketUrl() + "/" + key;
        Request request = new Request.Builder()
                .url(url)
                .put(RequestBody.create(MediaType.parse("application/octet-stream"), file))
                .build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                view.Uploaddefeated(String.valueOf(e.getMessage()));
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (response.isSuccessful()) {
                        view.UploadSuccess(url);
                    } else {
                        view.Uploaddefeated(response.code() + " " + response.message());
                    }
                } finally {
                    response.close();
                }
            }
        });
    }

    /**
     * 上传结果
     */
    public interface AliyunUploadView {

        /**
         * @param msg 文件的完整地址
         */
        void UploadSuccess(String msg);

        void Uploaddefeated(String msg);
    }
}
