package com.valvotra.htjxuser.wheelView;

/**
 * Adapter for string items; the item index ranges from 0 up to getItemsCount() - 1.
 */
public interface WheelAdapter {
    /**
     * 返回数据的大小
     * @return the data size
     */
    int getItemsCount();

    /**
     *从适配器中获取一个Item
     * @param index 所需项目的索引
     * @return the item
     */
    String getItem(int index);

    /**
     * Gets maximum item length.
     * @return the maximum item length
     */
    int getMaximumLength();
}
