/*
 * Static UI helpers: toasts that can be requested from any thread and tinted by type, confirm and
 * info dialogs built on the app's AlertDialog, dp conversion and layout tweaks, an input-length
 * counter, case-insensitive highlighting of search hits, and an AsyncTask that fills a Spinner
 * from a DataRender. The shared state is the main-thread Handler and the public toastTypeSurport
 * bit mask, which decides which ToastType values are tinted.
 */
package com.android.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.InputFilter;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.android.widget.alert.AlertDialog;
import com.valvotra.htjxuser.R;

import java.util.Locale;

/**
 * 界面相关的通用方法：提示（toast）、对话框、尺寸换算、文字着色等。
 */
public class WidgetUtils
{
	private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

	/**
	 * 提示的类型。
	 */
	public enum ToastType
	{
		/**
		 * Flags are distinct powers of two so they can be OR-ed into toastTypeSurport; each color
		 * is an ARGB tint for the toast background.
		 */
		INFO(1, 0xFF555555), OK(2, 0xFF2E9E4F), WARN(4, 0xFFE08A00), ERROR(8, 0xFFD43F3A);

		private final int flag;
		private final int color;

		ToastType(int flag, int color)
		{
			this.flag = flag;
			this.color = color;
		}
	}

	/**
	 * 以带颜色（按类型区分）样式显示的提示类型（{@link ToastType}标志的按位或），
	 * 其它类型显示为系统默认样式。默认为0（都用默认样式）。
	 */
	public static int toastTypeSurport = 0;

	/**
	 * 显示短提示（可在任意线程中调用）。
	 */
	public static void showToast(Context context, String text)
	{
		showToast(context, text, null, Toast.LENGTH_SHORT);
	}

	public static void showToast(Context context, String text, ToastType type)
	{
		showToast(context, text, type, Toast.LENGTH_SHORT);
	}

	public static void showToast(Context context, int textResId, ToastType type)
	{
		showToast(context, context.getString(textResId), type, Toast.LENGTH_SHORT);
	}

	/**
	 * 显示长提示（可在任意线程中调用）。
	 */
	public static void showToastLong(Context context, String text)
	{
		showToast(context, text, null, Toast.LENGTH_LONG);
	}

	public static void showToastLong(Context context, String text, ToastType type)
	{
		showToast(context, text, type, Toast.LENGTH_LONG);
	}

	private static void showToast(final Context context, final String text, final ToastType type, final int duration)
	{
		if(context == null)
			return;
		// Off the main thread, the same call is posted to the main looper and this call returns at
		// once.
		if(Looper.myLooper() != Looper.getMainLooper())
		{
			MAIN_HANDLER.post(() -> showToast(context, text, type, duration));
			return;
		}

		// The application context is used when available, so the toast does not hold on to an
		// activity.
		Toast toast = Toast.makeText(context.getApplicationContext() != null ? context.getApplicationContext() : context, text, duration);
		// getView can return null on newer platform versions, and then tinting is skipped.
		View v = toast.getView();
		// Example: with toastTypeSurport = 8|4, WARN and ERROR are tinted, while INFO (flag 1) and
		// a null type show the default style.
		if(type != null && (toastTypeSurport & type.flag) != 0 && v != null && v.getBackground() != null)
		{
			// mutate keeps the color filter from changing a background drawable shared with other
			// views.
			Drawable bg = v.getBackground().mutate();
			bg.setColorFilter(type.color, PorterDuff.Mode.SRC_IN);
			TextView tv = v.findViewById(android.R.id.message);
			if(tv != null)
				tv.setTextColor(Color.WHITE);
		}
		toast.show();
	}

	/**
	 * 显示只有一个“确定”按钮的信息对话框。
	 */
	public static void showWithDialog(Context context, String title, String message)
	{
		new AlertDialog.Builder(context)
				.setTitle(title)
				.setMessage(message)
				.setPositiveButton(R.string.general_ok, null)
				.show();
	}

	/**
	 * 显示确认对话框（标题为“确定吗？”），点“确定”时执行okAction。
	 */
	public static void areYouSure(Context context, String message, Action okAction)
	{
		areYouSure(context, message, context.getString(R.string.general_are_u_sure), okAction);
	}

	public static void areYouSure(Context context, String message, String title, Action okAction)
	{
		areYouSure(context, message, title, okAction, null);
	}

	/**
	 * 显示确认对话框。
	 *
	 * @param okAction 点“确定”时执行（参数为null），可为null
	 * @param cancelAction 点“取消”时执行（参数为null），可为null
	 */
	public static void areYouSure(Context context, String message, String title, final Action okAction, final Action cancelAction)
	{
		new AlertDialog.Builder(context)
				.setTitle(title)
				.setMessage(message)
				.setPositiveButton(R.string.general_ok, (dialog, which) -> {
					// Both click listeners ignore dialog and which; each action receives null.
					if(okAction != null)
						okAction.actionPerformed(null);
				})
				.setNegativeButton(R.string.general_cancel, (dialog, which) -> {
					if(cancelAction != null)
						cancelAction.actionPerformed(null);
				})
				.show();
	}

	/**
	 * dp换算成像素（四舍五入）。
	 */
	public static int dip2px(Context context, float dpValue)
	{
		float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before truncating rounds positive results: with density 2.75, 10 dp gives
		// 27.5 + 0.5 = 28.0, so 28 px.
		return (int) (dpValue * scale + 0.5f);
	}

