/*
 * Adds a long-press post menu to feed, daily and video rows in a PostsDataViewFragment list.
 * initViews registers it, and onCellBound replaces the row's long-click listener on every bind, so
 * a reused row always opens the menu for the bean it shows now.
 */
package com.mh.shortx.ui.posts.base;

import android.support.v7.widget.RecyclerView;

import com.mh.shortx.util.ShareHelper;
import com.mh.shortx.module.bean.posts.BasePostsBean;
import com.mh.shortx.module.cell.posts.DailyItemCell;
import com.mh.shortx.module.cell.posts.FeedsItemCell;
import com.mh.shortx.module.cell.posts.VideoItemCell;

import lib.widget.data.view.layout.DataViewLayout;

class PostsFragmentCellListener implements DataViewLayout.OnCellListener {
    final PostsDataViewFragment fragment;

    PostsFragmentCellListener(PostsDataViewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCellCreated(RecyclerView.ViewHolder holder, Object bean, int pos) {
    }

    @Override
    public void onCellBound(RecyclerView.ViewHolder holder, Object bean, int pos) {
        // A null bean or holder, or a row of some other type, keeps its existing long-click
        // listener.
        if (null != bean && null != holder) {
            if (bean instanceof BasePostsBean) {
                if (holder instanceof FeedsItemCell.ViewHolder ||
                        holder instanceof DailyItemCell.ViewHolder ||
                        holder instanceof VideoItemCell.ViewHolder) {
                    //长按展示文件菜单
                    holder.itemView.setOnLongClickListener(v -> {
                        ShareHelper.showPostMenu(holder, (BasePostsBean) bean);
                        // Returning true consumes the long press, so the row's normal click does
                        // not fire.
                        return true;
                    });
                }
            }
        }
    }
}
