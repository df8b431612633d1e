/*
 * A launch-screen base class. It sets the splash layout, wraps the content view in a
 * SplashViewHolder, and routes BaseActivity's permission and status-bar hooks to its own
 * overridable methods. Once the base reports permissions ready, loadSplashContent shows the splash
 * for 1.5 seconds. next then opens getMainActivityClass, copying a non-empty "tag" extra, and
 * finishes. Subclasses must name the main screen, and may supply content and bottom resources,
 * required permissions, or their own permission dialog.
 */
package smo.edian.libs.widget.ui.splash;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;

import smo.edian.libs.base.R;
import smo.edian.libs.base.activity.BaseActivity;
import smo.edian.libs.base.common.view.splash.SplashViewHolder;

/**
 * The launch screen: on its first resume it asks for the permissions the app needs, then loads its
 * content and moves on to the main screen, handing it the intent's "tag".
 */
public abstract class BaseSplashActivity extends BaseActivity {

    private static final long SPLASH_MS = 1500;

    protected Activity mActivity;
    public SplashViewHolder splashViewHolder;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Ensures next opens the main screen only once, whether it is reached through the delayed post
     * or called again by a subclass.
     */
    private boolean navigated;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = this;
        setContentView(R.layout.activity_splash);
        splashViewHolder = new SplashViewHolder(findViewById(android.R.id.content));
    }

    protected String[] getRequiredPermissions() {
        return null;
    }

    /**
     * @return whether the base lays the screen under a see-through status bar itself
     */
    protected boolean initStatusBar() {
        return true;
    }

    public abstract Class getMainActivityClass();

    public int getBottomResId() {
        return 0;
    }

    public int getContentResId() {
        return 0;
    }

    /**
     * Final, so a subclass changes the list only through getRequiredPermissions.
     */
    @Override
    protected final String[] getPermissions() {
        return getRequiredPermissions();
    }

    @Override
    protected final boolean isTranslucentStatusBar() {
        return initStatusBar();
    }

    @Override
    protected void initData() {
    }

    /**
     * Final, so a subclass customises the prompt by overriding showPermissionsDialog.
     */
    @Override
    protected final void showPermissionTipDialog(String[] permissions) {
        showPermissionsDialog(permissions);
    }

    /**
     * Asks for the permissions; a screen may explain them first.
     */
    protected void showPermissionsDialog(String[] permissions) {
        // The answer comes back to onRequestPermissionsResult carrying this request code.
        ActivityCompat.requestPermissions(this, permissions, 101);
    }

    @Override
    protected void onPermissionsReady() {
        loadSplashContent();
    }

    /**
     * Shows the splash picture for a moment, then moves on.
     */
    public void loadSplashContent() {
        splashViewHolder.setup(this, getContentResId(), getBottomResId(), true);
        // The post goes on the handler that onDestroy clears, so a splash closed early never opens
        // the main screen.
        handler.postDelayed(this::next, SPLASH_MS);
    }

    /**
     * Opens the main screen, once.
     */
    public void next() {
        // isFinishing also stops a late post once the splash is already closing.
        if (navigated || isFinishing()) return;
        navigated = true;
        Intent intent = new Intent(this, getMainActivityClass());
        // Only a non-empty tag is copied; otherwise the main screen gets no "tag" extra at all.
        String tag = getIntent() == null ? null : getIntent().getStringExtra("tag");
        if (!TextUtils.isEmpty(tag)) intent.putExtra("tag", tag);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
