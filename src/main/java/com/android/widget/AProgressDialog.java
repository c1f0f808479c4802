package com.android.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 等待进度对话框（转圈加提示文字），代替系统已废弃的ProgressDialog。
 */
public class AProgressDialog extends Dialog
{
	private final TextView viewMessage;

	public AProgressDialog(Context context, String message)
	{
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		int pad = WidgetUtils.dip2px(context, 16);
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.HORIZONTAL);
		layout.setGravity(Gravity.CENTER_VERTICAL);
		layout.setPadding(pad, pad, pad, pad);
		GradientDrawable bg = new GradientDrawable();
		bg.setColor(Color.WHITE);
		bg.setCornerRadius(WidgetUtils.dip2px(context, 6));
		layout.setBackground(bg);

		ProgressBar progressBar = new ProgressBar(context);
		layout.addView(progressBar, new LinearLayout.LayoutParams(WidgetUtils.dip2px(context, 32), WidgetUtils.dip2px(context, 32)));

		viewMessage = new TextView(context);
		viewMessage.setTextColor(Color.DKGRAY);
		viewMessage.setPadding(pad, 0, 0, 0);
		layout.addView(viewMessage, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));

		setContentView(layout);
		if(getWindow() != null)
			getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		setCanceledOnTouchOutside(false);
		setMessage(message);
	}

	/**
	 * 设置提示文字。
	 */
	public void setMessage(String message)
	{
		viewMessage.setText(message);
	}
}
