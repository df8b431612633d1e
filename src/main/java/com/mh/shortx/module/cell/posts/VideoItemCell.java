/*
 * Binds a post row that shows an author, a title, a time, a favourite state and a video thumbnail,
 * and plays the video inline when the thumbnail is tapped. The cell computes one video height from
 * the screen width and hands it to every holder it creates. Each bound row stores its VideoBean as
 * the R.id.data tag on the item view, and both the shared click listener and the holder's playback
 * path find that bean by walking three parents up from the tapped view. On API 16 and above the
 * holder is a VideoViewHolder that creates an inline player lazily and keeps it; on older systems
 * tapping only shows a toast.
 */
package com.mh.shortx.module.cell.posts;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.jzvd.Jzvd;
import cn.jzvd.NoShareHolder;
import cn.jzvd.ShareHolder;
import cn.jzvd.ShareStarterHolder;
import cn.jzvd.JzvdMgr;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mh.shortx.cache.CacheManager;
import com.mh.shortx.share.ShareStarter;
import com.mh.shortx.util.FrescoLoader;
import com.mh.shortx.util.ShareHelper;
import com.mh.shortx.util.TimeFormatter;
import com.mh.shortx.common.widget.video.FrescoJZVideoPlayerStandard;
import com.mh.shortx.module.bean.posts.VideoBean;
import com.mh.xqyluf.R;

import smo.edian.libs.base.BaseApp;
import smo.edian.libs.base.adapter.recycler.cell.BaseGodRecyclerItemCell;
import smo.edian.libs.base.cell.cache.CellAdapter;
import smo.edian.libs.base.util.AppUtils;
import smo.edian.libs.base.util.ToastUtil;
import smo.edian.libs.widget.photos.PhotoActivity;

public class VideoItemCell extends BaseGodRecyclerItemCell<VideoBean, VideoItemCell.ViewHolder> {
    /**
     * Pixel height used for every holder's video container, fixed once per cell instance.
     */
    private int mVideoHeight = 0;

    public VideoItemCell() {
        Context context = BaseApp.getApp();
        float width = context.getApplicationContext().getResources().getDisplayMetrics().widthPixels;
        //减去间距
        width = width - (int) (24 * context.getResources().getDisplayMetrics().density + 0.5f);
        // The width minus a 24dp margin is scaled to a 640:360 ratio. For example, 1080px at
        // density 3 gives 1080 - 72 = 1008, and 1008 / 640 * 360 = 567px.
        mVideoHeight = (int) (width / 640 * 360);
    }

    @Override
    public CellAdapter.BaseViewHolder onCreateViewHolder(Object host, LayoutInflater inflater, ViewGroup parent, int viewType) {
        VideoItemCell.ViewHolder holder;
        // Only VideoViewHolder overrides startVideo to play inline. The base holder just reports
        // that the system is too old.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            holder = new VideoItemCell.VideoViewHolder(inflater.inflate(R.layout.item_list_video_cell, null), mVideoHeight);
        } else {
            holder = new VideoItemCell.ViewHolder(inflater.inflate(R.layout.item_list_video_cell, null), mVideoHeight);
        }
        // All three buttons share one static listener, which finds the row's bean from the view
        // tree instead of from this holder.
        holder.btnCopy.setOnClickListener(mOnClickListener);
        holder.btnFavs.setOnClickListener(mOnClickListener);
        holder.btnShare.setOnClickListener(mOnClickListener);

