/*
 * Describes the region request. parentId, set through a chained setter, is its only field, and
 * getApi gives the path. Each Bean is one region with id, name, reczoneno and regionId.
 */
package com.valvotra.htjxuser.w.api;

import com.hjq.http.config.IRequestApi;

/**
 * 省市区
 */
public final class GetRegionApi implements IRequestApi {

    private String parentId;

    public GetRegionApi setParentId(String parentId) {
        this.parentId = parentId;
        return this;
    }

    @Override
    public String getApi() {
        return "/api/common/getRegion";
    }

    /**
     * id and regionId are separate strings in the same bean, and this class does not tie either of
     * them to parentId.
     */
    public static class Bean {

        private String id;
        private String name;
        private String reczoneno;
        private String regionId;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getReczoneno() {
            return reczoneno;
        }

        public void setReczoneno(String reczoneno) {
            this.reczoneno = reczoneno;
        }

        public String getRegionId() {
            return regionId;
        }

        public void setRegionId(String regionId) {
            this.regionId = regionId;
        }
    }
}
