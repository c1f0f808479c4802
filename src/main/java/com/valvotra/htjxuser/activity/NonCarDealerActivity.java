/*
 * Lets a user fill in and submit a car dealer application and, if one already exists, shows it for
 * review. The application has four uploaded images, several text fields and province/city/area
 * codes picked in AddressDialog, and is posted to carDealer/addCarDealer. At start-up a stored
 * "dealerId" triggers a findStatus request, and statuses "1", "3" and "4" then load the saved
 * details into the form. The details either lock the form or show a rejection opinion. Two pieces
 * of state tie the screen together: the field type says which image slot the pending pick fills,
 * and picOne to picFour decide whether tapping a slot previews or picks an image, and whether
 * submission may proceed.
 */
package com.valvotra.htjxuser.activity;

import com.valvotra.htjxuser.w.other.AppConfig;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.borax.lib.utils.ToastUtils;
import com.borax.lib.utils.Utils;
import com.orhanobut.logger.Logger;
import com.yuyh.library.imgsel.ImgSelActivity;
import com.yuyh.library.imgsel.ImgSelConfig;
import com.valvotra.htjxuser.R;
import com.valvotra.htjxuser.Utils.AliyunUploadFile;
import com.valvotra.htjxuser.Utils.GlideUtils;
import com.valvotra.htjxuser.Utils.HtUtils;
import com.valvotra.htjxuser.api.BoraxCallback;
import com.valvotra.htjxuser.api.JsonParams;
import com.valvotra.htjxuser.api.SaintiClient;
import com.valvotra.htjxuser.bean.CarDealerBean;
import com.valvotra.htjxuser.dialog.AddressDialog;
import com.valvotra.htjxuser.photoview.PhotoViewActivity;
import com.valvotra.htjxuser.w.app.AppActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class NonCarDealerActivity extends AppActivity {

    @BindView(R.id.iv_one)
    ImageView ivOne;
    @BindView(R.id.iv_two)
    ImageView ivTwo;
    @BindView(R.id.iv_three)
    ImageView ivThree;
    @BindView(R.id.iv_four)
    ImageView ivFour;
    @BindView(R.id.et_name)
    EditText etName;
    @BindView(R.id.et_num)
    EditText etNum;
    @BindView(R.id.et_car_name)
    EditText etCarName;
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.tv_address)
    TextView tvAddress;
    @BindView(R.id.et_address)
    EditText etAddress;
    @BindView(R.id.btn_yes)
    TextView btnYes;
    @BindView(R.id.iv_one_delete)
    ImageView ivOneDelete;
    @BindView(R.id.iv_two_delete)
    ImageView ivTwoDelete;
    @BindView(R.id.iv_three_delete)
    ImageView ivThreeDelete;
    @BindView(R.id.iv_four_delete)
    ImageView ivFourDelete;
    @BindView(R.id.et_remarks)
    EditText etRemarks;
    @BindView(R.id.ly_opinion)
    LinearLayout lyOpinion;
    @BindView(R.id.tv_opinion)
    TextView tvOpinion;

    /**
     * Rebuilt on every tap of an empty slot, just before the image selector is launched.
     */
    ImgSelConfig config;
    /**
     * Slot number from 1 to 4, recorded when an empty slot is tapped. LoadPic's success callback
     * reads it to decide which path field, image view and delete icon to update.
     */
    int type;
    /**
     * An empty string means the slot has no image. Any other value makes a tap open the preview
     * and counts as present in the submit checks. After an upload it holds the path with the file
     * host removed; after getData it holds whatever the detail response returned.
     */
    String picOne = "";
    String picTwo = "";
    String picThree = "";
    String picFour = "";
    /**
     * Set only through setCode from the address dialog. If no address was picked they are still
     * null, and the string concatenation in setData sends the text "null".
     */
    private String code1;
    private String code2;
    private String code3;
    /**
     * Text form of the findStatus "status" field, and "" until that request answers. getData reads
     * it to choose between the locked, rejected and in-review layouts.
     */
    String status = "";


    /**
     * Left empty; all setup happens in initView.
     */
    @Override
    protected void initData() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_noncardealer;
    }

    @Override
    public void initView() {

        // Binding must happen before getStatus, because its callbacks write into the bound views.
        ButterKnife.bind(this);
        setTitle("车商管理");
        // Only a user with a stored dealerId has an existing application. Anyone else gets a
        // blank, editable form.
        if (!TextUtils.isEmpty(Utils.getSharedPreferences(getContext(), "dealerId"))) {
            getStatus();
        }


    }


    /**
     * Sends the whole application as one JSON body to api/carDealer/addCarDealer. It is called
     * only from btn_yes after every required field has passed its check. On success it shows a
     * toast and closes the screen; on failure it only logs the message, so the form stays filled
     * in.
     */
    private void setData() {

        JsonParams params = new JsonParams();
        params.put("dealerLogUrl", picOne);
        params.put("businessUrl", picTwo);
        params.put("personBackUrl", picThree);
        params.put("personPosUrl", picFour);
        params.put("name", etCarName.getText().toString());
        params.put("carNum", etNum.getText().toString());
        params.put("contacts", etName.getText().toString());
        params.put("contactsPhone", etPhone.getText().toString());
        params.put("provCode", code1 + "");
        params.put("cityCode", code2 + "");
        params.put("areaCode", code3 + "");
        params.put("address", etAddress.getText().toString());
        params.put("remarks", etRemarks.getText().toString());
        Logger.d(params.toString());
        SaintiClient.doPost(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), params.toString()),
                new BoraxCallback(getContext()) {
                    @Override
                    public void success(String json) {
                        Logger.d(json);
                        toast("信息提交成功，正在审核，请耐心等待！");
                        finish();
                    }

                    @Override
                    public void fail(String message) {
                        Logger.d(message);
                    }
                }, "api", "carDealer", "addCarDealer");
    }

    /**
     * Posts the stored dealer id to findStatus and parses the reply into a plain Map. If the
     * "status" key is missing, map.get returns null and status becomes "null", which matches no
     * branch. Any value other than "1", "3" or "4" leaves the form blank and editable.
     */
    private void getStatus() {

        JsonParams params = new JsonParams();
        params.put("id", Utils.getSharedPreferences(getContext(), "dealerId"));

        Logger.d(params.toString());
        SaintiClient.doPost(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), params.toString()),
                new BoraxCallback(getContext()) {
                    @Override
                    public void success(String json) {
                        Logger.d(json);
                        Map map = JSON.parseObject(json, Map.class);
                        status = map.get("status") + "";
                        if (status.equals("1") || status.equals("3") || status.equals("4")) {
                            getData();
                        }

                    }

                    @Override
                    public void fail(String message) {
                        Logger.d(message);
                    }
                }, "api", "carDealer", "findStatus");
    }

    /**
     * Loads the saved application from carDealer/detail and copies the four image URLs into the
     * path fields. Because those fields are now non-empty, taps on the images preview instead of
     * picking, and the submit checks treat the images as present. The status read earlier then
     * decides whether the form stays editable.
     */
    private void getData() {

        JsonParams params = new JsonParams();
        params.put("id", Utils.getSharedPreferences(getContext(), "dealerId"));

        Logger.d(params.toString());
        SaintiClient.doPost(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), params.toString()),
                new BoraxCallback(getContext()) {
                    @Override
                    public void success(String json) {
                        Logger.d(json);
                        CarDealerBean bean = JSON.parseObject(json, CarDealerBean.class);
                        GlideUtils.loadRoundImage(getContext(), bean.getDealerLogUrl(), ivOne);
                        GlideUtils.loadRoundImage(getContext(), bean.getBusinessUrl(), ivTwo);
                        GlideUtils.loadRoundImage(getContext(), bean.getPersonBackUrl(), ivThree);
                        GlideUtils.loadRoundImage(getContext(), bean.getPersonPosUrl(), ivFour);
                        picOne = bean.getDealerLogUrl();
                        picTwo = bean.getBusinessUrl();
                        picThree = bean.getPersonBackUrl();
                        picFour = bean.getPersonPosUrl();


                        etName.setText(bean.getContacts());
                        // The concatenation turns whatever getCarNum returns into text for the
                        // EditText.
                        etNum.setText(bean.getCarNum() + "");
                        etCarName.setText(bean.getName());
                        etPhone.setText(bean.getContactsPhone());
                        // The three region names are joined with no separator. The codes
                        // themselves are not restored, so code1 to code3 stay null until the
                        // dialog is used again.
                        tvAddress.setText(bean.getProvCodeName() + bean.getCityCodeName() + bean.getAreaCodeName());
                        etAddress.setText(bean.getAddress());
                        etRemarks.setText(bean.getRemarks());


                        // Status "3": every field is locked and tvAddress disabled. The button is
                        // fully hidden, so its grey "in review" setup below only matters if it is
                        // shown again.
                        if (status.equals("3")) {
                            btnYes.setVisibility(View.GONE);
                            HtUtils.setEditNo(etName);
                            HtUtils.setEditNo(etNum);
                            HtUtils.setEditNo(etCarName);
                            HtUtils.setEditNo(etPhone);
                            HtUtils.setEditNo(etAddress);
                            HtUtils.setEditNo(etRemarks);
                            tvAddress.setEnabled(false);
                            btnYes.setEnabled(false);
                            btnYes.setText("审核中");
                            btnYes.setBackgroundResource(R.drawable.bg_gray_ac);
                            lyOpinion.setVisibility(View.GONE);
                        } else if (status.equals("4")) {
                            btnYes.setText("申请售车(已驳回)");
                            lyOpinion.setVisibility(View.VISIBLE);
                            tvOpinion.setText(bean.getOpinion());
                        } else {
                            HtUtils.setEditNo(etName);
                            HtUtils.setEditNo(etNum);
                            HtUtils.setEditNo(etCarName);
                            HtUtils.setEditNo(etPhone);
                            HtUtils.setEditNo(etAddress);
                            HtUtils.setEditNo(etRemarks);
                            tvAddress.setEnabled(false);
                            btnYes.setEnabled(false);
                            btnYes.setText("审核中");
                            btnYes.setBackgroundResource(R.drawable.bg_gray_ac);
                            lyOpinion.setVisibility(View.GONE);
                        }


                    }

                    @Override
                    public void fail(String message) {
                        Logger.d(message);
                    }
                }, "api", "carDealer", "detail");
    }

    /**
     * Called from the AddressDialog callback. It stores the three codes that setData later sends
     * as provCode, cityCode and areaCode.
     */
    public void setCode(String code1, String code2, String code3) {
        this.code1 = code1;
        this.code2 = code2;
        this.code3 = code3;
        Logger.d(code1 + " " + code2 + " " + code3);
    }

    /**
     * Uploads the chosen file and stores its path in the slot given by type. The upload name is
     * the current time in milliseconds plus ".png", whatever the source format. The progress
     * dialog is hidden in both callbacks, so it cannot stay open after either outcome.
     */
    private void LoadPic(String path) {
        showProgress("上传中");
        String fileName = System.currentTimeMillis() + ".png";
        HtUtils.loadFile(getContext(), fileName, path, new AliyunUploadFile.AliyunUploadView() {
            @Override
            public void UploadSuccess(String url) {
                hideProgress();
                Logger.d(url);
                // Strips the host string from AppConfig.fileHost out of the returned URL, so only
                // the relative path is kept and later submitted. For display, the same host is
                // prepended again.
                String finalUrl = url.replace(AppConfig.fileHost("https://uploads.example/"), "");
                // Slot fields and views are updated inside runOnUiThread, separately from the
                // upload callback itself.
                NonCarDealerActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // type is read when the upload finishes, so it reflects the slot tapped
                        // most recently before the picker opened.
                        if (type == 1) {
                            picOne = finalUrl;
                            GlideUtils.loadRoundImage(getContext(), AppConfig.fileHost("https://uploads.example/") + picOne, ivOne);
                            ivOneDelete.setVisibility(View.VISIBLE);
                        } else if (type == 2) {
                            picTwo = finalUrl;
                            GlideUtils.loadRoundImage(getContext(), AppConfig.fileHost("https://uploads.example/") + picTwo, ivTwo);
                            ivTwoDelete.setVisibility(View.VISIBLE);
                        } else if (type == 3) {
                            picThree = finalUrl;
                            GlideUtils.loadRoundImage(getContext(), AppConfig.fileHost("https://uploads.example/") + picThree, ivThree);
                            ivThreeDelete.setVisibility(View.VISIBLE);

                        } else if (type == 4) {
                            picFour = finalUrl;
                            GlideUtils.loadRoundImage(getContext(), AppConfig.fileHost("https://uploads.example/") + picFour, ivFour);
                            ivFourDelete.setVisibility(View.VISIBLE);
                        }

                    }
                });
            }

            @Override
            public void Uploaddefeated(String code) {
                hideProgress();
                Logger.d(code);
                ToastUtils.showShortToast(getContext(), "请重新上传");
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 800 is the request code used for every ImgSelActivity launch in onViewClicked. Only the
        // first returned path is uploaded.
        if (requestCode == 800 && resultCode == RESULT_OK && data != null) {
            List<String> pathList = data.getStringArrayListExtra("result");
            LoadPic(pathList.get(0));
        }
    }

    @OnClick({R.id.iv_one, R.id.iv_two, R.id.iv_three, R.id.iv_four, R.id.tv_address,
            R.id.iv_one_delete, R.id.iv_two_delete, R.id.iv_three_delete, R.id.iv_four_delete, R.id.btn_yes})
    public void onViewClicked(View view) {
        // One handler serves all ten clickable views, dispatched by view id.
        switch (view.getId()) {
            case R.id.iv_one:
                // A filled slot opens PhotoViewActivity with a one-item list starting at index 0.
                // An empty slot records type = 1 and opens the picker, whose result arrives in
                // onActivityResult.
                if (picOne.length() > 0) {
                    List<String> list = new ArrayList<>();
                    list.add(picOne);
                    Intent intent = new Intent(getContext(), PhotoViewActivity.class);
                    intent.putExtra("piclist", (ArrayList<String>) list);
                    intent.putExtra("current", 0);
                    startActivity(intent);
                } else {
                    type = 1;
                    config = HtUtils.getImgSelConfig(getContext(), 1, true, false);
                    ImgSelActivity.startActivity(this, config, 800);

                }

                break;
            case R.id.iv_two:
                if (picTwo.length() > 0) {
                    List<String> list = new ArrayList<>();
                    list.add(picTwo);
                    Intent intent = new Intent(getContext(), PhotoViewActivity.class);
                    intent.putExtra("piclist", (ArrayList<String>) list);
                    intent.putExtra("current", 0);
                    startActivity(intent);
                } else {
                    // Same flow as slot 1, for the second image.
                    type = 2;
                    config = HtUtils.getImgSelConfig(getContext(), 1, true, false);
                    ImgSelActivity.startActivity(this, config, 800);
                }
                break;
            case R.id.iv_three:
                if (picThree.length() > 0) {
                    List<String> list = new ArrayList<>();
                    list.add(picThree);
                    Intent intent = new Intent(getContext(), PhotoViewActivity.class);
                    intent.putExtra("piclist", (ArrayList<String>) list);
                    intent.putExtra("current", 0);
                    startActivity(intent);
                } else {
                    // Same flow as slot 1, for the third image.
                    type = 3;
                    config = HtUtils.getImgSelConfig(getContext(), 1, true, false);
                    ImgSelActivity.startActivity(this, config, 800);
                }

                break;
            case R.id.iv_four:
                if (picFour.length() > 0) {
                    List<String> list = new ArrayList<>();
                    list.add(picFour);
                    Intent intent = new Intent(getContext(), PhotoViewActivity.class);
                    intent.putExtra("piclist", (ArrayList<String>) list);
                    intent.putExtra("current", 0);
                    startActivity(intent);
                } else {
                    // Same flow as slot 1, for the fourth image.
                    type = 4;
                    config = HtUtils.getImgSelConfig(getContext(), 1, true, false);
                    ImgSelActivity.startActivity(this, config, 800);
                }
                break;

            // Deleting clears the path back to "" and restores the placeholder image. The next tap
            // on that slot therefore picks a new image instead of previewing, and submission is
            // blocked until it is filled again.
            case R.id.iv_one_delete:
                picOne = "";
                ivOne.setImageResource(R.drawable.ic_pic);
                ivOneDelete.setVisibility(View.GONE);
                break;
            case R.id.iv_two_delete:
                picTwo = "";
                ivTwo.setImageResource(R.drawable.ic_pic);
                ivTwoDelete.setVisibility(View.GONE);
                break;
            case R.id.iv_three_delete:
                picThree = "";
                ivThree.setImageResource(R.drawable.ic_pic);
                ivThreeDelete.setVisibility(View.GONE);
                break;
            case R.id.iv_four_delete:
                picFour = "";
                ivFour.setImageResource(R.drawable.ic_pic);
                ivFourDelete.setVisibility(View.GONE);
                break;
            case R.id.tv_address:
                // The callback returns display text and three region codes. The codes go to
                // setCode and the text to tvAddress.
                AddressDialog dialog = new AddressDialog(this, "2", R.style.style_dialog, new AddressDialog.CollBack() {

                    @Override
                    public void resultData(String text, String code1, String code2, String code3) {
                        //选择地址  省市区 回调
                        setCode(code1, code2, code3);
                        tvAddress.setText(text);
                    }
                });
                dialog.show();

                break;
            case R.id.btn_yes:
                // The checks run in a fixed order: the four images first, then the six text
                // fields. Only the first missing item is reported. The region picked in tvAddress
                // is not checked, so the codes may still be null when setData runs.
                if (picOne.length() == 0) {
                    toast("请上传车商形象照");
                } else if (picTwo.length() == 0) {
                    toast("请上传营业执照");
                } else if (picThree.length() == 0) {
                    toast("请上传法人身份证人像面");
                } else if (picFour.length() == 0) {
                    toast("请上传法人身份证国徽面");
                } else if (etCarName.getText().toString().length() == 0) {
                    toast("请输入车行名称");
                } else if (etNum.getText().toString().length() == 0) {
                    toast("请输入现有车辆");
                } else if (etName.getText().toString().length() == 0) {
                    toast("请输入联系人");
                } else if (etPhone.getText().toString().length() == 0) {
                    toast("请输入联系电话");
                } else if (etAddress.getText().toString().length() == 0) {
                    toast("请输入详细地址");
                } else if (etRemarks.getText().toString().length() == 0) {
                    toast("请输入备注信息");
                } else {
                    setData();
                }
                break;
        }
    }
}
