/*
 * Default methods that drive the StatusLayout supplied by the implementer. Each state sets the
 * icon, hint and retry listener it needs, then shows or hides the layout. Loading and empty states
 * set the retry listener to null, while the error states install the caller's listener.
 * showComplete only hides, leaving the hint, icon and listener as they were.
 */
package com.valvotra.htjxuser.w.action;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import androidx.annotation.StringRes;

import com.valvotra.htjxuser.R;
import com.valvotra.htjxuser.w.widget.StatusLayout;

/**
 * 状态布局意图：加载中、完成、空数据、失败重试，都画在 {@link #getStatusLayout()} 上。
 * Must be called on the main thread and after getStatusLayout() has its layout; callers post()
 * from callbacks.
 */
public interface StatusAction {

    /**
     * 获取状态布局
     */
    StatusLayout getStatusLayout();

    /**
     * 显示加载中
     */
    default void showLoading() {
        StatusLayout layout = getStatusLayout();
        // Cleared first so that a retry listener left over from an earlier error is not kept while
        // loading.
        layout.setOnRetryListener(null);
        layout.setLoading("加载中");
        layout.show();
    }

    /**
     * 显示加载完成（隐藏提示层）
     */
    default void showComplete() {
        StatusLayout layout = getStatusLayout();
        if (!layout.isShow()) {
            return;
        }
        layout.hide();
    }

    /**
     * 显示空数据提示
     */
    default void showEmptyString(@StringRes int id) {
        StatusLayout layout = getStatusLayout();
        layout.setOnRetryListener(null);
        layout.setIcon(null);
        layout.setHint(layout.getContext().getString(id));
        layout.show();
    }

    /**
     * 显示请求失败提示，点击后回调 listener 重试
     */
    default void showError(StatusLayout.OnRetryListener listener) {
        StatusLayout layout = getStatusLayout();
        Context context = layout.getContext();
        // The icon is cleared for every error. The hint depends on connectivity at the moment of
        // the call.
        layout.setIcon(null);
        // Offline shows the network hint; otherwise the server request failed.
        if (isNetworkAvailable(context)) {
            layout.setHint("服务器请求错误，点击重试");
        } else {
            layout.setHint(context.getString(R.string.common_network_hint));
        }
        layout.setOnRetryListener(listener);
        layout.show();
    }

    /**
     * 显示请求失败提示（给出的文字），点击后回调 listener
     */
    default void showErrorJs(StatusLayout.OnRetryListener listener, CharSequence hint) {
        StatusLayout layout = getStatusLayout();
        layout.setIcon(null);
        layout.setHint(hint);
        layout.setOnRetryListener(listener);
        layout.show();
    }

    /**
     * 显示请求失败提示，提示层让出顶部 height 像素（沉浸式状态栏）
     */
    default void showErrorHeight(StatusLayout.OnRetryListener listener, int height) {
        showError(listener);
        // Padding is applied after showError, so the layout content starts height pixels down.
        // None of the other methods reset this padding.
        getStatusLayout().setPadding(0, height, 0, 0);
    }

    private static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager or network info counts as offline, which selects the
        // network hint.
        if (manager == null) {
            return false;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
