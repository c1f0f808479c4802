/*
 * Loads images into ImageViews through Glide, and grabs a single frame from a video address with
 * MediaMetadataRetriever. Most string loaders test whether the address contains "http": if it
 * does, they load it unchanged; if not, they prefix it with the result of AppConfig.fileHost. The
 * loaders then differ only in the transformation, caching, placeholder and error drawables they
 * add. Nothing is stored between calls, and every Glide request is bound through Glide.with to the
 * Context the caller passes in. A private generic rethrow lets the frame grabber pass any
 * Throwable on without declaring it.
 */
package com.valvotra.htjxuser.Utils;

import com.valvotra.htjxuser.w.other.AppConfig;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.bumptech.glide.request.target.Target;
import com.valvotra.htjxuser.R;
import com.valvotra.htjxuser.view.GlideCircleTransform;
import com.valvotra.htjxuser.view.GlideRoundTransform;
import com.valvotra.htjxuser.w.widget.glide.TopRoundedCornersTransformation;

import java.io.File;
import java.util.HashMap;

/**
 * Holds only static helpers with no fields, so calls may come in any order and from any caller
 * holding a Context.
 */
public class GlideUtils {
    /**
     * Returns the retriever's chosen frame for videoUrl, or null when the retriever rejects the
     * source with IllegalArgumentException. Any other Throwable reaches the caller unchanged. The
     * call blocks while the source is read, so running it on a background thread keeps the UI
     * responsive.
     */
    public static Bitmap getNetVideoBitmap(String videoUrl) {
        try {
            Bitmap bitmap = null;
            // A fresh retriever is used for each call and released in the finally block, so none
            // is shared or reused across calls.
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            try {
                // An empty header map is passed, so the request carries no extra headers.
                retriever.setDataSource(videoUrl, new HashMap<String, String>());
                // With no time argument, the retriever picks the frame itself rather than decoding
                // one at a chosen position.
                bitmap = retriever.getFrameAtTime();
            } catch (IllegalArgumentException e) {
                // Only this exception is swallowed, leaving bitmap null, which becomes the return
                // value.
                e.printStackTrace();
            } finally {
                // Runs whether or not the frame was read, so the native retriever is freed on both
                // success and failure paths.
                retriever.release();
            }
            return bitmap;
        } catch (Throwable undeclared) {
            // release() may declare a checked exception; pass it on unchanged
            throw rethrow(undeclared);
        }
    }


    /**
     * url must not be null, because contains is called on it directly. "http" is matched anywhere
     * in the string, so "img/http_1.png" is also loaded unchanged instead of getting the prefix.
     */
    public static void loadImageNet(Context mContext, String url, ImageView view) {
        // DiskCacheStrategy.ALL keeps both the fetched data and the decoded result on disk, so a
        // later load of the same address can skip the network.
        if (url.contains("http")) {
            Glide.with(mContext)
                    .load(url)
                    .placeholder(R.drawable.image_loading_ic)
                    .error(R.drawable.image_loading_ic)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(view);
        } else {
            // Any string without "http" counts as a path relative to the fileHost value and is
            // appended to it with no separator added.
            Glide.with(mContext)
                    .load(AppConfig.fileHost("https://media.example/") + url)
                    .placeholder(R.drawable.image_loading_ic)
                    .error(R.drawable.image_loading_ic)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(view);
        }
    }

    /**
     * The branches are tested in order, so "clip.mp4.png" takes the video branch. Images go to the
     * second branch, and any other extension gets a fixed upload icon. url must not be null.
     */
    public static void loadImageVideo(Context mContext, String url, ImageView view) {
        // A fixed query string is appended to the address, and the result is loaded as an ordinary
        // image; no disk cache strategy is set here.
        if (url.contains(".mp4")) {
            Glide.with(mContext)
                    .load(url + "?x-oss-process=video/snapshot,t_0,f_jpg,w_0,h_0,m_fast,ar_auto")
                    .placeholder(R.drawable.image_loading_ic)
                    .error(R.drawable.image_loading_ic)
                    .into(view);
        } else if (url.contains(".png") | url.contains(".jpg") | url.equals("") | url.contains(".jpeg")) {
            // An empty string also lands here and is passed to Glide as is. All four tests are
            // evaluated because the non-short-circuit | operator joins them.
            Glide.with(mContext)
                    .load(url)
                    .placeholder(R.drawable.image_loading_ic)
                    .error(R.drawable.image_loading_ic)
                    .into(view);
        } else {
            // No placeholder or error drawable is needed, because a local drawable resource is
            // loaded.
            Glide.with(mContext)
                    .load(R.drawable.ic_fileupload)
                    .into(view);
        }

    }

