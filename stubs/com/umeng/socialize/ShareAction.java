/**
 * Stand-in for U-Share's ShareAction (Umeng share-core is not served on Maven Central).
 * A real share hands the link or image to the platform's client app (WeChat) through that app's SDK; neither the
 * client app nor its SDK is part of this build. share() therefore answers the way U-Share answers on a device
 * without the client app: onStart(platform), then onError(platform, Throwable "... is not installed").
 * onError rather than onCancel, because the user cancelled nothing: the share could not begin.
 * Both callbacks are posted to the main thread, as the real callbacks arrive there after share() returns.
 * Only a test's own call to setClientInstalled(true) stands for a device with the client app: the share then
 * answers onResult.
 */
package com.umeng.socialize;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

public class ShareAction {
    private final Activity activity;
    private SHARE_MEDIA platform;
    private UMWeb web;
    private UMImage image;
    private UMShareListener callback;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction withMedia(UMWeb web) {
        this.web = web;
        return this;
    }

    public ShareAction withMedia(UMImage image) {
        this.image = image;
        return this;
    }

    public ShareAction setCallback(UMShareListener callback) {
        this.callback = callback;
        return this;
    }

    public void share() {
        if (callback == null) {
            return;
        }
        final UMShareListener listener = callback;
        final SHARE_MEDIA target = platform;
        final String reason;
        if (target == null) {
            reason = "no share platform set";
        } else if (web == null && image == null) {
            reason = "nothing to share";
        } else {
            reason = target.getClientName() + " client (" + target.getClientPackage() + ") is not installed";
        }
        final boolean shared = clientInstalled && target != null && (web != null || image != null);
        Handler main = new Handler(Looper.getMainLooper());
        main.post(new Runnable() {
            @Override
            public void run() {
                listener.onStart(target);
                if (shared) {
                    listener.onResult(target);
                    return;
                }
                listener.onError(target, new Throwable(reason));
            }
        });
    }

    /** No client app by default (none is part of this build); a test says otherwise for its own run. */
    private static boolean clientInstalled;

    public static void setClientInstalled(boolean installed) {
        clientInstalled = installed;
    }
}
