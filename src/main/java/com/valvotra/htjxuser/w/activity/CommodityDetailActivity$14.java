package com.valvotra.htjxuser.w.activity;

import com.valvotra.htjxuser.dialog.ShareDialog;

/**
 * Maps share-dialog choices: the first two fetch share config by channel key, and the third builds
 * a poster.
 */
class CommodityShareListener implements ShareDialog.ShareInterface {

    private final CommodityDetailActivity activity;

    CommodityShareListener(CommodityDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void wx() {
        activity.getConfig("wx");
    }

    @Override
    public void pyq() {
        activity.getConfig("pyq");
    }

    @Override
    public void hb() {
        activity.getPoster();
    }

}
