/*
 * Adds a note and a date to the shared post fields; the date is kept as text and never parsed
 * here.
 */
package com.mh.shortx.module.bean.posts;

/**
 * A daily quote: its note and the day (yyyy-MM-dd) it is for.
 */
public class DailyFeedsBean extends BasePostsBean {

    private static final long serialVersionUID = 1L;

    private String note;
    private String date;

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
