/*
 * Renders a promotion row with optional icon, title and description, a mark label, an action
 * button and a close control. Each bind builds a fresh click listener over the holder and bean:
 * close removes the row from its adapter, and a tap either launches or downloads an app for type
 * "android" or opens the item's URL through UrlRouter. The button label is cached on the bean,
 * computed once when first empty and recomputed after an app click, so it survives recycling.
 * Download callbacks write to the row only while its tag still holds the bean the download began
 * for.
 */
package com.mh.shortx.module.cell.common;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mh.shortx.util.FrescoLoader;
import com.mh.shortx.module.bean.common.PromoteBean;
import com.mh.xqyluf.R;

import java.io.File;

import smo.edian.libs.base.adapter.recycler.cell.BaseGodRecyclerItemCell;
import smo.edian.libs.base.core.log.Logger2;
import smo.edian.libs.base.route.url.UrlRouter;
import smo.edian.libs.base.core.system.app.ApkInstaller;
import smo.edian.libs.base.cell.cache.CellAdapter;
import smo.edian.libs.base.model.download.DownloadService;
import smo.edian.libs.base.model.download.bean.DownloadInfo;
import smo.edian.libs.base.model.download.callback.DownloadCallback;
import smo.edian.libs.base.util.ToastUtil;

public class PromoteItemCell extends BaseGodRecyclerItemCell<PromoteBean, PromoteItemCell.ViewHolder> {

    /**
     * Static, so the listener reaches the row only through the captured holder and bean, never
     * through cell state.
     */
    private static void bindViewData(Object fragment, final ViewHolder holder, PromoteBean data, int position, View rootView) {
        View.OnClickListener onClickListener = v -> {
            if (v.getId() == R.id.close) {
                try {
                    ViewParent parent = holder.itemView.getParent();
                    if (parent instanceof RecyclerView) {
                        CellAdapter adapter = (CellAdapter) ((RecyclerView) parent).getAdapter();
                        if (adapter != null) {
                            // Uses the holder's current adapter position, so earlier inserts or
                            // removals do not remove the wrong row; any exception, such as a
                            // non-CellAdapter adapter, is ignored and the row stays.
                            adapter.removeItem(holder.getAdapterPosition());
                        }
                    }
                } catch (Exception ignored) {
                }
                return;
            }
            if ("android".equals(data.getType())) {
                // An empty param, or a package that is not installed, goes to the download path
                // instead of a launch.
                if (!TextUtils.isEmpty(data.getParam()) && ApkInstaller.isInstalled(v.getContext(), data.getParam())) {
                    ApkInstaller.launchApp(v.getContext(),data.getParam());
                } else {
                    final DownloadInfo downLoadItem = new DownloadInfo(1, data.getUrl(), data.getTitle());
                    DownloadService.startDownload(v.getContext(), downLoadItem, false, new DownloadCallback() {

                        // The row may show another item by now (getModelView tags it with its item).
                        @Override
                        public void onStart() {
                            if (holder.itemView.getTag(R.id.data) != data) return;
                            holder.btn.setEnabled(false);
                            holder.btn.setText("开始下载");
                        }

                        @Override
                        public void onProgress(float progress, long downloadedLengthLong) {
                            if (holder.itemView.getTag(R.id.data) != data) return;
                            holder.btn.setText(String.format("已下载%.1f%%", progress));
                        }

                        @Override
                        public void onError(String errMsg) {
                            ToastUtil.show("下载失败:" + errMsg);
                            // The failure toast is shown even if the row now shows another item;
                            // only the button update is skipped.
                            if (holder.itemView.getTag(R.id.data) != data) return;
                            holder.btn.setText("重新下载");
                            holder.btn.setEnabled(true);
                        }

                        @Override
                        public boolean onFinish(File file) {
                            if (holder.itemView.getTag(R.id.data) != data) return false;
                            holder.btn.setEnabled(true);
                            holder.btn.setText("下载完成");
                            return false;
                        }
                    });
                }
                // Only the bean's label changes here; the button shows it on the next bind. Right
                // after a download starts the package is usually not installed yet, so the label
                // stays at the download text.
                data.setBtn(ApkInstaller.isInstalled(holder.btn.getContext(), data.getParam()) ? "点击查看" : "点击下载");
            } else {
                // Any type other than "android" opens the url through UrlRouter.
                UrlRouter.getInstance().open(fragment, v.getContext(), data.getUrl());
            }
        };

        if (!TextUtils.isEmpty(data.getIcon())) {
            FrescoLoader.loadImage(holder.icon, data.getIcon());
            holder.icon.setVisibility(View.VISIBLE);
            // Scales below 1 fall back to 16/9: a scale of 0.5 gives about 1.78, while a scale of
            // 2 is used as it is.
            holder.icon.setAspectRatio(data.getScale() < 1 ? 16.f / 9.f : data.getScale());
        } else {
            holder.icon.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(data.getTitle())) {
            holder.title.setText(data.getTitle());
            holder.title.setVisibility(View.VISIBLE);
        } else {
            holder.title.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(data.getDescription())) {
            holder.description.setText(data.getDescription());
            holder.description.setVisibility(View.VISIBLE);
        } else {
            holder.description.setVisibility(View.GONE);
        }
        // An empty or null mark shows the default text instead.
        holder.mark.setText(TextUtils.isEmpty(data.getMark()) ? "推广" : data.getMark());
        Logger2.log("PromoteItemCell", "" + data.getBtn());
        if (TextUtils.isEmpty(data.getBtn())) {
            // Installation is checked only when the label is still empty, so a cached label is not
            // refreshed by a later install unless the row is clicked.
            if ("android".equals(data.getType()) && !TextUtils.isEmpty(data.getParam())) {
                data.setBtn(ApkInstaller.isInstalled(holder.btn.getContext(), data.getParam()) ? "点击查看" : "点击下载");
            } else {
                data.setBtn("查看详情");
            }
        }
        holder.btn.setText(data.getBtn());
        // Re-enables the button on every bind, undoing a disabled state left on a recycled holder
        // by another item's download.
        holder.btn.setEnabled(true);
        // Both views share one listener, which tells close apart by view id; assigning it on every
        // bind replaces the one captured for the previous item.
        holder.itemView.setOnClickListener(onClickListener);
        holder.close.setOnClickListener(onClickListener);
    }

    @Override
    protected void getModelView(Object fragment, ViewHolder holder, PromoteBean data, int position, View rootView) {
        // The tag must be set before binding, since the download callbacks compare it with their
        // bean to tell whether the row has been reused.
        holder.itemView.setTag(R.id.data, data);
        bindViewData(fragment, holder, data, position, rootView);
    }

    @Override
    public CellAdapter.BaseViewHolder onCreateViewHolder(Object fragment, LayoutInflater inflater, ViewGroup parent, final int viewType) {
        final View view = inflater.inflate(R.layout.item_promote_cell, parent, false);
        return new ViewHolder(view);
    }

    public static class ViewHolder extends CellAdapter.BaseViewHolder {
        public TextView title;
        public TextView description;
        public SimpleDraweeView icon;
        public View close;
        public TextView btn;
        public TextView mark;

        public ViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.title);
            description = itemView.findViewById(R.id.desc);
            close = itemView.findViewById(R.id.close);
            btn = itemView.findViewById(R.id.btn);
            icon = itemView.findViewById(R.id.icon);
            mark = itemView.findViewById(R.id.mark);
        }

    }
}
