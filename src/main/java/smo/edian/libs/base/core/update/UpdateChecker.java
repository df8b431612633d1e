/*
 * Sends the version to compare with to the update endpoint on an io thread and handles the reply
 * on the main thread. On success, a valid bean whose ver exceeds that version is kept in a static
 * field and shown in a dialog, whose confirm button starts an apk download; any other success
 * clears the field. The optional listener hears every success, but hears failures only when the
 * check was manual.
 */
package smo.edian.libs.base.core.update;

import android.app.Activity;
import android.support.v7.app.AlertDialog;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import smo.edian.libs.base.core.system.app.ApkInstaller;
import smo.edian.libs.base.core.update.bean.UpdateInfoBean;
import smo.edian.libs.base.model.download.DownloadService;
import smo.edian.libs.base.model.download.bean.DownloadInfo;
import smo.edian.libs.base.net.http.RetrofitManager;
import smo.edian.libs.base.net.http.api.ApiService;

/**
 * Asks the server (core/update/check) for a newer version and offers to download and install it.
 */
public class UpdateChecker {

    /**
     * Static and shared by all checks; each successful reply overwrites it, and failures leave it
     * as it was.
     */
    private static UpdateInfoBean updateInfo;

    public interface Listener {
        void onCheckResult(boolean needUpdate, UpdateInfoBean bean);

        void onError(int errorCode, String error);
    }

    /**
     * The newer version found by the last check, or null.
     */
    public static UpdateInfoBean getUpdateInfo() {
        return updateInfo;
    }

    public static void check(Activity activity) {
        // An automatic check: it uses the installed version, has no listener and fails silently.
        check(activity, false, 0, null);
    }

    /**
     * @param manual  whether the user asked; only then a failed check is reported
     * @param version the version to compare with, 0 for the installed one
     */
    public static void check(final Activity activity, final boolean manual, int version, final Listener listener) {
        // For example, passing 0 with version code 12 installed sends 12, and only a bean with ver
        // 13 or more counts as newer.
        final int current = version > 0 ? version : ApkInstaller.getVersionCode(activity);
        RetrofitManager.createService(ApiService.class).checkUpdate(current)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    UpdateInfoBean bean = result == null ? null : result.getData();
                    if (result == null || result.getCode() != 0) {
                        // A null reply reports a fixed message, and any other reply reports the
                        // server's own msg; both use code -1.
                        if (manual && listener != null) listener.onError(-1, result == null ? "检查更新失败" : result.getMsg());
                        return;
                    }
                    boolean newer = bean != null && bean.isValid() && bean.getVer() > current;
                    updateInfo = newer ? bean : null;
                    if (newer) showDialog(activity, bean);
                    // The listener gets updateInfo, which is null whenever newer is false, even if
                    // a bean arrived.
                    if (listener != null) listener.onCheckResult(newer, updateInfo);
                }, e -> {
                    if (manual && listener != null) listener.onError(-1, "检查更新失败，请检查网络");
                });
    }

    private static void showDialog(final Activity activity, final UpdateInfoBean bean) {
        // The dialog is skipped for an activity that is gone, but updateInfo and the listener
        // still reflect the result.
        if (activity == null || activity.isFinishing()) return;
        new AlertDialog.Builder(activity)
                .setTitle("发现新版本 " + bean.getName())
                .setMessage(bean.getDesc())
                .setPositiveButton("立即更新", (dialog, which) -> DownloadService.startDownload(activity,
                        new DownloadInfo(1, bean.getUrl(), "新版本下载"), false, null))
                .setNegativeButton("以后再说", null)
                .show();
    }
}
