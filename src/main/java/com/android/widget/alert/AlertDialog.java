/*
 * Thin subclass of the platform AlertDialog with a Builder that only records settings until
 * create. create applies each part only when it was given: non-null text, a non-zero icon, a
 * non-null view. It adds each button whose text was set, even with a null listener. It always
 * applies the cancelable flag, which defaults to true. show is create followed by dialog.show, and
 * each call yields a new dialog.
 */
package com.android.widget.alert;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

/**
 * 程序统一使用的对话框，用法与系统的AlertDialog.Builder相同：
 * <pre>
 * new AlertDialog.Builder(context).setTitle(..).setMessage(..)
 *     .setPositiveButton(.., listener).setNegativeButton(.., null).show();
 * </pre>
 * 按钮的监听器为null时，点击只关闭对话框。
 */
public class AlertDialog extends android.app.AlertDialog
{
	/**
	 * Protected, so outside code obtains instances through Builder.create.
	 */
	protected AlertDialog(Context context)
	{
		super(context);
	}

	/**
	 * 对话框的构造器。
	 */
	public static class Builder
	{
		/**
		 * Used both to build the dialog and to turn resource ids into text at the moment a setter
		 * is called.
		 */
		private final Context context;

		private CharSequence title;
		private CharSequence message;
		/**
		 * 0 means no icon, because create skips it.
		 */
		private int iconResId = 0;
		private View view;
		private boolean cancelable = true;

		private CharSequence positiveText;
		private DialogInterface.OnClickListener positiveListener;
		private CharSequence negativeText;
		private DialogInterface.OnClickListener negativeListener;
		private CharSequence neutralText;
		private DialogInterface.OnClickListener neutralListener;

		public Builder(Context context)
		{
			this.context = context;
		}

		public Builder setTitle(CharSequence title)
		{
			this.title = title;
			return this;
		}

		public Builder setTitle(int titleId)
		{
			// getText keeps styled text; the id is resolved now, not when the dialog is created.
			return setTitle(context.getText(titleId));
		}

		public Builder setMessage(CharSequence message)
		{
			this.message = message;
			return this;
		}

		public Builder setMessage(int messageId)
		{
			return setMessage(context.getText(messageId));
		}

		public Builder setIcon(int iconId)
		{
			this.iconResId = iconId;
			return this;
		}

		/**
		 * 自定义内容视图（显示在文字下方）。
		 */
		public Builder setView(View view)
		{
			this.view = view;
			return this;
		}

		public Builder setCancelable(boolean cancelable)
		{
			this.cancelable = cancelable;
			return this;
		}

		public Builder setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener)
		{
			this.positiveText = text;
			this.positiveListener = listener;
			return this;
		}

		public Builder setPositiveButton(int textId, DialogInterface.OnClickListener listener)
		{
			return setPositiveButton(context.getText(textId), listener);
		}

		public Builder setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener)
		{
			this.negativeText = text;
			this.negativeListener = listener;
			return this;
		}

		public Builder setNegativeButton(int textId, DialogInterface.OnClickListener listener)
		{
			return setNegativeButton(context.getText(textId), listener);
		}

		/**
		 * Unlike the other buttons, this one has no resource-id overload.
		 */
		public Builder setNeutralButton(CharSequence text, DialogInterface.OnClickListener listener)
		{
			this.neutralText = text;
			this.neutralListener = listener;
			return this;
		}

		/**
		 * 创建对话框（不显示）。
		 */
		public AlertDialog create()
		{
			// Each call builds a fresh dialog from the current settings; calling a setter again
			// replaces its earlier value.
			AlertDialog dialog = new AlertDialog(context);
			if(title != null)
				dialog.setTitle(title);
			if(message != null)
				dialog.setMessage(message);
			if(iconResId != 0)
				dialog.setIcon(iconResId);
			if(view != null)
				dialog.setView(view);
			// BUTTON_POSITIVE, BUTTON_NEGATIVE and BUTTON_NEUTRAL are the DialogInterface
			// constants inherited through the platform class.
			if(positiveText != null)
				dialog.setButton(BUTTON_POSITIVE, positiveText, positiveListener);
			if(negativeText != null)
				dialog.setButton(BUTTON_NEGATIVE, negativeText, negativeListener);
			if(neutralText != null)
				dialog.setButton(BUTTON_NEUTRAL, neutralText, neutralListener);
			dialog.setCancelable(cancelable);
			return dialog;
		}

		/**
		 * 创建并显示对话框。
		 */
		public AlertDialog show()
		{
			AlertDialog dialog = create();
			// The context must be able to host a dialog window, such as a live Activity.
			dialog.show();
			return dialog;
		}
	}
}
