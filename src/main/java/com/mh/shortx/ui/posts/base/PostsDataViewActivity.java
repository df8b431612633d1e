/*
 * List activity for posts that auto-plays the first fully visible video row, asks the user to log
 * in again when a session expires, and shares posts. When the data bean's flags contain 112,
 * initDataView keeps the linear layout manager and adds a scroll listener. A stopped scroll, or a
 * refresh that brings rows, posts what 100 to mHandler, which calls playVisibleVideo.
 * playingPosition records the row already handled so it is not started twice, and refresh and
 * pause reset it to -1. A load error with code -3000 logs the user out and opens login, and a
 * successful login calls reLoadRefresh.
 */
package com.mh.shortx.ui.posts.base;

import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import cn.jzvd.Jzvd;

import com.mh.shortx.App;
import com.mh.shortx.common.util.AppUtils;
import com.mh.shortx.util.ShareHelper;
import com.mh.shortx.login.UserSession;
import com.mh.shortx.share.ShareStarter;
import com.mh.shortx.module.bean.share.ShareBean;
import com.mh.shortx.module.cell.posts.VideoItemCell;
import com.mh.shortx.ui.dialog.ShareBottomSheetDialog;
import com.mh.shortx.ui.user.login.UserLoginActivity;
import com.mh.xqyluf.R;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import lib.widget.data.view.layout.DataViewListener;

import java.util.List;

import smo.edian.libs.base.cell.cache.CellAdapter;
import smo.edian.libs.base.bean.common.BaseBean;
import smo.edian.libs.widget.dataview.activity.DataViewActivity;
import smo.edian.libs.widget.loading.LoadingConfig;
import smo.edian.libs.widget.loading.LoadingLayout;
import smo.edian.libs.widget.smartrefresh.layout.api.RefreshLayout;

public class PostsDataViewActivity extends DataViewActivity implements DataViewListener, ShareStarter {
    /**
     * Set only when flag 112 is present and the list uses a LinearLayoutManager; while it is null,
     * auto-play does nothing.
     */
    protected LinearLayoutManager layoutManager;
    /**
     * Position of the last row handled for auto-play; -1 means no row yet.
     */
    protected int playingPosition = -1;
    /**
     * Created together with the activity; every message it gets, what 100 being the one used here,
     * runs playVisibleVideo.
     */
    protected Handler mHandler = new PostsActivityHandler(this);

