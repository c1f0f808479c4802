/*
 * Returns the "/api/carQuickReview/check" path and carries no request fields, and its nested Bean
 * has no members.
 */
package com.valvotra.htjxuser.w.api;

import com.hjq.http.config.IRequestApi;

public final class CarQuickReviewCheckApi implements IRequestApi {

    @Override
    public String getApi() {
        return "/api/carQuickReview/check";
    }

    /**
     * 返回结果
     */
    public static final class Bean {

    }
}
