/*
 * Holds a list of address rows whose fields all come from HarvestAddressApi.Bean.
 */
package com.valvotra.htjxuser.bean;

import com.valvotra.htjxuser.w.api.HarvestAddressApi;

import java.util.List;

/**
 * 我的收货地址列表
 */
public class MyAddressBean {

    private List<RowsBean> rows;

    public List<RowsBean> getRows() {
        return rows;
    }

    public void setRows(List<RowsBean> rows) {
        this.rows = rows;
    }

    /**
     * Adds nothing, so any change to HarvestAddressApi.Bean changes this row type too.
     */
    public static class RowsBean extends HarvestAddressApi.Bean {
    }
}