	/**
	 * 隐藏输入法。
	 */
	public static void hideInputMethod(Activity activity, View v)
	{
		if(activity == null)
			return;
		// Falls back to the focused view; with neither, there is no window token to use, so
		// nothing happens.
		View target = v != null ? v : activity.getCurrentFocus();
		if(target == null)
			return;
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		if(imm != null)
			imm.hideSoftInputFromWindow(target.getWindowToken(), 0);
	}

	/**
	 * 设置文字控件左侧的图标（按图标固有尺寸）。
	 */
	public static void setDrawLeft(Context context, int drawableResId, TextView view)
	{
		// setCompoundDrawables needs bounds, hence setBounds; a null drawable clears the left
		// icon, while the top, right and bottom drawables are kept.
		Drawable d = ContextCompat.getDrawable(context, drawableResId);
		if(d != null)
			d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
		Drawable[] ds = view.getCompoundDrawables();
		view.setCompoundDrawables(d, ds[1], ds[2], ds[3]);
	}

	/**
	 * 设置控件的外边距（像素，控件须已在支持外边距的布局中）。
	 */
	public static void setMargins(View view, int left, int top, int right, int bottom)
	{
		// Layout parameters without margins are left unchanged without error.
		if(view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams)
		{
			ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
			p.setMargins(left, top, right, bottom);
			view.requestLayout();
		}
	}

	/**
	 * 设置控件的高（像素）。
	 */
	public static void setHeight(View view, int height)
	{
		ViewGroup.LayoutParams p = view.getLayoutParams();
		// A view that has no layout parameters yet is left unchanged.
		if(p != null)
		{
			p.height = height;
			view.setLayoutParams(p);
		}
	}

	/**
	 * 让counterView显示editText中已输入的文字长度（有最大长度限制时为“已输入/最大”）。
	 */
	public static void setTextLengthCounter(final EditText editText, final TextView counterView)
	{
		int max = -1;
		// The last LengthFilter wins; -1 means no limit, and then the counter shows only the
		// length.
		for(InputFilter f : editText.getFilters())
		{
			if(f instanceof InputFilter.LengthFilter)
				max = ((InputFilter.LengthFilter) f).getMax();
		}
		final int maxLength = max;

		editText.addTextChangedListener(new TextWatcher()
		{
			public void beforeTextChanged(CharSequence s, int start, int count, int after)
			{
			}

			public void onTextChanged(CharSequence s, int start, int before, int count)
			{
			}

			public void afterTextChanged(Editable s)
			{
				showLength(counterView, s.length(), maxLength);
			}
		});
		// Shown once right away, e.g. 5 characters with a limit of 20 give "5/20".
		showLength(counterView, editText.length(), maxLength);
	}

	private static void showLength(TextView counterView, int length, int maxLength)
	{
		counterView.setText(maxLength >= 0 ? length + "/" + maxLength : String.valueOf(length));
	}

	/**
	 * 把text中所有（不区分大小写的）key着色，用于突出显示搜索结果。
	 *
	 * @param colorResId 颜色资源id
	 * @return text或key为空、或text中没有key时返回null
	 */
	public static SpannableStringBuilder coloredStringForSearch(Context context, String text, String key, int colorResId)
	{
		if(text == null || key == null || text.length() == 0 || key.length() == 0)
			return null;

		// Matching runs on lowercased copies while spans go on the original text. Example: text
		// "Abcab" and key "AB" match at 0 and 3, coloring [0,2) and [3,5).
		String lowerText = text.toLowerCase(Locale.ROOT);
		String lowerKey = key.toLowerCase(Locale.ROOT);
		int color = ContextCompat.getColor(context, colorResId);
		SpannableStringBuilder ssb = null;
		int from = 0;
		int index;
		while((index = lowerText.indexOf(lowerKey, from)) >= 0)
		{
			// Built on the first hit only, so text without a hit returns null.
			if(ssb == null)
				ssb = new SpannableStringBuilder(text);
			ssb.setSpan(new ForegroundColorSpan(color), index, index + key.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			// The search resumes after the match, so overlapping hits count once: "aaa" with key
			// "aa" colors only [0,2).
			from = index + key.length();
		}
		return ssb;
	}

	/**
	 * 异步取得{@link DataRender}并把它设为下拉选择框的数据（{@link RenderedSpinnerAdapter}）。
	 */
	public static abstract class RenderedSpinnerCreatorAsync extends AsyncTask<Object, Integer, DataRender>
	{
		private final Context context;
		private final Spinner spinner;

		public RenderedSpinnerCreatorAsync(Context context, Spinner spinner)
		{
			this.context = context;
			this.spinner = spinner;
		}

		/**
		 * 取得数据（在后台线程中执行）。
		 */
		protected abstract DataRender fetchDataRender();

		@Override
		protected DataRender doInBackground(Object... params)
		{
			// execute parameters are ignored.
			return fetchDataRender();
		}

		@Override
		protected void onPostExecute(DataRender dr)
		{
			// A null DataRender leaves the spinner's adapter as it was.
			if(dr != null)
				spinner.setAdapter(new RenderedSpinnerAdapter(context, spinner, dr));
		}
	}
}
