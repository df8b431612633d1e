/*
 * Turns the tab list from the app's config manager into TabItem objects, hands them to the view,
 * and maps tab keys to bundled icon drawables. initData walks each config entry through
 * createTabItem and drops entries that yield null. It then calls updateTabView once with the
 * remaining list, which may be empty.
 */
package com.mh.shortx.ui.main;

import android.os.Bundle;
import android.text.TextUtils;

import com.mh.shortx.App;
import com.mh.shortx.module.bean.config.view.TabViewConfig;
import com.mh.shortx.ui.base.fragment.DataMultipleFragment;
import com.mh.shortx.ui.base.fragment.DataSingleFragment;
import com.mh.shortx.ui.base.fragment.DataSingleFragmentEx;
import com.mh.shortx.ui.base.fragment.WebFragment;
import com.mh.shortx.ui.fragment.recommend.DailyFragment;
import com.mh.shortx.ui.fragment.user.UserFragment;
import com.mh.shortx.ui.main.tabs.TabItem;
import com.mh.xqyluf.R;

import java.util.ArrayList;
import java.util.List;

import smo.edian.libs.base.mvp.presenter.DataViewAdapter;
import smo.edian.libs.widget.dataview.bean.DataViewBean;

public class MainPresenter extends DataViewAdapter<MainView> {

    public MainPresenter(MainView adaptView) {
        super(adaptView);
    }


    /**
     * Maps a config entry to a tab by type: multiple, single, web, user or daily. It returns null
     * for an empty or unknown type, and when the type's param or view lookup fails. The bundle
     * carries the fragment's arguments.
     */
    private TabItem createTabItem(String type, String name, String id, String param){

        if(TextUtils.isEmpty(type)){
            return null;
        }

        // This generic default title applies when name is empty; the user and daily branches use
        // their own defaults from name instead.
        String title = TextUtils.isEmpty(name) ? "推荐" : name;

        TabItem tab = null;

        Bundle bundle = new Bundle();
        if("multiple".equals(type) || "multiple_ex".equals(type)){

            if(TextUtils.isEmpty(param)){
                return null;
            }

            // param has the form "view[:index]": "home:2" gives view "home", index 2 and key
            // "multiple_home", and with no colon the index is 0.
            String[] p = param.split(":");
            if(p!=null && p.length >= 1){
                ArrayList<DataViewBean> view =  App.get().getConfigManage().getViewList(p[0]);
                if(view!=null && view.size()>0) {
                    bundle.putString("view", p[0]);
                    bundle.putSerializable("views", view);
                    try {
                        // A non-numeric index such as "home:x" is swallowed, leaving "index" unset
                        // in the bundle.
                        bundle.putInt("index", p.length > 1 ? Integer.parseInt(p[1]) : 0);
                    } catch (Exception ignored) {
                    }
                    bundle.putString("title",title);

                    tab = new TabItem(title, id, DataMultipleFragment.class, bundle, "multiple_"+p[0]);
                }
            }

        }else  if("single".equals(type) || "single_ex".equals(type)){

            DataViewBean view = App.get().getConfigManage().findView(param);
            if(view != null) {
                bundle.putString("view", param);
                bundle.putSerializable("data", view);
                bundle.putString("title",title);

                // single_ex picks DataSingleFragmentEx and plain single picks DataSingleFragment;
                // both use the key "single_"+param.
                tab = new TabItem(title, id,  "single_ex".equals(type)?DataSingleFragmentEx.class:DataSingleFragment.class, bundle, "single_"+param);
            }
        }else if("web".equals(type)){

            // Only a param starting with "http" makes a web tab, and this TabItem gets no key
            // argument.
            if(!TextUtils.isEmpty(param) && param.startsWith("http")){
                bundle.putString("url", param);

                tab = new TabItem(title, id, WebFragment.class, bundle);
            }
        }else if("user".equals(type)){
            // Here an empty name and an empty id are replaced in place, so the title falls back to
            // this tab's own default rather than the generic one.
            name = TextUtils.isEmpty(name)? "用户中心":name;
            id = TextUtils.isEmpty(id)?"setting":id;
            tab = new TabItem(name, id, UserFragment.class,bundle, "user");
        }else if("daily".equals(type)){
            name = TextUtils.isEmpty(name)? "每日寄语":name;
            id = TextUtils.isEmpty(id)? "daily":id;
            tab = new TabItem(name, id, DailyFragment.class, bundle, "daily");
        }
        return tab;
    }

    @Override
    public void initData() {

        ArrayList<TabViewConfig> tabConfig = App.get().getConfigManage().getTabs();

        List<TabItem> tabs = new ArrayList<>();

        if(tabConfig != null && tabConfig.size() > 0){

            for (TabViewConfig config : tabConfig) {
                TabItem bean = createTabItem(config.getV(), config.getN(), config.getI(), config.getP());
                if(bean != null) {
                    tabs.add(bean);
                }
            }
        }

        view.updateTabView(tabs);
    }


    /**
     * Only exact keys match, so "multiple_home" or "single_x" fall through to the home icon, and
     * "user" gets the setting icon.
     */
    public int getTabIconRes(String key){
        if("home".equals(key)){
            return R.drawable.tab_home_btn_home;
        }else if("essay".equals(key)){
            return R.drawable.tab_home_btn_essay;
        }else if("user".equals(key)){
            return R.drawable.tab_home_btn_setting;
        }else if("daily".equals(key)){
            return R.drawable.tab_home_btn_daily;
        }else if("video".equals(key)){
            return R.drawable.tab_home_btn_video;
        }else {
            return R.drawable.tab_home_btn_home;
        }
    }

    @Override
    public void detach() {

    }

}
