/*
 * Shows feed ads from the ad SDK's NativeExpressAD inside recycler rows, loading them in batches
 * and handing them out one per bound row. The constructor and any bind that finds no ads call
 * loadAd, which builds the manager lazily from the ad config and throttles requests. The SDK
 * answers through the listener callbacks: onADLoaded swaps in a new batch, keeping the previous
 * batch until the next successful bind destroys it. getModelView walks an index through the
 * current batch, moves each chosen view into the row's container and asks for a reload once the
 * index wraps. exit destroys every held ad view and forgets bound positions.
 */
package com.mh.shortx.module.cell.gdt;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.baidu.mobstat.StatService;
import com.mh.shortx.App;
import com.mh.shortx.module.bean.config.AdvConfigModel;
import com.mh.shortx.module.bean.gdt.GdtNativeExpressBean;
import com.mh.xqyluf.R;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import smo.edian.libs.base.adapter.recycler.cell.BaseGodRecyclerItemCell;
import smo.edian.libs.base.core.log.Logger2;
import smo.edian.libs.base.cell.cache.CellAdapter;
import smo.edian.libs.base.util.AppUtils;
import smo.edian.libs.base.util.Base64Util;

/**
 * Acts as both the row binder and the SDK listener, so every callback and bind touches the same
 * lists and index on the UI path.
 */
public class GdtNativeExpressItemCell extends BaseGodRecyclerItemCell<GdtNativeExpressBean, GdtNativeExpressItemCell.ViewHolder> implements NativeExpressAD.NativeExpressADListener {

    /**
     * Built on first successful loadAd and set back to null on a theme change, so the next loadAd
     * rebuilds it with the other theme's config.
     */
    private NativeExpressAD mADManager = null;
    /**
     * The batch replaced by the last onADLoaded; its views may still sit in rows until
     * clearOldAdView destroys them on the next bind that adds an ad.
     */
    private List<NativeExpressADView> mOldAdViewList = null;
    private List<NativeExpressADView> mAdViewList = null;
    /**
     * The theme the manager was built for, compared on every bind with the current system setting.
     */
    private boolean mIsNightMode;
    /**
     * Next slot of mAdViewList to hand out, taken modulo the list size and reset to 0 on each new
     * batch.
     */
    private int mCurrentLoadIndex = 0;
    /**
     * Maps the Base64 of the host's string, one entry per list, to the position last bound in it. A
     * repeat bind at that same position keeps its current ad, unless its holder has none.
     */
    private Map<String, Integer> mLastPosition = new HashMap<>();
    /**
     * Time of the last loadAD request in milliseconds, used for the 10 second throttle.
     */
    private long mLastLoadTime = 0;
    private int mViewPadding = 0;
    /**
     * Number of ads asked for per request, both at construction and on each reload.
     */
    public static final int LOAD_AD_COUNT = 10;

    /**
     * Uses the application context so the manager does not hold on to any activity that first
     * binds a row.
     */
    public GdtNativeExpressItemCell() {
        mViewPadding = AppUtils.dp2px(App.get().getApplicationContext(), 8);
        loadAd(App.get().getApplicationContext(), LOAD_AD_COUNT);
    }

    /**
     * Detaches every current ad from its parent, zeroes that parent's padding, destroys it and
     * drops the list, so the next bind sees no ads and requests a new batch.
     */
    private void clearAdView() {
        if (mAdViewList == null) {
            return;
        }
        for (NativeExpressADView view : mAdViewList) {

            // Any failure in the cast or removal is swallowed so the remaining views still get
            // destroyed.
            if (view.getParent() != null) {
                try {
                    ((ViewGroup) view.getParent()).setPadding(0, 0, 0, 0);
                    ((ViewGroup) view.getParent()).removeView(view);
                } catch (Exception e) {
                }
            }
            view.destroy();
        }
        mAdViewList.clear();
        mAdViewList = null;
    }

    /**
     * Same teardown as clearAdView for the previous batch; it also skips null entries.
     */
    private void clearOldAdView() {
        if (mOldAdViewList == null) {
            return;
        }
        for (NativeExpressADView view : mOldAdViewList) {
            if (view == null)
                continue;

            if (view.getParent() != null) {
                try {
                    ((ViewGroup) view.getParent()).setPadding(0, 0, 0, 0);
                    ((ViewGroup) view.getParent()).removeView(view);
                } catch (Exception e) {
                }
            }
            view.destroy();
        }
        mOldAdViewList.clear();
        mOldAdViewList = null;
    }

