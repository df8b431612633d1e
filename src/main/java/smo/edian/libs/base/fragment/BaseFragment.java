/*
 * Base fragment that inflates its layout once and hands back the same view whenever onCreateView
 * runs again. View setup and the first data load are left to subclasses, and page start and end
 * are reported to Baidu StatService under the class's simple name. onCreateView sets firstLoad
 * when it inflates, and onResume clears it and calls loadData, so data loads once per inflation.
 * onPause, onResume and onHiddenChanged keep the end and start statistics calls paired.
 */
package smo.edian.libs.base.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.mobstat.StatService;

import smo.edian.libs.base.BaseApp;

/**
 * Fragment基类
 */
public abstract class BaseFragment extends Fragment {

    public Activity activity;

    protected boolean firstLoad;
    protected String pageName;

    /**
     * Cached root view, kept for the fragment's whole life so a rebuilt view hierarchy returns the
     * same instance instead of inflating again; only onDestroy clears it.
     */
    protected View mView;
    protected LayoutInflater inflater = null;

    /**
     * 获取页面名称
     *
     * @return
     */
    public String getPageName() {
        return pageName;
    }

    /**
     * 统计页面结束
     */
    public void endPageStat() {
        StatService.onPageEnd(BaseApp.getApp().getApplicationContext(), "" + getPageName());
    }

    /**
     * 统计页面开始
     */
    public void startPageStat() {
        StatService.onPageStart(BaseApp.getApp().getApplicationContext(), "" + getPageName());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        activity = getActivity();
        pageName = getClass().getSimpleName();
        this.inflater = inflater;
        // Inflated with a null root, so the view takes no layout params from container. initViews
        // is called only here, after mView is assigned, so subclasses can look up children through
        // mView.
        if (mView == null) {
            int layout = getLayoutId();
            mView = inflater.inflate(layout, null);
            firstLoad = true;
            try {
                ViewGroup parent = (ViewGroup) mView.getParent();
                if (parent != null) {
                    parent.removeView(mView);
                }
            } catch (Exception e) {
            }
            initViews(container, savedInstanceState);
        }
        return mView;
    }

    @Override
    public void onDestroy() {
        activity = null;
        inflater = null;
        if (mView != null) {
            try {
                ViewGroup group = (ViewGroup) mView.getParent();
                group.removeView(mView);
            } catch (Exception e) {
            }
            mView.destroyDrawingCache();
        }
        mView = null;
        super.onDestroy();
    }

    /**
     * Show and hide transactions do not call onPause or onResume, so the statistics calls are
     * paired here as well for fragments switched that way.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        if (hidden) {
            endPageStat();
        } else {
            startPageStat();
        }
    }

    /**
     * 获取当前布局
     *
     * @return
     */
    protected abstract int getLayoutId();

    /**
     * 初始化ｖｉｅｗｓ
     *
     * @param container
     * @param savedInstanceState
     */
    protected abstract void initViews(ViewGroup container, Bundle savedInstanceState);

    /**
     * 页面显示时 数据加载
     */
    protected abstract void loadData();

    @Override
    public void onPause() {
        super.onPause();
        endPageStat();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (firstLoad) {
            firstLoad = false;
            loadData();
        }
        startPageStat();
    }
}
