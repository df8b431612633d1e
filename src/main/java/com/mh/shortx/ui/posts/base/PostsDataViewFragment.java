/*
 * Fragment version of the post list: the same video auto-play, re-login and refresh logic as
 * PostsDataViewActivity, but hosted in a fragment. initViews does the setup, and onFragmentPause
 * stops playback and resets playingPosition. The handler field runs playVisibleVideo on what-100
 * messages sent by PostsFragmentScrollListener and by the refresh path. Only the auto-play after a
 * refresh also requires userVisible, which setUserVisibleHint keeps current.
 */
package com.mh.shortx.ui.posts.base;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import cn.jzvd.Jzvd;

import com.mh.shortx.App;
import com.mh.shortx.common.util.AppUtils;
import com.mh.shortx.util.ShareHelper;
import com.mh.shortx.login.UserSession;
import com.mh.shortx.module.cell.posts.VideoItemCell;
import com.mh.shortx.ui.user.login.UserLoginActivity;
import com.mh.xqyluf.R;

import lib.widget.data.view.layout.DataViewListener;

import java.util.List;

import smo.edian.libs.base.cell.cache.CellAdapter;
import smo.edian.libs.base.bean.common.BaseBean;
import smo.edian.libs.widget.dataview.fragment.DataViewFragment;
import smo.edian.libs.widget.loading.LoadingConfig;
import smo.edian.libs.widget.loading.LoadingLayout;
import smo.edian.libs.widget.smartrefresh.layout.api.RefreshLayout;

public class PostsDataViewFragment extends DataViewFragment implements DataViewListener {

    /**
     * Non-null only when flag 112 is set and the list is linear; a null value turns auto-play off.
     */
    protected LinearLayoutManager layoutManager;
    /**
     * Last row handled for auto-play; -1 means none, so any row may start.
     */
    protected int playingPosition = -1;
    /**
     * Tracked from setUserVisibleHint, true as the fragment's own hint until a pager sets it. Only
     * the post-refresh auto-play checks it.
     */
    protected boolean userVisible = true;
    /**
     * Every message it gets, what 100 being the one used here, calls playVisibleVideo on this
     * fragment.
     */
    protected Handler handler = new PostsFragmentHandler(this);


    /**
     * First page index used by reLoadRefresh and onRefresh; subclasses can change it.
     */
    protected int getStartPage() {
        return 0;
    }

    @Override
    protected void initViews(ViewGroup viewGroup, Bundle bundle) {
        super.initViews(viewGroup, bundle);
        // Flag 112 turns on auto-play; the scroll listener is added even when the manager is not
        // linear.
        if (dataBean != null && dataLayout != null && ShareHelper.containsId(dataBean.getFlags(), 112)) {
            layoutManager = null;
            if (dataLayout.getRecyclerView().getLayoutManager() instanceof LinearLayoutManager) {
                layoutManager = ((LinearLayoutManager) dataLayout.getRecyclerView().getLayoutManager());
            }
            dataLayout.getRecyclerView().addOnScrollListener(new PostsFragmentScrollListener(this));
        }
        // The long-press post menu is set on every list, whatever its flags.
        dataLayout.setOnCellListener(new PostsFragmentCellListener(this));
    }

    final void playVisibleVideo() {
        if (activity == null) {
            return;
        }
        // Mode 2 plays on any network, mode 1 only on "wifi", and any other mode never plays.
        int videoPlayMode = App.get().getSystemConfig().getVideoPlayMode();
        boolean networkOk =
                videoPlayMode == 2 ||
                        (videoPlayMode == 1 && "wifi".equals(AppUtils.getNetworkType(activity)));
        if (networkOk && layoutManager != null) {
            if (dataLayout != null && dataLayout.getRecyclerView() != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    // -1 when no row is fully visible, and then nothing is started.
                    final int itemPosition = layoutManager.findFirstCompletelyVisibleItemPosition();
                    if (itemPosition >= 0 && playingPosition != itemPosition) {
                        //可见Item发生变化
                        final View childView = layoutManager.findViewByPosition(itemPosition);
                        // The row has no view yet, so the position is not stored and a later idle
                        // scroll can retry it.
                        if (childView == null) {
                            return;
                        }
                        // The position is stored even for rows that are not videos, so those rows
                        // are not checked again until a reset.
                        playingPosition = itemPosition;
                        RecyclerView.ViewHolder holder = dataLayout.getRecyclerView().getChildViewHolder(childView);
                        if (holder != null && holder instanceof VideoItemCell.ViewHolder) {
                            ((VideoItemCell.ViewHolder) holder).startVideo(activity);
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onFragmentPause() {
        // Removes any pending check so a paused fragment does not start a video later.
        handler.removeMessages(100);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            Jzvd.releaseAllVideos();
        }
        // Nothing plays now, so the next idle scroll may start the same row again.
        playingPosition = -1;
        super.onFragmentPause();
    }

    @Override
    public LoadingConfig createLoadingConfig() {
        return new LoadingConfig();
    }

    /**
     * Reloads from the start page, not as a pull refresh, with the loading status over a
     * transparent background; the login listener calls it.
     */
    public void reLoadRefresh() {
        if (dataAdapter != null) {
            dataLayout.getLoadingLayout().getContentView().setBackgroundResource(R.color.transparent);
            dataLayout.getLoadingLayout().setStatus(LoadingLayout.STATUS_LOADING);
            dataAdapter.load(dataBean.getUrl(), false, dataBean.getParams(), getStartPage(), "");
        }
    }

    @Override
    public boolean loadDataCompleted(String tag, boolean doRefresh, boolean hasMore, List<BaseBean> dataList,
                                     List<BaseBean> originDataList) {
        final boolean consumed = super.loadDataCompleted(tag, doRefresh, hasMore, dataList, originDataList);
        // Only a refresh that brings rows resets playback; load-more pages do not.
        if (doRefresh && dataList != null && dataList.size() > 0) {
            // New rows: the first one may play again.
            playingPosition = -1;
            // A fragment that is not visible, such as a hidden pager page, skips the delayed
            // check; a later idle scroll can still start a video.
            if (layoutManager != null && userVisible) {
                handler.sendEmptyMessageDelayed(100, 500L);
            }
        }
        return consumed;
    }

    @Override
    public boolean loadDataError(String tag, boolean doRefresh, int code, String msg) {
        // Code -3000 logs the user out, opens login with a listener that reloads this fragment,
        // and replaces the message shown.
        if (code == -3000) {
            UserSession.getInstance().logout(false);
            UserLoginActivity.start(activity, new PostsFragmentLoginListener(this));
            msg = "登陆失效，请重新登陆!";
        }
        return super.loadDataError(tag, doRefresh, code, msg);
    }

    @Override
    public void onBackTopClick(View view) {
        // Scrolls back to the top only for lists whose URL contains "random=1".
        if (dataBean != null && !TextUtils.isEmpty(dataBean.getUrl())) {
            final String initUrl = dataBean.getUrl();
            /*是否允许头部两次点击*/
            if (initUrl.contains("random=1")) {
                dataLayout.onBackTop(view);
            }
        }
    }

    /**
     * 下拉刷新
     */
    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // A pull refresh passes true as the refresh flag; reLoadRefresh passes false.
        if (dataAdapter != null) {
            dataAdapter.load(dataBean.getUrl(), true, dataBean.getParams(), getStartPage(), "");
        }
    }

    @Override
    public void onInitGodCell(CellAdapter cellAdapter) {

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Stored after the base class handles the hint; only the post-refresh auto-play reads it.
        userVisible = isVisibleToUser;
    }
}
