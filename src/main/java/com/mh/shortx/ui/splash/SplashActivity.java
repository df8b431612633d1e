/*
 * Shows the splash screen and hands ad handling to a SplashAdLoader that onCreate builds from the
 * app's ad config. When the loader reports an ad, the loader's goNext() is called and the view
 * holder is set up; otherwise the base class's splash content is shown. Navigation to
 * MainViewActivity goes through next(), which the navigated flag limits to a single start. onStop
 * marks the loader ready, so coming back through onResume moves on. getSplashViewHolder,
 * updateSkipView and next(long) give other classes access to the view and to navigation.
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

import com.mh.shortx.App;
import com.mh.shortx.common.util.StatusBarHelper;
import com.mh.shortx.service.InitService;
import com.mh.shortx.ui.dialog.PermissionsFragmentDaialog;
import com.mh.shortx.ui.main.MainViewActivity;
import com.mh.shortx.ui.splash.ad.SplashAdLoader;
import com.mh.xqyluf.R;

import smo.edian.libs.base.core.log.Logger2;
import smo.edian.libs.base.common.view.splash.SplashViewHolder;
import smo.edian.libs.widget.ui.splash.BaseSplashActivity;

public class SplashActivity extends BaseSplashActivity {
	
	private Handler mHandler = new Handler(Looper.getMainLooper());
	private SplashAdLoader adController;
	/**
	 * Set once MainViewActivity has been started; any later next() call returns at once, so the
	 * main screen is never started twice from here.
	 */
	private boolean navigated = false;
	
	public static void start(Context context, String tag){
		Intent intent = new Intent(context, SplashActivity.class);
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
		// Relies on onCreate having already built adController.
		if(adController.hasAd()){
			adController.goNext();
			splashViewHolder.setup(this, getContentResId(), getBottomResId(), false);
		}else{
			super.loadSplashContent();
		}
	}
	
	@Override
	public void next() {
		if(navigated) return;
		if(!isFinishing()){
			Intent intent = getIntent();
			String tag = intent == null ? null : intent.getStringExtra("tag");
			Intent next = new Intent(this, MainViewActivity.class);
			if(!TextUtils.isEmpty(tag)){
				next.putExtra("tag", tag);
			}
			startActivity(next);
			this.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
			navigated = true;
			// Finishing waits 10 s; onDestroy removes the pending finish if the activity is
			// destroyed first.
			mHandler.postDelayed(() ->  finish(), 10000);
		}
	}
	
	public SplashViewHolder getSplashViewHolder(){
		return splashViewHolder;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON , WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		App.get().getConfigManage().loadAppView();
		InitService.start(this);
		navigated = false;
		adController = SplashAdLoader.create(this, App.get().getConfigManage().getAdvConfig());
	}

	@Override
	protected void onDestroy() {
		Logger2.log(this, "onDestroy");
		if(mHandler != null) mHandler.removeCallbacksAndMessages(null);
		if(adController != null)adController.detach();
		super.onDestroy();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// The loader is only marked ready in onStop, so the first resume does nothing and a resume
		// after the activity was stopped moves on.
		if(adController.getReady()){
			next();
		}
		Logger2.log(this, "onResume");
	}
	
	
	@Override
	protected void onStop() {
		super.onStop();
		adController.setReady(true);
		Logger2.log(this, "onStop");
	}

	public void updateSkipView(String text) {
		splashViewHolder.getSkipView().setText(text);
	}
	
	@Override
	protected void showPermissionsDialog(final String[] permissions) {
		PermissionsFragmentDaialog.showPermissionsDialog(this, grant -> {
			if(grant) {
				ActivityCompat.requestPermissions(mActivity, permissions, 101);
			}else{
				App.get().exit();
				finish();
			}
		});
	}

	/**
	 * A delay under 10 ms runs next() at once, and a longer one is posted to the main-looper
	 * handler, e.g. next(800) navigates about 800 ms later unless navigation already happened.
	 */
	public void next(long delay) {
		if(delay < 10){
			next();
		}else{
			if(mHandler != null){
				mHandler.postDelayed(() -> next(), delay);
			}else{
				new Handler().postDelayed(()-> next(),delay);
			}
		}
	}
	
}
