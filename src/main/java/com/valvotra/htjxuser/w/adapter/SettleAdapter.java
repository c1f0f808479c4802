/*
 * Binds each claim-settlement record row and drives its two buttons. convert reads the record's
 * status code and, for "1", "2", "3" or any other value, sets the status label, the result notice
 * box, the bottom button row, and the tv_lppz button's text, margins and colours through resubmit.
 * The tv_lppz click handler then branches on the text that step left on the button: "理赔凭证"
 * previews the voucher image through preview, and anything else reopens ApplySettleActivity with
 * type "2". tv_ckxq always opens ApplySettleActivity with type "3". Margins are changed on the
 * button's existing LayoutParams and applied once at the end of convert.
 */
package com.valvotra.htjxuser.w.adapter;

import com.valvotra.htjxuser.w.other.AppConfig;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.hjq.shape.view.ShapeTextView;
import com.luck.picture.lib.PictureSelectorPreviewFragment;
import com.luck.picture.lib.basic.IBridgeViewLifecycle;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnExternalPreviewEventListener;
import com.luck.picture.lib.interfaces.OnInjectActivityPreviewListener;
import com.valvotra.htjxuser.R;
import com.valvotra.htjxuser.activity.ApplySettleActivity;
import com.valvotra.htjxuser.engine.GlideEngine;
import com.valvotra.htjxuser.w.api.CreditCompensateFindListApi;
import com.valvotra.htjxuser.w.fragment.CustomPreviewFragment;
import com.valvotra.htjxuser.w.utils.PictureSelectorUtils;

import java.util.ArrayList;

public class SettleAdapter extends BaseQuickAdapter<CreditCompensateFindListApi.Bean, BaseViewHolder> {

    public Settle settle;

    public interface Settle {
        public void setSettle();
    }

    public SettleAdapter() {
        super(R.layout.item_settle);
    }

