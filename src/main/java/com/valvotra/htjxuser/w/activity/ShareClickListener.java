package com.valvotra.htjxuser.w.activity;

import com.valvotra.htjxuser.dialog.ShareDialog;

/**
 * wx and pyq pass their own name as the config key; hb fetches a poster instead.
 */
class ShareClickListener implements ShareDialog.ShareInterface {
    final CommodityIntegralDetailActivity activity;

    ShareClickListener(final CommodityIntegralDetailActivity activity) {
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
