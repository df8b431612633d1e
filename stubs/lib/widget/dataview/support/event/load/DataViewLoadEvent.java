/*
 * Stand-in for the maker's list-widget library (lib.widget.dataview): what a list fragment hears
 * after each page it loaded.
 */
package lib.widget.dataview.support.event.load;

public class DataViewLoadEvent {

    public final boolean refresh;
    public final boolean hasMore;
    public final int count;

    public DataViewLoadEvent(boolean refresh, boolean hasMore, int count) {
        this.refresh = refresh;
        this.hasMore = hasMore;
        this.count = count;
    }
}
