/*
 * Holds what one widget refresh shows: a view kind fixed at construction, plus an id, icon, text
 * and fetch time that the code building it fills in through setters.
 */
package com.mh.shortx.module.bean.widget;

import java.io.Serializable;

/**
 * What a home-screen widget shows: the view kind ("common", or "login" when the source needs a
 * login), the text, the image and when it was fetched (ms).
 */
public class WidgetDataBean implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Final, so changing the view kind needs a new bean.
     */
    private final String view;
    private long id;
    private String icon;
    private String text;
    private long time;

    public WidgetDataBean(String view) {
        this.view = view;
    }

    public String getView() {
        return view;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    @Override
    public String toString() {
        // The icon is left out of the string form; only view, id, text and time appear.
        return "WidgetDataBean{view='" + view + "', id=" + id + ", text='" + text + "', time=" + time + '}';
    }
}
