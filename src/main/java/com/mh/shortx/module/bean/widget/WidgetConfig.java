/*
 * Holds a widget's display settings as plain fields with built-in defaults, read and written only
 * through getters and setters that do no validation or conversion. Colors are kept as strings and
 * sizes, interval and alpha as raw ints, so parsing and any range checks are left to whoever reads
 * them. The class is Serializable, so an instance can be stored and restored as a whole.
 */
package com.mh.shortx.module.bean.widget;

import java.io.Serializable;

public class WidgetConfig implements Serializable {

    /**
     * Fixed so that a stored instance still deserializes after compatible changes to the class;
     * changing it makes earlier serialized data unreadable.
     */
    private static final long serialVersionUID = -4789843582412793325L;
    /**
     * Each field starts with the value a freshly constructed config reports until a setter
     * replaces it.
     */
    private String source = "recommend";
    private String mode = "random";
    private String background = "#00000000";
    private int interval = 3600;
    private int textSize = 14;
    private String textColor = "#ffffff";
    private boolean textBold = true;
    private boolean setting = true;
    private boolean refresh = true;
    private int imageAlpha = 200;

    public String getBackground() {
        return background;
    }

    public int getImageAlpha() {
        return imageAlpha;
    }

    public int getInterval() {
        return interval;
    }

    public String getMode() {
        return mode;
    }

    public String getSource() {
        return source;
    }

    public String getTextColor() {
        return textColor;
    }

    public int getTextSize() {
        return textSize;
    }

    public boolean isRefresh() {
        return refresh;
    }

    public boolean isSetting() {
        return setting;
    }

    public boolean isTextBold() {
        return textBold;
    }

    public void setBackground(String background) {
        this.background = background;
    }

    public void setImageAlpha(int imageAlpha) {
        this.imageAlpha = imageAlpha;
    }

    public void setInterval(int interval) {
        this.interval = interval;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public void setRefresh(boolean refresh) {
        this.refresh = refresh;
    }

    public void setSetting(boolean setting) {
        this.setting = setting;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setTextBold(boolean textBold) {
        this.textBold = textBold;
    }

    public void setTextColor(String textColor) {
        this.textColor = textColor;
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }
}
