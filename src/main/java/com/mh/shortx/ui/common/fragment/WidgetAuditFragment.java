/*
 * Steps through feeds for audit one at a time. Each request sends the current feed id and an
 * action, and FeedSubscriber binds the feed returned in the reply. loadData starts with id 0 and
 * an empty action, the add, skip and del buttons send their action for the feed on screen, and
 * retry repeats the last request. mFeedId and mAction hold that last request so that retry and the
 * login replay can resend it.
 */
package com.mh.shortx.ui.common.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mh.shortx.api.MainApi;
import com.mh.shortx.module.bean.posts.FeedsBean;
import com.mh.shortx.util.FrescoLoader;
import com.mh.xqyluf.R;

import smo.edian.libs.base.fragment.BaseFragment;
import smo.edian.libs.base.net.http.RetrofitManager;
import smo.edian.libs.widget.loading.LoadingLayout;

public class WidgetAuditFragment extends BaseFragment implements View.OnClickListener, LoadingLayout.OnRetryListener {

    private long mFeedId = 0L;
    private String mAction = "";

    private TextView titleText;
    private SimpleDraweeView iconView;

    LoadingLayout loadingLayout;

    @Override
    protected void loadData() {
        loadingLayout.setRetryListener(this);
        // The first request sends id 0 and an empty action; the feed in the reply is the one
        // shown.
        requestAudit(0, "");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.id_btn_add:
                requestAudit(mFeedId, "add");
                break;
            case R.id.id_btn_skip:
                requestAudit(mFeedId, "skip");
                break;
            case R.id.id_btn_del:
                requestAudit(mFeedId, "del");
                break;
        }
    }

    @Override
    protected void initViews(ViewGroup viewGroup, Bundle bundle) {
        titleText = (TextView) mView.findViewById(R.id.text);
        iconView = (SimpleDraweeView) mView.findViewById(R.id.icon);
        loadingLayout = (LoadingLayout) mView.findViewById(R.id.loading_layout);
        int[] viewClickIdArray = new int[]{R.id.id_btn_add, R.id.id_btn_skip, R.id.id_btn_del};
        for (int viewId : viewClickIdArray) {
            mView.findViewById(viewId).setOnClickListener(this);
        }
    }

    /**
     * Replaces mFeedId with the returned feed's id, so the next button press acts on the feed now
     * shown. An empty icon leaves the previous image in place.
     */
    void bindFeed(FeedsBean feed) {
        mFeedId = feed.getId();
        titleText.setText(feed.getTitle());
        if (!TextUtils.isEmpty(feed.getIcon())) {
            FrescoLoader.loadImage(iconView, feed.getIcon());
        }
    }

    /**
     * The fields are set before the request so that a retry after an error resends exactly this id
     * and action. The call runs on an io thread, and results are delivered on the main thread,
     * where FeedSubscriber updates the views.
     */
    void requestAudit(long feedId, String action) {
        mAction = action;
        mFeedId = feedId;
        loadingLayout.setStatus(LoadingLayout.STATUS_LOADING);
        RetrofitManager
                .createService(MainApi.class)
                .auditWidget(feedId, action)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new FeedSubscriber(this, feedId, action));
    }

    @Override
    public void onRetry(View currentView) {
        requestAudit(mFeedId, mAction);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_widget_audit;
    }
}
