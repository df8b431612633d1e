/*
 * Fills list rows with feed ads loaded as a batch, building one ad view per bind to match each
 * ad's image mode. The constructor requests the first batch, and the load callbacks fill mFeeds
 * and clear mIsLoading. Binds then rotate through mFeeds and ask for a fresh batch once the
 * rotation passes max(3, size). One mViewHolder is shared across all rows, so each bind clears the
 * views of the previous ad.
 */
package com.mh.shortx.module.cell.tt;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.mh.shortx.App;
import com.mh.shortx.ad.AdManager;
import com.mh.shortx.ad.view.LargePicAdView;
import com.mh.shortx.ad.view.NativeAdView;
import com.mh.shortx.ad.view.ThreePicAdView;
import com.mh.shortx.ad.view.VideoAdView;
import com.mh.shortx.module.bean.tt.TTFeedsBean;
import com.mh.xqyluf.R;

import java.util.ArrayList;
import java.util.List;

import smo.edian.libs.base.adapter.recycler.cell.BaseGodRecyclerItemCell;
import smo.edian.libs.base.app.ActivityStack;
import smo.edian.libs.base.core.log.Logger2;
import smo.edian.libs.base.cell.cache.CellAdapter;

public class TTFeedsCell extends BaseGodRecyclerItemCell<TTFeedsBean, TTFeedsCell.ViewHolder> implements TTAdNative.FeedAdListener {

    private TTAdNative mTTAdNative;
    /**
     * Only the most recently built ad view is kept, and exit clears it.
     */
    private NativeAdView mViewHolder;
    private List<TTFeedAd> mFeeds = new ArrayList<>();
    /**
     * While true, binds leave the row empty instead of showing stale ads.
     */
    private boolean mIsLoading = false;
    /**
     * Counts binds since the last reload; taken modulo the batch size, it picks the ad.
     */
    private int mCurrentIndex = 0;
    /**
     * The top activity if there is one, else the application context set in the constructor.
     * Dislike binding works only with an Activity.
     */
    private Context mContext = ActivityStack.getInstance().getTopActivity();

    public TTFeedsCell() {
        if (mContext == null)
            mContext = App.get().getApplicationContext();
        Logger2.log(this, "TTFeedsCell:TTFeedsCell:");
        mTTAdNative = getTTAdNative(mContext);
        loadFeedsAd(mContext);
    }

    private TTAdNative getTTAdNative(Context context) {
        if (mTTAdNative == null) {
            if (context != null) {
                // With a null context the native loader stays null, and loadFeedsAd then does
                // nothing.
                mTTAdNative = AdManager.getInstance().createNativeAd(context);
            }
        }
        return mTTAdNative;
    }

    private void loadFeedsAd(Context context) {
        Logger2.log(this, "TTFeedsCell:loadFeedsAd");
        if (mTTAdNative != null && context != null) {
            AdSlot adSlot = AdManager.getInstance().createFeedAdSlot(context);
            // A null slot returns before mIsLoading is set, so later binds can try again.
            if (adSlot == null)
                return;
            mIsLoading = true;
            mTTAdNative.loadFeedAd(adSlot, this);
        }
    }

    private boolean loadFeedsViewHolder(Context context, TTFeedAd item, TTFeedsCell.ViewHolder holder, TTFeedsBean model) {
        if (context == null || item == null || holder == null || model == null)
            return false;
        // Modes 2 and 3 both use the large-picture view, mode 4 the three-picture view and mode 5
        // the video view. Any other mode returns false, which hides the row's divider.
        if (item.getImageMode() == 2) {
            if (mViewHolder != null)
                mViewHolder.clearViews();
            mViewHolder = new LargePicAdView(context, holder.container);

        } else if (item.getImageMode() == 3) {
            if (mViewHolder != null)
                mViewHolder.clearViews();
            mViewHolder = new LargePicAdView(context, holder.container);

        } else if (item.getImageMode() == 4) {
            if (mViewHolder != null)
                mViewHolder.clearViews();
            mViewHolder = new ThreePicAdView(context, holder.container);

        } else if (item.getImageMode() == 5) {
            if (mViewHolder != null)
                mViewHolder.clearViews();
            mViewHolder = new VideoAdView(context, holder.container);

        } else {
            Logger2.log(this, "图片展示样式错误");
            return false;
        }

        // The container keeps only the new ad view, since a recycled row may still hold an earlier
        // one.
        holder.container.removeAllViews();
        holder.container.addView(mViewHolder.view);

        if (context instanceof Activity) {
            mViewHolder.bindDislike(context, item);
        }
        mViewHolder.bindAd(context, item);
        return true;
    }


    @Override
    public void exit() {
        super.exit();
        if (this.mViewHolder != null)
            this.mViewHolder.clearViews();
    }

    @Override
    public CellAdapter.BaseViewHolder onCreateViewHolder(Object host, LayoutInflater inflater, ViewGroup parent, int viewType) {
        Logger2.log("TTFeedsCell:onCreateViewHolder");
        View itemView = inflater.inflate(R.layout.cell_item_ac, parent, false);
        return new TTFeedsCell.ViewHolder(itemView);
    }

    @Override
    protected void getModelView(Object host, TTFeedsCell.ViewHolder vh, TTFeedsBean model, int position, View view) {
        // A model that reports isLoad(), or a batch still in flight, leaves the row empty and
        // without a divider.
        if (mIsLoading || model.isLoad()) {
            vh.line.setVisibility(View.GONE);
            vh.container.removeAllViews();
            return;
        }
        // With no ads cached, this bind shows nothing and starts a load.
        if (mFeeds == null || mFeeds.size() < 1) {
            vh.line.setVisibility(View.GONE);
            loadFeedsAd(mContext);
        } else {
            int size = mFeeds.size();
            int index = mCurrentIndex % size;
            boolean endLine = loadFeedsViewHolder(mContext, mFeeds.get(index), vh, model);
            vh.line.setVisibility(endLine ? View.VISIBLE : View.GONE);
            mCurrentIndex++;

            // The rotation resets after max(3, size) binds. With 2 ads, binds use index 0, 1, 0
            // and then reload; with 5 ads they use 0 to 4 and then reload.
            if (mCurrentIndex >= Math.max(3, size)) {
                mCurrentIndex = 0;
                //重新加载
                loadFeedsAd(mContext);
            }
        }
    }


    @Override
    public void onError(int code, String message) {
        Logger2.log(this, "onError：" + message + "  " + code);
        // Clearing the flag lets the next bind start a new request.
        mIsLoading = false;
    }

    @Override
    public void onFeedAdLoad(List<TTFeedAd> list) {
        Logger2.log(this, "TTFeedsCell:onFeedAdLoad" + (list == null ? 0 : list.size()));
        // A null or empty result keeps the previous batch.
        if (list != null && list.size() > 0) {
            mFeeds.clear();
            mFeeds.addAll(list);
        }
        mIsLoading = false;
    }

    public static class ViewHolder extends CellAdapter.BaseViewHolder {
        ViewGroup container;
        View line;

        public ViewHolder(View view) {
            super(view);
            container = (ViewGroup) view.findViewById(R.id.container);
            line = view.findViewById(R.id.line);
        }
    }
}
