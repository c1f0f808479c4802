/*
 * Adapts category data to BaseGroupedItem so one list can hold both header rows and item rows of
 * the same type.
 */
package com.valvotra.htjxuser.bean;

import com.valvotra.htjxuser.w.linkage.BaseGroupedItem;

/**
 * 商城分类联动列表的一行（由 AllBDClassBean 的 JSON 转来）：分组头或组内一个分类。
 */
public class ElemeGroupedItem extends BaseGroupedItem<ElemeGroupedItem.ItemInfo> {

    /**
     * The only constructor, so every instance passes fixed 0 and null as the base constructor's
     * last two arguments.
     */
    public ElemeGroupedItem(boolean isHeader, String header) {
        super(isHeader, header, 0, null);
    }

    /**
     * 组内一个分类：标题、图片和分类 id。
     */
    public static class ItemInfo extends BaseGroupedItem.ItemInfo {

        private String imgUrl;
        private String id;

        /**
         * Title and group go to the base ItemInfo, while image and id stay here and are read-only,
         * with no setters.
         */
        public ItemInfo(String title, String group, String imgUrl, String id) {
            super(title, group);
            this.imgUrl = imgUrl;
            this.id = id;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public String getId() {
            return id;
        }
    }
}
