/*
 * The end-of-list row bean, which always carries cate 1 so the adapter draws it with that cate's
 * cell.
 */
package smo.edian.libs.base.bean.common;

/**
 * The row closing a list that has no more pages.
 */
public class NoDataBean extends BaseBean {

    public static final int CATE = 1;

    private String title;

    public NoDataBean() {
        setCate(CATE);
    }

    public NoDataBean(String title) {
        // Delegates to the no-argument constructor so that the cate is set here too.
        this();
        this.title = title;
    }

    public String getTitle() {
        return title;
    }
}
