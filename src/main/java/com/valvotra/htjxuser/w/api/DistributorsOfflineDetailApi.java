/*
 * Describes the downline detail request. number, set by a chained setter, is its only field, and
 * getApi supplies the path. The reply is read into Bean: a month with a count and a list of
 * ListBean rows, each holding a nickname, a number and a time.
 */
package com.valvotra.htjxuser.w.api;

import com.hjq.http.config.IRequestApi;

import java.util.List;

/**
 * 下线明细
 */
public final class DistributorsOfflineDetailApi implements IRequestApi {

    /**
     * This number shares its name with Bean.number and ListBean.number, but the three are separate
     * fields in separate classes.
     */
    private String number;

    public DistributorsOfflineDetailApi setNumber(String number) {
        this.number = number;
        return this;
    }

    @Override
    public String getApi() {
        return "/api/distributors/offlineDetail";
    }

    public static class Bean {

        /**
         * Null if the reply carries no list, so check for null before iterating.
         */
        private List<ListBean> list;
        private String month;
        private String number;

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        public String getMonth() {
            return month;
        }

        public void setMonth(String month) {
            this.month = month;
        }

        public String getNumber() {
            return number;
        }

        public void setNumber(String number) {
            this.number = number;
        }

        public static class ListBean {

            private String nickname;
            private String number;
            private String time;

            public String getNickname() {
                return nickname;
            }

            public void setNickname(String nickname) {
                this.nickname = nickname;
            }

            public String getNumber() {
                return number;
            }

            public void setNumber(String number) {
                this.number = number;
            }

            public String getTime() {
                return time;
            }

            public void setTime(String time) {
                this.time = time;
            }
        }
    }
}
