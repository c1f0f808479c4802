/*
 * Downloads an image from a URL on a background thread, saves it as a JPEG under a "car" folder on
 * external storage, registers it with the media store, and reports the result in a toast.
 * donwloadImg copies its arguments into the static fields context, filePath and name while holding
 * the class lock, then runs saveFileRunnable in the same lock. Downloads therefore run one at a
 * time, and the fields cannot change mid-save. saveFileRunnable ends by sending its message to
 * messageHandler, which logs it and shows the toast.
 */
package com.valvotra.htjxuser.Utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class ImgDonwloads {
 
    private static final String TAG = "ImageActivity";
 
    private static String filePath;                     //下载图片地址

    private static String mSaveMessage;
    private static Context context;
    static String name;

    /**
     * Any exception, including the RuntimeException thrown by saveFile, sets the failure message.
     * An empty filePath leaves bitmap null, and saveFile then throws, so that path also reports
     * failure.
     */
    private static Runnable saveFileRunnable = new Runnable(){
        @Override
        public void run() {
            try {
                Bitmap bitmap = null;
                if(!TextUtils.isEmpty(filePath)){
                    URL fileUrl = new URL(filePath);
                    InputStream is = fileUrl.openStream();
                    bitmap = BitmapFactory.decodeStream(is);
                    is.close();
                }
                //保存文件
                saveFile(bitmap, name);
                mSaveMessage = "图片保存成功！";
            } catch (IOException e) {
                mSaveMessage = "图片保存失败！";
                e.printStackTrace();
            }catch (Exception e){
                mSaveMessage = "图片保存失败！";
                e.printStackTrace();
            }
            messageHandler.sendMessage(messageHandler.obtainMessage(0, mSaveMessage));
        }
    };

    /*主线程Handler更新Message*/
    private static Handler messageHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            Log.d(TAG, (String) msg.obj);
            Toast.makeText(context,(String) msg.obj,Toast.LENGTH_SHORT ).show();
        }

    };
 
    public static void donwloadImg(Context contexts,String filePaths,String fileName) {
        final Context runContext = contexts;
        final String runPath = filePaths;
        final String runName = fileName;
        try {
            // This one-second pause blocks the calling thread before the download thread starts.
            Thread.sleep(1000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                synchronized (ImgDonwloads.class) {
                    context = runContext;
                    filePath = runPath;
                    name = runName;
                    saveFileRunnable.run();
                }
            }
        });
        thread.start();
    }
 
    /**
     * Connects with a five-second timeout and returns the response stream only on HTTP 200. Any
     * other status returns null, and the caller must close a returned stream.
     */
    public static InputStream getImageStream(String path)throws Exception {
        URL url = new URL(path);
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        conn.setConnectTimeout(5*1000);
        conn.setRequestMethod("GET");
        if(conn.getResponseCode() == HttpURLConnection.HTTP_OK){
            return conn.getInputStream();
        }
        return null;
    }
 
    public static void saveFile(Bitmap bmp, String name) {
        //sd卡目录
        File appDir = new File(Environment.getExternalStorageDirectory().getPath() + "/car/");
        if (!appDir.exists()) {
            appDir.mkdir();
        }
        String fileName = name + ".jpg";
        File file = new File(appDir, fileName);
        try {
            FileOutputStream fos = new FileOutputStream(file);
            bmp.compress(Bitmap.CompressFormat.JPEG, 80, fos);
            fos.flush();
            fos.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            // Write failures are rethrown unchecked, so saveFileRunnable reports them as a failed
            // save.
            throw new RuntimeException(e);
        } catch (IOException e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        }
        try {
            // Adds a copy of the saved file to the system image gallery. A missing file here is
            // only printed, and the media scan broadcast is still sent.
            MediaStore.Images.Media.insertImage(context.getContentResolver(),
                    file.getAbsolutePath(), fileName, null);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(file.getPath()))));
    }
}
