package smo.edian.libs.base;

import com.mh.xqyluf.R;

/**
 * The resources the library's own screens use.
 */
public final class Resources2 {

    public static final class Strings {
        public static final int dialog_some_permissions_denied_message = R.string.dialog_some_permissions_denied_message;
        public static final int dialog_some_permissions_denied_btn_ok = R.string.dialog_some_permissions_denied_btn_ok;
        public static final int dialog_some_permissions_denied_btn_cancel = R.string.dialog_some_permissions_denied_btn_cancel;
        public static final int dialog_some_check_permissions_denied_message = R.string.dialog_some_check_permissions_denied_message;
        public static final int dialog_some_check_permissions_denied_btn_ok = R.string.dialog_some_check_permissions_denied_btn_ok;
        public static final int dialog_some_check_permissions_denied_btn_cancel = R.string.dialog_some_check_permissions_denied_btn_cancel;
        public static final int dialog_permissions_denied_message = R.string.dialog_permissions_denied_message;
        public static final int dialog_permissions_denied_btn_ok = R.string.dialog_permissions_denied_btn_ok;
        public static final int dialog_permissions_denied_btn_cancel = R.string.dialog_permissions_denied_btn_cancel;
    }

    public static final class Mipmap {
        public static final int top_5 = R.mipmap.top_5;
    }

    public static final class Layout {
        public static final int cell_item_content_title = R.layout.cell_item_content_title;
        public static final int lib_fragment_test = R.layout.lib_fragment_test;
        public static final int fragment_data_view = R.layout.fragment_data_view;
        public static final int activity_splash = R.layout.activity_splash;
    }

    public static final class Id {
        public static final int title = R.id.title;
        public static final int lib_text = R.id.lib_text;
        public static final int url = R.id.url;
        public static final int data_view = R.id.data_view;
        public static final int splash_content = R.id.splash_content;
        public static final int splash_bottom = R.id.splash_bottom;
        public static final int splash_skip = R.id.splash_skip;
        public static final int splash_ad_container = R.id.splash_ad_container;
    }
}
