/*
 * Shows file slots that each hold either an uploaded image or an upload placeholder. A slot can
 * also carry a sample image, which opens full-screen when its marker is tapped. Delete is offered
 * only when the type set through setType is "1". The delete button is registered as a child click,
 * so the hosting list handles removal. preview opens a PictureSelector preview over a list of
 * local media.
 */
package com.valvotra.htjxuser.w.adapter;

import com.valvotra.htjxuser.w.other.AppConfig;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.luck.picture.lib.basic.IBridgeViewLifecycle;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.valvotra.htjxuser.R;
import com.valvotra.htjxuser.Utils.GlideUtils;
import com.valvotra.htjxuser.bean.ImageBean;
import com.valvotra.htjxuser.engine.GlideEngine;
import com.valvotra.htjxuser.photoview.PhotoViewActivity;

import java.util.ArrayList;

public class FileChildAdapter extends BaseQuickAdapter<ImageBean.DataBean, BaseViewHolder> {

    private int pos;

    public FileChildAdapter(int pos) {
        super(R.layout.item_file_child);
        this.pos = pos;
    }

    /**
     * Defaults to "1". setType does not rebind, so rows already bound keep their delete visibility
     * until they are bound again.
     */
    private String type = "1";

    public void setType(String type) {
        this.type = type;
    }

    @Override
    protected void convert(BaseViewHolder helper, ImageBean.DataBean item) {

        helper.addOnClickListener(R.id.iv_delete);

        ImageView iv_upload = helper.getView(R.id.iv_upload);
        ImageView iv_img = helper.getView(R.id.iv_img);
        ImageView ivDelete = helper.getView(R.id.iv_delete);
        TextView tvText = helper.getView(R.id.tv_text);
        ImageView iv_sl = helper.getView(R.id.iv_sl);

        // The name only feeds tvText, which is set to GONE further down on every bind.
        if (!TextUtils.isEmpty(item.getName())) {
            tvText.setText(item.getName());
        } else {
            tvText.setHint("请输入");
        }

        // A non-null url means the slot holds an upload: the placeholder is hidden and the image
        // loads from the AppConfig.fileHost result joined with the url. A null url shows the
        // upload icon and no delete button.
        if (item.getUrl() != null) {
            if(type.equals("1")){
                ivDelete.setVisibility(View.VISIBLE);
            }else {
                ivDelete.setVisibility(View.GONE);
            }
            iv_upload.setVisibility(View.GONE);
            GlideUtils.loadImageVideo(mContext, AppConfig.fileHost("https://media.example/") + item.getUrl(), iv_img);
        } else {
            ivDelete.setVisibility(View.GONE);
            iv_upload.setVisibility(View.VISIBLE);
            iv_img.setImageResource(R.drawable.ic_upload);
        }

        tvText.setVisibility(View.GONE);

        // This load targets the same iv_img as the upload branch and is issued after it, so when a
        // demo url exists, the demo image is the one that ends up shown.
        if (item.getDemoUrl() != null) {
            iv_sl.setVisibility(View.VISIBLE);
            GlideUtils.loadRoundImage(mContext, AppConfig.fileHost("https://media.example/") + item.getDemoUrl(), iv_img);
        } else {
            iv_sl.setVisibility(View.GONE);
        }

        // Attached on every bind, but a GONE marker takes no clicks. The list always holds one
        // entry, so the viewer starts at index 0.
        iv_sl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                ArrayList<String> picList=new ArrayList<>();
                picList.add(AppConfig.fileHost("https://media.example/") +item.getDemoUrl());

                Intent intent=new Intent(mContext,PhotoViewActivity.class);
                intent.putExtra("piclist",picList);
                intent.putExtra("current",0);
                mContext.startActivity(intent);
            }
        });

    }


    /**
     * Opens the PictureSelector preview at the given position of selectList, using the Glide
     * engine for images, with autoplay and looping off and pause-resume on; both lifecycle
     * callbacks are empty.
     */
    public void preview(int position, ArrayList<LocalMedia> selectList) {

        PictureSelector.create(mContext)
                .openPreview()
                .setImageEngine(GlideEngine.createGlideEngine())
                .setVideoPlayerEngine(null)
                .isAutoVideoPlay(false)//视频自动播放
                .isLoopAutoVideoPlay(false)//循环播放
                .isPreviewFullScreenMode(false)//全屏显示
                .isVideoPauseResumePlay(true)
                .isUseSystemVideoPlayer(false)//系统播放器
                .setAttachViewLifecycle(new IBridgeViewLifecycle() {
                    @Override
                    public void onViewCreated(Fragment fragment, View view, Bundle savedInstanceState) {

                    }

                    @Override
                    public void onDestroy(Fragment fragment) {

                    }
                })
                .startActivityPreview(position, true, selectList);
    }


}
