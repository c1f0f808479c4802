/*
 * Shows a title and a block of text passed in through the intent, as a simple full-screen text
 * page.
 */
package com.valvotra.htjxuser.w.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.TextView;

import com.valvotra.htjxuser.R;
import com.valvotra.htjxuser.aop.CheckNet;
import com.valvotra.htjxuser.w.app.AppActivity;

/**
 * desc : 内容显示界面
 */
public final class TextActivity extends com.valvotra.htjxuser.w.app.AppActivity {

    private static final String INTENT_KEY_IN_TITLE = "title";
    private static final String INTENT_KEY_IN_TEXT = "text";

    /**
     * Does nothing when either text or title is null or empty, so the page never opens with a
     * blank body or header.
     */
    @CheckNet
    public static void start(Context context, String text, String title) {
        if (TextUtils.isEmpty(text) || TextUtils.isEmpty(title)) {
            return;
        }
        Intent intent = new Intent(context, TextActivity.class);
        intent.putExtra(INTENT_KEY_IN_TEXT, text);
        intent.putExtra(INTENT_KEY_IN_TITLE, title);
        // Without an Activity context there is no task to join, so the new-task flag is required.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    TextView mTvText;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_text;
    }

    @Override
    protected void initView() {
        mTvText = findViewById(R.id.tv_text);
    }

    @Override
    protected void initData() {
        // Both values are read by their intent keys, and the title goes to the page header.
        setTitle(getString(INTENT_KEY_IN_TITLE));
        mTvText.setText(getString(INTENT_KEY_IN_TEXT));
    }
}
