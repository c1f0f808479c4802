/*
 * Specializes BaseGroupedItem with its own ItemInfo type. The outer constructor forwards the
 * header data to the base class, and ItemInfo adds a ScreenChildBean and a SlideOptionBean on top
 * of the base title and group.
 */
package com.valvotra.htjxuser.bean;

import com.valvotra.htjxuser.w.bean.SlideOptionBean;
import com.valvotra.htjxuser.w.bean.screen.ScreenChildBean;
import com.valvotra.htjxuser.w.linkage.BaseGroupedItem;

public class ScreenGroupedItem extends BaseGroupedItem<ScreenGroupedItem.ItemInfo> {

    /**
     * 创建头部信息
     *
     * @param isHeader
     * @param header
     * @param showType
     * @param leftHeadName
     */
    public ScreenGroupedItem(boolean isHeader, String header, int showType, String leftHeadName) {
        super(isHeader, header, showType, leftHeadName);
    }

    public static class ItemInfo extends BaseGroupedItem.ItemInfo {
        /**
         * Both payloads are null after construction and are set only through their setters.
         */
        ScreenChildBean screenChildBean;
        SlideOptionBean slideOptionBean;

        public SlideOptionBean getSlideOptionBean() {
            return slideOptionBean;
        }

        public ScreenChildBean getScreenChildBean() {
            return screenChildBean;
        }

        public void setScreenChildBean(ScreenChildBean screenChildBean) {
            this.screenChildBean = screenChildBean;
        }

        public void setSlideOptionBean(SlideOptionBean slideOptionBean) {
            this.slideOptionBean = slideOptionBean;
        }

        /**
         * 创建子布局信息
         *
         * @param title
         * @param group
         */
        public ItemInfo(String title, String group) {
            // Passes title and group straight to the base ItemInfo; the two beans are not set
            // here.
            super(title, group);
        }
    }
}
