/*
 * Reports update check results from SettingFragment as toasts: a latest-version notice when no
 * update is needed, and the error text on failure. When an update is found, it shows nothing
 * itself.
 */
package com.mh.shortx.ui.common.fragment;

import smo.edian.libs.base.core.update.UpdateChecker;
import smo.edian.libs.base.core.update.bean.UpdateInfoBean;
import smo.edian.libs.base.util.ToastUtil;

class UpdateCheckCallback implements UpdateChecker.Listener {
    final SettingFragment fragment;

    UpdateCheckCallback(SettingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckResult(final boolean bNeedUpdate, final UpdateInfoBean bean) {
        if (!bNeedUpdate) {
            ToastUtil.show("当前为最新版本");
        }
    }

    @Override
    public void onError(int errorCode, String error) {
        ToastUtil.show(error);
    }
}
