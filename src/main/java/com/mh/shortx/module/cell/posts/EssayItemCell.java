/*
 * Binds essay beans into rows with avatar, name, title, image and publish time, and gives each row
 * a URL tag. Each row's root also gets the shared ItemClickHelper click listener, set in the
 * holder constructor. getModelView chooses the URL before filling the views, so the tag always
 * matches the bean currently bound.
 */
package com.mh.shortx.module.cell.posts;

import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mh.shortx.util.FrescoLoader;
import com.mh.shortx.util.TimeFormatter;
import com.mh.shortx.module.bean.posts.EssayBean;
import com.mh.xqyluf.R;

import smo.edian.libs.base.adapter.recycler.cell.BaseGodRecyclerItemCell;
import smo.edian.libs.base.core.click.ItemClickHelper;
import smo.edian.libs.base.cell.cache.CellAdapter;

public class EssayItemCell extends BaseGodRecyclerItemCell<EssayBean, EssayItemCell.ViewHolder> {
    @Override
    public CellAdapter.BaseViewHolder onCreateViewHolder(Object host, LayoutInflater layoutInflater, ViewGroup viewGroup, int viewType) {
        View view = layoutInflater.inflate(R.layout.item_list_essay_cell, viewGroup, false);
        return new ViewHolder(view);
    }

    /**
     * Picks an absolute web address or an in-app path depending on the category, then fills the
     * views.
     */
    @Override
    protected void getModelView(Object host, ViewHolder holder, EssayBean data, int position, View view) {
        // category -999 marks old content that is only shown on the web page
        if (data.getCategory() == -999) {
            holder.itemView.setTag(R.id.url, "https://posts.example/show/essay/" + data.getId());
        } else {
            // Example: an essay with id 42 in any other category gets the path
            // "/posts/42?type=13".
            holder.itemView.setTag(R.id.url, "/posts/" + data.getId() + "?type=13");
        }
        bindViewData(host, holder, data, position, view);
    }


    /**
     * Static so the same filling logic can be called with this cell's ViewHolder from elsewhere;
     * it sets no click handling of its own.
     */
    public static void bindViewData(Object host, ViewHolder holder, EssayBean data, int position, View view) {
        holder.name.setText(data.getName());
        if (!TextUtils.isEmpty(data.getAvatar())) {
            holder.avatar.setImageURI(Uri.parse(data.getAvatar()));
        } else {
            holder.avatar.setImageURI((Uri) null);
        }
        // An empty title hides the text view rather than showing a blank line.
        if (!TextUtils.isEmpty(data.getTitle())) {
            holder.content.setText("" + data.getTitle());
            holder.content.setVisibility(View.VISIBLE);
        } else {
            holder.content.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(data.getIcon())) {
            holder.icon.setVisibility(View.VISIBLE);
            FrescoLoader.loadImage(holder.icon, data.getIcon());
        } else {
            // Resets the R.id.icon tag on rows without an image, so a recycled holder holds no
            // earlier value there.
            holder.icon.setTag(R.id.icon, "");
            holder.icon.setVisibility(View.GONE);
        }
        holder.time.setText(TimeFormatter.formatTime(data.getTime()));
    }

    public static class ViewHolder extends CellAdapter.BaseViewHolder {
        public SimpleDraweeView avatar;
        public TextView name;
        public TextView content;
        public SimpleDraweeView icon;
        public TextView time;

        /**
         * Row clicks go to the helper's single shared listener, set once per inflated holder.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(ItemClickHelper.getInstance().getClickListener());
            avatar = (SimpleDraweeView)itemView.findViewById(R.id.user_icon);
            name = (TextView)itemView.findViewById(R.id.user_name);
            content = (TextView)itemView.findViewById(R.id.said_content);
            icon = (SimpleDraweeView)itemView.findViewById(R.id.said_icon);
            time = (TextView)itemView.findViewById(R.id.publish_time);
            // The image ratio is fixed once here at 1280:720, about 1.78, instead of on each bind.
            icon.setAspectRatio(1280.0f / 720);

            itemView.setId(R.id.adapter_view);
        }
    }
}
