/*
 * Holds the settings of one list view in serializable form: where its pages load from, which row
 * types it shows, and how it behaves on refresh, paging, an empty list and the end.
 * DataViewFragment reads the bean back from its "data" argument. It uses only the url, params,
 * empty and end texts and the refresh and more switches. A bean counts as usable only when its url
 * is non-empty.
 */
package smo.edian.libs.widget.dataview.bean;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * A list the app shows: its key and name, the path its pages come from (with extra query params),
 * the row types it holds, and how it behaves.
 */
public class DataViewBean implements Serializable {

    /**
     * A fixed serialVersionUID lets a bean written into a Bundle read back as long as the fields
     * stay compatible.
     */
    private static final long serialVersionUID = 1L;

    private String key;
    private String name;
    private String url;
    private String params;
    /**
     * The array is stored as passed, not copied, so later writes to the caller's array show
     * through getFlags.
     */
    private int[] flags;
    private boolean refresh;
    private boolean more;
    private String empty;
    private String end;
    private boolean top;
    private int span;
    private int style;

    public DataViewBean() {
    }

    /**
     * @param flags   the row types the list holds
     * @param refresh whether it refreshes on pull
     * @param more    whether it loads further pages
     * @param empty   the text of an empty list
     * @param end     the text of the row closing the list
     * @param top     whether tapping the title goes back to the top
     */
    public DataViewBean(String key, String name, String url, int[] flags, boolean refresh, boolean more,
                        String empty, String end, boolean top, int span, int style) {
        this.key = key;
        this.name = name;
        this.url = url;
        this.flags = flags;
        this.refresh = refresh;
        this.more = more;
        this.empty = empty;
        this.end = end;
        this.top = top;
        this.span = span;
        this.style = style;
    }

    public String getKey() {
        return key;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    public String getParams() {
        return params;
    }

    public int[] getFlags() {
        return flags;
    }

    public boolean isRefresh() {
        return refresh;
    }

    public boolean isMore() {
        return more;
    }

    public String getEmpty() {
        return empty;
    }

    public String getEnd() {
        return end;
    }

    /**
     * Null and "" both fail this check. Nothing checks the url's form.
     */
    public boolean isValid() {
        return !TextUtils.isEmpty(url);
    }
}
