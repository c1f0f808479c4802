/*
 * Activity for an early-repayment request form. It collects a recipient name, a phone number, a
 * region picked in AddressDialog and a street address, plus files for each configured document row
 * shown through NewFileAdapter. On start, an "isSettle" value of "4" loads the previous submission
 * to prefill the form, falling back to the file configuration when that record has no files; any
 * other value loads the configuration directly. Tapping a row calls setOnSelectFile, which stores
 * the row index in pos and offers camera, gallery, video or document sources; each chosen file
 * goes through LoadPic, and the uploaded URL is inserted at the front of that row's list. The
 * submit button checks the fields and required rows, then setData posts everything and closes the
 * screen on success.
 */
package com.valvotra.htjxuser.activity;

import com.valvotra.htjxuser.w.other.AppConfig;

import android.Manifest;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.http.request.PostRequest;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;
import com.orhanobut.logger.Logger;
import com.yuyh.library.imgsel.ImgSelActivity;
import com.yuyh.library.imgsel.ImgSelConfig;
import com.valvotra.htjxuser.R;
import com.valvotra.htjxuser.Utils.AliyunUploadFile;
import com.valvotra.htjxuser.Utils.FileUtils;
import com.valvotra.htjxuser.Utils.HtUtils;
import com.valvotra.htjxuser.aop.Permissions;
import com.valvotra.htjxuser.bean.CreditConfigBean;
import com.valvotra.htjxuser.bean.ImageBean;
import com.valvotra.htjxuser.dialog.AddressDialog;
import com.valvotra.htjxuser.dialog.SelectUploadDialog;
import com.valvotra.htjxuser.w.adapter.NewFileAdapter;
import com.valvotra.htjxuser.w.api.CreditFileConfListApi;
import com.valvotra.htjxuser.w.api.CreditSettleAddApi;
import com.valvotra.htjxuser.w.api.CreditSettleDetailApi;
import com.valvotra.htjxuser.w.app.AppActivity;
import com.valvotra.htjxuser.w.model.HttpData;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements NewFileAdapter.selectFile so that each row's upload action reports back here through
 * setOnSelectFile.
 */