    private Map<String, Integer> getLastPosition() {
        if (mLastPosition == null) {
            mLastPosition = new HashMap<>();
        }
        return mLastPosition;
    }

    /**
     * When the config is missing or invalid, returns before building anything, so mADManager stays
     * null and a later call tries again.
     */
    private void loadAd(Context context, int count) {
        if (mADManager == null) {
            AdvConfigModel configModel = App.get().getConfigManage().getAdvConfig();
            if (configModel == null || !configModel.isValid()) {
                return;
            }
            // Records the theme here so getModelView can tell when the manager's night or day
            // feeds config no longer matches.
            mIsNightMode = App.get().getSystemConfig().isNight();
            ADSize adSize = new ADSize(
                    ADSize.FULL_WIDTH,
                    ADSize.AUTO_HEIGHT
            );
            mADManager = new NativeExpressAD(context, adSize, configModel.getAppid(), mIsNightMode ? configModel.getNightConfig("feeds") : configModel.getConfig("feeds"), this);
            mADManager.setVideoOption(new VideoOption.Builder()
                    // 设置视频广告的自动播放策略，默认为在 WIFI 情况下自动播放
                    .setAutoPlayPolicy(0)
                    // 设置自动播放的视频在静音状态下播放
                    .setAutoPlayMuted(true)
                    .build()
            );

            mADManager.setVideoPlayPolicy(1);
        }
        // The throttle runs after the manager is built, so a manager rebuilt within 10 seconds of
        // the last request waits for a later call. Example: a request at 0 s, calls at 6 s return
        // early, a call at 12 s loads.
        long now = System.currentTimeMillis();
        if (now - mLastLoadTime < 10000) {
            return;
        }
        mLastLoadTime = now;
        mADManager.loadAD(count);
    }

    /**
     * Keeps mADManager; the position map is recreated lazily by getLastPosition on the next bind.
     */
    @Override
    public void exit() {
        super.exit();
        clearOldAdView();
        clearAdView();
        if (mLastPosition != null) {
            mLastPosition.clear();
            mLastPosition = null;
        }
    }

    @Override
    public void onADClicked(NativeExpressADView nativeExpressADView) {
        StatService.onEvent(App.get().getApplicationContext(), "ad_click", "gdt");
    }

    /**
     * Removes the closed ad from its row and from both batches before destroying it, so it is
     * never handed out again.
     */
    @Override
    public void onADClosed(NativeExpressADView nativeExpressADView) {
        if (nativeExpressADView.getParent() != null) {
            try {
                ((ViewGroup) nativeExpressADView.getParent()).setPadding(0, 0, 0, 0);
                ((ViewGroup) nativeExpressADView.getParent()).removeView(nativeExpressADView);
            } catch (Exception e) {
            }
        }
        Logger2.log(this, "onADClosed:" + nativeExpressADView);
        if (mAdViewList != null)
            mAdViewList.remove(nativeExpressADView);
        if (mOldAdViewList != null)
            mOldAdViewList.remove(nativeExpressADView);
        nativeExpressADView.destroy();
        // Clearing every list's remembered position lets the next bind at the same position place
        // a new ad instead of keeping the removed one.
        getLastPosition().clear();
    }

    @Override
    public void onADExposure(NativeExpressADView nativeExpressADView) {
        StatService.onEvent(App.get().getApplicationContext(), "ad_show", "exposure");
    }

    @Override
    public void onADLeftApplication(NativeExpressADView nativeExpressADView) {
    }

    /**
     * A new non-empty batch becomes current and the old current batch becomes the previous one; an
     * empty answer leaves both untouched.
     */
    @Override
    public void onADLoaded(List<NativeExpressADView> list) {
        Logger2.log(this, "onADLoaded:" + list.size());
        if (list == null || list.size() < 1) {
            return;
        }
        mOldAdViewList = mAdViewList;
        mAdViewList = list;
        mCurrentLoadIndex = 0;
    }

    @Override
    public void onADOpenOverlay(NativeExpressADView nativeExpressADView) {
    }

    @Override
    public void onADCloseOverlay(NativeExpressADView nativeExpressADView) {
    }

    @Override
    public void onNoAD(AdError adError) {
        // The error code is sent as a string value under the key "code".
        Map map = new HashMap<>();
        map.put("code", adError.getErrorCode() + "");
        StatService.onEvent(App.get().getApplicationContext(), "ad_error", "noad", 1, map);
        Logger2.log(this, "onNoAD:" + adError.getErrorMsg() + "    " + adError.getErrorCode());
    }

