/*
 * Carries one filter item with its parameter key, display name and id, plus at most one payload: a
 * progress range, a click-text type or a child option. Each four-argument constructor sets its own
 * payload and leaves the other two null. The three-argument constructor sets none of them. The
 * kind of item can therefore be told by which payload getter returns non-null.
 */
package com.valvotra.htjxuser.w.bean;

import com.valvotra.htjxuser.w.bean.screen.NProgressBean;
import com.valvotra.htjxuser.w.bean.screen.OnclickTextTypeBean;
import com.valvotra.htjxuser.w.bean.screen.ScreenChildBean;

public class ScreenListBean {
    private String parameterString;
    private String name;
    private String id;

    /**
     * Package-private, like the two fields below, so other classes in this package can read these
     * fields directly without the getters.
     */
    NProgressBean nProgressBean;
    ScreenChildBean screenChildBean;
    OnclickTextTypeBean onclickTextTypeBean;

    public NProgressBean getnProgressBean() {
        return nProgressBean;
    }

    public void setnProgressBean(NProgressBean nProgressBean) {
        this.nProgressBean = nProgressBean;
    }

    public String getParameterString() {
        return parameterString;
    }

    public void setParameterString(String parameterString) {
        this.parameterString = parameterString;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public ScreenChildBean getScreenChildBean() {
        return screenChildBean;
    }

    public void setScreenChildBean(ScreenChildBean screenChildBean) {
        this.screenChildBean = screenChildBean;
    }

    public OnclickTextTypeBean getOnclickTextTypeBean() {
        return onclickTextTypeBean;
    }

    public void setOnclickTextTypeBean(OnclickTextTypeBean onclickTextTypeBean) {
        this.onclickTextTypeBean = onclickTextTypeBean;
    }

    /**
     * A bare null as the last argument matches three of these overloads and does not compile. A
     * cast to the wanted payload type picks one.
     */
    public ScreenListBean( String parameterString, String name, String id,NProgressBean nProgressBean) {
        this.parameterString = parameterString;
        this.name = name;
        this.id = id;
        this.nProgressBean = nProgressBean;
    }

    public ScreenListBean( String parameterString, String name, String id,OnclickTextTypeBean onclickTextTypeBean) {
        this.parameterString = parameterString;
        this.name = name;
        this.id = id;
        this.onclickTextTypeBean = onclickTextTypeBean;
    }

    public ScreenListBean( String parameterString, String name, String id,ScreenChildBean screenChildBean) {
        this.parameterString = parameterString;
        this.name = name;
        this.id = id;
        this.screenChildBean = screenChildBean;
    }
    /**
     * All three payload fields stay null with this constructor.
     */
    public ScreenListBean( String parameterString, String name, String id) {
        this.parameterString = parameterString;
        this.name = name;
        this.id = id;
    }
}