    /**
     * Loads the string exactly as given, with no "http" test and no host prefix, so callers must
     * pass a full address.
     */
    public static void loadImageNetNoUrl(Context mContext, String url, ImageView view) {
        Glide.with(mContext)
                .load(url)
                .placeholder(R.drawable.image_loading_ic)
                .error(R.drawable.image_loading_ic)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(view);
    }

    /**
     * Has the same request chain as loadImageNetNoUrl: the address is loaded unchanged with full
     * disk caching.
     */
    public static void loadImageNets(Context mContext, String url, ImageView view) {
        Glide.with(mContext)
                .load(url)
                .placeholder(R.drawable.image_loading_ic)
                .error(R.drawable.image_loading_ic)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(view);
    }

    /**
     * Applies GlideRoundTransform. This overload sets an error drawable but no placeholder, so the
     * view keeps its previous content while loading.
     */
    public static void loadRoundImage(Context mContext, String url, ImageView view) {
        if (url.contains("http")) {
            Glide.with(mContext).load(url)
                    .error(R.drawable.image_loading_ic)
                    .transform(new GlideRoundTransform(mContext))
                    .into(view);
        } else {
            // Relative paths get the fileHost prefix, the same rule as in loadImageNet.
            Glide.with(mContext).load(AppConfig.fileHost("https://media.example/") + url)
                    .error(R.drawable.image_loading_ic)
                    .transform(new GlideRoundTransform(mContext))
                    .into(view);
        }
    }

    /**
     * Skips the "http" test, so url must already be complete; unlike loadRoundImage(String), it
     * sets a placeholder.
     */
    public static void loadRoundImageNoUrl(Context mContext, String url, ImageView view) {
        Glide.with(mContext).load(url)
                .placeholder(R.drawable.image_loading_ic)
                .error(R.drawable.image_loading_ic)
                .transform(new GlideRoundTransform(mContext))
                .into(view);
    }

    /**
     * Treats url as a local file path and turns it into a file Uri; a network address given here
     * is not fetched as such.
     */
    public static void loadVideoImage(Context mContext, String url, ImageView view) {
        Glide.with(mContext).load(Uri.fromFile(new File(url))).
                placeholder(R.drawable.image_loading_ic)
                .error(R.drawable.image_loading_ic)
                .into(view);
    }

    /**
     * Despite the name, this loads any string model unchanged and applies GlideCircleTransform,
     * with no host prefix.
     */
    public static void loadRoundVideo(Context mContext, String url, ImageView view) {
        Glide.with(mContext)
                .load(url)
                .placeholder(R.drawable.image_loading_ic)
                .error(R.drawable.image_loading_ic)
                .transform(new GlideCircleTransform(mContext))
                .into(view);
    }

    /**
     * This and the File and Bitmap overloads share one chain and differ only in the model type
     * handed to Glide.load.
     */
    public static void loadRoundImage(Context mContext, @DrawableRes int drawable, ImageView view) {
        Glide.with(mContext)
                .load(drawable)
                .placeholder(R.drawable.image_loading_ic)
                .error(R.drawable.image_loading_ic)
                .transform(new GlideCircleTransform(mContext))
                .into(view);
    }

    /**
     * Loads a local File with GlideCircleTransform applied.
     */
    public static void loadRoundImage(Context mContext, File file, ImageView view) {
        Glide.with(mContext)
                .load(file)
                .placeholder(R.drawable.image_loading_ic)
                .error(R.drawable.image_loading_ic)
                .transform(new GlideCircleTransform(mContext))
                .into(view);
    }

    /**
     * 直接加载Bitmap对象
     */
    public static void loadRoundImage(Context mContext, Bitmap bitmap, ImageView view) {
        // The Bitmap is passed straight to Glide as the model, so nothing is fetched or decoded
        // from a source.
        Glide.with(mContext)
                .load(bitmap)
                .placeholder(R.drawable.image_loading_ic)
                .error(R.drawable.image_loading_ic)
                .transform(new GlideCircleTransform(mContext))
                .into(view);
    }

