/*
 * Keeps the parent activity's custom title bar buttons and puts them back into a blank, hidden
 * state, so each page can build its title from scratch. The constructor reads the left, right and
 * back buttons from the title bar once and keeps them. resetTitle clears the activity title and
 * passes each kept button through resetButton.
 */
package com.braravex.y.logic.main.mainimpl;

import android.view.View;
import android.widget.Button;

import com.android.widget.ActivityRoot;
import com.android.widget.CustomeTitleBar;

/**
 * 这是标题栏操作一个抽象父类，根据具体Fragment页面的要求，每个子类要负责该Fragement
 * 页面的标题布局对象的初始化。
 */
public abstract class AbstractFragmentTitleWrapper {
	// 父Activity，本子类的使用场景通常是对Activity的ActionBar进行操作。
	protected ActivityRoot parentActivity = null;
	// 配置活动的左侧按钮
	protected Button leftGeneralBtn = null;
	// 配置活动的右侧按钮
	protected Button rightGeneralBtn = null;
	// 配置活动的后退按钮
	protected Button rightBackBtn = null;

	/**
	 * 构造器。
	 */
	public AbstractFragmentTitleWrapper(ActivityRoot parentActivity) {
		this.parentActivity = parentActivity;
		// getTitleBar is called here, so the parent activity must already return its title bar
		// when the wrapper is built; the three buttons read now are kept for the wrapper's
		// lifetime.
		this.leftGeneralBtn = getTitleBar().getLeftGeneralButton();
		this.rightGeneralBtn = getTitleBar().getRightGeneralButton();
		this.rightBackBtn = getTitleBar().getLeftBackButton();
	}

	/**
	 * 恢复到默认状态。
	 */
	public void resetTitle() {
		// 恢复
		this.parentActivity.setTitle("");

		resetButton(leftGeneralBtn);
		resetButton(rightGeneralBtn);
		resetButton(rightBackBtn);
	}

	/**
	 * 重设按钮的状态。
	 */
	protected void resetButton(Button btn) {
		// Null buttons are skipped. Each other button loses its text and its click and touch
		// listeners, and becomes GONE, so a subclass must make it visible again to show it.
		if (btn != null) {
			btn.setText("");
			btn.setOnClickListener(null);
			btn.setVisibility(View.GONE);
			btn.setOnTouchListener(null); 
		}
	}

	/**
	 * 返回当前activity的标题栏对象。
	 */
	protected CustomeTitleBar getTitleBar(){
		return this.parentActivity.getCustomeTitleBar();
	}
}
