/*
 * A camera screen that scans for QR codes only. It can also decode a QR code from an image picked
 * from the gallery. The base CaptureActivity handles camera decoding; initCameraScan narrows it to
 * QR codes and turns on beep, vibration and auto-zoom. The right icon opens MorePopWindow, whose
 * photo button starts the picker with request code 1017. onActivityResult loads the bitmap and
 * parseQRCodeFromPhoto decodes it in the background. On success the text goes back to the caller
 * under CameraScan.SCAN_RESULT and the screen closes. The static gotoQrCodeScan asks for the
 * camera permission, then starts the scan intent with request code 1016, and
 * processQRCodeScanResult sends the returned text to a friend or group screen by its scheme.
 */
package com.braravex.y.logic.qrcode;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.android.AppManager;
import com.android.PictureHelper;
import com.android.widget.ChoiceItemPopWindow;
import com.android.widget.DataLoadingAsyncTask2;
import com.android.widget.WidgetUtils;
import com.braravex.y.logic.qrcode.utils.QRCodeScheme;
import com.braravex.y.logic.qrcode.utils.StatusBarUtils;
import com.braravex.y.network.http.async.QueryFriendInfo;
import com.braravex.y.permission2.PermissionManager;
import com.braravex.y.utils.IntentFactory;
import com.eva.epc.common.util.CommonUtils;
import com.king.zxing.CameraScan;
import com.king.zxing.CaptureActivity;
import com.king.zxing.DecodeConfig;
import com.king.zxing.DecodeFormatManager;
import com.king.zxing.analyze.MultiFormatAnalyzer;
import com.king.zxing.util.CodeUtils;
import com.valvotra.htjxuser.R;

import java.io.IOException;

/**
 * 二维码扫描主界面.
 */
public class QRCodeScanActivity extends CaptureActivity
{
	/**
	 * Log tag shared by the instance methods and the static helpers below.
	 */
	private final static String TAG = "QRCodeScanActivity";

	private ImageView ivMore = null;
	/**
	 * Recreated on every showMenuWindow call; the item listener dismisses whichever window this
	 * field holds at click time.
	 */
	private MorePopWindow menuWindow = null;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// initViews looks views up with findViewById, so it runs only after the base onCreate has
		// finished.
		super.onCreate(savedInstanceState);
		// 添加此activity到框架中以方便后期的退出整个APP时用哦
		AppManager.getAppManager().addActivity(this);

