/*
 * Shows the personal page with an empty title bar; loadTitle only resets it.
 */
package com.braravex.y.logic.main.mainimpl;

import com.android.widget.ActivityRoot;

/**
 * 个人页面的标题栏。
 */
public class MyFragmentTitleWrapper extends AbstractFragmentTitleWrapper
{
	/**
	 * 构造器。
	 */
	public MyFragmentTitleWrapper(ActivityRoot parentActivity)
	{
		super(parentActivity);
	}

    public void loadTitle()
    {
		// 恢复
		resetTitle();
	}
}