    final void playVisibleVideo() {
        if (activity == null) {
            return;
        }
        // Mode 2 plays on any network; mode 1 plays only when the network type is "wifi"; any
        // other mode never plays. For example, mode 1 on mobile data plays nothing.
        int videoPlayMode = App.get().getSystemConfig().getVideoPlayMode();
        boolean networkOk =
                videoPlayMode == 2 ||
                        (videoPlayMode == 1 && "wifi".equals(AppUtils.getNetworkType(activity)));
        if (networkOk && layoutManager != null) {
            if (dataLayout != null && dataLayout.getRecyclerView() != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    // Returns -1 when no row is fully visible, and then nothing happens.
                    final int itemPosition = layoutManager.findFirstCompletelyVisibleItemPosition();
                    // Skips the row already handled; for example, settling twice on row 3 starts
                    // it only once.
                    if (itemPosition >= 0 && playingPosition != itemPosition) {
                        //可见Item发生变化
                        final View childView = layoutManager.findViewByPosition(itemPosition);
                        // The view is not laid out yet, so the method returns without recording
                        // the position and a later call can try again.
                        if (childView == null) {
                            return;
                        }
                        // The position is recorded before the type check, so a row that is not a
                        // video also counts as handled until the next reset.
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

    /**
     * First page index passed to every full load; subclasses can change it.
     */
    protected int getStartPage() {
        return 0;
    }

    @Override
    protected void initDataView() {
        super.initDataView();
        // Auto-play is set up only when the flags contain 112.
        if (dataBean != null && dataLayout != null && ShareHelper.containsId(dataBean.getFlags(), 112)) {
            layoutManager = null;
            // With any other layout manager, layoutManager stays null, so the scroll listener
            // still runs but plays nothing.
            if (dataLayout.getRecyclerView().getLayoutManager() instanceof LinearLayoutManager) {
                layoutManager = ((LinearLayoutManager) dataLayout.getRecyclerView().getLayoutManager());
            }
            dataLayout.getRecyclerView().addOnScrollListener(new PostsActivityScrollListener(this));
        }
        // The long-press menu is installed whether or not auto-play is enabled.
        dataLayout.setOnCellListener(new PostsActivityCellListener(this));
    }

    @Override
    public boolean loadDataCompleted(String tag, boolean doRefresh, boolean hasMore, List<BaseBean> dataList,
                                     List<BaseBean> originDataList) {
        final boolean consumed = super.loadDataCompleted(tag, doRefresh, hasMore, dataList, originDataList);
        // Only a refresh that returns rows resets the state; pages appended by load-more leave it
        // as it is.
        if (doRefresh && dataList != null && dataList.size() > 0) {
            // New rows: the first one may play again.
            playingPosition = -1;
            if (layoutManager != null) {
                // The first visible row is checked 500 ms later; this is skipped when auto-play is
                // not set up.
                mHandler.sendEmptyMessageDelayed(100, 500L);
            }
        }
        return consumed;
    }

    @Override
    public boolean loadDataError(String tag, boolean doRefresh, int code, String msg) {
        // Code -3000 means the login has expired: the user is logged out, the login screen opens
        // with a listener that reloads this list, and the message passed to the base class is
        // replaced.
        if (code == -3000) {
            UserSession.getInstance().logout(false);
            UserLoginActivity.start(activity, new PostsActivityLoginListener(this));
            msg = "登陆失效，请重新登陆!";
        }
        return super.loadDataError(tag, doRefresh, code, msg);
    }

    /**
     * Called after a new login: it shows the loading state on a transparent background and loads
     * from the start page with the refresh flag false.
     */
    public void reLoadRefresh() {
        if (dataAdapter != null) {
            dataLayout.getLoadingLayout().getContentView().setBackgroundResource(R.color.transparent);
            dataLayout.getLoadingLayout().setStatus(LoadingLayout.STATUS_LOADING);
            dataAdapter.load(dataBean.getUrl(), false, dataBean.getParams(), getStartPage(), "");
        }
    }

    /**
     * 下拉刷新
     */
    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // A pull-to-refresh loads the same URL and params from the start page with the refresh
        // flag true.
        if (dataAdapter != null) {
            dataAdapter.load(dataBean.getUrl(), true, dataBean.getParams(), getStartPage(), "");
        }
    }

    @Override
    public void onInitGodCell(CellAdapter cellAdapter) {

    }

    @Override
    public LoadingConfig getLoadingConfig() {
        return new LoadingConfig();
    }

    @Override
    public void onBackTopClick(View view) {
        // A tap on the back-to-top control only scrolls when the list URL contains "random=1";
        // otherwise it is ignored here.
        if (dataBean != null && !TextUtils.isEmpty(dataBean.getUrl())) {
            final String initUrl = dataBean.getUrl();
            /*是否允许头部两次点击*/
            if (initUrl.contains("random=1")) {
                dataLayout.onBackTop(view);
            }
        }
    }

    @Override
    public boolean startShare(final SHARE_MEDIA media, ShareBean shareBean) {
        // Uses a default share bean when none or an invalid one is given; a null media shows the
        // sheet.
        if (shareBean == null || !shareBean.isValid()) {
            shareBean = AppUtils.buildShareBean();
        }
        if (media == null) {
            /*分享列表框*/
            new ShareBottomSheetDialog(activity).showShare(shareBean);
        } else {
            /*分享特定类型*/
            ShareHelper.share(activity, media, shareBean);
        }
        // Always returns false.
        return false;
    }

    @Override
    public boolean startShare(SHARE_MEDIA media) {
        return startShare(media, null);
    }

    @Override
    protected void onPause() {
        // Drops any pending play check so no video starts after the screen is paused.
        mHandler.removeMessages(100);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            Jzvd.releaseAllVideos();
        }
        // Nothing plays now, so the next idle scroll may start the same row again.
        playingPosition = -1;
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // Releases the Umeng share API before the base class tears the activity down.
        UMShareAPI.get(this).release();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            // Lets the video player take the back press first on API level 16 and above.
            if (Jzvd.backPress()) {
                return;
            }
        }
        super.onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes results on so Umeng can finish share flows that return here.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }
}