		initViews();
	}

	private void initViews()
	{
		// 设置沉浸式状态栏
		StatusBarUtils.immersiveStatusBar(this, findViewById(R.id.toolbar), 0.2f);

		((TextView)findViewById(com.borax.lib.R.id.tvTitle)).setText(R.string.qrcode_scan_activity_title);

		ivMore = (ImageView) findViewById(R.id.ivRight);
		ivMore.setVisibility(View.VISIBLE);

		// Tapping the now-visible right icon opens the "more" menu.
		ivMore.setOnClickListener(v -> showMenuWindow());
	}

	public void showMenuWindow()
	{
		//实例化MorePopWindow
		View.OnClickListener itemsOnClick = v -> {
			//隐藏弹出窗口
			menuWindow.dismiss();
			// Only the photo button is wired to this listener; the cancel button gets the window's
			// own cancel listener, so every other click just dismisses.
			if (v.getId() == R.id.qrcode_scan_activity_popmenu_dialog_btn_selectFromPhoto) {
				// onFromPhoto ignores its View argument, so null is passed.
				onFromPhoto(null);
			}
		};
		menuWindow = new MorePopWindow(this, itemsOnClick);
		// Anchored to the screen's main layout, so the menu slides up at the bottom centre.
		menuWindow.showAtLocation((View) this.findViewById(R.id.qrcode_scan_activity_MainLL), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}

	@Override
	protected void onDestroy()
	{
		// 将此activity从框架中移除
		AppManager.getAppManager().removeActivity(this);
		// The activity leaves AppManager's list before the base teardown runs.
		super.onDestroy();
	}

	@Override
	public int getLayoutId() {
		// This layout must contain the ids looked up in initViews and showMenuWindow (toolbar,
		// ivRight, qrcode_scan_activity_MainLL).
		return R.layout.qrcode_scan_activity;
	}

	@Override
	public void initCameraScan()
	{
		// The base setup runs first; the decoder and feedback settings below are then applied to
		// the object returned by getCameraScan().
		super.initCameraScan();

		// 设置解码配置
		DecodeConfig config = new DecodeConfig();
		// QR_CODE_HINTS keeps the analyzer from reporting barcodes of other formats.
		config.setHints(DecodeFormatManager.QR_CODE_HINTS)//只识别二维码
				.setFullAreaScan(true)//设置是否全区域识别
				.setAreaRectRatio(0.8f)//设置识别区域比例
				.setAreaRectVerticalOffset(0)//设置识别区域垂直方向偏移量
				.setAreaRectHorizontalOffset(0);//设置识别区域水平方向偏移量

		// 设置解码配置
		getCameraScan().setVibrate(true)//设置是否震动
		.setPlayBeep(true)//设置是否播放音效
		.setNeedAutoZoom(true)//开启自动缩放
		.setAnalyzer(new MultiFormatAnalyzer(config));//设置分析器
	}

	//返回
	public void onBackClick(View view)
	{
		// 真正实现退出本activity
		this.finish();
	}

	public void onShowMyCard(View view)
	{
		// IntentFactory may return null, and startActivity is skipped in that case.
		Intent it = IntentFactory.createQRCodeGenerateMyIntent(this);
		if(it != null)
			startActivity(it);
	}

	public void onFromPhoto(View view)
	{
		// The request code 1017 must match the check in onActivityResult, or the picked image is
		// never decoded.
		PictureHelper.choosePhoto3(this, 1017);
	}

	/**
	 * 从相册中选取图片后，识别里面的二维码并处理之。
	 * 
	 * @param photoBitmap 相册里的二维码bitmap
	 */
	private void parseQRCodeFromPhoto(Bitmap photoBitmap)
	{
		// A null bitmap is only logged; no dialog is shown, unlike the decode-failure path.
		if(photoBitmap == null)
		{
			Log.w(TAG, "无效的参数：bitmap=null!");
			return;
		}
		
		// 从相册的二维码图片中识别二维码以便处理之
		new DataLoadingAsyncTask2<Object, Integer, String>(this, getString(R.string.qrcode_scan_activity_scaning))
		{
			@Override
			protected String doInBackground(Object[] parems)
			{
				// This runs off the UI thread; a null return means no QR code was found and is
				// handled in onPostExecuteImpl.
				return CodeUtils.parseQRCode(photoBitmap);
			}

			@Override
			protected void onPostExecuteImpl(Object originalQrcodeStrObj)
			{
				String originalQrcodeStr = (String)originalQrcodeStrObj;
				if(originalQrcodeStr == null)
				{
					Log.w(TAG, "二维码识别失败，识别从相册中选择的图片后result=null!");
					WidgetUtils.showWithDialog(QRCodeScanActivity.this, QRCodeScanActivity.this.getString(R.string.general_error)
							, QRCodeScanActivity.this.getString(R.string.qrcode_scan_activity_distinguish_fail));
				}
				// 二维码码识别成功
				else
				{
					// A photo result goes back the same way as a camera scan, under
					// CameraScan.SCAN_RESULT, so the caller handles both sources with one code
					// path.
					Intent intent = new Intent(); 
					intent.putExtra(CameraScan.SCAN_RESULT, originalQrcodeStr);
					QRCodeScanActivity.this.setResult(RESULT_OK, intent);

					QRCodeScanActivity.this.finish();
				}
			}
		}.execute();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);

		// A cancelled pick (any result other than RESULT_OK) is ignored without feedback.
		if(resultCode == Activity.RESULT_OK)
		{
			if(requestCode == 1017)
			{
				//获取选中的图片
				if (data != null)
				{
					Bitmap loacalBitmap;
					try
					{
						// The full-size image is loaded on the UI thread; an IOException here is
						// only logged, with no error dialog.
						loacalBitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), data.getData());
						if(loacalBitmap == null)
						{
							Log.w(TAG, "二维码识别失败，从相册中选择的图片bitmap=null!");
							WidgetUtils.showWithDialog(this, getString(R.string.general_error)
									, getString(R.string.qrcode_scan_activity_distinguish_fail));
						}
						else
						{
							this.parseQRCodeFromPhoto(loacalBitmap);

						}
					}
					catch (IOException e)
					{
						Log.w(TAG, e);
					}
				}
			}
		}
	}

	/**
	 * 启动二维码扫描界面.
	 *
	 * @param parentActivity 发起扫码的界面
	 */
	public static void gotoQrCodeScan(final Activity parentActivity)
	{
		// 检查并申请各权限
		PermissionManager.requestPermission_CARMERA(parentActivity, ((permisson, resultCode) -> {
			try
			{
				// The caller must handle request code 1016 in its own onActivityResult and pass
				// the scanned text to processQRCodeScanResult.
				Intent intent = IntentFactory.createQRCodeScanIntent(parentActivity);
				ActivityCompat.startActivityForResult(parentActivity, intent, 1016, null);
			}
			catch (Exception e)
			{
				// A failure to start the camera screen, for example on a device without a camera,
				// turns into an error dialog.
				Log.w(TAG, e);
				// Showing the dialog can itself throw if the parent activity is gone, so it is
				// wrapped again and only logged.
				try
				{
					WidgetUtils.showWithDialog(parentActivity, parentActivity.getString(R.string.general_error)
							, parentActivity.getString(R.string.qrcode_scan_activity_not_surpport_camera));
				}
				catch (Exception e2)
				{
					Log.w(TAG, e2);
				}
			}
		}), null);
	}

	/**
	 * 处理扫码返回的字符串content.
	 *
	 * @param context 当前界面
	 * @param originalQrcodeStr 扫码得到的原始字串
	 */
	public static void processQRCodeScanResult(final Activity context, final String originalQrcodeStr)
	{
		if(originalQrcodeStr != null)
		{
			try
			{
				// parseCodeData never returns null, but its scheme and value can be null or empty,
				// which the check below rejects with the same toast as null input.
				QRCodeScheme.QRCodeData schemeValue = QRCodeScheme.parseCodeData(originalQrcodeStr);

				String scheme = schemeValue.getScheme();//获取协议头
				String value = schemeValue.getValue();//获取value
				//检查二维码的合法性
				if(CommonUtils.isStringEmpty(scheme, true) || CommonUtils.isStringEmpty(value, true))
				{
					WidgetUtils.showToastLong(context, context.getString(R.string.qrcode_scan_activity_not_invalid_qrcode)
							, WidgetUtils.ToastType.INFO);
					return;
				}
				//对于查找用户uid
				switch (scheme)
				{
					//查找的是添加好友的二维码
					case QRCodeScheme.QR_CODE_SCHEME_ADD_USER:
						//启动用户信息查看界面，启动之前先向服务端请求此用户的完整信息
						QueryFriendInfo.gotoWatchUserInfo(context, value, null);
						break;
					//查找的是群聊相关的二维码
					case QRCodeScheme.QR_CODE_PSCHEME_JOIN_GROUP:
						context.startActivity(IntentFactory.createJoinGroupIntent(context, value));
						break;
					//其它不认识的二维码
					default:
						WidgetUtils.showToastLong(context, context.getString(R.string.qrcode_scan_activity_not_surpport_qrcontent)
								, WidgetUtils.ToastType.INFO);
						break;
				}
			}
			catch (Exception e)
			{
				// Any failure while parsing or launching the target screen is only logged, and the
				// user sees nothing.
				Log.w(TAG, e);
			}
		}
		else
		{
			WidgetUtils.showToastLong(context, context.getString(R.string.qrcode_scan_activity_not_invalid_qrcode)
						, WidgetUtils.ToastType.INFO);
		}
	}

	/**
	 * “更多选项”窗口界面类.
	 */
	private class MorePopWindow extends ChoiceItemPopWindow
	{
		private Button btnSelectFromPhoto;
		private Button btnCancel;

		public MorePopWindow(Activity context, View.OnClickListener itemsOnClick)
		{
			// The popup layout and its inner pop layout id go to ChoiceItemPopWindow, which then
			// calls initContentViewComponents with the inflated view.
			super(context, itemsOnClick, R.layout.qrcode_scan_activity_popmenu_dialog, R.id.qrcode_scan_activity_popmenu_dialog_pop_layout);
		}
		
		@Override
		protected void initContentViewComponents(View mMenuView) 
		{
			btnSelectFromPhoto = (Button) mMenuView.findViewById(R.id.qrcode_scan_activity_popmenu_dialog_btn_selectFromPhoto);
			btnCancel = (Button) mMenuView.findViewById(R.id.qrcode_scan_activity_popmenu_dialog_btn_cancel);

			// Cancel uses the base class's listener, so it never reaches the activity's item
			// handler.
			btnCancel.setOnClickListener(this.createCancelClickListener());

			// 绑定监听器
			btnSelectFromPhoto.setOnClickListener(mItemsOnClick);
		}
	}
}