        return holder;
    }

    @Override
    protected void getModelView(Object host, ViewHolder vh, VideoBean model, int position, View view) {
        // The listener and VideoViewHolder.startVideo read this tag back, so it must be set before
        // any click can happen.
        vh.itemView.setTag(R.id.data, model);
        bindViewData(host, vh, model, position, view);
    }

    /**
     * Static, so it holds no cell state and can bind any ViewHolder that has these views.
     */
    public static void bindViewData(Object host, ViewHolder vh, VideoBean model, int position, View view) {
        vh.name.setText(model.getName());

        if (!TextUtils.isEmpty(model.getAvatar()))
            vh.avatar.setImageURI(Uri.parse(model.getAvatar()));
        else
            vh.avatar.setImageURI((Uri) null);

        if (!TextUtils.isEmpty(model.getTitle())) {
            vh.content.setText("" + model.getTitle());
            vh.content.setVisibility(View.VISIBLE);
        } else {
            vh.content.setVisibility(View.GONE);
        }

        // Thumbnail and play button are shown again on every bind because starting a video hides
        // them.
        vh.icon.setVisibility(View.VISIBLE);
        vh.start.setVisibility(View.VISIBLE);
        FrescoLoader.loadImage(vh.icon, model.getIcon());

        vh.time.setText(TimeFormatter.formatTime(model.getTime()));

        // The favourite lookup answers through a callback, so the favourite text is updated after
        // bind returns.
        CacheManager.getInstance().isFavorAsync(12, model.getId(), isFav -> {
            ShareHelper.setFavorState(vh.favs, isFav);
        });
    }

    /**
     * Draweeview clicks open a photo viewer using the URL stored under the R.id.icon tag. Every
     * other view is treated as a row button.
     */
    public static View.OnClickListener mOnClickListener = v -> {
        if (v instanceof SimpleDraweeView) {
            String url = (String) v.getTag(R.id.icon);
            PhotoActivity.start(v.getContext(), v, url);
        } else {
            VideoBean model = null;
            try {
                // Buttons sit three levels below the tagged row. A different layout depth either
                // throws a cast error or yields no tag, and both cases silently ignore the click.
                ViewGroup row = (ViewGroup) v.getParent().getParent().getParent();
                model = (VideoBean) row.getTag(R.id.data);
                if (model == null)
                    return;
            } catch (Exception e) {
                return;
            }
            // Beans with category -999 are refused for copy, favourite and share alike.
            if (model.getCategory() == -999) {
                ToastUtil.show("旧版本内容不支持此操作!");
                return;
            }

            switch (v.getId()) {
                case R.id.btn_copy:
                    AppUtils.copyText(v.getContext(), model.getTitle() + "  链接:" + "https://media.example/posts/share/" + model.getId());
                    ToastUtil.show("视频播放地址已复制到粘贴板!");
                    // Copying also records the post in history under the same key 12 used for
                    // favourites.
                    CacheManager.getInstance().saveHistory(12, model.getId(), model);
                    return;
                case R.id.btn_fav:
                    // The new state is the inverse of the stored one, so each tap flips it.
                    boolean state = !CacheManager.getInstance().isFavor(12, model.getId());

                    TextView fav = v.findViewById(R.id.text_fav);
                    ShareHelper.toggleFavorFromView(fav, 12, model.getId(), state, model);
                    return;
                case R.id.btn_share:
                    // Sharing needs a hosting Context that implements ShareStarter; otherwise only
                    // a toast is shown.
                    if (v.getContext() != null && (v.getContext() instanceof ShareStarter)) {
                        ShareStarter shareStarter = (ShareStarter) v.getContext();
                        shareStarter.startShare(null, ShareHelper.createShareBean(v.getContext(), model));
                    } else
                        ToastUtil.show("当前不可分享...");
                    return;
            }
        }
    };

    public static class ViewHolder extends CellAdapter.BaseViewHolder implements View.OnClickListener {
        public SimpleDraweeView avatar;
        public TextView name;
        public TextView content;
        public TextView time;
        public TextView favs;

        public View btnCopy;
        public View btnFavs;
        public View btnShare;

        public FrameLayout mVideoContainer;
        public SimpleDraweeView icon;
        public View start;
        /**
         * Copied from the cell so the player can be added at this height.
         */
        public int mVideoHeight = 0;

        public ViewHolder(View view, int videoHeight) {
            super(view);
            mVideoHeight = videoHeight;
            avatar = (SimpleDraweeView) view.findViewById(R.id.user_icon);
            name = (TextView) view.findViewById(R.id.user_name);
            content = (TextView) view.findViewById(R.id.said_content);
            time = (TextView) view.findViewById(R.id.publish_time);

            favs = (TextView) view.findViewById(R.id.text_fav);

            btnCopy = view.findViewById(R.id.btn_copy);
            btnFavs = view.findViewById(R.id.btn_fav);
            btnShare = view.findViewById(R.id.btn_share);

            mVideoContainer = view.findViewById(R.id.video_container);

            icon = view.findViewById(R.id.said_icon);
            start = view.findViewById(R.id.start);
            // Tapping the thumbnail goes through onClick to startVideo, which subclasses override.
            icon.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            startVideo(v.getContext());
        }

        public void startVideo(Context context) {
            ToastUtil.show("当前系统版本过低，无法播放视频!");
        }
    }

    /**
     * Plays the row's video inline with one player per holder, created on first play and reused
     * after that.
     */
    public static class VideoViewHolder extends ViewHolder {
        private FrescoJZVideoPlayerStandard video;

        private ShareHolder shareHolder;

        public VideoViewHolder(View view, int videoHeight) {
            super(view, videoHeight);
        }

        /**
         * The share holder is chosen once from the first Context and then re-bound to each player
         * passed in.
         */
        private void bindShareHolder(Context context, FrescoJZVideoPlayerStandard player) {
            if (shareHolder == null) {
                if (context instanceof ShareStarter) {
                    shareHolder = new ShareStarterHolder((ShareStarter) context);
                } else {
                    shareHolder = new NoShareHolder();
                }
            }
            shareHolder.bind(player, null);
        }


        /**
         * Builds the player, binds sharing and sets its control visibility. The second
         * setAllControlsVisiblity call is the one whose values remain.
         */
        private static FrescoJZVideoPlayerStandard getVideoPlayer(Context context, VideoViewHolder holder) {
            FrescoJZVideoPlayerStandard video = new FrescoJZVideoPlayerStandard(context);
            holder.bindShareHolder(context, video);

            video.setAllControlsVisiblity(View.GONE, View.GONE, View.VISIBLE,
                    View.GONE, View.VISIBLE, View.VISIBLE, View.GONE);
            video.tinyBackImageView.setVisibility(View.GONE);
            video.titleTextView.setText("");
            video.setAllControlsVisiblity(View.GONE, View.GONE, View.GONE,
                    View.VISIBLE, View.VISIBLE, View.VISIBLE, View.GONE);

            holder.icon.setVisibility(View.INVISIBLE);
            holder.start.setVisibility(View.INVISIBLE);
            return video;
        }

        private static void startVideoHolder(Context context, VideoViewHolder vh, VideoBean model) {
            // Missing or invalid beans stop here with a toast, which also covers the null tag from
            // startVideo.
            if (model == null || !model.isValid()) {
                ToastUtil.show("视频信息获取失败！");
                return;
            }
            try {
                // A tap while this holder's player is playing is ignored.
                if (vh.video != null && vh.video.isPlayingNow()) {
                    return;
                }

                //优先播放，缓存的地址
                String url = TextUtils.isEmpty(model.getVideo()) ? ShareHelper.getWeiboVideoUrl(model.getUrl()) : model.getVideo();
                // A reused player is detached from its old parent first, because a view cannot be
                // added to a second parent.
                if (vh.video != null) {
                    if (vh.video.getParent() != null)
                        ((ViewGroup) vh.video.getParent()).removeView(vh.video);
                } else {
                    vh.video = getVideoPlayer(context, vh);
                }

                // The share content is refreshed on every play, since a recycled holder may now
                // show another bean.
                if (vh.shareHolder instanceof ShareStarterHolder) {
                    ((ShareStarterHolder) vh.shareHolder).setShareBean(ShareHelper.createShareBean(context, model));
                }

                // The container is emptied so it only ever holds this one player.
                if (vh.mVideoContainer.getChildCount() > 0) {
                    vh.mVideoContainer.removeAllViews();
                }
                vh.mVideoContainer.addView(vh.video, ViewGroup.LayoutParams.MATCH_PARENT, vh.mVideoHeight);
                vh.icon.setVisibility(View.INVISIBLE);
                vh.start.setVisibility(View.INVISIBLE);
                // The URL is set up before startVideo() is called, and the thumbnail is applied afterwards.
                vh.video.setUp(url, "", 1);
                mIsPlayer = false;
                vh.video.startVideo();
                // The thumbnail is set only when the bean has a non-empty icon.
                if (model.getIcon() != null && !TextUtils.isEmpty(model.getIcon()))
                    vh.video.setThumb(model.getIcon());

            } catch (Exception e) {
                ToastUtil.show("发生意外错误，视频播放失败！");
            }
        }

        private static boolean mIsPlayer = false;

        @Override
        public void startVideo(Context context) {
            // Same three-parent walk as the click listener. A null bean is reported by
            // startVideoHolder.
            VideoBean model = (VideoBean) ((ViewGroup) icon.getParent().getParent().getParent()).getTag(R.id.data);
            startVideoHolder(context, this, model);
        }

        @Override
        public void detached() {
            // Playback is released only when this holder's player owns the URL that is currently
            // playing, and it keeps playing in fullscreen. A holder that never played has a null
            // video and is skipped.
            if (video != null && video.jzDataSource.containsTheUrl(cn.jzvd.JZMediaManager.getCurrentUrl())) {
                Jzvd jzvd = JzvdMgr.getCurrentJzvd();
                if (jzvd != null && jzvd.currentScreen != Jzvd.SCREEN_WINDOW_FULLSCREEN) {
                    Jzvd.releaseAllVideos();
                }
            }
        }
    }
}
