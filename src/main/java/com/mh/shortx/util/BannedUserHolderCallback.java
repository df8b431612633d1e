/*
 * Reports the outcome of a user ban as a toast posted to the row's item view, so it runs on that
 * view's UI thread. Success reuses onError with code 0 and a fixed completion message.
 */
package com.mh.shortx.util;

import android.support.v7.widget.RecyclerView;

import smo.edian.libs.base.util.ToastUtil;

final class BannedUserHolderCallback implements ShareHelper.ActionCallback {
    final RecyclerView.ViewHolder holder;

    BannedUserHolderCallback(RecyclerView.ViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onError(int errorCode, String errorMessage) {
        holder.itemView.post(() -> ToastUtil.show(errorMessage));
    }

    @Override
    public void onResult(String msg, String result) {
        this.onError(0, "用户封禁完成!");
    }
}
