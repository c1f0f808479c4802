/**
 * Stand-in for the LFilePicker fork's picker screen (LFilePicker is not served on Maven Central). This build has no
 * file picker: the activity finishes at once with RESULT_CANCELED and no "paths" extra.
 * Must be declared in the app manifest.
 */
package com.leon.lfilepickerlibrary.ui;

import android.app.Activity;
import android.os.Bundle;

public class LFilePickerActivity extends Activity {
    public static final String EXTRA_MULTI_MODE = "isMutilyMode";
    public static final String EXTRA_START_DIR = "startDir";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
