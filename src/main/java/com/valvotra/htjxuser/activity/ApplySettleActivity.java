/*
 * Lets the user attach files to the claim items of a credit record and submit them as a claim. The
 * "type" value sets the mode: "1" loads the item configuration for a new claim, "2" loads an
 * existing claim's detail that can be resubmitted, and any other value loads the detail with the
 * submit bar hidden. Each adapter row is a CreditConfigBean.DataBean holding an image list.
 * Tapping a row stores its index in pos and opens SelectUploadDialog; the picker result then
 * passes through onActivityResult to LoadPic, whose upload callback prepends the returned URL to
 * that row. The submit button checks required rows, then setData posts every row's comma-joined
 * URLs.
 */
package com.valvotra.htjxuser.activity;

import com.valvotra.htjxuser.w.other.AppConfig;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.borax.lib.utils.ToastUtils;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.orhanobut.logger.Logger;
import com.yuyh.library.imgsel.ImgSelActivity;
import com.yuyh.library.imgsel.ImgSelConfig;
import com.valvotra.htjxuser.R;
import com.valvotra.htjxuser.Utils.AliyunUploadFile;
import com.valvotra.htjxuser.Utils.FileUtils;
import com.valvotra.htjxuser.Utils.HtUtils;
import com.valvotra.htjxuser.Utils.PhotoUtils;
import com.valvotra.htjxuser.application.MyApplication;
import com.valvotra.htjxuser.bean.CreditConfigBean;
import com.valvotra.htjxuser.bean.ImageBean;
import com.valvotra.htjxuser.dialog.SelectUploadDialog;
import com.valvotra.htjxuser.w.action.StatusAction;
import com.valvotra.htjxuser.w.adapter.NewFileAdapter;
import com.valvotra.htjxuser.w.api.CreditClaimsAddApi;
import com.valvotra.htjxuser.w.api.CreditCompenSateDetailApi;
import com.valvotra.htjxuser.w.api.CreditFileConfListApi;
import com.valvotra.htjxuser.w.app.AppActivity;
import com.valvotra.htjxuser.w.widget.StatusLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ApplySettleActivity extends AppActivity implements NewFileAdapter.selectFile, StatusAction {


    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.btn_yes)
    TextView btnYes;
    /**
     * Found by id in initView rather than bound, and returned by getStatusLayout so the loading,
     * error and complete states have a layout to draw in.
     */
    StatusLayout hlStatusHint;
    String creditId = "";
    /**
     * Empty for a new claim and set from the "settleId" extra in the other modes; setData sends it
     * as the claim id only when it is non-empty.
     */
    String settleId = "";
    @BindView(R.id.rl_btn)
    RelativeLayout rlBtn;
    /**
     * Holds the last parsed response in mode "1" and in the mode without a submit bar; the mode
     * "2" path builds a local bean instead and leaves this one untouched.
     */
    CreditConfigBean bean;
    NewFileAdapter newFileAdapter;
    /**
     * Index of the adapter row the user last tapped. It is set in setOnSelectFile before any
     * picker opens and read later by the upload callback, so the uploaded file lands on that row.
     */
    int pos;


    @Override
    public int getLayoutId() {
        return R.layout.activity_applysettle;
    }

    @Override
    public void initView() {
        ButterKnife.bind(this);
        hlStatusHint = findViewById(R.id.hl_status_hint);
        setTitle("申请理赔");
        btnYes.setText("提交申请");
        creditId = getIntent().getStringExtra("creditId");
        // Loading is shown before the request starts; each request calls showComplete on success
        // and showError on failure.
        showLoading();
        // Mode "1" needs only the credit id, while the other modes also read settleId before
        // fetching the claim detail.
        if (getString("type").equals("1")) {
            getConfig();
        } else if (getString("type").equals("2")) {
            settleId = getIntent().getStringExtra("settleId");
            getDetail();
        } else {
            settleId = getIntent().getStringExtra("settleId");
            getDetail();
            // In any mode other than "1" and "2" the submit bar is hidden, so setData cannot be
            // reached from this screen.
            rlBtn.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initData() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        newFileAdapter = new NewFileAdapter();
        // Modes "1" and "2" both give the adapter type "1"; the remaining mode gives it "2", in
        // line with the hidden submit bar.
        if (getString("type").equals("1")) {
            newFileAdapter.setType("1");
        } else if (getString("type").equals("2")) {
            newFileAdapter.setType("1");
        } else {
            newFileAdapter.setType("2");
        }
        newFileAdapter.setSelectFile(this);
        recyclerView.setAdapter(newFileAdapter);
    }

    /**
     * Fetches the claim identified by creditId and settleId and turns each item's comma-separated
     * url field into the image list the adapter shows. Mode "2" rebuilds each item with a trailing
     * example slot; the other modes delegate list building to HtUtils.addUrlData.
     */
    private void getDetail(){
        EasyHttp.post(this)
                .api(new CreditCompenSateDetailApi().setCreditId(creditId).setClaimsId(settleId))
                .request(new HttpCallback<String>(this) {
                    @Override
                    public void onSucceed(String result) {
                        if (getString("type").equals("2")) {
                            CreditConfigBean detailBean = JSON.parseObject(result, CreditConfigBean.class);
                            CreditConfigBean bean = new CreditConfigBean();
                            if (detailBean.getData() != null && detailBean.getData().size() > 0) {
                                List<CreditConfigBean.DataBean> list = new ArrayList<>();

                                // Only the fields that the adapter and setData read are copied,
                                // and the type is taken from fileType.
                                for (CreditConfigBean.DataBean durationBeans : detailBean.getData()) {
                                    CreditConfigBean.DataBean durationBean = new CreditConfigBean.DataBean();
                                    durationBean.setAmount(durationBeans.getAmount());
                                    durationBean.setName(durationBeans.getName());
                                    durationBean.setExplains(durationBeans.getExplains());
                                    durationBean.setType(durationBeans.getFileType());
                                    durationBean.setId(durationBeans.getId());
                                    durationBean.setBasicsFileId(durationBeans.getBasicsFileId());
                                    durationBean.setMustPass(durationBeans.getMustPass()) ;
                                    List<ImageBean.DataBean> imageList = new ArrayList<>();
                                    if (!TextUtils.isEmpty(durationBeans.getUrl())) {
                                        // One image entry is made per comma-separated piece, plus
                                        // one extra slot. For example, "a.jpg,null" gives [a.jpg,
                                        // no url, example slot]: the literal text "null" becomes
                                        // an empty url, and the last slot carries exampleUrl as
                                        // its demo image.
                                        String[] ssss = durationBeans.getUrl().split(",");
                                        for (int i = 0; i < ssss.length + 1; i++) {
                                            ImageBean.DataBean dataBean1 = new ImageBean.DataBean();
                                            // An index equal to ssss.length is the extra last
                                            // slot, which has no url.
                                            if (i + 1 > ssss.length) {
                                                dataBean1.setUrl(null);
                                                dataBean1.setDemoUrl(durationBeans.getExampleUrl());
                                            } else {
                                                if (!ssss[i].equals("null")) {
                                                    dataBean1.setUrl(ssss[i]);
                                                } else {
                                                    dataBean1.setUrl(null);
                                                }
                                                dataBean1.setDemoUrl(null);
                                            }
                                            dataBean1.setType(durationBeans.getFileType() + "");
                                            imageList.add(dataBean1);
                                        }
                                    } else {
                                        // With no stored url the row gets only the example slot. A
                                        // list of size one therefore means nothing is uploaded,
                                        // and onClick relies on this for required rows.
                                        ImageBean.DataBean dataBean = new ImageBean.DataBean();
                                        dataBean.setUrl(null);
                                        dataBean.setDemoUrl(durationBeans.getExampleUrl());
                                        dataBean.setType(durationBeans.getFileType() + "");
                                        imageList.add(dataBean);
                                    }
                                    durationBean.setDateList(imageList);

                                    list.add(durationBean);
                                    bean.setData(list);
                                }

                                // Reached only when the detail has items; an empty detail leaves
                                // the adapter unchanged but still completes loading.
                                newFileAdapter.setNewData(bean.getData());

                            }
                        }else{
                            bean = JSON.parseObject(result, CreditConfigBean.class);
                            for (CreditConfigBean.DataBean dataBean : bean.getData()) {
                                List<ImageBean.DataBean> dataBeanList = new ArrayList<>();
                                List<String> titleList = new ArrayList<>();
                                List<String> urlList = new ArrayList<>();
                                List<String> typeList = new ArrayList<>();
                                // An empty url yields no pieces, so addUrlData receives empty
                                // lists. Each piece repeats the item name and fileType as its
                                // title and type.
                                String[] ssss = TextUtils.isEmpty(dataBean.getUrl()) ? new String[0] : dataBean.getUrl().split(",");
                                for (int i = 0; i < ssss.length; i++) {
                                    titleList.add(dataBean.getName());
                                    urlList.add(ssss[i]);
                                    typeList.add(dataBean.getFileType() + "");
                                }
                                dataBeanList = HtUtils.addUrlData(urlList, titleList, typeList);
                                dataBean.setDateList(dataBeanList);
                            }
                            newFileAdapter.setNewData(bean.getData());
                        }

                        showComplete();
                    }

                    @Override
                    public void onFail(Exception e) {
                        showError();
                    }

                    @Override
                    public void onEnd(Call call) {
                    }

                    @Override
                    public void onStart(Call call) {
                    }
                });
    }

    /**
     * Fetches the file configuration for a new claim on creditId, with the isWhere value sent as
     * given. It seeds each item's image list from HtUtils.addData using that item's name, backUrl
     * and type.
     */
    private void getConfig() {

        EasyHttp.post(this)
                .api(new CreditFileConfListApi().setCreditId(creditId).setIsWhere("9"))
                .request(new HttpCallback<String>(this) {
                    @Override
                    public void onSucceed(String result) {

                        bean = JSON.parseObject(result, CreditConfigBean.class);
                        for (CreditConfigBean.DataBean dataBean : bean.getData()) {
                            List<ImageBean.DataBean> dataBeanList = new ArrayList<>();
                            List<String> titleList = new ArrayList<>();
                            List<String> urlList = new ArrayList<>();
                            List<String> typeList = new ArrayList<>();
                            titleList.add(dataBean.getName());
                            urlList.add(dataBean.getBackUrl());
                            typeList.add(dataBean.getType() + "");
                            dataBeanList = HtUtils.addData(titleList, urlList, typeList);
                            dataBean.setDateList(dataBeanList);
                        }

                        newFileAdapter.setNewData(bean.getData());

                        showComplete();
                    }

                    @Override
                    public void onFail(Exception e) {
                        showError();
                    }

                    @Override
                    public void onEnd(Call call) {
                    }

                    @Override
                    public void onStart(Call call) {
                    }
                });
    }

    /**
     * Shows the error state through post, with a retry that shows loading again. The retry
     * refetches the configuration in mode "1" and the claim detail in every other mode.
     */
    public void showError() {
        post(() -> showError(listener -> {
            showLoading();
            if (getString("type").equals("1")) {
                getConfig();
            } else {
                getDetail();
            }
        }));
    }

    //拍照
    private String imagePath;
    /**
     * Set by takePhoto. imagePath keeps the same file's absolute path because the code 999 result
     * is uploaded from that path, not from this URI.
     */
    private Uri imageUri;

    /**
     * Creates a timestamped .jpg in the app picture cache and asks PhotoUtils to open the camera
     * writing to it, with i as the request code (999 when called from pic()).
     */
    private void takePhoto(int i) {
        //创建file对象，用于存储拍照后的图片
        File dir = new File(MyApplication.CACHE_PIC_ROOT_DIR);
        if (!dir.exists()) {
            // mkdir creates only the last directory level, so the parent of CACHE_PIC_ROOT_DIR
            // must already exist.
            dir.mkdir();
        }
        String name = "/" + System.currentTimeMillis() + ".jpg";
        File outputImage = new File(dir + name);
        imagePath = outputImage.getAbsolutePath();
        imageUri = Uri.fromFile(outputImage);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            imageUri = FileProvider.getUriForFile(getContext(), "com.valvotra.htjxuser", outputImage);
        }
        //启动相机程序
        PhotoUtils.takePicture(this, imageUri, i);
    }


    //上传图片
    private void LoadPic(int fileType, String path) {
        // Uploads a local file through HtUtils.loadFile. The remote name is the current millis
        // plus ".png" for type 1 or ".mp4" for type 2, or the file's own name from
        // HtUtils.fileName for type 3; any other type leaves it null. For example, type 2 at a
        // clock reading of 1234 gives "1234.mp4".
        String filePath = null;
        showProgress("上传中");
        if (fileType == 1) {
            filePath = System.currentTimeMillis() + ".png";
        } else if (fileType == 2) {
            filePath = System.currentTimeMillis() + ".mp4";
        } else if (fileType == 3) {
            filePath = HtUtils.fileName(path);
        }
        HtUtils.loadFile(getContext(), filePath, path, new AliyunUploadFile.AliyunUploadView() {
            @Override
            public void UploadSuccess(String url) {
                hideProgress();
                Logger.d(url);
                // The adapter change runs on the UI thread because adapter updates must happen
                // there.
                ApplySettleActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        //刷新数据
                        CreditConfigBean.DataBean dataBean = (CreditConfigBean.DataBean) newFileAdapter.getData().get(pos);
                        List<ImageBean.DataBean> dateList = dataBean.getDateList();
                        ImageBean.DataBean dataBean1 = new ImageBean.DataBean();
                        dataBean1.setName("");
                        // The AppConfig file host prefix is stripped, so only the path part is
                        // stored and later sent by setData.
                        dataBean1.setUrl(url.replace(AppConfig.fileHost("https://bucket.example/"), ""));
                        List<ImageBean.DataBean> list = new ArrayList<>();
                        list.add(dataBean1);
                        // Inserting at index 0 keeps the example slot at the end of the list.
                        dateList.addAll(0, list);
                        // Replaces the row with the same, now longer object so the adapter redraws
                        // it.
                        newFileAdapter.setData(pos, dataBean);
                    }
                });

            }

            @Override
            public void Uploaddefeated(String s) {
                // On failure the progress is hidden and a toast asks for a new upload; the row is
                // not changed.
                hideProgress();
                Logger.d(s);
                //提示重新上传
                ToastUtils.showShortToast(getContext(),"请重新上传");
            }
        });

    }


    /**
     * Builds one JSON object per adapter row, including rows with no uploads, and posts them under
     * creditId as a claim. settleId is added as the id only when present. On success it shows a
     * toast and closes the screen.
     */
    private void setData() {
        CreditClaimsAddApi creditClaimsAddApi = new CreditClaimsAddApi();
        creditClaimsAddApi.setCreditId(creditId);
        JSONArray array = new JSONArray();
        try {
            for (CreditConfigBean.DataBean durationBean : newFileAdapter.getData()) {

                JSONObject object = new JSONObject();
                String imageList = "";
                // Joins non-empty urls with commas and skips example slots, so [a, b, example]
                // gives "a,b".
                for (ImageBean.DataBean dataBean : durationBean.getDateList()) {
                    if (!TextUtils.isEmpty(dataBean.getUrl())) {
                        if (imageList.length() == 0) {
                            imageList = dataBean.getUrl();
                        } else {
                            imageList = imageList + "," + dataBean.getUrl();
                        }
                    }
                }
                if (imageList.length() > 0) {
                    // Rows rebuilt from a claim detail carry basicsFileId, so they send it
                    // together with their own id. Configuration rows send their own id as
                    // basicsfileId and no id.
                    if (durationBean.getBasicsFileId() != null) {
                        object.put("basicsfileId", durationBean.getBasicsFileId());
                        object.put("fileUrl", imageList);
                        object.put("id", durationBean.getId());
                    } else {
                        object.put("basicsfileId", durationBean.getId());
                        object.put("fileUrl", imageList);
                    }

                    array.put(object);
                } else {
                    // Rows without uploads are still sent with an empty fileUrl, in the same two
                    // shapes.
                    if (durationBean.getBasicsFileId() != null) {
                        object.put("basicsfileId", durationBean.getBasicsFileId());
                        object.put("fileUrl", "");
                        object.put("id", durationBean.getId());
                    } else {
                        object.put("basicsfileId", durationBean.getId());
                        object.put("fileUrl", "");
                    }
                    array.put(object);
                }

            }
        } catch (JSONException e) {
            // A JSONException stops the loop at that row; the rows already added are still
            // submitted.
            e.printStackTrace();
        }
        creditClaimsAddApi.setFileList(array);
        if (!TextUtils.isEmpty(settleId)) {
            creditClaimsAddApi.setId(settleId);
        }
        EasyHttp.post(this)
                .api(creditClaimsAddApi)
                .request(new HttpCallback<String>(this) {
                    @Override
                    public void onSucceed(String result) {
                        toast("提交成功");
                        finish();
                    }
                });
    }

    @Override
    @OnClick({R.id.btn_yes})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_yes:

                // Submitting is refused when there are no rows at all.
                if (newFileAdapter.getData().size() == 0) {
                    toast("暂无上传项");
                    return;
                }
                // A row with mustPass 1 whose image list has a single entry is treated as having
                // no upload. The first such row blocks submission with a prompt that names it.
                for (int i = 0; i < newFileAdapter.getData().size(); i++) {
                    if (newFileAdapter.getData().get(i).getDateList().size()==1 &&newFileAdapter.getData().get(i).getMustPass()==1) {
                        toast("请先上传" + newFileAdapter.getData().get(i).getName());
                        return;
                    }
                }
                setData();
                break;


        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Camera capture: the photo is read back from the imagePath saved by takePhoto, because
        // this result carries no path.
        if (requestCode == 999 && resultCode == RESULT_OK) {
            //拍照
            Logger.d(imagePath);
            LoadPic(1, imagePath);
        }

        if (requestCode == 800) {
            //打开相册
            if (resultCode == RESULT_OK && data != null) {
                // The image selector returns paths under the "result" extra, and only the first
                // one is uploaded.
                List<String> pathList = data.getStringArrayListExtra("result");
                LoadPic(1, pathList.get(0));
            }
        }
        if (requestCode == 666) {
            //打开file文件
            if (data != null) {
                Uri uri = data.getData();
                String path;
                // The document picker's content URI is resolved to a file path by FileUtils, using
                // a separate routine below API 27 to match the two intents built in file().
                if (Build.VERSION.SDK_INT >= 27) {
                    path = FileUtils.getPath(this, uri);
                } else {
                    path = FileUtils.getPathOld(this, uri);
                }
                LoadPic(3, path);
            }
        }
        if (requestCode == 222) {
            //打开视频
            if (resultCode == RESULT_OK) {
                if (data == null) {
                    return;
                }

                Uri uri = data.getData();
                ContentResolver cr = getContentResolver();
                // The picked video's URI is queried for the MediaStore DATA column to get its file
                // path. The cursor is closed whether or not a row was found.
                Cursor cursor = cr.query(uri, null, null,
                        null, null);

                if (cursor != null) {
                    if (cursor.moveToFirst()) {
                        String path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
                        LoadPic(2, path);
                    }
                    cursor.close();
                }
            }
        }

    }

    @Override
    public void setOnSelectFile(int pos2, String name) {
        this.pos = pos2;
        new SelectUploadDialog(getContext(), name, new SelectUploadDialog.SelectUploadListener() {
            @Override
            public void camera() {
                //进入相机
                ImgSelConfig config = HtUtils.getImgSelConfig(getContext(), 1,false,false);
                ImgSelActivity.startActivity(ApplySettleActivity.this, config, 800);
            }

            @Override
            public void video() {
                Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(intent, 222);
            }

            @Override
            public void file() {
                // From API 27 the system document picker opens at the primary storage root through
                // the initial-URI extra; older versions use a GET_CONTENT chooser. Both accept any
                // MIME type.
                if (Build.VERSION.SDK_INT >= 27) {
                    Uri uri = Uri.parse("content://com.android.externalstorage.documents/document/primary:");

                    Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);

                    intent.addCategory(Intent.CATEGORY_OPENABLE);

                    intent.setType("*/*");

                    intent.putExtra("android.provider.extra.INITIAL_URI",uri);

                    startActivityForResult(intent,666);
                } else {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_GET_CONTENT);
                    intent.setType("*/*");
                    intent.addCategory(Intent.CATEGORY_OPENABLE);
                    startActivityForResult(Intent.createChooser(intent, "选择文件"), 666);
                }
            }

            @Override
            public void pic() {
                takePhoto(999);
            }
        }).show();
    }

    @Override
    public StatusLayout getStatusLayout() {
        return hlStatusHint;
    }
}