    /**
     * Requests a Bitmap and wraps it in a circular RoundedBitmapDrawable inside the target rather
     * than through a Glide transformation. No placeholder or error drawable is set, and url must
     * not be null.
     */
    public static void loadCirclePic(final Context context, String url, final ImageView
            imageView) {
        if (url.contains("http")) {
            Glide.with(context).asBitmap().load(url)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(new BitmapImageViewTarget(imageView) {
                        // Overriding setResource replaces the default step that shows the raw
                        // bitmap, so only the circular drawable reaches the view.
                        @Override
                        protected void setResource(Bitmap resource) {
                            RoundedBitmapDrawable circularBitmapDrawable =
                                    RoundedBitmapDrawableFactory.create(context.getResources(),
                                            resource);
                            // setCircular clips the drawable to a circle within its bounds.
                            circularBitmapDrawable.setCircular(true);
                            imageView.setImageDrawable(circularBitmapDrawable);
                        }
                    });

        } else {
            // Same circular target as the branch above, but the address gets the fileHost prefix
            // first.
            Glide.with(context).asBitmap()
                    .load(AppConfig.fileHost("https://media.example/") + url)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(new BitmapImageViewTarget(imageView) {
                        @Override
                        protected void setResource(Bitmap resource) {
                            RoundedBitmapDrawable circularBitmapDrawable =
                                    RoundedBitmapDrawableFactory.create(context.getResources(),
                                            resource);
                            circularBitmapDrawable.setCircular(true);
                            imageView.setImageDrawable(circularBitmapDrawable);
                        }
                    });
        }

    }

    /**
     * The drawable-resource form of loadCirclePic also sets placeholder and error drawables, which
     * the String form does not.
     */
    public static void loadCirclePic(final Context context, @DrawableRes int url, final ImageView
            imageView) {
        Glide.with(context).asBitmap().load(url)
                .placeholder(R.drawable.image_loading_ic)
                .error(R.drawable.image_loading_ic)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(new BitmapImageViewTarget(imageView) {
                    @Override
                    protected void setResource(Bitmap resource) {
                        RoundedBitmapDrawable circularBitmapDrawable =
                                RoundedBitmapDrawableFactory.create(context.getResources(),
                                        resource);
                        circularBitmapDrawable.setCircular(true);
                        imageView.setImageDrawable(circularBitmapDrawable);
                    }
                });
    }


    /**
     * Uses the same request chain and prefix rule as loadImageNet.
     */
    public static void loadImage(Context mContext, String url, ImageView view) {
        if (url.contains("http")) {
            Glide.with(mContext)
                    .load(url)
                    .placeholder(R.drawable.image_loading_ic)
                    .error(R.drawable.image_loading_ic)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(view);
        } else {
            Glide.with(mContext)
                    .load(AppConfig.fileHost("https://media.example/") + url)
                    .placeholder(R.drawable.image_loading_ic)
                    .error(R.drawable.image_loading_ic)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(view);
        }

    }

    /**
     * asGif makes Glide decode the result as an animated GIF, so a source that is not a GIF goes
     * to the error drawable instead of showing as a still image.
     */
    public static void loadGifImage(Context mContext, String url, ImageView view) {
        Glide.with(mContext)
                .asGif()
                .load(url)
                .placeholder(R.drawable.image_loading_ic)
                .error(R.drawable.image_loading_ic)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(view);
    }


    /**
     * 加载带圆角的图片
     */
    public static void loadImageCircle(Context mContext, String url, ImageView view, int round) {
        // TextUtils.isEmpty is true for both null and "", so this method accepts a null url,
        // unlike the loaders that call contains directly.
        if (!TextUtils.isEmpty(url)) {
            if (url.contains("http")) {
                Glide.with(mContext).load(url)
                        .placeholder(R.drawable.image_loading_ic)
                        .error(R.drawable.image_loading_ic)
                        .transform(new MultiTransformation(
                                new CenterCrop(), new RoundedCorners(round)))
                        .into(view);
            } else {
                // CenterCrop runs before RoundedCorners, so the corners of radius round pixels
                // land on the edges of the cropped, visible image.
                Glide.with(mContext).load(AppConfig.fileHost("https://media.example/") + url)
                        .placeholder(R.drawable.image_loading_ic)
                        .error(R.drawable.image_loading_ic)
                        .transform(new MultiTransformation(
                                new CenterCrop(), new RoundedCorners(round)))
                        .into(view);
            }
        } else {
            // An empty or null url skips the prefix and goes to Glide unchanged, leaving the
            // placeholder and error drawables to cover the view.
            Glide.with(mContext).load(url)
                    .placeholder(R.drawable.image_loading_ic)
                    .error(R.drawable.image_loading_ic)
                    .transform(new MultiTransformation(
                            new CenterCrop(), new RoundedCorners(round)))
                    .into(view);
        }
    }


