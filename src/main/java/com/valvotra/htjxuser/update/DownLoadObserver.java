/*
 * Adapts an RxJava Observer of download info into progress, success and failure callbacks. onNext
 * ignores null items, remembers the latest non-null one and forwards it to onProgress. On
 * completion, onSuccess receives that last item, and is skipped if no item ever arrived. onError
 * passes only the Throwable's message, which may be null, to onFailure.
 */
package com.valvotra.htjxuser.update;

import rx.Observer;

public abstract class DownLoadObserver implements Observer<DownloadManager.DownloadInfo> {
    private DownloadManager.DownloadInfo mDownloadInfo;

    @Override
    public void onNext(DownloadManager.DownloadInfo baseDownloadInfo) {
        if (baseDownloadInfo != null) {
            this.mDownloadInfo = baseDownloadInfo;
            onProgress(baseDownloadInfo);
        }
    }

    @Override
    public void onCompleted() {
        if (mDownloadInfo != null) {
            onSuccess(mDownloadInfo);
        }
    }

    @Override
    public void onError(Throwable e) {
        onFailure(e.getMessage());
    }

    public abstract void onSuccess(DownloadManager.DownloadInfo baseDownloadInfo);

    public abstract void onProgress(DownloadManager.DownloadInfo baseDownloadInfo);

    public abstract void onFailure(String msg);
}