    @Override
    protected void convert(BaseViewHolder helper, CreditCompensateFindListApi.Bean item) {

        TextView tvTime = helper.getView(R.id.tv_time);
        TextView tvStatus = helper.getView(R.id.tv_status);
        TextView tvFqbh = helper.getView(R.id.tv_fqbh);
        TextView tvHtbh = helper.getView(R.id.tv_htbh);
        ImageView iv_notice = helper.getView(R.id.iv_notice);
        TextView tv_notice = helper.getView(R.id.tv_notice);
        LinearLayout ly_notice = helper.getView(R.id.ly_notice);
        ShapeTextView tv_lppz = helper.getView(R.id.tv_lppz);
        TextView tv_ckxq = helper.getView(R.id.tv_ckxq);
        // These params are mutated in place below and only take effect when they are set back on
        // the view at the end of convert.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) tv_lppz.getLayoutParams();

        // dp_93 on both sides narrows and centres the button; dp_16 on the right alone is used
        // when the notice box is shown.
        int dimensionPixelSize1 = mContext.getResources().getDimensionPixelSize(R.dimen.dp_93);
        int dimensionPixelSize2 = mContext.getResources().getDimensionPixelSize(R.dimen.dp_16);
        tvTime.setText(item.getTime());
        tvFqbh.setText("分期编号：" + item.getCreditNumber());
        tvHtbh.setText("理赔编号：" + item.getNumber());

        // Status is compared as a string, so a null status throws here; the bean must always carry
        // one. Every branch writes both margins and the button text, so a recycled row never keeps
        // values from a record with a different status.
        if (item.getStatus().equals("1")) {
            helper.setVisible(R.id.lin_bom_button, true);
            layoutParams.leftMargin = dimensionPixelSize1;
            layoutParams.rightMargin = dimensionPixelSize1;
            // "处理中" (processing): the bottom row is visible but the voucher button and the notice
            // are hidden.
            tvStatus.setText("处理中");
            tvStatus.setTextColor(mContext.getResources().getColor(R.color.home_blue));
            ly_notice.setVisibility(View.GONE);
            tv_lppz.setVisibility(View.GONE);
            tv_lppz.setText("理赔凭证");
            resubmit(true, tv_lppz);

        } else if (item.getStatus().equals("2")) {
            tv_lppz.setText("重新提交");
            helper.setVisible(R.id.lin_bom_button, true);
            layoutParams.leftMargin = 0;
            layoutParams.rightMargin = dimensionPixelSize2;
            tvStatus.setText("已驳回");
            tvStatus.setTextColor(mContext.getResources().getColor(R.color.textFE6));
            ly_notice.setVisibility(View.VISIBLE);
            tv_notice.setText(item.getResults());
            tv_lppz.setVisibility(View.VISIBLE);
            ly_notice.setBackgroundResource(R.drawable.bg_notice);
            iv_notice.setImageResource(R.drawable.ic_credit_note);
            tv_notice.setTextColor(mContext.getResources().getColor(R.color.textFE6));
            resubmit(false, tv_lppz);

        } else if (item.getStatus().equals("3")) {
            tv_lppz.setText("理赔凭证");
            helper.setVisible(R.id.lin_bom_button, true);
            layoutParams.leftMargin = 0;
            layoutParams.rightMargin = dimensionPixelSize2;
            tvStatus.setText("已完成");
            tvStatus.setTextColor(mContext.getResources().getColor(R.color.text0FB));
            ly_notice.setVisibility(View.VISIBLE);
            tv_notice.setText(item.getResults());
            tv_lppz.setVisibility(View.VISIBLE);
            ly_notice.setBackgroundResource(R.drawable.bg_success);
            iv_notice.setImageResource(R.drawable.ic_credit_success);
            tv_notice.setTextColor(mContext.getResources().getColor(R.color.text0FB));
            resubmit(true, tv_lppz);
        } else {

            // An unknown status gets an empty label and hides the whole bottom row, although the
            // button text and margins are still reset.
            tvStatus.setText("");
            ly_notice.setVisibility(View.GONE);
            tv_lppz.setText("理赔凭证");
            layoutParams.leftMargin = dimensionPixelSize1;
            layoutParams.rightMargin = dimensionPixelSize1;
            helper.setVisible(R.id.lin_bom_button, false);
            resubmit(true, tv_lppz);
        }
        tv_lppz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The branch depends on the text set above: statuses "1", "3" and unknown leave
                // "理赔凭证", while only status "2" leaves the resubmit text and reaches the else
                // branch.
                if (tv_lppz.getText().equals("理赔凭证")) {
                    ArrayList<LocalMedia> selectData = new ArrayList<>();
                    // Builds one remote media entry from AppConfig.fileHost joined with the
                    // record's voucher path, so position 0 is the only valid start index.
                    selectData.add(LocalMedia.generateHttpAsLocalMedia(AppConfig.fileHost("https://oss.example/") + item.getVoucher()));
                    int currentPosition = 0;
                    preview(currentPosition, selectData, "photo", mContext);
                } else {
                    // Resubmission passes the credit id, the settlement id and type "2" to
                    // ApplySettleActivity.
                    Intent gotoApplySettle = new Intent(mContext, ApplySettleActivity.class);
                    gotoApplySettle.putExtra("creditId", item.getCreditId());
                    gotoApplySettle.putExtra("type", "2");
                    gotoApplySettle.putExtra("settleId", item.getId());
                    mContext.startActivity(gotoApplySettle);
                }
            }
        });
        tv_ckxq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Viewing details uses the same activity and ids, with type "3".
                Intent gotoApplySettle = new Intent(mContext, ApplySettleActivity.class);
                gotoApplySettle.putExtra("type", "3");
                gotoApplySettle.putExtra("creditId", item.getCreditId());
                gotoApplySettle.putExtra("settleId", item.getId());
                mContext.startActivity(gotoApplySettle);
            }
        });
        // Reapplies the mutated params so the margin change from the status branch is laid out.
        tv_lppz.setLayoutParams(layoutParams);

    }

    /**
     * true gives blue text and stroke; false gives the red textFE6 text and stroke. Both keep a
     * white fill, and intoBackground rebuilds the background drawable each call.
     */
    public void resubmit(boolean type, ShapeTextView tv_lppz) {
        if (type) {
            tv_lppz.setTextColor(mContext.getResources().getColor(R.color.home_blue));
            tv_lppz.getShapeDrawableBuilder()
                    .setStrokeColor(mContext.getResources().getColor(R.color.home_blue))
                    .setSolidColor(mContext.getResources().getColor(R.color.white))
                    .intoBackground();

        } else {
            tv_lppz.setTextColor(mContext.getResources().getColor(R.color.textFE6));
            tv_lppz.getShapeDrawableBuilder()
                    .setStrokeColor(mContext.getResources().getColor(R.color.textFE6))
                    .setSolidColor(mContext.getResources().getColor(R.color.white))
                    .intoBackground();
        }
    }

    /**
     * Replaces any earlier callback; the field is public, so it can also be assigned directly.
     */
    public void setSettle(Settle settle) {
        this.settle = settle;
    }

    /**
     * Opens PictureSelector's full preview screen starting at position over selectData, loading
     * images through GlideEngine. No video player engine is set and auto video play is off. The
     * styling comes from PictureSelectorUtils, and CustomPreviewFragment is injected as the
     * preview page.
     */
    public void preview(int position, ArrayList<LocalMedia> selectData, String mimeType, Context mContext) {
        PictureSelector.create(mContext)
                .openPreview()

                .setImageEngine(GlideEngine.createGlideEngine())
                .setVideoPlayerEngine(null)
                .setSelectorUIStyle(PictureSelectorUtils.style(mContext))
                .isAutoVideoPlay(false)
                .isLoopAutoVideoPlay(false)
                .isPreviewFullScreenMode(false)

                .isVideoPauseResumePlay(true)
                .isUseSystemVideoPlayer(false)
                .setAttachViewLifecycle(new IBridgeViewLifecycle() {
                    @Override
                    public void onViewCreated(Fragment fragment, View view, Bundle savedInstanceState) {

                    }

                    @Override
                    public void onDestroy(Fragment fragment) {
                    }
                })
                .setInjectActivityPreviewFragment(new OnInjectActivityPreviewListener() {
                    @Override
                    public PictureSelectorPreviewFragment onInjectPreviewFragment() {
                        // A new fragment instance is returned each time the library asks for the
                        // preview page.
                        return CustomPreviewFragment.newInstance();
                    }
                })
                .setExternalPreviewEventListener(new MyExternalPreviewEventListener())
                .startActivityPreview(position, true, selectData);


    }


    /**
     * Preview events go here: a delete does nothing, and a long press returns false.
     */
    private class MyExternalPreviewEventListener implements OnExternalPreviewEventListener {

        @Override
        public void onPreviewDelete(int position) {
        }

        @Override
        public boolean onLongPressDownload(Context context, LocalMedia media) {
            Log.e("efef", "");
            return false;
        }
    }
}
