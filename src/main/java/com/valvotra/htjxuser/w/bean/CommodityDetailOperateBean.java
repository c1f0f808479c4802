/*
 * Holds one row of a commodity detail screen: a left-hand title, an int operation code, the text
 * to show and a click flag. All four are set through the single constructor and can be changed
 * with the setters. The nested OperateType enum names the four operation codes 1 to 4, and
 * getTypeFromValue turns a stored code back into its constant.
 */
package com.valvotra.htjxuser.w.bean;

public class CommodityDetailOperateBean {
    private String leftTitle;
    /**
     * Stored as a plain int rather than the enum; convert it with OperateType.getTypeFromValue.
     */
    private int operateType;
    private String showString;
    private boolean onclick=false;

    public CommodityDetailOperateBean(String leftTitle, int operateType, String showString, boolean onclick) {
        this.leftTitle = leftTitle;
        this.operateType = operateType;
        this.showString = showString;
        this.onclick = onclick;
    }

    public String getLeftTitle() {
        return leftTitle;
    }

    public void setLeftTitle(String leftTitle) {
        this.leftTitle = leftTitle;
    }

    public int getOperateType() {
        return operateType;
    }

    public void setOperateType(int operateType) {
        this.operateType = operateType;
    }

    public String getShowString() {
        return showString;
    }

    public void setShowString(String showString) {
        this.showString = showString;
    }

    public boolean isOnclick() {
        return onclick;
    }

    public void setOnclick(boolean onclick) {
        this.onclick = onclick;
    }

    public enum OperateType {
        CHOOSE_SPE(1),//商品详细
        CHOOSE_ADDRESS(2),//收货地址
        CHOOSE_SERVER(3),//服务保障
        FREIGHT(4);//运费

        private final int value;

        OperateType(int value) {
            this.value = value;
        }

        public int getValue() {
            return this.value;
        }
        /**
         * Scans values() in order. For example, 3 yields CHOOSE_SERVER, while a code outside 1 to
         * 4, such as 0 or 5, yields null, so callers must null-check the result before switching
         * on it.
         */
        public static OperateType getTypeFromValue(int value)
        {
            for (OperateType operateType:values())
            {
                if(operateType.getValue()==value)
                {
                    return operateType;
                }
            }
            return null;
        }
    }
}
