/*
 * Update-check listener that only gives feedback when no update exists or the check fails. When an
 * update is found, this listener shows nothing.
 */
package com.mh.shortx.module.url;

import smo.edian.libs.base.core.update.UpdateChecker;
import smo.edian.libs.base.core.update.bean.UpdateInfoBean;
import smo.edian.libs.base.util.ToastUtil;

final class VersionCheckListener implements UpdateChecker.Listener {
    @Override
    public void onCheckResult(boolean hasUpdate, UpdateInfoBean updateInfo) {
        if (!hasUpdate) {
            ToastUtil.show("当前为最新版本");
        }
    }

    @Override
    public void onError(int errCode, String msg) {
        // The error message is shown as given, and errCode is ignored.
        ToastUtil.show(msg);
    }
}
