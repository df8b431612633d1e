/*
 * Base screen that keeps itself in ActivityStack while alive, sets the translucent status bar in
 * onCreate, and on the first resume calls initData and then starts the runtime permission flow.
 * The flow gathers the required and optional permissions from subclass overrides, shows a tip
 * dialog and then asks the system for them, and handles the answer in onRequestPermissionsResult.
 * That handler either reports ready, offers a retry, or sends the user to app settings.
 * onPermissionsReady fires once for each successful check, guarded by permissionsReady, which
 * checkPermissions clears.
 */
package smo.edian.libs.base.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.Window;
import android.view.WindowManager;

import com.baidu.mobstat.StatService;

import java.util.ArrayList;
import java.util.List;

import smo.edian.libs.base.R;
import smo.edian.libs.base.app.ActivityStack;
import smo.edian.libs.base.utils.PermissionUtils;
import smo.edian.libs.base.model.permissions.PremissionsTipDialogFragment;

/**
 * Base for screens. It stays registered in ActivityStack between onCreate and onDestroy, runs
 * initData and the permission check once on the first resume, and reports page stats on every
 * pause and resume.
 */
public abstract class BaseActivity extends AppCompatActivity {

    /**
     * One request code serves the tip dialog, the retry path and the result filter, so results
     * from other requests are ignored by this flow.
     */
    private static final int PERMISSION_REQUEST_CODE = 101;

    /**
     * Null until onCreate sets it to the concrete subclass's simple name.
     */
    public String TAG;


    private boolean firstResume = true;
    /**
     * Cleared at the start of every check, so onPermissionsReady can fire again after a later
     * successful check.
     */
    private boolean permissionsReady = false;

