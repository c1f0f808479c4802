/**
 * Stand-in for the Baidu OCR UI module's CameraActivity (not published on Maven Central).
 * The real screen takes a photo of a card or licence into the file named by KEY_OUTPUT_FILE_PATH. This build
 * has no camera screen, so the activity finishes at once with RESULT_CANCELED and writes no file.
 * Must be declared in the app manifest.
 */
package com.baidu.ocr.ui.camera;

import android.app.Activity;
import android.os.Bundle;

public class CameraActivity extends Activity {
    public static final String KEY_OUTPUT_FILE_PATH = "outputFilePath";
    public static final String KEY_CONTENT_TYPE = "contentType";
    public static final String CONTENT_TYPE_GENERAL = "general";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
