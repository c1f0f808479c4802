package com.braravex.y.cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.android.widget.WidgetUtils;
import com.braravex.y.logic.more.avatar.AvatarHelper;
import com.braravex.y.logic.sns_group.GroupsFragment;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.transition.DrawableCrossFadeFactory;
import com.bumptech.glide.signature.ObjectKey;
import com.valvotra.htjxuser.R;
import com.valvotra.htjxuser.application.MyApplication;

import net.x52im.mobileimsdk.android.ClientCoreSDK;

/**
 * 使用三方的图片加载框架来进行加载，做到图片缓存的功能
 */
public class ImageCacheLoader {

    /**
     * 使用 glide框架加载图片并显示到指定控件上
     *
     * @param context 上下文
     * @param originImgURL 加载图片的网址
     * @param signatureS 签名（作用：服务端图片更新时本地缓存中也能跟着发生相应变化）
     * @param into 要绑定图片显示的控件
     * @param roundCorner 圆角数值（小于等于0时将不进行圆角裁切）
     * @param placeholderResID 加载图片时候的默认显示图片（-1表示禁用）
     * @param errorResID 加载图片错误是显示的图片（-1表示禁用）
     * @param notCache true表示不使用磁盘缓存（仅在已连接服务器时有效）
     * @param literLoading true表示跳过内存缓存（仅在已连接服务器时有效）
     */
    public static void loadImgWithGlide(Context context, String originImgURL, String signatureS, ImageView into, int roundCorner, int placeholderResID ,int errorResID, boolean notCache, boolean literLoading){
        // Glide ties the request to the lifecycle of the given context.
        loadImgWithGlide(Glide.with(context), originImgURL, signatureS, into, roundCorner, placeholderResID, errorResID, notCache, literLoading);
    }

    /**
     * 使用 glide框架加载图片并显示到指定控件上
     *
     * @param context 上下文
     * @param originImgURL 加载图片的网址
     * @param signatureS 签名（作用：服务端图片更新时本地缓存中也能跟着发生相应变化）
     * @param into 要绑定图片显示的控件
     * @param roundCorner 圆角数值（小于等于0时将不进行圆角裁切）
     * @param placeholderResID 加载图片时候的默认显示图片（-1表示禁用）
     * @param errorResID 加载图片错误是显示的图片（-1表示禁用）
     * @param notCache true表示不使用磁盘缓存（仅在已连接服务器时有效）
     * @param literLoading true表示跳过内存缓存（仅在已连接服务器时有效）
     */
    public static void loadImgWithGlide(Fragment context, String originImgURL, String signatureS, ImageView into, int roundCorner, int placeholderResID ,int errorResID, boolean notCache, boolean literLoading){
        // The request is tied to the fragment's lifecycle, so it is cleared when the fragment
        // stops.
        loadImgWithGlide(Glide.with(context), originImgURL, signatureS, into, roundCorner, placeholderResID, errorResID, notCache, literLoading);
    }

