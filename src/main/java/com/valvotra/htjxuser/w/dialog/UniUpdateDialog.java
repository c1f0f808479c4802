/*
 * Shows an update prompt for a resource package and downloads the package inside the dialog.
 * Setters fill the version title, release notes, URL and force flag. Tapping the update button
 * calls download(), which switches the views to progress mode and runs save() on a new thread.
 * save() streams the HTTP body into the cache under uni/ and posts whole-percent progress back
 * through post(). onDownloadEnd, also reached through post(), either closes the dialog and hands
 * the file to the listener, or restores the button for a retry.
 */
package com.valvotra.htjxuser.w.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.hjq.base.BaseDialog;
import com.hjq.toast.Toaster;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 小程序资源包（wgt）更新对话框：显示版本和更新说明，点击“立即更新”下载资源包到缓存目录，
 * 下载完成后关闭对话框并把文件交给 {@link Builder.OnDownloadListenerUni}。
 * A failed download can be tried again from the same button; a forced update cannot be closed.
 */
public final class UniUpdateDialog {

    public static final class Builder extends BaseDialog.Builder<Builder> {

        private final TextView mNameView;
        private final TextView mContentView;
        private final ProgressBar mProgressView;
        private final TextView mUpdateView;
        private final TextView mCloseView;

        private String mDownloadUrl;
        private boolean mForceUpdate;
        /**
         * Set in download() and cleared in onDownloadEnd, which the worker thread reaches only
         * through post(). While it is true, further taps on the update button are ignored.
         */
        private boolean mDownloading;
        private OnDownloadListenerUni mListener;

        public Builder(Context context) {
            super(context);
            LinearLayout layout = new LinearLayout(context);
            layout.setOrientation(LinearLayout.VERTICAL);
            int padding = InputDialog.dp(context, 20);
            layout.setPadding(padding, padding, padding, InputDialog.dp(context, 10));
            GradientDrawable background = new GradientDrawable();
            background.setColor(Color.WHITE);
            background.setCornerRadius(InputDialog.dp(context, 12));
            layout.setBackground(background);

            mNameView = new TextView(context);
            mNameView.setText("发现新版本");
            mNameView.setGravity(Gravity.CENTER);
            mNameView.setTextColor(0xFF333333);
            mNameView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
            layout.addView(mNameView, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            mContentView = new TextView(context);
            mContentView.setTextColor(0xFF666666);
            mContentView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            LinearLayout.LayoutParams contentParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            contentParams.topMargin = InputDialog.dp(context, 12);
            layout.addView(mContentView, contentParams);

            // The horizontal style gives a determinate bar. A max of 100 makes progress values
            // percents.
            mProgressView = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
            mProgressView.setMax(100);
            mProgressView.setVisibility(View.GONE);
            LinearLayout.LayoutParams progressParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            progressParams.topMargin = InputDialog.dp(context, 12);
            layout.addView(mProgressView, progressParams);

            mUpdateView = InputDialog.createButton(context, "立即更新", 0xFF1E88E5);
            LinearLayout.LayoutParams updateParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, InputDialog.dp(context, 44));
            updateParams.topMargin = InputDialog.dp(context, 12);
            layout.addView(mUpdateView, updateParams);

            mCloseView = InputDialog.createButton(context, "下次再说", 0xFF999999);
            layout.addView(mCloseView, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, InputDialog.dp(context, 40)));

            setContentView(layout);
            setWidth(context.getResources().getDisplayMetrics().widthPixels * 4 / 5);
            setOnClickListener(mUpdateView, mCloseView);
        }

        /**
         * 版本名，空时只显示“发现新版本”
         */
        public Builder setVersionName(CharSequence name) {
            // For example, the name 2.1 gives the title 发现新版本 v2.1. A null or empty name keeps the
            // plain title.
            mNameView.setText(TextUtils.isEmpty(name) ? "发现新版本" : "发现新版本 v" + name);
            return this;
        }

        /**
         * 是否强制更新：强制更新时不能关闭对话框
         */
        public Builder setForceUpdate(boolean force) {
            mForceUpdate = force;
            // In a forced update the close button is hidden and the dialog is made not cancelable,
            // so nothing but a finished download closes it.
            mCloseView.setVisibility(force ? View.GONE : View.VISIBLE);
            setCancelable(!force);
            return this;
        }

        public Builder setUpdateLog(CharSequence text) {
            mContentView.setText(text);
            // Empty notes hide the text view so it takes no space.
            mContentView.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
            return this;
        }

