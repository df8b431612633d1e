/*
 * A data holder for a page reply, filled through its setters; its defaults describe a reply that
 * has not been filled in.
 */
package smo.edian.libs.base.bean;

import java.util.ArrayList;
import java.util.List;

import smo.edian.libs.base.bean.common.BaseBean;
import smo.edian.libs.base.bean.common.DescInfoBean;

/**
 * Envelope of a page of items: "has" tells whether another page follows, "base" is the cursor
 * sent back with the next page.
 */
public class ResultItemsModel {

    /**
     * Stays -1 until a reply sets it, so an unfilled model reads as a failure to callers that
     * check for code 0, as DataLoader does.
     */
    private int code = -1;
    private String msg;
    /**
     * Defaults to true, so a reply without this flag is read as having more pages; DataLoader also
     * ends paging when a page comes back empty.
     */
    private boolean hasData = true;
    /**
     * Starts as an empty string rather than null, and DataLoader still turns a null base into ""
     * before sending it back.
     */
    private String base = "";
    private DescInfoBean desc;
    /**
     * Both lists start empty, but the setters accept null, so readers have to check.
     */
    private List<BaseBean> data = new ArrayList<>();
    private List<BaseBean> header = new ArrayList<>();

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public boolean isHasData() {
        return hasData;
    }

    public void setHasData(boolean hasData) {
        this.hasData = hasData;
    }

    public String getBase() {
        return base;
    }

    public void setBase(String base) {
        this.base = base;
    }

    public DescInfoBean getDesc() {
        return desc;
    }

    public void setDesc(DescInfoBean desc) {
        this.desc = desc;
    }

    public List<BaseBean> getData() {
        return data;
    }

    public void setData(List<BaseBean> data) {
        this.data = data;
    }

    public void setHeader(List<BaseBean> header) {
        this.header = header;
    }
}