public class PayOffActivity extends AppActivity implements NewFileAdapter.selectFile {
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    NewFileAdapter newFileAdapter;
    /**
     * Adapter row targeted by the current upload; it is set in setOnSelectFile and read only when
     * an upload succeeds, so the URL goes to whichever row pos names at that moment.
     */
    int pos;
    @BindView(R.id.tv_result)
    TextView tvResult;
    @BindView(R.id.et_name)
    EditText etName;
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.tv_address)
    TextView tvAddress;
    @BindView(R.id.et_address)
    EditText etAddress;
    @BindView(R.id.btn_yes)
    TextView btnYes;

    /**
     * Parsed result of getConfig, whose data list becomes the adapter rows.
     */
    CreditConfigBean bean;
    String creditId = "";//授信Id
    /**
     * Record id from the previous submission; it stays empty unless getCreditSettleDedailApi
     * filled it, and setData sends it only when non-empty.
     */
    String id = "";

    @Override
    public void initView() {
        ButterKnife.bind(this);
        btnYes.setText("提交信息");
        setTitle("提前还款");
        creditId = getIntent().getStringExtra("creditId");
        // getString comes from the base class; if it returns null, equals throws here, so the
        // "isSettle" value must be present.
        if (getString("isSettle").equals("4")) {
            getCreditSettleDedailApi();
        } else {
            getConfig();
        }
    }

    @Override
    protected void initData() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        newFileAdapter = new NewFileAdapter();
        // The adapter gets type "1" and this activity as its selection callback, so row taps reach
        // setOnSelectFile.
        newFileAdapter.setType("1");
        newFileAdapter.setSelectFile(this);
        recyclerView.setAdapter(newFileAdapter);
    }

    //上次提交过的数据
    private void getCreditSettleDedailApi() {
        CreditSettleDetailApi api = new CreditSettleDetailApi();
        api.setCreditId(creditId);
        PostRequest request = (PostRequest) EasyHttp.post(this).api(api);
        request.request(new HttpCallback<HttpData<CreditSettleDetailApi.Bean>>(this) {
            @Override
            public void onSucceed(HttpData<CreditSettleDetailApi.Bean> creditSettleDetailApiBeanHttpData) {
                tvResult.setVisibility(View.VISIBLE);
                tvResult.setText("驳回原因：" + creditSettleDetailApiBeanHttpData.getData().getResults());
                id = creditSettleDetailApiBeanHttpData.getData().getId();
                etName.setText(creditSettleDetailApiBeanHttpData.getData().getName());
                etPhone.setText(creditSettleDetailApiBeanHttpData.getData().getPhone());
                // The display text joins the province, city and area names with no separator, so
                // it never contains the select prompt that onClick checks for.
                tvAddress.setText(creditSettleDetailApiBeanHttpData.getData().getProvCodeName() + creditSettleDetailApiBeanHttpData.getData().getCityCodeName() + creditSettleDetailApiBeanHttpData.getData().getAreaCodeName());
                code1 = creditSettleDetailApiBeanHttpData.getData().getProvCode();
                code2 = creditSettleDetailApiBeanHttpData.getData().getCityCode();
                code3 = creditSettleDetailApiBeanHttpData.getData().getAreaCode();
                etAddress.setText(creditSettleDetailApiBeanHttpData.getData().getAddress());
                List<CreditSettleDetailApi.Bean.CreditFileListVOSBean> vos = creditSettleDetailApiBeanHttpData.getData().getCreditFileListVOS();
                // Each server file entry becomes one CreditConfigBean row, carrying basicsFileId
                // and mustPass so that setData and the required-file check treat it like a
                // configured row.
                CreditConfigBean bean2 = new CreditConfigBean();
                if (vos != null && vos.size() > 0) {
                    List<CreditConfigBean.DataBean> listBean = new ArrayList<>();
                    for (CreditSettleDetailApi.Bean.CreditFileListVOSBean bean : vos) {
                        CreditConfigBean.DataBean dataBean = new CreditConfigBean.DataBean();
                        dataBean.setAmount(bean.getAmount());
                        dataBean.setName(bean.getName());
                        dataBean.setExplains(bean.getExplains());
                        dataBean.setType(bean.getFileType());
                        dataBean.setId(bean.getId());
                        dataBean.setBasicsFileId(bean.getBasicsFileId());
                        dataBean.setMustPass(bean.getMustPass());
                        List<ImageBean.DataBean> list = new ArrayList<>();
                        // Stored URLs are comma-joined; splitting "a.png,b.png" gives two parts,
                        // and the loop runs three times: i=0 adds a.png, i=1 adds b.png, and i=2
                        // adds an entry with a null url and the example image, giving [a.png,
                        // b.png, placeholder].
                        if (!TextUtils.isEmpty(bean.getUrl())) {
                            String ss[] = bean.getUrl().split(",");
                            for (int i = 0; i < ss.length + 1; i++) {
                                ImageBean.DataBean dataBean1 = new ImageBean.DataBean();
                                // Only the extra pass past the last part reaches this branch, so
                                // the url-less placeholder is always the final entry.
                                if (i + 1 > ss.length) {
                                    dataBean1.setUrl(null);
                                    dataBean1.setDemoUrl(bean.getExampleUrl());
                                } else {
                                    // A stored "null" text is skipped rather than kept as an
                                    // extra slot or a file path.
                                    if (!ss[i].equals("null")) {
                                        dataBean1.setUrl(ss[i]);
                                    } else {
                                        dataBean1.setUrl(null);
                                        // continue skips the type and add steps, so "null,b.png"
                                        // yields [b.png, placeholder].
                                        continue;
                                    }
                                    dataBean1.setDemoUrl(null);
                                }
                                dataBean1.setType(bean.getFileType() + "");
                                list.add(dataBean1);
                            }
                        } else {
                            // A row without any stored URL gets only the placeholder, so its list
                            // has exactly one entry, which is what the required-file check in
                            // onClick looks for.
                            ImageBean.DataBean dataBean1 = new ImageBean.DataBean();
                            dataBean1.setUrl(null);
                            dataBean1.setDemoUrl(bean.getExampleUrl());
                            dataBean1.setType(bean.getFileType() + "");
                            list.add(dataBean1);
                        }
                        dataBean.setDateList(list);
                        listBean.add(dataBean);
                        bean2.setData(listBean);
                    }
                    // Rows are replaced only when the record had files; otherwise the
                    // configuration is loaded instead.
                    newFileAdapter.setNewData(bean2.getData());
                } else {
                    getConfig();
                }
            }
        });
    }

    //提前还款配置
    private void getConfig() {
        CreditFileConfListApi api = new CreditFileConfListApi();
        api.setCreditId(creditId);
        api.setIsWhere("8");
        PostRequest request = (PostRequest) EasyHttp.post(this).api(api);
        request.request(new HttpCallback<String>(this) {
            @Override
            public void onSucceed(String s) {
                Gson gson = new Gson();
                bean = gson.fromJson(s, CreditConfigBean.class);
                for (CreditConfigBean.DataBean dataBean : bean.getData()) {
                    List<ImageBean.DataBean> dataBeans = new ArrayList<>();
                    List<String> titles = new ArrayList<>();
                    List<String> urls = new ArrayList<>();
                    List<String> types = new ArrayList<>();
                    // Each row's name, back URL and type are wrapped in one-element lists for
                    // HtUtils.addData, and the result becomes that row's file list.
                    titles.add(dataBean.getName());
                    urls.add(dataBean.getBackUrl());
                    types.add(dataBean.getType() + "");
                    dataBeans = HtUtils.addData(titles, urls, types);
                    dataBean.setDateList(dataBeans);
                }
                newFileAdapter.setNewData(bean.getData());
            }
        });
    }

    AddressDialog dialog;
    private String code1;
    private String code2;
    private String code3;

    /**
     * Region codes chosen in AddressDialog; setData reads them when it builds the request.
     */
    public void setCode(String code1, String code2, String code3) {
        this.code1 = code1;
        this.code2 = code2;
        this.code3 = code3;
        Logger.d(code1 + " " + code2 + " " + code3);
    }

    private Uri imageUri;
    private String imagePath;

    /**
     * Opens the camera through PictureSelector and uploads the first captured image as type 1;
     * cancelling does nothing.
     */
    @Permissions(Manifest.permission.CAMERA)
    private void takePhoto(int requestCode) {
        PictureSelector.create(this)
                .openCamera(SelectMimeType.ofImage())
                .forResult(new OnResultCallbackListener<LocalMedia>() {
                    @Override
                    public void onResult(ArrayList<LocalMedia> result) {
                        if (result.size() > 0) {
                            LoadPic(1, result.get(0).getRealPath());
                        }
                    }

                    @Override
                    public void onCancel() {

                    }
                });
    }

    /**
     * The type picks the upload name: 1 gives the current millis plus ".png", 2 gives the same
     * with ".mp4", and 3 keeps the name HtUtils.fileName takes from the path; any other type
     * leaves fileName null.
     */
    final void LoadPic(final int type, String imagePath2) {
        showProgress("上传中");
        String fileName = null;
        if (type == 1) {
            fileName = System.currentTimeMillis() + ".png";
        } else if (type == 2) {
            fileName = System.currentTimeMillis() + ".mp4";
        } else if (type == 3) {
            fileName = HtUtils.fileName(imagePath2);
        }
        HtUtils.loadFile(getContext(), fileName, imagePath2, new AliyunUploadFile.AliyunUploadView() {
            @Override
            public void UploadSuccess(final String url) {
                hideProgress();
                Logger.d(url);
                // The adapter is changed inside runOnUiThread so that the change happens on the UI
                // thread, whichever thread delivers the upload callback.
                PayOffActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        CreditConfigBean.DataBean dataBean = newFileAdapter.getData().get(pos);
                        List<ImageBean.DataBean> list = dataBean.getDateList();
                        ImageBean.DataBean dataBean1 = new ImageBean.DataBean();
                        dataBean1.setName("");
                        // Whatever prefix AppConfig.fileHost returns is removed from the URL, so
                        // only the remainder is kept and later sent.
                        dataBean1.setUrl(url.replace(AppConfig.fileHost("https://uploads.storage.example/"), ""));
                        List<ImageBean.DataBean> l = new ArrayList<>();
                        l.add(dataBean1);
                        // Inserting at index 0 keeps the url-less placeholder at the end of the
                        // list.
                        list.addAll(0, l);
                        newFileAdapter.setData(pos, dataBean);
                    }
                });

            }

            @Override
            public void Uploaddefeated(String error) {
                // The progress shown at the start of LoadPic is hidden on both outcomes; a failure
                // only shows a toast, and the row is left as it was.
                hideProgress();
                Logger.d(error);
                toast("请重新上传");
            }
        });
    }

    /**
     * Builds and posts the submission from the text fields, the region codes and one JSON object
     * per adapter row.
     */
    private void setData() {
        CreditSettleAddApi api = new CreditSettleAddApi();
        api.setCreditId(creditId);
        if (!TextUtils.isEmpty(id)) {
            api.setId(id);
        }
        api.setName(etName.getText().toString());
        api.setPhone(etPhone.getText().toString());
        // Appending "" turns a null code into the text "null", which happens when neither a prior
        // record nor the dialog set the codes.
        api.setProvCode(code1 + "");
        api.setCityCode(code2 + "");
        api.setAreaCode(code3 + "");
        api.setAddress(etAddress.getText().toString());

        JSONArray array = new JSONArray();
        try {
            for (CreditConfigBean.DataBean dataBean : newFileAdapter.getData()) {
                JSONObject object = new JSONObject();
                String url = "";
                // Joins the row's non-empty URLs with commas, so [a.png, b.png, placeholder]
                // becomes "a.png,b.png", the same format the detail loader splits.
                for (ImageBean.DataBean dataBean1 : dataBean.getDateList()) {
                    if (!TextUtils.isEmpty(dataBean1.getUrl())) {
                        if (url.length() == 0) {
                            url = dataBean1.getUrl();
                        } else {
                            url = url + "," + dataBean1.getUrl();
                        }
                    }
                }
                if (url.length() > 0) {
                    // Rows that carry basicsFileId, as rows rebuilt from a prior submission do,
                    // send it along with their own id; other rows send their own id as
                    // basicsfileId.
                    if (dataBean.getBasicsFileId() != null) {
                        object.put("basicsfileId", dataBean.getBasicsFileId());
                        object.put("fileUrl", url);
                        object.put("id", dataBean.getId());
                    } else {
                        object.put("basicsfileId", dataBean.getId());
                        object.put("fileUrl", url);
                    }
                    array.put(object);
                } else {
                    // Rows with no uploaded file are still sent, with an empty fileUrl.
                    if (dataBean.getBasicsFileId() != null) {
                        object.put("basicsfileId", dataBean.getBasicsFileId());
                        object.put("fileUrl", "");
                        object.put("id", dataBean.getId());
                    } else {
                        object.put("basicsfileId", dataBean.getId());
                        object.put("fileUrl", "");
                    }
                    array.put(object);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        api.setFileList(array);

        PostRequest request = (PostRequest) EasyHttp.post(this).api(api);
        request.request(new HttpCallback<HttpData<CreditSettleAddApi.Bean>>(this) {
            @Override
            public void onSucceed(HttpData<CreditSettleAddApi.Bean> creditSettleAddApiBeanHttpData) {
                toast("提交成功");
                // The activity closes only on success; on failure the form stays filled in.
                finish();
            }
        });
    }

    /**
     * Handles the address picker and submit taps bound by ButterKnife.
     */
    @OnClick({R.id.tv_address, R.id.btn_yes})
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_address:
                // The dialog returns the joined region name and three codes; both the label and
                // the stored codes are updated.
                dialog = new AddressDialog(this, "2", R.style.style_dialog, new AddressDialog.CollBack() {
                    @Override
                    public void resultData(String result, String code1, String code2, String code3) {
                        setCode(code1, code2, code3);
                        tvAddress.setText(result);
                    }
                });
                dialog.show();
                break;
            case R.id.btn_yes:
                if (etName.getText().toString().length() == 0) {
                    toast("请输入收件人");
                    return;
                }
                if (etPhone.getText().toString().length() == 0) {
                    toast("请输入联系电话");
                    return;
                }
                // The address label holds a prompt containing "请选择" until a region is chosen, so
                // that text means no selection yet.
                if (tvAddress.getText().toString().contains("请选择")) {
                    toast("请选择邮寄地址");
                    return;
                }
                if (etAddress.getText().toString().length() == 0) {
                    toast("请输入详细地址");
                    return;
                }
                // A row whose list has exactly one entry counts as having no upload, as with a
                // lone placeholder; the first such row with mustPass 1 stops submission with its
                // name in the toast.
                for (int i = 0; i < newFileAdapter.getData().size(); i++) {
                    if (newFileAdapter.getData().get(i).getDateList().size() == 1 && newFileAdapter.getData().get(i).getMustPass() == 1) {
                        toast("请先上传" + newFileAdapter.getData().get(i).getName());
                        return;
                    }
                }
                setData();
                break;
            default:
                break;
        }
    }

    /**
     * Routes results by request code: 999 uploads imagePath, 800 the gallery pick, 666 a document,
     * and 222 a video, each through LoadPic with the matching type.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 999) {
            Logger.d(imagePath);
            LoadPic(1, imagePath);
        }
        if (requestCode == 800 && resultCode == RESULT_OK) {
            if (data != null) {
                // ImgSelActivity returns paths in the "result" list; only the first is uploaded,
                // as the picker was opened for one image.
                LoadPic(1, data.getStringArrayListExtra("result").get(0));
            }
        }

        if (requestCode == 666) {
            if (data != null) {
                Uri uri = data.getData();
                // The path helper depends on the SDK level, using the same cut-off of 27 that
                // file() uses to choose which picker intent to launch.
                if (Build.VERSION.SDK_INT >= 27) {
                    LoadPic(3, FileUtils.getPath(this, uri));
                } else {
                    LoadPic(3, FileUtils.getPathOld(this, uri));
                }
            }
        }

        if (requestCode == 222 && resultCode == RESULT_OK && data != null) {
            Uri uri = data.getData();
            // The video's file path is read from the MediaStore DATA column of the first row; if
            // there are no rows, nothing is uploaded, and the cursor is closed either way.
            Cursor cursor = getContentResolver().query(uri, null, null, null, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    String path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA));
                    LoadPic(2, path);
                }
                cursor.close();
            }
        }
    }

    /**
     * Stores the tapped row in pos before the chooser opens, so the later upload result goes to
     * that row.
     */
    @Override
    public void setOnSelectFile(int pos, String type) {
        this.pos = pos;
        SelectUploadDialog dialog = new SelectUploadDialog(getContext(), type, new SelectUploadDialog.SelectUploadListener() {
            @Override
            public void camera() {
                ImgSelConfig config = HtUtils.getImgSelConfig(getContext(), 1, false, false);
                ImgSelActivity.startActivity(PayOffActivity.this, config, 800);
            }

            @Override
            public void video() {
                Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(intent, 222);
            }

            @Override
            public void file() {
                if (Build.VERSION.SDK_INT >= 27) {
                    // From SDK 27 on, ACTION_OPEN_DOCUMENT is given an initial URI at the primary
                    // storage root and accepts any MIME type.
                    Uri rootUri = Uri.parse("content://com.android.externalstorage.documents/document/primary:");
                    Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
                    intent.addCategory(Intent.CATEGORY_OPENABLE);
                    intent.setType("*/*");
                    intent.putExtra("android.provider.extra.INITIAL_URI", rootUri);

                    startActivityForResult(intent, 666);
                } else {
                    // Older versions use ACTION_GET_CONTENT inside a chooser, under the same
                    // request code 666.
                    Intent intent = new Intent(Intent.ACTION_GET_CONTENT);//任意类型文件
                    intent.setType("*/*");
                    intent.addCategory(Intent.CATEGORY_OPENABLE);
                    startActivityForResult(Intent.createChooser(intent, "选择文件"), 666);
                }


            }

            @Override
            public void pic() {
                // The photo option goes through the camera-permission-annotated takePhoto, whose
                // result arrives in its own callback rather than in onActivityResult.
                takePhoto(999);
            }
        });
        dialog.show();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_payoff;
    }
}
