/*
 * Binds feed beans into card rows showing an avatar, name, title, image, publish time and favorite
 * state. getModelView tags the item view with its bean, and a static click listener shared by
 * every holder reads it back by walking three parents up from the clicked button. That listener
 * opens the image viewer or handles copy, favorite and share. Beans with category -999 can still
 * be copied but are refused favoriting and sharing with a toast.
 */
package com.mh.shortx.module.cell.posts;

import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mh.shortx.share.ShareStarter;
import com.mh.shortx.cache.CacheManager;
import com.mh.shortx.common.util.AppUtils;
import com.mh.shortx.util.FrescoLoader;
import com.mh.shortx.util.ShareHelper;
import com.mh.shortx.util.TimeFormatter;
import com.mh.shortx.module.bean.posts.FeedsBean;
import com.mh.xqyluf.R;

import smo.edian.libs.base.adapter.recycler.cell.BaseGodRecyclerItemCell;
import smo.edian.libs.base.cell.cache.CellAdapter;
import smo.edian.libs.base.util.ToastUtil;
import smo.edian.libs.widget.photos.PhotoActivity;

public class FeedsItemCell extends BaseGodRecyclerItemCell<FeedsBean, FeedsItemCell.ViewHolder> {
    @Override
    public CellAdapter.BaseViewHolder onCreateViewHolder(Object host, LayoutInflater layoutInflater, ViewGroup viewGroup, int viewType) {
        View view = layoutInflater.inflate(R.layout.item_list_feeds_cell, viewGroup, false);
        ViewHolder holder = new ViewHolder(view);
        holder.icon.setOnClickListener(mOnClickListener);
        holder.btnCopy.setOnClickListener(mOnClickListener);
        holder.btnFavs.setOnClickListener(mOnClickListener);
        holder.btnShare.setOnClickListener(mOnClickListener);
        return holder;
    }

    @Override
    protected void getModelView(Object host, ViewHolder holder, FeedsBean data, int position, View view) {
        // The tag must be set on every bind so a recycled row's buttons act on the bean currently
        // shown.
        holder.itemView.setTag(R.id.data, data);
        bindViewData(host, holder, data, position, view);
    }


    public static class ViewHolder extends CellAdapter.BaseViewHolder {
        public SimpleDraweeView avatar;
        public TextView name;
        public TextView content;
        public SimpleDraweeView icon;
        public TextView time;
        public TextView favs;

        public View btnCopy;
        public View btnFavs;
        public View btnShare;

        /**
         * Looks every child view up once, so binds only set content.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            avatar = (SimpleDraweeView) itemView.findViewById(R.id.user_icon);
            name = (TextView) itemView.findViewById(R.id.user_name);
            content = (TextView) itemView.findViewById(R.id.said_content);
            icon = (SimpleDraweeView) itemView.findViewById(R.id.said_icon);
            time = (TextView) itemView.findViewById(R.id.publish_time);
            favs = (TextView) itemView.findViewById(R.id.text_fav);

            btnCopy = itemView.findViewById(R.id.btn_copy);
            btnFavs = itemView.findViewById(R.id.btn_fav);
            btnShare = itemView.findViewById(R.id.btn_share);

            // Every row's root gets the same id, R.id.adapter_view, whatever id the layout gave
            // it.
            itemView.setId(R.id.adapter_view);
        }

        @Override
        public boolean isSpanFull() {
            return true;
        }

    }

    /**
     * Static so the same filling logic can be called with this cell's ViewHolder from elsewhere.
     */
    public static void bindViewData(Object host, ViewHolder holder, FeedsBean data, int position, View view) {
        holder.name.setText(data.getName());
        if (!TextUtils.isEmpty(data.getAvatar())) {

            holder.avatar.setImageURI(Uri.parse(data.getAvatar()));
        } else {
            holder.avatar.setImageURI((Uri) null);
        }
        // Only the title is shown; when it is empty the text view is hidden.
        if (!TextUtils.isEmpty(data.getTitle())) {
            holder.content.setText("" + data.getTitle());
            holder.content.setVisibility(View.VISIBLE);
        } else {
            holder.content.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(data.getIcon())) {
            holder.icon.setVisibility(View.VISIBLE);
            // Uses the bean's own width over height when both are positive, for example 600 by 800
            // gives 0.75, and otherwise falls back to 1280:720.
            if (data.getH() > 0 && data.getW() > 0) {

                holder.icon.setAspectRatio(data.getW() / (float) data.getH());
            } else {

                holder.icon.setAspectRatio(1280.0f / 720);
            }
            FrescoLoader.loadImage(holder.icon, data.getIcon());
        } else {
            // Resets the R.id.icon tag that the image click reads, so a recycled holder holds no
            // earlier value there.
            holder.icon.setTag(R.id.icon, "");
            holder.icon.setVisibility(View.GONE);
        }
        holder.time.setText(TimeFormatter.formatTime(data.getTime()));
        // Favorite state arrives asynchronously and updates the holder's favorite text; 10 is the
        // same first argument used by the listener's history and favorite calls.
        CacheManager.getInstance().isFavorAsync(10, data.getId(), isFav -> ShareHelper.setFavorState(holder.favs, isFav));
    }


    /**
     * Image views open the photo viewer with their R.id.icon tag; any other view is treated as one
     * of the three buttons.
     */
    public static View.OnClickListener mOnClickListener = v -> {
        if (v instanceof SimpleDraweeView) {
            PhotoActivity.start(v.getContext(), v, (String) v.getTag(R.id.icon));
            return;
        } else {
            FeedsBean data = null;
            try {
                // the bean is tagged on the item view three levels above the button
                data = (FeedsBean) ((View) v.getParent().getParent().getParent()).getTag(R.id.data);
            } catch (Exception e) {
                // A missing ancestor or a tag of another type ends the click silently.
                return;
            }
            if (data == null) {
                return;
            }
            switch (v.getId()) {
                case R.id.btn_copy:
                    // Copies only the title, hands over the icon too, and records the bean in
                    // history; category -999 beans are allowed here.
                    AppUtils.copyTextOrSaveImage(v.getContext(), data.getTitle(), data.getIcon());
                    CacheManager.getInstance().saveHistory(10, data.getId(), data);
                    break;
                case R.id.btn_fav:
                    // Category -999 beans stop here with a toast and never reach the favorite
                    // cache.
                    if (data.getCategory() == -999) {
                        ToastUtil.show("旧版本内容不支持此操作!");
                        return;
                    }
                    // The new state is the inverse of the cached one and is shown in the text view
                    // found inside the button.
                    boolean isFav = !CacheManager.getInstance().isFavor(10, data.getId());
                    ShareHelper.toggleFavorFromView(((TextView) v.findViewById(R.id.text_fav)), 10, data.getId(), isFav, data);
                    break;
                case R.id.btn_share:
                    // The same -999 refusal applies to sharing.
                    if (data.getCategory() == -999) {
                        ToastUtil.show("旧版本内容不支持此操作!");
                        return;
                    }
                    // Sharing needs a context that implements ShareStarter; any other context only
                    // shows a toast.
                    if (v.getContext() != null && v.getContext() instanceof ShareStarter) {
                        ((ShareStarter) v.getContext()).startShare(null, ShareHelper.createShareBean(v.getContext(), data));
                    } else {
                        ToastUtil.show("当前不可分享...");
                    }
                    break;
            }
        }
    };
}