        public Builder setDownloadUrl(String url) {
            mDownloadUrl = url;
            return this;
        }

        public Builder setOnDownloadListenerUni(OnDownloadListenerUni listener) {
            mListener = listener;
            return this;
        }

        @Override
        public void onClick(View view) {
            if (view == mCloseView) {
                dismiss();
            } else if (view == mUpdateView && !mDownloading) {
                download();
            }
        }

        private void download() {
            mDownloading = true;
            mUpdateView.setEnabled(false);
            mUpdateView.setText("下载中 0%");
            // The close button is hidden during every download, forced or not, and comes back only
            // on failure when the update is not forced.
            mCloseView.setVisibility(View.GONE);
            mProgressView.setProgress(0);
            mProgressView.setVisibility(View.VISIBLE);
            // The URL and target file are captured before the thread starts, so a later
            // setDownloadUrl does not affect this transfer.
            final String url = mDownloadUrl;
            // A URL whose last path segment is app_1.wgt is saved as cacheDir/uni/app_1.wgt. A
            // later download with the same name overwrites it.
            final File file = new File(new File(getContext().getCacheDir(), "uni"), fileName(url));
            new Thread(() -> {
                try {
                    // Any Exception from save, including a URL that Request.Builder rejects, is
                    // reported as a failure through onDownloadEnd(null).
                    save(url, file);
                    post(() -> onDownloadEnd(file));
                } catch (Exception e) {
                    post(() -> onDownloadEnd(null));
                }
            }, "UniUpdateDialog").start();
        }

        private void save(String url, File file) throws IOException {
            File dir = file.getParentFile();
            // Creates cache/uni on first use. If the folder cannot be created, the download fails.
            if (dir != null && !dir.exists() && !dir.mkdirs()) {
                throw new IOException("cannot create " + dir);
            }
            Request request = new Request.Builder().url(url).build();
            // Each download uses a new OkHttpClient. Try-with-resources closes the response, and
            // with it the body.
            try (Response response = new OkHttpClient().newCall(request).execute()) {
                ResponseBody body = response.body();
                // A non-2xx status counts as a failure, so an error page is never saved as the
                // package.
                if (!response.isSuccessful() || body == null) {
                    throw new IOException("HTTP " + response.code());
                }
                // contentLength() is -1 when the server sends no length.
                long total = body.contentLength();
                long done = 0;
                int shown = 0;
                byte[] buffer = new byte[8192];
                try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
                    int length;
                    while ((length = in.read(buffer)) != -1) {
                        out.write(buffer, 0, length);
                        done += length;
                        // Without a length the bar stays at 0 until the end.
                        final int progress = total > 0 ? (int) (done * 100 / total) : 0;
                        // Posts only when the whole percent changes, so at most 100 posts. For
                        // example, with total 200000, the first 8192 bytes give 8192 * 100 /
                        // 200000 = 4, so one post of 4 follows. done * 100 is computed in long and
                        // does not overflow for large files.
                        if (progress != shown) {
                            shown = progress;
                            post(() -> onProgress(progress));
                        }
                    }
                }
            }
        }

        /**
         * Reached through post() from the worker thread. It updates both the bar and the button
         * label to the same percent.
         */
        private void onProgress(int progress) {
            mProgressView.setProgress(progress);
            mUpdateView.setText("下载中 " + progress + "%");
        }

        private void onDownloadEnd(File file) {
            mDownloading = false;
            // A null file means failure. A partly written file may stay in the cache until a retry
            // with the same name overwrites it.
            if (file == null) {
                mUpdateView.setEnabled(true);
                mUpdateView.setText("下载失败，点击重试");
                mProgressView.setVisibility(View.GONE);
                mCloseView.setVisibility(mForceUpdate ? View.GONE : View.VISIBLE);
                Toaster.show("下载失败");
                return;
            }
            // The dialog closes before the listener receives the file.
            dismiss();
            if (mListener != null) {
                mListener.onDownloadSuccess(file);
            }
        }

        private static String fileName(String url) {
            // Uses uni.wgt when the URL is null or has no path segment.
            String name = url == null ? null : Uri.parse(url).getLastPathSegment();
            return TextUtils.isEmpty(name) ? "uni.wgt" : name;
        }

        /**
         * 资源包下载监听
         */
        public interface OnDownloadListenerUni {

            /**
             * 下载完成
             */
            void onDownloadSuccess(File file);
        }
    }
}