    /**
     * 使用 glide框架加载图片并显示到指定控件上
     *
     * @param requestManager glide框架的类
     * @param originImgURL 加载图片的网址
     * @param signatureS 签名（作用：服务端图片更新时本地缓存中也能跟着发生相应变化）
     * @param into 要绑定图片显示的控件
     * @param roundCorner 圆角数值（小于等于0时将不进行圆角裁切）
     * @param placeholderResID 加载图片时候的默认显示图片（-1表示禁用）
     * @param errorResID 加载图片错误是显示的图片（-1表示禁用）
     * @param notCache true表示不使用磁盘缓存（仅在已连接服务器时有效）
     * @param literLoading true表示跳过内存缓存（仅在已连接服务器时有效）
     */
    public static void loadImgWithGlide(RequestManager requestManager, String originImgURL, String signatureS, ImageView into, int roundCorner, int placeholderResID ,int errorResID, boolean notCache, boolean literLoading){
        // RequestOptions可用于设置加载图片的属性（比如默认图片、磁盘缓存选项等）
        RequestOptions myOptions = new RequestOptions();
        // 如果未指定signature，意味着完全使用本地缓存（无论服务端图片如何更新，
        // 本地始终如一），否则将使用指定的signature（服务端图片更新时本地缓存中
        // 也能跟着发生相应变化）
        if(signatureS != null) {
            // The signature becomes part of the cache key. A different string causes a cache miss
            // and a fresh download, while the same string keeps serving the cached copy.
            myOptions = myOptions.signature(new ObjectKey(signatureS));
        }

        // 是否连接住服务器
        boolean isConnectToServer = ClientCoreSDK.getInstance().isConnectedToServer();

        // 不使用磁盘缓存
        if(notCache && isConnectToServer)
            //注意！！！如果这里用.NONE，则没连接服务器时也将不会显示任何图片（包括本地缓存的）
            myOptions = myOptions.diskCacheStrategy(DiskCacheStrategy.NONE);
        // Both cache bypasses only apply while connected, so offline loads still show previously
        // cached images.
        if(literLoading && isConnectToServer)
            // 跳过内存缓存，注意：
            // 1、如果不跳过（false），则图片更新后在内存中还是旧图
            // 2、此代码只在已联网的情况下才有效，因为原则是没有服务器的情况时依然需要显示历史图片哦，否则体验很差！
            myOptions = myOptions.skipMemoryCache(true);

        // 是否需要图片圆角
        if(roundCorner > 0) {
            // 要先 CenterCrop 保证图片原始比例，再用 RoundedCorners 实现圆角
            myOptions = myOptions.optionalTransform(new MultiTransformation<Bitmap>(new CenterCrop(), new RoundedCorners(WidgetUtils.dip2px(MyApplication.getInstance2(), roundCorner))));
        }

        // 设置加载时的图片占位符
        if(placeholderResID > 0)
            myOptions = myOptions.placeholder(placeholderResID);
        // 设置URL图片获取不到时的图片显示
        if(errorResID > 0)
            myOptions = myOptions.error(errorResID);

        // apply() is called after transition() and replaces any options set earlier on this
        // request, so all options must be set in myOptions.
        requestManager.load(originImgURL)
            // CrossFadeEnabled：introduces a cross-fade transition when using Glide’s placeholder( ) API, which is completely disabled by default. The defaults of the cross-fade (250ms fade duration and no placeholder fade) are a good starting point for both throughput and overall android version coverage.
            // transform(DrawableTransitionOptions.withCrossFade(factory)): Explicitly sets the transition used to animate the loading of this resource between loading, failure fallback and success placeholder cases.
            .transition(DrawableTransitionOptions.with(new DrawableCrossFadeFactory.Builder().setCrossFadeEnabled(true).build()))
            // apply(RequestOptions requestOptions): Apply the given RequestOptions to this request, overriding all previous RequestOptions.
            .apply(myOptions)
            .into(into);
    }

    /**
     * 加载用户头像，直接根据用户id拼好头像下载地址
     *
     * @param context glide框架的类
     * @param userUid 用户id
     * @param signatureS 签名（作用：服务端图片更新时本地缓存中也能跟着发生相应变化）
     * @param imageView 要绑定图片显示的控件
     * @param roundCorner 圆角数值（小于等于0时将不进行圆角裁切）
     * @param defaultImageResID 加载图片时候的默认显示图片（-1表示禁用）
     * @param notCache true表示不使用磁盘缓存（仅在已连接服务器时有效）
     * @param literLoading true表示跳过内存缓存（仅在已连接服务器时有效）
     */
    public static void loadAvatarImgWithGlide(RequestManager context, String userUid, String signatureS, ImageView imageView, int roundCorner, int defaultImageResID, boolean notCache, boolean literLoading) {
        // The URL is derived from the uid alone. Avatar updates only show up when the caller
        // passes a changing signature or bypasses the caches.
        String originImgURL = AvatarHelper.getUserAvatarDownloadURL2022(userUid);
        // The error image is disabled for avatars. The placeholder stays visible when the load
        // fails.
        loadImgWithGlide(context, originImgURL, signatureS, imageView, roundCorner, defaultImageResID, -1, notCache, literLoading);
    }

