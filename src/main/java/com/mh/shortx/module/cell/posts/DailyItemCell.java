/*
 * Binds daily feed beans into card rows showing an avatar, name, note and title text, a 16:9
 * image, publish time and favorite state. getModelView tags the item view with its bean, and the
 * one static click listener shared by every holder reads that tag back. It finds the tag by
 * walking three parents up from the clicked button, so the layout must keep the buttons at that
 * depth. Taps open the image viewer, copy the text or image, toggle the favorite, or start a share
 * through the hosting context.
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
import com.mh.shortx.module.bean.posts.DailyFeedsBean;
import com.mh.xqyluf.R;

import smo.edian.libs.base.adapter.recycler.cell.BaseGodRecyclerItemCell;
import smo.edian.libs.base.cell.cache.CellAdapter;
import smo.edian.libs.base.util.ToastUtil;
import smo.edian.libs.widget.photos.PhotoActivity;

public class DailyItemCell extends BaseGodRecyclerItemCell<DailyFeedsBean, DailyItemCell.ViewHolder> {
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
    protected void getModelView(Object host, ViewHolder holder, DailyFeedsBean data, int position, View view) {
        // The tag must be set on every bind so a recycled row's buttons act on the bean currently
        // shown.
        holder.itemView.setTag(R.id.data, data);
        bindViewData(host, holder, data, position, view);
    }


    /**
     * Static so the same filling logic can be called with this cell's ViewHolder from elsewhere.
     */
    public static void bindViewData(Object host, ViewHolder holder, DailyFeedsBean data, int position, View view) {
        holder.name.setText(data.getName());
        if (!TextUtils.isEmpty(data.getAvatar())) {
            holder.avatar.setImageURI(Uri.parse(data.getAvatar()));
        } else {
            holder.avatar.setImageURI((Uri) null);
        }
        // The text shows the note, a line break, then the title; when the note is empty the whole
        // text view is hidden, even if a title exists.
        if (!TextUtils.isEmpty(data.getNote())) {
            holder.content.setText(data.getNote() + "\n" + data.getTitle());
            holder.content.setVisibility(View.VISIBLE);
        } else {
            holder.content.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(data.getIcon())) {
            holder.icon.setVisibility(View.VISIBLE);
            // A fixed 1280:720 ratio, about 1.78, applied on every bind.
            holder.icon.setAspectRatio(1280.0f / 720);
            FrescoLoader.loadImage(holder.icon, data.getIcon());
        } else {
            // Resets the R.id.icon tag that the image click reads, so a recycled holder holds no
            // earlier value there.
            holder.icon.setTag(R.id.icon, "");
            holder.icon.setVisibility(View.GONE);
        }
        holder.time.setText(TimeFormatter.formatTime(data.getTime()));
        // Favorite state is looked up asynchronously and written to the holder's favorite text
        // when the answer arrives; 11 is the same first argument used by the listener's history
        // and favorite calls.
        CacheManager.getInstance().isFavorAsync(11, data.getId(), isFav -> ShareHelper.setFavorState(holder.favs, isFav));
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
     * Image views open the photo viewer with the string stored under their R.id.icon tag; any
     * other view is treated as one of the three buttons.
     */
    public static View.OnClickListener mOnClickListener = v -> {
        if (v instanceof SimpleDraweeView) {
            PhotoActivity.start(v.getContext(), v, (String) v.getTag(R.id.icon));
            return;
        } else {
            DailyFeedsBean data = null;
            try {
                // the bean is tagged on the item view three levels above the button
                data = (DailyFeedsBean) ((View) v.getParent().getParent().getParent()).getTag(R.id.data);
            } catch (Exception e) {
                // A missing ancestor or a tag of another type ends the click silently.
                return;
            }
            if (data == null) {
                return;
            }
            switch (v.getId()) {
                case R.id.btn_copy:
                    // Copies note and title joined by four spaces, hands over the icon as well,
                    // and records the bean in history.
                    AppUtils.copyTextOrSaveImage(v.getContext(), data.getNote() + "    " + data.getTitle(), data.getIcon());
                    CacheManager.getInstance().saveHistory(11, data.getId(), data);
                    break;
                case R.id.btn_fav:
                    // The new state is the inverse of the cached one and is shown in the text view
                    // found inside the button.
                    boolean isFav = !CacheManager.getInstance().isFavor(11, data.getId());
                    ShareHelper.toggleFavorFromView(((TextView) v.findViewById(R.id.text_fav)), 11, data.getId(), isFav, data);
                    break;
                case R.id.btn_share:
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
