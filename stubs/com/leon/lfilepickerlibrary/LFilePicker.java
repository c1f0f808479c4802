/**
 * Stand-in for the LFilePicker fork's builder (LFilePicker is not served on Maven Central). start() opens
 * LFilePickerActivity for a result with the chosen request code; this build has no file picker, so that activity
 * answers RESULT_CANCELED and no paths.
 */
package com.leon.lfilepickerlibrary;

import android.app.Activity;
import android.content.Intent;

import com.leon.lfilepickerlibrary.ui.LFilePickerActivity;

public class LFilePicker {
    private Activity activity;
    private int requestCode;
    private boolean mutilyMode = true;
    private String defaultDir;

    public LFilePicker withActivity(Activity activity) {
        this.activity = activity;
        return this;
    }

    public LFilePicker withRequestCode(int requestCode) {
        this.requestCode = requestCode;
        return this;
    }

    public LFilePicker withMutilyMode(boolean mutilyMode) {
        this.mutilyMode = mutilyMode;
        return this;
    }

    public LFilePicker withMyDefualtDir(String dir) {
        this.defaultDir = dir;
        return this;
    }

    public void start() {
        if (activity == null) {
            throw new IllegalStateException("LFilePicker: withActivity(...) was not called");
        }
        Intent intent = new Intent(activity, LFilePickerActivity.class);
        intent.putExtra(LFilePickerActivity.EXTRA_MULTI_MODE, mutilyMode);
        intent.putExtra(LFilePickerActivity.EXTRA_START_DIR, defaultDir);
        activity.startActivityForResult(intent, requestCode);
    }
}
