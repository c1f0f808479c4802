/*
 * Mirrors a two-level recognition result: words_result holds three field objects, and each of
 * those holds a single words string.
 */
package com.valvotra.htjxuser.bean;

/**
 * 行驶证识别结果（百度 OCR，字段名即识别结果里的中文键名）
 */
public class OcrCarLicenseBean {

    /**
     * Null until set; reaching a value takes words_result, then the field object, then getWords,
     * and any of those levels can be null.
     */
    private Words_resultBean words_result;

    public Words_resultBean getWords_result() {
        return words_result;
    }

    public void setWords_result(Words_resultBean words_result) {
        this.words_result = words_result;
    }

    public static class Words_resultBean {

        /**
         * Renaming any of these fields or their types breaks the match with the result's key
         * names.
         */
        private 发动机号码Bean 发动机号码;
        private 号牌号码Bean 号牌号码;
        private 车辆识别代号Bean 车辆识别代号;

        public 发动机号码Bean get发动机号码() {
            return 发动机号码;
        }

        public void set发动机号码(发动机号码Bean 发动机号码) {
            this.发动机号码 = 发动机号码;
        }

        public 号牌号码Bean get号牌号码() {
            return 号牌号码;
        }

        public void set号牌号码(号牌号码Bean 号牌号码) {
            this.号牌号码 = 号牌号码;
        }

        public 车辆识别代号Bean get车辆识别代号() {
            return 车辆识别代号;
        }

        public void set车辆识别代号(车辆识别代号Bean 车辆识别代号) {
            this.车辆识别代号 = 车辆识别代号;
        }

        /**
         * The three nested classes are identical in shape, each a lone words string, yet they are
         * separate types, so values cannot be assigned across them.
         */
        public static class 车辆识别代号Bean {

            private String words;

            public String getWords() {
                return words;
            }

            public void setWords(String words) {
                this.words = words;
            }
        }

        public static class 发动机号码Bean {

            private String words;

            public String getWords() {
                return words;
            }

            public void setWords(String words) {
                this.words = words;
            }
        }

        public static class 号牌号码Bean {

            private String words;

            public String getWords() {
                return words;
            }

            public void setWords(String words) {
                this.words = words;
            }
        }
    }
}
