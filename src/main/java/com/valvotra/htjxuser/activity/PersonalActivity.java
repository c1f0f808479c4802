/*
 * Shows and edits the user's profile: the avatar, a nickname and the username. getData loads the
 * details when the screen opens and records the avatar's relative path in headUrl. Tapping the
 * avatar opens a single-image picker; its result is uploaded by LoadPic, and on success headUrl is
 * replaced with the new relative path. Saving sends the displayed username, the nickname and
 * headUrl, then closes the screen. headUrl is the one piece of state these steps share, so a save
 * sends whichever avatar was loaded or uploaded last.
 */
package com.valvotra.htjxuser.activity;

import com.valvotra.htjxuser.w.other.AppConfig;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.borax.lib.view.BoraxRoundButton;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.orhanobut.logger.Logger;
import com.yuyh.library.imgsel.ImgSelActivity;
import com.valvotra.htjxuser.R;
import com.valvotra.htjxuser.Utils.AliyunUploadFile;
import com.valvotra.htjxuser.Utils.GlideUtils;
import com.valvotra.htjxuser.Utils.HtUtils;
import com.valvotra.htjxuser.w.api.UserDetailApi;
import com.valvotra.htjxuser.w.api.UserEditApi;
import com.valvotra.htjxuser.w.app.AppActivity;
import com.valvotra.htjxuser.w.model.HttpData;

import java.util.List;

import okhttp3.Call;

public class PersonalActivity extends AppActivity {
    @BindView(R.id.iv_head)
    ImageView ivHead;
    @BindView(R.id.iv_more)
    ImageView ivMore;
    @BindView(R.id.rl_tip)
    RelativeLayout rlTip;
    @BindView(R.id.iv_tip)
    ImageView ivTip;
    @BindView(R.id.et_name)
    TextView etName;
    @BindView(R.id.tv_id)
    TextView tvId;
    @BindView(R.id.btn_save)
    BoraxRoundButton btnSave;

    @Override
    public int getLayoutId() {
        return R.layout.activity_personal;
    }

    @Override
    public void initView() {
        ButterKnife.bind(this);
        setTitle("个人资料");
        // The details are requested as soon as the views are bound, so the fields fill when the
        // response arrives.
        getData();
    }

    @Override
    protected void initData() {

    }

    /**
     * Avatar path without the file host prefix; it is empty until getData or an upload fills it,
     * and it is sent unchanged as the avatar on save.
     */
    String headUrl = "";

    public void getData() {
        EasyHttp.post(this)
                .api(new UserDetailApi())
                .request(new HttpCallback<HttpData<UserDetailApi.Bean>>(this) {
                    @Override
                    public void onStart(Call call) {

                    }

                    @Override
                    public void onEnd(Call call) {

                    }

                    @Override
                    public void onSucceed(HttpData<UserDetailApi.Bean> result) {
                        UserDetailApi.Bean bean = result.getData();
                        // The display URL is the file host followed by the relative path that is
                        // stored in headUrl on the next line.
                        GlideUtils.loadCirclePic(getContext(), AppConfig.fileHost("https://files.example/") + bean.getAvatarUrl(), ivHead);
                        headUrl = bean.getAvatarUrl();
                        etName.setText(bean.getNickname());
                        tvId.setText(bean.getUsername());
                    }
                });
    }

    /**
     * The username is read back from tvId, so the edit sends the loaded username unchanged along
     * with the new nickname and avatar.
     */
    public void setData() {
        EasyHttp.post(this)
                .api(new UserEditApi()
                        .setUsername(tvId.getText().toString())
                        .setNickname(etName.getText().toString())
                        .setAvatarUrl(headUrl))
                .request(new HttpCallback<HttpData<UserEditApi.Bean>>(this) {
                    @Override
                    public void onStart(Call call) {

                    }

                    @Override
                    public void onEnd(Call call) {

                    }

                    @Override
                    public void onSucceed(HttpData<UserEditApi.Bean> result) {
                        toast("保存成功");
                        finish();
                    }
                });
    }

    private void LoadPic(String newpath) {
        showProgress("上传中");
        // The remote file name is the current time in milliseconds plus ".png", so each upload
        // gets a new name.
        String sPath = System.currentTimeMillis() + ".png";
        HtUtils.loadFile(getContext(), sPath, newpath, new AliyunUploadFile.AliyunUploadView() {
            @Override
            public void UploadSuccess(String msg) {
                hideProgress();
                Logger.d(msg);
                // The callback may not arrive on the UI thread, so the headUrl update and the
                // image load are posted there.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The full URL that comes back is cut to a relative path by removing the
                        // file host. If the URL does not start with that host, replace changes
                        // nothing and the full URL is stored, then prefixed again for display.
                        headUrl = msg.replace(AppConfig.fileHost("https://files.example/"), "");
                        GlideUtils.loadRoundImage(getContext(), AppConfig.fileHost("https://files.example/") + headUrl, ivHead);
                    }
                });
            }

            @Override
            public void Uploaddefeated(String msg) {
                hideProgress();
                Logger.d(msg);
                toast("请重新上传");
            }
        });
    }

    @Override
    @OnClick({R.id.btn_save, R.id.iv_head, R.id.rl_tip})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_head:
                // The picker allows one image, and its result returns under request code 800,
                // which onActivityResult checks for.
                ImgSelActivity.startActivity(this, HtUtils.getImgSelConfig(getContext(), 1, false, false), 800);
                break;
            case R.id.btn_save:
                // Only the nickname must be non-empty, and its length is checked without trimming.
                if (etName.getText().toString().length() > 0) {
                    setData();
                } else {
                    toast("请输入姓名");
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The picker's result needs the matching code, a success result and a non-null intent;
        // only the first path in the list is uploaded.
        if (requestCode == 800 && resultCode == RESULT_OK && null != data) {
            List<String> pathList = data.getStringArrayListExtra("result");
            // Any progress dialog still showing is hidden before LoadPic shows its own upload
            // progress.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    hideProgress();
                }
            });
            LoadPic(pathList.get(0));
        }
    }
}
