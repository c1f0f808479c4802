/*
 * Declares the face-verification result request, built by chaining setToken; its Bean reports
 * through isPassed whether the check passed.
 */
package com.valvotra.htjxuser.w.api;

import com.hjq.http.config.IRequestApi;

/**
 * 人脸认证结果
 */
public final class AliFaceResultTokenApi implements IRequestApi {

    private String token;

    public AliFaceResultTokenApi setToken(String token) {
        this.token = token;
        return this;
    }

    @Override
    public String getApi() {
        return "/api/common/aliFaceResultToken";
    }

    public static class Bean {

        /**
         * A boolean field defaults to false, so an unset result reads as not passed.
         */
        private boolean isPassed;

        public boolean isPassed() {
            return isPassed;
        }

        public void setPassed(boolean isPassed) {
            this.isPassed = isPassed;
        }
    }
}
