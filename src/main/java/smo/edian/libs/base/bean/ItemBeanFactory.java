/*
 * Resolves a cate to a bean class by asking the library's own table first and the app's hook
 * second.
 */
package smo.edian.libs.base.bean;

import smo.edian.libs.base.bean.banner.BannerBean;

/**
 * Maps a list item's "cate" to the bean class it is parsed into. The library knows its own
 * cates; an app adds its own in getUserItemCls.
 */
public class ItemBeanFactory {

    public Class<?> getItemCls(int cate) {
        Class<?> cls = getCoreItemCls(cate);
        // A cate that the core table maps never reaches getUserItemCls; the result is null when
        // neither side knows the cate.
        return cls != null ? cls : getUserItemCls(cate);
    }

    public Class<?> getCoreItemCls(int cate) {
        switch (cate) {
            case 20:
                return BannerBean.class;
        }
        return null;
    }

    public Class<?> getUserItemCls(int cate) {
        // The default knows no app cates; a subclass overrides this.
        return null;
    }
}
