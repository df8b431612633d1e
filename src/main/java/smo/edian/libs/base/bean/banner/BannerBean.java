/*
 * Banner payload whose JSON "items" array Gson maps to the item list; it counts as valid only when
 * that list is non-null and non-empty.
 */
package smo.edian.libs.base.bean.banner;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import smo.edian.libs.base.bean.common.BaseBean;

public class BannerBean extends BaseBean {

    @SerializedName("items")
    List<BannerItemBean> mItemBeans;

    public List<BannerItemBean> getItemBeans() {

        return mItemBeans;
    }

    public void setItemBeans(List<BannerItemBean> itemBeans) {
        mItemBeans = itemBeans;
    }

    @Override
    public String toString() {
        return "BannerBean{" +
                "mItemBeans=" + mItemBeans +
                '}';
    }

    @Override
    public boolean isValid() {
        // Both null and an empty list make the banner invalid.
        return mItemBeans!=null && mItemBeans.size()>0;
    }

}