    /**
     * 加载用户头像，直接根据用户id拼好头像下载地址
     *
     * @param context 上下文
     * @param userUid 用户id
     * @param signatureS 签名（作用：服务端图片更新时本地缓存中也能跟着发生相应变化）
     * @param imageView 要绑定图片显示的控件
     * @param roundCorner 圆角数值（小于等于0时将不进行圆角裁切）
     * @param defaultImageResID 加载图片时候的默认显示图片（-1表示禁用）
     * @param notCache true表示不使用磁盘缓存（仅在已连接服务器时有效）
     * @param literLoading true表示跳过内存缓存（仅在已连接服务器时有效）
     */
    public static void loadAvatarImgWithGlide(Context context, String userUid, String signatureS, ImageView imageView, int roundCorner, int defaultImageResID, boolean notCache, boolean literLoading) {
        loadAvatarImgWithGlide(Glide.with(context), userUid, signatureS, imageView, roundCorner, defaultImageResID, notCache, literLoading);
    }

    /**
     * 加载用户头像，直接根据用户id拼好头像下载地址
     *
     * @param context 上下文
     * @param userUid 用户id
     * @param signatureS 签名（作用：服务端图片更新时本地缓存中也能跟着发生相应变化）
     * @param imageView 要绑定图片显示的控件
     * @param roundCorner 圆角数值（小于等于0时将不进行圆角裁切）
     * @param defaultImageResID 加载图片时候的默认显示图片（-1表示禁用）
     * @param notCache true表示不使用磁盘缓存（仅在已连接服务器时有效）
     * @param literLoading true表示跳过内存缓存（仅在已连接服务器时有效）
     */
    public static void loadAvatarImgWithGlide(Fragment context, String userUid, String signatureS, ImageView imageView, int roundCorner, int defaultImageResID, boolean notCache, boolean literLoading) {
        loadAvatarImgWithGlide(Glide.with(context), userUid, signatureS, imageView, roundCorner, defaultImageResID, notCache, literLoading);
    }

    /**
     * 加载某群的群图片（内部统一进行了下载地址拼装）。
     *
     * @param requestManager glide框架的类
     * @param gid 群id
     * @param imageView 要绑定图片显示的控件
     * @param roundCorner 圆角数值（小于等于0时将不进行圆角裁切）
     * @param literLoading true表示跳过内存缓存（仅在已连接服务器时有效）
     * @param defaultImageResID 加载图片时候的默认显示图片（-1表示使用默认群图标）
     * @see GroupsFragment#getGroupAvatarDownloadURL(String)
     */
    public static void loadGroupImgWithGlide(RequestManager requestManager, String gid, ImageView imageView, int roundCorner, boolean literLoading, int defaultImageResID) {
        // 是否连接住服务器
        boolean isConnectToServer = ClientCoreSDK.getInstance().isConnectedToServer();

        // 使用本地记录的群图片更新时间戳作为签名
        GroupsProvider groupsProvider = MyApplication.getInstance2().getIMClientManager().getGroupsProvider();
        // Without a provider, or without a recorded timestamp, no signature is set and the cached
        // group image is reused.
        String signatureTS = (groupsProvider != null) ? groupsProvider.getGroupImageUpdateTimestampS(gid) : null;

        // The disk cache is skipped whenever the client is connected. -1 selects the default group
        // icon as placeholder, and no error image is set.
        loadImgWithGlide(requestManager, GroupsFragment.getGroupAvatarDownloadURL(gid), signatureTS
                , imageView, roundCorner,(defaultImageResID != -1 ? defaultImageResID : R.drawable.groupchat_groups_icon_default), -1
                , isConnectToServer, (literLoading && isConnectToServer));
    }
}
