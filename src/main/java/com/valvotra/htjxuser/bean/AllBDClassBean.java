/*
 * Grouped-list row with no getters or setters, so its values are reached only through field names.
 * Each constructor leaves the other side null: a header row has no info, an item row has no
 * header.
 */
package com.valvotra.htjxuser.bean;

/**
 * 商城分类联动列表的一行（分组头或组内一项），转成 JSON 后按字段名读成 ElemeGroupedItem
 */
public class AllBDClassBean {

    private String header;
    private InfoBean info;
    private boolean isHeader;

    /** 分组头 */
    public AllBDClassBean(String header, boolean isHeader) {
        this.header = header;
        this.isHeader = isHeader;
    }

    /** 组内一项 */
    public AllBDClassBean(boolean isHeader, InfoBean info) {
        this.isHeader = isHeader;
        this.info = info;
    }

    public static class InfoBean {

        private String content;
        private String cost;
        private String group;
        private String id;
        private String imgUrl;
        private String jumpType;
        private String link;
        private String time;
        private String title;

        /**
         * Parameter order differs from field order, with imgUrl first and id last; all nine are
         * strings, so swapped arguments still compile.
         */
        public InfoBean(String imgUrl, String content, String jumpType, String time, String title, String group, String link, String cost, String id) {
            this.imgUrl = imgUrl;
            this.content = content;
            this.jumpType = jumpType;
            this.time = time;
            this.title = title;
            this.group = group;
            this.link = link;
            this.cost = cost;
            this.id = id;
        }
    }
}
