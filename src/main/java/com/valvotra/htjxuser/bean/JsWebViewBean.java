/*
 * Wraps web page data in datas, which holds an id, a url and a list of image entries, each with a
 * single url.
 */
package com.valvotra.htjxuser.bean;

import java.util.List;

/**
 * 网页传来的数据（图片列表、链接）
 */
public class JsWebViewBean {

    private DatasBean datas;

    public DatasBean getDatas() {
        return datas;
    }

    public void setDatas(DatasBean datas) {
        this.datas = datas;
    }

    public static class DatasBean {

        private String id;
        /**
         * Each image is its own object holding a url rather than a bare string, so getting the
         * urls means mapping over the list; null until set.
         */
        private List<ImgUrlsBean> imgUrls;
        private String url;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public List<ImgUrlsBean> getImgUrls() {
            return imgUrls;
        }

        public void setImgUrls(List<ImgUrlsBean> imgUrls) {
            this.imgUrls = imgUrls;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }

    /**
     * Declared at the top level of JsWebViewBean, not inside DatasBean, although only DatasBean
     * refers to it.
     */
    public static class ImgUrlsBean {

        private String url;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