    /**
     * 加载一个顶部带圆角的图片
     */
    public static void loadImageTopCircle(Context mContext, String url, ImageView view, int
            radius) {
        // Same empty, prefix and direct-address routing as loadImageCircle, but with
        // TopRoundedCornersTransformation built from the Context and radius.
        if (!TextUtils.isEmpty(url)) {
            if (url.contains("http")) {
                Glide.with(mContext).load(url)
                        .placeholder(R.drawable.image_loading_ic)
                        .error(R.drawable.image_loading_ic)
                        .transform(new TopRoundedCornersTransformation(mContext, radius))
                        .into(view);
            } else {
                // Relative paths are prefixed with the fileHost value before the top-rounded
                // transformation is applied.
                Glide.with(mContext).load(AppConfig.fileHost("https://media.example/") + url)
                        .placeholder(R.drawable.image_loading_ic)
                        .error(R.drawable.image_loading_ic)
                        .transform(new TopRoundedCornersTransformation(mContext, radius))
                        .into(view);
            }
        } else {
            // A null or empty url is passed on unchanged, so no host prefix is ever glued to an
            // empty path.
            Glide.with(mContext).load(url)
                    .placeholder(R.drawable.image_loading_ic)
                    .error(R.drawable.image_loading_ic)
                    .transform(new TopRoundedCornersTransformation(mContext, radius))
                    .into(view);
        }
    }


    /**
     * Routes like loadImageCircle but applies no transformation, so the ImageView's own scale type
     * decides the layout.
     */
    public static void loadImageStandard(Context mContext, String url, ImageView view) {
        if (!TextUtils.isEmpty(url)) {
            if (url.contains("http")) {
                Glide.with(mContext).load(url)
                        .placeholder(R.drawable.image_loading_ic)
                        .error(R.drawable.image_loading_ic)
                        .into(view);
            } else {
                Glide.with(mContext).load(AppConfig.fileHost("https://media.example/") +
                        url)
                        .placeholder(R.drawable.image_loading_ic)
                        .error(R.drawable.image_loading_ic)
                        .into(view);
            }
        } else {
            // Reached only for a null or empty url, which Glide receives without the host prefix.
            Glide.with(mContext).load(url)
                    .placeholder(R.drawable.image_loading_ic)
                    .error(R.drawable.image_loading_ic)
                    .into(view);
        }
    }

    /**
     * Bounds the width at 1080 px and keeps the source height as the height bound, and fitCenter
     * keeps the aspect ratio within that box. A 2160x1440 source gives scale min(1080/2160,
     * 1440/1440) = 0.5, so it comes out 1080x720.
     */
    public static void loadImageThresholdStandard(Context mContext, String url, ImageView view) {
        if (!TextUtils.isEmpty(url)) {
            if (url.contains("http")) {
                // fitCenter is placed before override; both set options on the same request, so
                // their effects combine.
                Glide.with(mContext).load(url)
                        .placeholder(R.drawable.image_loading_ic)
                        .error(R.drawable.image_loading_ic)
                        .fitCenter()
                        .override(1080, Target.SIZE_ORIGINAL)
                        .into(view);
            } else {
                Glide.with(mContext).load(AppConfig.fileHost("https://media.example/") +
                        url)
                        .placeholder(R.drawable.image_loading_ic)
                        .error(R.drawable.image_loading_ic)
                        .fitCenter()
                        .override(1080, Target.SIZE_ORIGINAL)
                        .into(view);
            }
        } else {
            // An empty url gets the same size options, although no image data is loaded for it.
            Glide.with(mContext).load(url)
                    .placeholder(R.drawable.image_loading_ic)
                    .error(R.drawable.image_loading_ic)
                    .fitCenter()
                    .override(1080, Target.SIZE_ORIGINAL)
                    .into(view);
        }
    }

    /**
     * Has the same branches and options as loadImageStandard: no transformation, shared
     * placeholder and error drawables.
     */
    public static void loadImageDialog(Context mContext, String url, ImageView view) {
        if (!TextUtils.isEmpty(url)) {
            if (url.contains("http")) {
                Glide.with(mContext).load(url)
                        .placeholder(R.drawable.image_loading_ic)
                        .error(R.drawable.image_loading_ic)
                        .into(view);
            } else {
                Glide.with(mContext).load(AppConfig.fileHost("https://media.example/") +
                        url)
                        .placeholder(R.drawable.image_loading_ic)
                        .error(R.drawable.image_loading_ic)
                        .into(view);
            }
        } else {
            // Reached only when url is null or empty, in which case it is passed on without the
            // prefix.
            Glide.with(mContext).load(url)
                    .placeholder(R.drawable.image_loading_ic)
                    .error(R.drawable.image_loading_ic)
                    .into(view);
        }
    }

    /**
     * At the call site, T is inferred as RuntimeException, so the compiler requires no throws
     * clause for checked exceptions. The declared return type lets callers write "throw
     * rethrow(x)", which marks the end of the method for flow analysis.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // Generic casts are erased at runtime, so the cast is never checked and the original
        // Throwable is thrown as is, keeping its type and stack trace.
        throw (T) thrown;
    }

}
