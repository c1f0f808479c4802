/*
 * Describes a paged, typed request for the message list. setPageNo, setPageSize and setType each
 * store a value and return this, so one chained expression builds the request. The nested Bean is
 * one message with a title, content, creation time, id and read flag.
 */
package com.valvotra.htjxuser.w.api;

import com.hjq.http.config.IRequestApi;

/**
 * 消息列表
 */
public final class MessageUserListApi implements IRequestApi {

    /**
     * All three parameters are strings and stay null whenever their setter is skipped.
     */
    private String pageNo;
    private String pageSize;
    private String type;

    /**
     * Page numbers must be passed as text; for example, page 2 is "2".
     */
    public MessageUserListApi setPageNo(String pageNo) {
        this.pageNo = pageNo;
        return this;
    }

    public MessageUserListApi setPageSize(String pageSize) {
        this.pageSize = pageSize;
        return this;
    }

    public MessageUserListApi setType(String type) {
        this.type = type;
        return this;
    }

    @Override
    public String getApi() {
        return "/api/messageUser/list";
    }

    public static class Bean {

        private String content;
        private String createTime;
        private String id;
        /**
         * The read flag is a string rather than a boolean, so any check against it has to compare
         * text.
         */
        private String isRead;
        private String title;

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getIsRead() {
            return isRead;
        }

        public void setIsRead(String isRead) {
            this.isRead = isRead;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
