package com.valvotra.htjxuser.bean;

/**
 *
 */
public class AllBDClassBean {

    private boolean isHeader;
    private String header;
    private InfoBean info;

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

        private String imgUrl;
        private String content;
        private String jumpType;
        private String time;
        private String title;
        private String group;
        private String link;
        private String cost;
        private String id;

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
