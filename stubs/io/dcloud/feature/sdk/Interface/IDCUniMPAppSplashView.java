/** Stand-in for the uni-MP SDK's IDCUniMPAppSplashView (DCloud's SDK is not published on Maven Central): the host's splash view shown while a mini-program loads. */
package io.dcloud.feature.sdk.Interface;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public interface IDCUniMPAppSplashView {
    View getSplashView(Context context, String appId, String appName, String iconPath);

    void onCloseSplash(ViewGroup container);
}
