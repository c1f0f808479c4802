/*
 * Represents one row of the linkage list. The only constructor fills the header fields; info is a
 * public field assigned separately for item rows. LinkageRecyclerView reads isHeader to find where
 * groups start and showType to pick screen rows.
 */
package com.valvotra.htjxuser.w.linkage;

/**
 * 联动列表的一行：分组头（isHeader 为 true，header 是组名）或组内的一项（info，info.group 是所属组名）。
 * showType and leftHeadName are carried for the screen rows (see ILinkageSecondaryAdapterConfig).
 */
public class BaseGroupedItem<T extends BaseGroupedItem.ItemInfo> {

    public boolean isHeader;
    public String header;
    public int showType;
    public String leftHeadName;
    public T info;

    /**
     * 创建分组头
     */
    public BaseGroupedItem(boolean isHeader, String header, int showType, String leftHeadName) {
        this.isHeader = isHeader;
        this.header = header;
        this.showType = showType;
        this.leftHeadName = leftHeadName;
    }

    /**
     * 组内一项的信息
     */
    public static class ItemInfo {

        /**
         * Not changed after construction. LinkageRecyclerView places items into groups by their
         * position after each header, not by this group value.
         */
        private String title;
        private String group;

        public ItemInfo(String title, String group) {
            this.title = title;
            this.group = group;
        }

        public String getTitle() {
            return title;
        }

        public String getGroup() {
            return group;
        }
    }
}
