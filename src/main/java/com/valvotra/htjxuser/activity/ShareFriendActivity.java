/*
 * Loads a recommendation link from the server and draws it as a QR code, with the launcher icon in
 * the middle, into ivCode. The user can then share the whole rel_scan container as an image or
 * save it to the shared image collection. Both sharing and saving read the container's drawing
 * cache, which initView turns on. While a storage permission request started by XXPermissionsW is
 * pending, the lin_mengban overlay is shown. The result callback hides the overlay and saves the
 * image if permission was granted.
 */
package com.valvotra.htjxuser.activity;

import android.Manifest;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.widget.WidgetUtils;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.king.zxing.util.CodeUtils;
import com.orhanobut.logger.Logger;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.valvotra.htjxuser.R;
import com.valvotra.htjxuser.dialog.ShareDialog;
import com.valvotra.htjxuser.w.api.UserRecommendApi;
import com.valvotra.htjxuser.w.app.AppActivity;
import com.valvotra.htjxuser.w.model.HttpData;

import java.io.OutputStream;

/**
 * 推荐朋友
 */
public class ShareFriendActivity extends AppActivity {

    @BindView(R.id.ly_friend)
    LinearLayout lyFriend;
    @BindView(R.id.ly_save)
    LinearLayout lySave;
    @BindView(R.id.iv_code)
    ImageView ivCode;
    @BindView(R.id.rel_scan)
    RelativeLayout rel_scan;
    /**
     * Found with findViewById rather than through a binding annotation, so its lookup does not
     * depend on ButterKnife.bind.
     */
    LinearLayout lin_mengban;
    /**
     * Empty until the recommendation request succeeds; until then no QR code is drawn.
     */
    String url = "";

    @Override
    public void initView() {
        lin_mengban = findViewById(R.id.lin_mengban);
        // Fills the annotated view fields and connects the annotated click method; rel_scan is
        // used just below, so this must come first.
        ButterKnife.bind(this);
        // Turns on the drawing cache so getDrawingCache can later return the container, QR code
        // included, as one bitmap for sharing and saving.
        rel_scan.setDrawingCacheEnabled(true);
        rel_scan.buildDrawingCache();
        setTitle("推荐朋友");

        getData();
    }

    /**
     * 推荐注册
     */
    private void getData() {

        EasyHttp.post(this)
                .api(new UserRecommendApi())
                .request(new HttpCallback<HttpData<UserRecommendApi.Bean>>(this) {
                    @Override
                    public void onSucceed(HttpData<UserRecommendApi.Bean> result) {
                        // The returned content is the exact text encoded in the QR code.
                        url = result.getData().getContent();
                        //生成二维码
                        Bitmap mBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);
                        // The code is sized to WidgetUtils.dip2px of 230, and the launcher bitmap
                        // is passed as its centre logo.
                        Bitmap bitmap = CodeUtils.createQRCode(url, WidgetUtils.dip2px(getContext(), 230), mBitmap);
                        // If no bitmap comes back, ivCode keeps whatever it showed before.
                        if (bitmap != null) {
                            ivCode.setImageBitmap(bitmap);
                        }
                    }
                });
    }

    @Override
    protected void initData() {

    }

    @OnClick({R.id.ly_friend, R.id.ly_save})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ly_friend:
                // Each option in the dialog picks a share platform: wx uses WEIXIN and pyq uses
                // WEIXIN_CIRCLE.
                ShareDialog shareDialog = new ShareDialog(getContext(), R.style.style_dialog, "2", new ShareDialog.ShareInterface() {
                    @Override
                    public void wx() {
                        getShare(SHARE_MEDIA.WEIXIN);
                    }

                    @Override
                    public void pyq() {
                        getShare(SHARE_MEDIA.WEIXIN_CIRCLE);
                    }

                    @Override
                    public void hb() {

                    }
                });
                shareDialog.show();

                break;
            case R.id.ly_save:
                saveImageToGallery();
                break;
        }
    }

    /**
     * 分享
     */
    private void getShare(SHARE_MEDIA SHARE_MEDIA) {
        // Takes the current drawing cache, so the image shared is whatever the container shows at
        // the moment of the tap.
        Bitmap rootBmp = rel_scan.getDrawingCache();
        UMImage image = new UMImage(getContext(), rootBmp);

        new ShareAction(this)
                .setPlatform(SHARE_MEDIA)
                .withMedia(image)
                .setCallback(shareListener)
                .share();
    }

    /**
     * The share outcome is only logged; the user gets no message on success, error or cancel.
     */
    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
        }

        @Override
        public void onResult(SHARE_MEDIA share_media) {
            Logger.d("成功");
        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            Logger.d(throwable.getMessage());
            Logger.d("失败");

        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {
            Logger.d("取消");

        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.activity_sharefriend;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Request code 100 matches the one XXPermissionsW uses.
        if (requestCode == 100) {
            // Only the first result is checked, because only one permission is requested.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                lin_mengban.setVisibility(View.GONE);
                saveImageToGallery();
            } else {
                // The overlay is hidden whether or not permission was granted.
                lin_mengban.setVisibility(View.GONE);
                Toast.makeText(this, "请去手机打开媒体和文件权限", Toast.LENGTH_SHORT).show();
            }
        }
    }

    //保存到本地
    private void saveImageToGallery() {
        showProgress("保存中");
        Bitmap rootBmp = rel_scan.getDrawingCache();
        ContentResolver contentResolver = getContentResolver();

        ContentValues local = new ContentValues();
        local.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");   // 保存的位图格式
        // DATE_ADDED is stored in seconds and DATE_TAKEN in milliseconds, as the MediaStore
        // columns expect.
        local.put(MediaStore.Images.Media.DATE_ADDED, System.currentTimeMillis() / 1000);   // 保存时间
        local.put(MediaStore.Images.Media.DATE_TAKEN, System.currentTimeMillis());   // 保存时间

        try {
            // Creates a new image entry first, then writes the JPEG into the stream opened on it.
            Uri localUri = contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, local);
            OutputStream os = contentResolver.openOutputStream(localUri);
            // Quality 100 is the highest JPEG quality setting.
            rootBmp.compress(Bitmap.CompressFormat.JPEG, 100, os);
            os.flush();
            os.close();
            Toast.makeText(this, "保存成功", Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "保存失败", Toast.LENGTH_SHORT).show();
        }
        // Runs after both the success and the failure path, so the progress dialog always closes.
        hideProgress();
    }

    /**
     * 写入sd卡
     */
    public void XXPermissionsW() {
        // Does nothing when the permission is already granted; otherwise it asks with code 100 and
        // shows the overlay until the result comes back.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 100);
            lin_mengban.setVisibility(View.VISIBLE);
        }
    }

}
