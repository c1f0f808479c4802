/**
 * Stand-in for the IM maker's short-video recorder screen (not on Maven Central; the real one records with
 * the camera). No recording here: it says so and returns RESULT_CANCELED with no data, which the chat
 * screens treat as "nothing recorded". A real recorder would return EXTRA_PATH, EXTRA_DURATION (ms) and
 * EXTRA_REACHED_MAX with RESULT_OK, saving into the folder given by EXTRA_SAVE_DIR.
 */
package com.android.shortvideo;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ShortVideoRecordActivity extends Activity {
    public static final String EXTRA_SAVE_DIR = "__saveDir__";
    public static final String EXTRA_PATH = "path";
    public static final String EXTRA_DURATION = "duration";
    public static final String EXTRA_REACHED_MAX = "reachedMaxRecordTime";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        TextView hint = new TextView(this);
        hint.setGravity(Gravity.CENTER);
        hint.setText("Short-video recording needs the camera recorder, which this build does not include.");
        Button back = new Button(this);
        back.setText("Back");
        back.setOnClickListener(v -> finish());
        root.addView(hint);
        root.addView(back);
        setContentView(root);
    }
}
