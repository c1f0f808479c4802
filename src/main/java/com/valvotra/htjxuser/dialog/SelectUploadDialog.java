/*
 * Shows a cancellable chooser with up to four upload options (tv_camera, tv_pic, tv_file,
 * tv_video), pinned to the bottom of the screen. In onCreate, the type string and the optional pic
 * flag decide which options are visible. Each tapped option calls one SelectUploadListener method
 * and then dismisses. A type outside "1" to "6" leaves every option as the layout defines it.
 */
package com.valvotra.htjxuser.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valvotra.htjxuser.R;

/**
 * 上传方式选择
 */
public class SelectUploadDialog extends Dialog {

    SelectUploadListener selectUploadListener;
    Context mContext;
    /**
     * pic defaults to the empty string so the three-argument constructor needs no flag; type has
     * no default, and a null type throws at type.equals in onCreate.
     */
    String type, pic = "";

    /**
     * Leaves pic empty, which onCreate treats the same as any value other than "1".
     */
    public SelectUploadDialog(Context context, String type, SelectUploadListener selectUploadListener) {
        super(context, R.style.style_dialog);
        this.mContext = context;
        this.type = type;
        this.selectUploadListener = selectUploadListener;
    }

    public SelectUploadDialog(Context context, String type, String pic, SelectUploadListener selectUploadListener) {
        super(context, R.style.style_dialog);
        this.mContext = context;
        this.type = type;
        this.pic = pic;
        this.selectUploadListener = selectUploadListener;
    }

    @BindView(R.id.tv_camera)
    TextView tvCamera;
    @BindView(R.id.tv_pic)
    TextView tvPic;
    @BindView(R.id.tv_file)
    TextView tvFile;
    @BindView(R.id.tv_video)
    TextView tvVideo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_selectupload);
        ButterKnife.bind(this);
        setCancelable(true);
        setCanceledOnTouchOutside(true);

        // Type "1" always shows tv_camera and adds tv_pic unless pic is "1"; for example, pic =
        // "1" shows only tv_camera, while pic = "" shows tv_camera and tv_pic.
        if (type.equals("1")) {
            if (pic.length() > 0 & pic.equals("1")) {
                tvCamera.setVisibility(View.VISIBLE);
                tvPic.setVisibility(View.GONE);
                tvFile.setVisibility(View.GONE);
                tvVideo.setVisibility(View.GONE);
            } else {
                tvCamera.setVisibility(View.VISIBLE);
                tvPic.setVisibility(View.VISIBLE);
                tvFile.setVisibility(View.GONE);
                tvVideo.setVisibility(View.GONE);
            }

        } else if (type.equals("2")) {
            // Type "2" shows only the video option.
            tvCamera.setVisibility(View.GONE);
            tvPic.setVisibility(View.GONE);
            tvFile.setVisibility(View.GONE);
            tvVideo.setVisibility(View.VISIBLE);
        } else if (type.equals("3")) {
            // Types "3", "4" and "5" each show only the file option.
            tvCamera.setVisibility(View.GONE);
            tvPic.setVisibility(View.GONE);
            tvFile.setVisibility(View.VISIBLE);
            tvVideo.setVisibility(View.GONE);
        } else if (type.equals("4")) {
            tvCamera.setVisibility(View.GONE);
            tvPic.setVisibility(View.GONE);
            tvFile.setVisibility(View.VISIBLE);
            tvVideo.setVisibility(View.GONE);
        } else if (type.equals("5")) {
            tvCamera.setVisibility(View.GONE);
            tvPic.setVisibility(View.GONE);
            tvFile.setVisibility(View.VISIBLE);
            tvVideo.setVisibility(View.GONE);
        } else if (type.equals("6")) {
            // Type "6" always shows camera, file and video, and adds tv_pic unless pic is "1".
            if (pic.length() > 0 & pic.equals("1")) {
                tvCamera.setVisibility(View.VISIBLE);
                tvPic.setVisibility(View.GONE);
                tvFile.setVisibility(View.VISIBLE);
                tvVideo.setVisibility(View.VISIBLE);
            } else {
                tvCamera.setVisibility(View.VISIBLE);
                tvPic.setVisibility(View.VISIBLE);
                tvFile.setVisibility(View.VISIBLE);
                tvVideo.setVisibility(View.VISIBLE);
            }

        }

        // WRAP_CONTENT in both directions sizes the window to its content, and BOTTOM |
        // CENTER_HORIZONTAL pins it to the bottom centre of the screen.
        getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        getWindow().setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        // A null background removes the window's default background, so only the layout's own
        // background is drawn.
        getWindow().setBackgroundDrawable(null);

    }

    @OnClick({R.id.tv_camera, R.id.tv_pic, R.id.tv_file, R.id.tv_video})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_camera:
                selectUploadListener.pic();
                dismiss();
                break;
            case R.id.tv_pic:
                selectUploadListener.camera();
                dismiss();
                break;
            case R.id.tv_file:
                selectUploadListener.file();
                dismiss();
                break;
            case R.id.tv_video:
                selectUploadListener.video();
                dismiss();
                break;
        }
    }

    /**
     * Implemented by the caller; each tap calls exactly one of these methods, always before the
     * dialog dismisses.
     */
    public interface SelectUploadListener {
        void camera();

        void pic();

        void file();

        void video();
    }
}
