package com.valvotra.htjxuser.Utils;

import android.content.Context;

import java.io.File;

/**
 * 拍照识别（行驶证、驾驶证等）时照片的保存位置；每次拍照都覆盖同一个文件。
 */
public class FileUtil {

    public static File getSaveFile(Context context) {
        return new File(context.getFilesDir(), "pic.jpg");
    }
}