    /**
     * Points to this screen from onCreate until onDestroy clears it; lambdas and the permission
     * helpers use it.
     */
    public Activity activity = null;

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The translucent status flag only exists from API 19, so older devices skip it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatusBar(isTranslucentStatusBar());
        }
        // Reset here so a new instance always runs its first-resume work.
        firstResume = true;

        activity = this;
        TAG = getClass().getSimpleName();

        ActivityStack.getInstance().add(activity);
    }

    @Override
    protected void onDestroy() {
        // Removal uses the activity field, so it must run before the field is cleared below.
        ActivityStack.getInstance().remove(activity);
        super.onDestroy();
        activity = null;
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatService.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // By the first onResume, every onCreate override has finished, so initData sees a fully
        // built screen. firstResume is set back only in onCreate, so this runs once per instance.
        if (firstResume) { //首次onResume时执行一次
            firstResume = false;
            initData();
            // true shows the explanatory tip before the system prompt; retries pass false.
            checkPermissions(true);
        }
        StatService.onResume(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode,permissions,grantResults);
        // Results for other request codes only reach super.
        if (requestCode == PERMISSION_REQUEST_CODE) {
            final String[] expectPermissions = getPermissions();
            // With no required permissions declared there is nothing to judge, so the result is
            // dropped.
            if (expectPermissions == null) return;
            // The helpers get the required list as the expectation; optional entries in the
            // request are not passed to them as expected.
            if (PermissionUtils.isAllGranted(permissions, grantResults, expectPermissions)) {//权限取得成功
                notifyPermissionsReady();
            }
            else if (PermissionUtils.hasNeverAskAgain(activity, permissions, grantResults, expectPermissions)) {
                new AlertDialog.Builder(this)
                        .setMessage(R.string.dialog_some_permissions_denied_message)
                        .setCancelable(false)
                        .setPositiveButton(R.string.dialog_some_permissions_denied_btn_ok
                                , (dialog, which) -> {
                                    new AlertDialog.Builder(activity)
                                            .setMessage(R.string.dialog_some_check_permissions_denied_message)
                                            .setCancelable(false)
                                            .setPositiveButton(R.string.dialog_some_check_permissions_denied_btn_ok
                                                    , (dialog1, which1) -> retryRequestPermissions())
                                            .setNegativeButton(R.string.dialog_some_check_permissions_denied_btn_cancel
                                                    , (dialog1, which1) -> finish())
                                            .show();
                                    PermissionUtils.openAppSettings(this);
                                })
                        .setNegativeButton(R.string.dialog_some_permissions_denied_btn_cancel,
                                (dialog, which) -> finish())
                        .show();
            } else { //权限取得失败
                // Plain denial: retry asks the system again without the tip, cancel closes the
                // screen.
                new AlertDialog.Builder(this)
                        .setMessage(R.string.dialog_permissions_denied_message)
                        .setCancelable(false)
                        .setPositiveButton(R.string.dialog_permissions_denied_btn_ok, (dialog, which) -> retryRequestPermissions())
                        .setNegativeButton(R.string.dialog_permissions_denied_btn_cancel, (dialog, which) -> finish())
                        .show();
            }
        }

    }

    private void retryRequestPermissions() {
        // false skips the tip dialog and calls the system request directly.
        checkPermissions(false);
    }

    // check permissions
    private void checkPermissions(final boolean isTips) {
        permissionsReady = false;
        final String[] expectPermissions = getPermissions();
        // Below API 23, with no required permissions, or when all required ones are held, the
        // screen is ready at once. Optional permissions are only requested when some required one
        // is missing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && expectPermissions != null
                && expectPermissions.length >= 1
                && !PermissionUtils.hasPermissions(activity, expectPermissions)) {
            // 获取必须权限 和 可选权限
            List<String> permissionListTemp = new ArrayList<>();
            if (expectPermissions != null) {
                for (int i = 0; i < expectPermissions.length; i++) {
                    // Empty entries are skipped, e.g. required {A, ""} and optional {B} give the
                    // request [A, B].
                    if (TextUtils.isEmpty(expectPermissions[i])) continue;
                    permissionListTemp.add(expectPermissions[i]);
                }
            }
            final String[] permissionsNoRett = getOptionalPermissions();
            if (permissionsNoRett != null) {
                for (int i = 0; i < permissionsNoRett.length; i++) {
                    if (TextUtils.isEmpty(permissionsNoRett[i])) continue;
                    permissionListTemp.add(permissionsNoRett[i]);
                }
            }
            // If every entry was empty, nothing is requested and onPermissionsReady is not called.
            if (permissionListTemp.size() > 0) {
                if (isTips) {
                    showPermissionTipDialog(permissionListTemp.toArray(new String[permissionListTemp.size()]));
                } else {
                    ActivityCompat.requestPermissions(activity, permissionListTemp.toArray(new String[permissionListTemp.size()]),
                            PERMISSION_REQUEST_CODE);
                }
            }
        } else {
            notifyPermissionsReady();
        }
    }

    /**
     * 请求权限前的提示，子类可以重写此方法，用以给出尽可能友好的交互解释
     * @param permissions 待授权的权限
     */
    protected void showPermissionTipDialog(final String[] permissions) {
        // The system request is made only from the tip fragment's click callback, with the same
        // request code as the retry path.
        PremissionsTipDialogFragment.show(this, view -> ActivityCompat.requestPermissions(activity, permissions,
                PERMISSION_REQUEST_CODE),
                R.mipmap.top_5,"应用需要获取（存储）和（设备信息）权限，已保证图片相关功能的使用以及您的账号安全");
    }

    /**
     * Default null means no permission flow, so onPermissionsReady fires on the first resume.
     */
    protected String[] getPermissions() {
        return null;
    }

    /**
     * Only added to a request that is already needed for required permissions, and never checked
     * in the result.
     */
    protected String[] getOptionalPermissions() {
        return null;
    }

    /**
     * Whether a swipe from the left edge closes the screen. Screens give their answer; this base
     * has no swipe gesture of its own.
     */
    protected boolean isSwipeBackEnabled() {
        return false;
    }

    // is StatusBar translucent，optional override
    protected boolean isTranslucentStatusBar() {
        return true;
    }

    /**
     * Sets or clears only the translucent-status bit, leaving the other window flags as they were.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void setTranslucentStatusBar(boolean flag) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (flag) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    /**
     * Calls the hook at most once until checkPermissions clears the flag again.
     */
    private void notifyPermissionsReady() {
        if (!permissionsReady) {
            permissionsReady = true;
            onPermissionsReady();
        }
    }

    protected void onPermissionsReady() {
    }

    /**
     * Called once per instance, on the first onResume and before the permission check.
     */
    protected abstract void initData();

}
