/*
 * Holds one entry of a multi-type list: getItemType returns the type code given to the
 * constructor, so an adapter can choose a layout per entry, and spanSize is kept for a grid's span
 * lookup. One constructor carries a ShoppingBean child entry for data rows, the other only a head
 * string and leaves the bean null.
 */
package com.valvotra.htjxuser.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.valvotra.htjxuser.bean.ShoppingBean;

public class AllClassMultipleItem implements MultiItemEntity {

    /**
     * headType and gridType are the two type codes; they are non-final statics, so reassigning one
     * changes what every later comparison sees.
     */
    public static int headType = 11;
    public static int gridType = 21;

    String head;
    private int itemType;
    private int spanSize;
    ShoppingBean.DataBean.ChildrenBeanX.ChildrenBean screenBDClassBean;


    public AllClassMultipleItem(String head,int itemType,ShoppingBean.DataBean.ChildrenBeanX.ChildrenBean screenBDClassBean, int spanSize){
        this.itemType = itemType;
        this.spanSize = spanSize;
        this.head = head;
        this.screenBDClassBean = screenBDClassBean;

    }

    /**
     * screenBDClassBean stays null here, so getScreenBDClassBean returns null for items built this
     * way.
     */
    public AllClassMultipleItem(String head, int itemType, int spanSize) {
        this.head = head;
        this.itemType = itemType;
        this.spanSize = spanSize;

    }

    public String getHead() {
        return head;
    }

    public void setHead(String head) {
        this.head = head;
    }

    public int getSpanSize() {
        return spanSize;

    }

    public void setSpanSize(int spanSize) {
        this.spanSize = spanSize;
    }

    public ShoppingBean.DataBean.ChildrenBeanX.ChildrenBean getScreenBDClassBean() {
        return screenBDClassBean;
    }

    public void setScreenBDClassBean(ShoppingBean.DataBean.ChildrenBeanX.ChildrenBean screenBDClassBean) {
        this.screenBDClassBean = screenBDClassBean;
    }

    @Override
    public int getItemType() {
        return itemType;
    }
}
