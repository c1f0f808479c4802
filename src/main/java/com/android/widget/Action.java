package com.android.widget;

/**
 * 一个动作（如确认对话框中点击“确定”后要做的事）。
 */
public interface Action
{
	/**
	 * 执行动作。
	 *
	 * @param obj 动作相关的数据，可为null
	 */
	void actionPerformed(Object obj);
}
