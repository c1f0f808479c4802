/*
 * Shows the image named by img in a full-width dialog the user cannot cancel, and lets the user
 * save what the ImageView shows into the device gallery. onCreate loads the image through
 * GlideUtils, turns on the view's drawing cache and wires two buttons: iv_close dismisses, and
 * tv_go calls saveImageToGallery. That method reads the cache as a bitmap and writes it as a JPEG
 * through MediaStore. A toast reports success or failure, and on failure any gallery entry already
 * created is deleted.
 */
package com.valvotra.htjxuser.dialog;

import android.app.Dialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valvotra.htjxuser.R;
import com.valvotra.htjxuser.Utils.GlideUtils;

import java.io.OutputStream;

public class PosterDialog extends Dialog {

    Context mContext;
    /**
     * Image source handed to GlideUtils.loadImageDialog; the constructor always overwrites the
     * empty default.
     */
    private String img = "";

    public PosterDialog(Context context, int themeResId, String img) {
        super(context, themeResId);
        this.mContext = context;
        this.img = img;
    }

    @BindView(R.id.iv_close)
    ImageView ivClose;
    @BindView(R.id.tv_go)
    TextView tvGo;
    @BindView(R.id.iv_bg)
    ImageView ivBg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_poster);
        ButterKnife.bind(this);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        getWindow().setGravity(Gravity.CENTER);

        GlideUtils.loadImageDialog(mContext, img, ivBg);

        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        // saveImageToGallery reads pixels from this drawing cache rather than from the image
        // source, so what gets saved is what ivBg has rendered.
        ivBg.setDrawingCacheEnabled(true);
        ivBg.buildDrawingCache();
        tvGo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                saveImageToGallery();
            }
        });
    }

    private void saveImageToGallery() {
        Bitmap bitmap = ivBg.getDrawingCache();
        ContentResolver localContentResolver = mContext.getContentResolver();
        ContentValues localContentValues = new ContentValues();
        localContentValues.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        // DATE_ADDED is stored in seconds while DATE_TAKEN is in milliseconds, hence the division
        // on only the first; a reading of 5123 ms stores 5.
        localContentValues.put(MediaStore.Images.Media.DATE_ADDED, System.currentTimeMillis() / 1000);
        localContentValues.put(MediaStore.Images.Media.DATE_TAKEN, System.currentTimeMillis());
        OutputStream localOutputStream = null;
        Uri localUri = null;
        try {
            // insert creates an empty gallery row and returns its Uri, and the JPEG bytes are then
            // streamed into that row.
            localUri = localContentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, localContentValues);
            localOutputStream = localContentResolver.openOutputStream(localUri);
            // 100 is the highest JPEG quality setting.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, localOutputStream);
            localOutputStream.flush();
            localOutputStream.close();
            Toast.makeText(mContext, "保存成功", Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            e.printStackTrace();
            if (localOutputStream != null) {
                try {
                    localOutputStream.close();
                } catch (Exception ignored) {
                }
            }
            // Deleting the inserted row stops a failed write from leaving an empty entry in the
            // gallery.
            if (localUri != null) {
                localContentResolver.delete(localUri, null, null);
            }
            Toast.makeText(mContext, "保存失败", Toast.LENGTH_SHORT).show();
        }
    }
}
