/*
 * Shows a splash screen that fetches and shows a SplashAD in the view holder's ad container when
 * the remote ad config is switched on, and otherwise falls back to the base class's own splash
 * content. The SDK reports back through the SplashADListener methods here. A presented ad is
 * shown, ticks relabel the skip view, and a dismissal or a no-ad error leads to next(); clicks and
 * exposures are sent to StatService. next() and the lifecycle share the readyToJump flag, so the
 * move to MainViewActivity happens only once the ad is done and the activity is in the foreground.
 */
package com.mh.shortx.ui.splash;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.view.WindowManager;

import com.baidu.mobstat.StatService;
import com.mh.shortx.App;
import com.mh.shortx.common.util.StatusBarHelper;
import com.mh.shortx.module.bean.config.AdvConfigModel;
import com.mh.shortx.service.InitService;
import com.mh.shortx.ui.dialog.PermissionsFragmentDaialog;
import com.mh.shortx.ui.main.MainViewActivity;
import com.mh.xqyluf.R;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;

import java.util.HashMap;
import java.util.Map;

import smo.edian.libs.base.core.log.Logger2;
import smo.edian.libs.widget.ui.splash.BaseSplashActivity;

public class GDTSplashActivity extends BaseSplashActivity implements SplashADListener{
	
	/**
	 * Main-looper handler for the delayed finish; onDestroy clears its pending callbacks.
	 */
	private Handler mHandler = new Handler(Looper.getMainLooper());
	/**
	 * Two-step gate: the first next() only arms it and a second one navigates. onPause clears it
	 * and onResume arms it, so a dismissal that arrives while the activity is in the background is
	 * acted on at the next onResume.
	 */
	private boolean readyToJump = false;
	private SplashAD splashAd;
	
	/**
	 * A non-null tag is kept in the intent so that next() can pass it on to MainViewActivity; a
	 * context that is not an Activity needs FLAG_ACTIVITY_NEW_TASK to start an activity.
	 */
	public static void start(Context context, String tag){
		Intent intent = new Intent(context, GDTSplashActivity.class);
		if(tag != null){
			intent.putExtra("tag", tag);
		}
		if(!(context instanceof Activity)){
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	@Override
	protected String[] getRequiredPermissions() {
		return new String[]{Manifest.permission.INTERNET, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE};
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
	public void loadSplashContent() {
		AdvConfigModel advConfig = App.get().getConfigManage().getAdvConfig();
		if(advConfig != null && advConfig.isStatus()){
			// The skip view is handed to the SDK, this activity is the listener, and 3000 is a
			// time in milliseconds passed to the SDK.
			splashAd = new SplashAD(this, splashViewHolder.getSkipView(), advConfig.getAppid(), advConfig.getConfig("splash"), this, 3000);
			splashViewHolder.setup(this, getContentResId(), getBottomResId(), false);
			splashAd.fetchAndShowIn(splashViewHolder.getAdContainer());
		}else{
			super.loadSplashContent();
		}
	}
	
	@Override
	public void next() {
		// Example: onResume arms the flag, then onADDismissed calls next() and navigation happens.
		// If the user leaves first, onPause clears the flag, the dismissal only re-arms it, and
		// the onResume on return navigates.
		if(readyToJump){
			if(!isFinishing()){
				Intent intent = getIntent();
				String tag = intent == null ? null : intent.getStringExtra("tag");
				Intent next = new Intent(this, MainViewActivity.class);
				if(!TextUtils.isEmpty(tag)){
					next.putExtra("tag", tag);
				}
				startActivity(next);
				this.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
				// The splash finishes 10 s after the main screen is started rather than at once;
				// onDestroy removes this callback if the activity goes first.
				mHandler.postDelayed(() ->  finish(), 10000);
			}
		}else readyToJump = true;
	}

	@Override
	public void onADClicked() {
		StatService.onEvent(this, "ad_click", "gdt");
	}

	@Override
	public void onADDismissed() {
		next();
	}

	@Override
	public void onADExposure() {
		StatService.onEvent(this, "ad_show", "exposure");
	}

	@Override
	public void onADPresent() {
		splashViewHolder.showAd();
	}

	@Override
	public void onADTick(long millisUntilFinished) {
		// Integer division shows whole seconds, e.g. 2999 ms left gives "(2s)".
		splashViewHolder.getSkipView().setText("马上跳过 ("+(millisUntilFinished/1000)+"s)");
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
		splashAd = null;
		super.onDestroy();
	}
	
	@Override
	public void onNoAD(AdError error) {
		Logger2.log(this, "onNoAD:"+error.getErrorMsg());
		Map<String, String> data = new HashMap<>();
		data.put("code", error.getErrorCode()+"");
		StatService.onEvent(this, "ad_error", "noad", 1, data);
		// Waits 800 ms after a failed fetch, then calls next(), which navigates only if onResume
		// has already armed readyToJump.
		new Handler().postDelayed(() -> next(), 800);
	}

	@Override
	protected void onPause() {
		super.onPause();
		readyToJump = false;
	}

	@Override
	protected void onResume() {
		super.onResume();
		if(readyToJump){
			next();
		}
		readyToJump = true;
	}
	
	@Override
	protected void showPermissionsDialog(final String[] permissions) {
		// Granting requests the permissions with request code 101; refusing exits the app and
		// closes this screen.
		PermissionsFragmentDaialog.showPermissionsDialog(this, grant -> {
			if(grant) {
				ActivityCompat.requestPermissions(mActivity, permissions, 101);
			}else{
				App.get().exit();
				finish();
			}
		});
	}
	
}
