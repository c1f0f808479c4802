/*
 * One ad's detail with title, content, link and a numeric type; unlike the list entries, type is
 * an int, so an unset value reads as 0.
 */
package com.valvotra.htjxuser.bean;

/**
 * 广告详情：按 type 打开内容页、链接或原生页面
 */
public class AdsDetailBean {

    private String content;
    private String link;
    private String title;
    private int type;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