    @Override
    public void onRenderFail(NativeExpressADView nativeExpressADView) {
        StatService.onEvent(App.get().getApplicationContext(), "ad_error", "renderfail");
    }

    @Override
    public void onRenderSuccess(NativeExpressADView nativeExpressADView) {
    }

    @Override
    public CellAdapter.BaseViewHolder onCreateViewHolder(Object host, LayoutInflater layoutInflater, ViewGroup viewGroup, int viewType) {
        View view = layoutInflater.inflate(R.layout.item_gdt_native_express_cell, viewGroup, false);
        return new ViewHolder(view);
    }

    /**
     * Binds one ad row: resets on a theme change, requests ads when none are held, skips repeat
     * binds, then places the next ad from the batch into the row.
     */
    @Override
    protected void getModelView(Object host, ViewHolder holder, GdtNativeExpressBean gdtNativeExpressBean, int position, View view) {

        // the ad views were created for the other theme, so drop them and rebuild the manager
        if (mADManager != null && mIsNightMode != App.get().getSystemConfig().isNight()) {
            clearAdView();
            clearOldAdView();
            mADManager = null;
        }


        // With no ads the row gets zero padding and keeps whatever its container already holds.
        if (mAdViewList == null || mAdViewList.size() < 1) {
            loadAd(holder.itemView.getContext(), LOAD_AD_COUNT);
            holder.itemView.setPadding(0, 0, 0, 0);
            return;
        }
        // The key stands for the host object's string form, giving one remembered position per
        // host.
        String key = Base64Util.encode(host.toString());
        Integer lastPosition = getLastPosition().get(key);
        if (lastPosition != null && lastPosition == position && holder.container.getChildCount() > 0) {
            // 这条数据, 已经绑定广告了, 不能再绑第二个广告 (a new holder for it still gets one)
            return;
        } else {
            getLastPosition().put(key, position);
        }
        // Beans marked as loaded get an empty, unpadded row instead of a new ad.
        if (gdtNativeExpressBean.isLoad()) {
            if (holder.container.getChildCount() > 0) {
                holder.container.removeAllViews();
            }
            holder.itemView.setPadding(0, 0, 0, 0);
            return;
        }

        int size = mAdViewList.size();
        // With a batch of 3 and the index at 4, slot 4 % 3 = 1 is used, so one view can serve
        // several rows in turn.
        NativeExpressADView nativeExpressADView = mAdViewList.get(mCurrentLoadIndex % size);
        int childCount = holder.container.getChildCount();
        if (childCount > 0 && holder.container.getChildAt(0) == nativeExpressADView) {
            // 避免重复 render
            return;
        }
        if (childCount > 0) {
            holder.container.removeAllViews();
        }
        // A view can have only one parent, so an ad still shown in another row is taken out of it
        // before being added here.
        if (nativeExpressADView.getParent() != null) {
            try {
                ((ViewGroup) nativeExpressADView.getParent()).setPadding(0, 0, 0, 0);
                ((ViewGroup) nativeExpressADView.getParent()).removeView(nativeExpressADView);
            } catch (Exception e) {
            }
        }
        // Only rows that actually show an ad get the 8 dp bottom padding computed in the
        // constructor.
        holder.itemView.setPadding(0, 0, 0, mViewPadding);
        holder.container.addView(nativeExpressADView);
        nativeExpressADView.render();

        // Each placed ad destroys the previous batch, which is then no longer visible in any row.
        mCurrentLoadIndex++;
        clearOldAdView();
        // The index wraps after max(5, size) placements: a batch of 10 triggers a reload after 10
        // rows, a batch of 3 after 5 rows, and loadAd's throttle may still skip the request.
        if (mCurrentLoadIndex >= Math.max(5, size)) {
            mCurrentLoadIndex = 0;
            loadAd(holder.itemView.getContext(), LOAD_AD_COUNT);
        }
    }

    /**
     * Holds the FrameLayout that receives the ad view, looked up once per inflated row.
     */
    public static class ViewHolder extends CellAdapter.BaseViewHolder {
        FrameLayout container;
        View line;

        public ViewHolder(View itemView) {
            super(itemView);
            container = (FrameLayout) itemView.findViewById(R.id.express_ad_container);
            line = itemView.findViewById(R.id.line);
        }

        @Override
        public void attached() {

        }

        @Override
        public void detached() {

        }
    }
}
