/*
 * Reports an action's outcome for a RecyclerView row: an error becomes a toast, and success
 * removes the row from its CellAdapter. Both are posted to the item view, so they run later on the
 * UI thread rather than on the thread that delivered the result.
 */
package com.mh.shortx.util;

import android.support.v7.widget.RecyclerView;
import android.view.ViewParent;

import smo.edian.libs.base.cell.cache.CellAdapter;
import smo.edian.libs.base.util.ToastUtil;

final class HolderResultCallback implements ShareHelper.ActionCallback  {
    final RecyclerView.ViewHolder holder;

    HolderResultCallback(RecyclerView.ViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onError(int errorCode, String errorMessage) {
        holder.itemView.post(() -> {
            ToastUtil.show(errorMessage);
        });
    }

    @Override
    public void onResult(String msg, String result) {
        holder.itemView.post(() -> {
            // Nothing is removed if the item is no longer inside a RecyclerView. A
            // non-CellAdapter, or any other exception, is silently swallowed.
            try {
                ViewParent parent = holder.itemView.getParent();
                if (parent instanceof RecyclerView) {
                    CellAdapter adapter = (CellAdapter) ((RecyclerView) parent).getAdapter();
                    if (adapter != null) {
                        // The position is read when the posted runnable runs, not when onResult
                        // was called, so it reflects any list changes made in between.
                        adapter.removeItem(holder.getAdapterPosition());
                    }
                }
            } catch (Exception e) {

            }
        });
    }
}
