/*
 * A list's description block, which counts as valid when either its title or its text is
 * non-empty.
 */
package smo.edian.libs.base.bean.common;

import android.text.TextUtils;

/**
 * The "desc" block of a list reply: a title and a text describing the list.
 */
public class DescInfoBean extends BaseBean {

    private String title;
    private String desc;

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    @Override
    public boolean isValid() {
        // TextUtils.isEmpty treats null and "" alike, so a block with both fields null or empty is
        // rejected.
        return !TextUtils.isEmpty(title) || !TextUtils.isEmpty(desc);
    }
}
