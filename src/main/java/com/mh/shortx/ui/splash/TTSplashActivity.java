/*
 * Shows a splash screen that requests a splash ad through TTAdSdk when the ad config is on and an
 * AdSlot can be built; otherwise it shows the base class's splash content. TTSplashAdListener
 * reports the load result and, on success, places the ad view and starts a SkipCountDownTimer,
 * while SplashAdInteractionListener handles the shown ad. These helpers reach into the
 * package-private fields adLoadDone, mHandler, skipTimer and startTime. A delayed MSG_NEXT moves
 * on if no load callback arrives, and a resume after onStop also moves on.
 */
package com.mh.shortx.ui.splash;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.view.WindowManager;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.mh.shortx.App;
import com.mh.shortx.ad.AdManager;
import com.mh.shortx.common.util.StatusBarHelper;
import com.mh.shortx.module.bean.config.AdvConfigModel;
import com.mh.shortx.service.InitService;
import com.mh.shortx.ui.dialog.PermissionsFragmentDaialog;
import com.mh.shortx.ui.main.MainViewActivity;
import com.mh.xqyluf.R;

import smo.edian.libs.base.core.log.Logger2;
import smo.edian.libs.widget.ui.splash.BaseSplashActivity;

public class TTSplashActivity extends BaseSplashActivity implements SplashHandler.HandlerCallback{
	/**
	 * 加载超时时间，单位毫秒
	 */
	private static final int TIMEOUT_MS = 1500;
	private static final int MSG_NEXT = 1;
	/**
	 * Set by TTSplashAdListener on every load outcome; a MSG_NEXT that arrives afterwards does
	 * nothing.
	 */
	boolean adLoadDone;
	private boolean stopped = false;
    /**
     * Holds this activity only weakly, so a pending MSG_NEXT does not keep it reachable once it is
     * gone.
     */
    final SplashHandler mHandler = new SplashHandler(this);
    CountDownTimer skipTimer = null;
    /**
     * Time the load started; TTSplashAdListener subtracts it from the current time to size the
     * skip countdown.
     */
    long startTime;
	
	public static void start(Context context, String tag){
		Intent intent = new Intent(context, TTSplashActivity.class);
		if(tag != null){
			intent.putExtra("tag", tag);
		}
		if(!(context instanceof Activity)){
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	@Override
	public void loadSplashContent() {
		// Recorded before the early returns, so startTime is set on every call.
		startTime = System.currentTimeMillis();
		AdvConfigModel advConfig = App.get().getConfigManage().getAdvConfig();
		if(advConfig == null || !advConfig.isStatus()){
			super.loadSplashContent();
			return;
		}
        AdSlot adSlot = AdManager.getInstance().createSplashAdSlot(this);
        if(adSlot == null){
			super.loadSplashContent();
			return;
		}
        loadAd(adSlot);
        splashViewHolder.setup(this, getContentResId(), getBottomResId(), false);
    }

    private void loadAd(AdSlot adSlot) {
        // The SDK gets 1500 ms to load, and the fallback below fires at twice that, 3000 ms after
        // the request.
        TTAdSdk.getAdManager().createAdNative(this).loadSplashAd(adSlot, new TTSplashAdListener(this), TIMEOUT_MS);
        // Moves on should no ad callback come at all.
        mHandler.sendEmptyMessageDelayed(MSG_NEXT, TIMEOUT_MS * 2);
    }

	@Override
	public Class getMainActivityClass() {
		return MainViewActivity.class;
	}

	@Override
	public int getBottomResId() {
		return R.mipmap.ic_splash_bottom;
	}
	
	@Override
	public int getContentResId() {
		return 0;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON , WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		App.get().getConfigManage().loadAppView();
		InitService.start(this);
	}

	@Override
	protected void onDestroy() {
		Logger2.log(this, "onDestroy");
    	mHandler.removeCallbacksAndMessages(null);
		if (skipTimer != null) {
			skipTimer.cancel();
		}
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		// Once the activity has been stopped, coming back drops any pending MSG_NEXT and moves on
		// at once; this check runs before super.onResume.
		if(stopped){
			mHandler.removeCallbacksAndMessages(null);
			next();
		}
		super.onResume();
	}

	@Override
	protected void onStop() {
		super.onStop();
		stopped = true;
	}

	@Override
	protected String[] getOptionalPermissions() {
		return new String[]{Manifest.permission.ACCESS_FINE_LOCATION};
	}

	@Override
	protected boolean initStatusBar() {
		StatusBarHelper.setTranslucent(this);
		return false;
	}

	@Override
	protected String[] getRequiredPermissions() {
		return new String[]{Manifest.permission.INTERNET, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE};
	}

	@Override
	protected void showPermissionsDialog(String[] perms) {
		PermissionsFragmentDaialog.showPermissionsDialog(this, grant -> {
			if(grant) {
				ActivityCompat.requestPermissions(mActivity, perms, 101);
			}else{
				App.get().exit();
				finish();
			}
		});
	}

	@Override
	public void handleMsg(Message msg) {
        switch (msg.what) {
            case MSG_NEXT:
                // Skipped when a load callback has already handled the outcome, so this message
                // does not call next() a second time.
                if (!adLoadDone) {
                	next();
                }
                break;
        }
	}

}
