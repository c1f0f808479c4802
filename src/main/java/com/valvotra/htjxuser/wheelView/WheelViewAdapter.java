package com.valvotra.htjxuser.wheelView;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * Adapter for view items. The two observer methods let the wheel learn of data changes, so every
 * register needs a matching unregister.
 */
public interface WheelViewAdapter {
    /**
     * 获取适配器中的Item数
     * @return the items count
     */
    public int getItemsCount();

    /**
     * 从适配器中获取一个Item
     * @param index 所需布局的项索引
     * @param convertView 一个布局回收再利用，可能是 null
     * @param parent 最终返回的布局将父项视图
     * @return 指定项的布局或视图
     */
    public View getItem(int index, View convertView, ViewGroup parent);

    /**
     * 获取“no items”的布局
     * @param convertView 一个布局回收再利用，可能是 null
     * @param parent 最终返回的布局将父项视图
     * @return the items布局 not found view
     */
    public View getEmptyItem(View convertView, ViewGroup parent);

    /**
     * Adds wheel data set observer
     * @param observer the observer to be added
     */
    public void registerDataSetObserver(DataSetObserver observer);

    /**
     * Removes wheel data set observer
     * @param observer the observer to be removed
     */
    public void unregisterDataSetObserver(DataSetObserver observer);
}
