/*
 * Groups static helpers for post actions. They build a share payload from a post and hand it to
 * the share SDK or straight to WeChat, set and toggle the favorite icon, and show a per-post menu
 * whose entries depend on the post type and the user's access. Server actions first check the user
 * session: when logged out, they open the login screen with a retry object holding the same
 * arguments; otherwise they call the operateApp endpoint on an IO thread. Menu choices lead back
 * into these helpers, so repost runs through shareContent and shareToWeChat, and delete and ban
 * run through performAction.
 */
package com.mh.shortx.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.mh.shortx.App;
import com.mh.shortx.api.MainApi;
import com.mh.shortx.login.UserSession;
import com.mh.shortx.ui.anim.LikeAnimation;
import com.mh.shortx.module.bean.posts.BasePostsBean;
import com.mh.shortx.module.bean.posts.DailyFeedsBean;
import com.mh.shortx.module.bean.posts.EssayBean;
import com.mh.shortx.module.bean.posts.FeedsBean;
import com.mh.shortx.module.bean.posts.VideoBean;
import com.mh.shortx.module.bean.share.ShareBean;
import com.mh.shortx.module.bean.user.UserInfoBean;
import com.mh.shortx.ui.base.activity.DataSingleActivity;
import com.mh.shortx.ui.user.login.UserLoginActivity;
import com.mh.xqyluf.R;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.BaseMediaObject;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMMin;
import com.umeng.socialize.media.UMVideo;
import com.umeng.socialize.media.UMWeb;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import smo.edian.libs.base.core.log.Logger2;
import smo.edian.libs.base.net.http.RetrofitManager;
import smo.edian.libs.base.model.download.DownloadService;
import smo.edian.libs.base.model.download.bean.DownloadInfo;
import smo.edian.libs.base.util.AppUtils;
import smo.edian.libs.base.util.ToastUtil;
import smo.edian.libs.widget.dataview.bean.DataViewBean;
import smo.edian.libs.widget.photos.helper.PhotoDownloader;

public class ShareHelper {

    /**
     * Shares to a platform through the share SDK: a "video" bean as its video, a bean naming a
     * mini program as that program's page, any other as a web link.
     */
    public static void share(Activity activity, SHARE_MEDIA media, ShareBean bean) {
        // Any null argument makes the call a no-op with no toast.
        if (activity == null || media == null || bean == null) return;
        // An empty icon leaves the thumbnail null rather than building an image from an empty
        // address.
        UMImage thumb = TextUtils.isEmpty(bean.getIcon()) ? null : new UMImage(activity, bean.getIcon());
        BaseMediaObject content;
        // The mini program check comes before the type check, so a bean that supports it is shared
        // as a mini program even when its type is video.
        if (bean.isSupportLetApp()) {
            UMMin min = new UMMin(bean.getUrl());
            min.setUserName(bean.getAppname());
            min.setPath(bean.getApppath());
            content = min;
        } else if ("video".equals(bean.getType())) {
            // For video, the separate media address is preferred, and the page URL is used only
            // when it is empty.
            content = new UMVideo(TextUtils.isEmpty(bean.getMedia()) ? bean.getUrl() : bean.getMedia());
        } else {
            content = new UMWeb(bean.getUrl());
        }
        content.setTitle(bean.getTitle());
        content.setDescription(bean.getDescription());
        content.setThumb(thumb);
        // The listener only shows a toast for success, failure or cancel, and nothing is reported
        // back to the caller.
        new ShareAction(activity).setPlatform(media).withMedia(content).setCallback(new UMShareListener() {
            @Override
            public void onStart(SHARE_MEDIA platform) {
            }

            @Override
            public void onResult(SHARE_MEDIA platform) {
                ToastUtil.show("分享成功");
            }

            @Override
            public void onError(SHARE_MEDIA platform, Throwable t) {
                ToastUtil.show("分享失败");
            }

            @Override
            public void onCancel(SHARE_MEDIA platform) {
                ToastUtil.show("分享已取消");
            }
        }).share();
    }

    /**
     * Builds an API-root endpoint that takes the page address as the u parameter, URL-encoded as
     * UTF-8, so a space becomes + and an ampersand becomes %26.
     */
    public static String getWeiboVideoUrl(String url) throws UnsupportedEncodingException {
        return App.get().getApiRootUrl()+"app/video/weibo?u="+ URLEncoder.encode(url,"UTF-8");
    }

    /**
     * Sets the favorite icon without playing the like animation.
     */
    public static void setFavorState(TextView txtCollect, boolean choose) {
        setFavorDrawable(txtCollect, choose, false);
    }

    /**
     * Returns null for a null or invalid post. Otherwise the title names the logged-in user when
     * that user has a name, and falls back to the app name plus a fixed tagline.
     */
    public static ShareBean createShareBean(Context context,BasePostsBean bean){
        if(bean==null||!bean.isValid()){
            return null;
        }

        UserInfoBean user = UserSession.getInstance().getUserInfo();
        String title;
        if(user==null||TextUtils.isEmpty(user.getName())){
            title = context.getResources().getString(R.string.app_name)+" 让你欲罢不能的精辟短句";
        }else{
            title = "来自"+user.getName()+"的分享 "+context.getResources().getString(R.string.app_name);
        }

        ShareBean shareBean = new ShareBean();
        // Feed and daily-feed posts are shared as a web page at the post's share address. Any post
        // class not matched here gets a bean with none of these fields set.
        if(bean instanceof FeedsBean){
            shareBean.setTitle(title);
            shareBean.setDescription(bean.getTitle());

            shareBean.setIcon(bean.getIcon());
            shareBean.setUrl("https://content.example/posts/share/"+bean.getId());
            shareBean.setType("web");
        }else if(bean instanceof DailyFeedsBean){
            shareBean.setTitle(title);
            shareBean.setDescription(bean.getTitle());

            shareBean.setIcon(bean.getIcon());
            shareBean.setUrl("https://content.example/posts/share/"+bean.getId());
            shareBean.setType("web");
        }else if(bean instanceof VideoBean){
            shareBean.setTitle(title);
            shareBean.setDescription(bean.getTitle());
            shareBean.setIcon(bean.getIcon());
            shareBean.setUrl("https://content.example/posts/share/"+bean.getId());
            // The media field reuses the page URL, so share() builds its video object from that
            // same address.
            shareBean.setMedia(shareBean.getUrl());
            shareBean.setType("video");
        }
        return shareBean;
    }

    /**
     * 分享图文内容
     * @param context 上下文
     * @param content 分享文本
     * @param imageUrl 图片网络地址
     */
    public static void shareContent(Context context, String content, final String imageUrl){
        if(context==null){
            return ;
        }
        // With an image URL, the image is downloaded first and the text goes along to the download
        // callback. With text only, an empty file list makes shareToWeChat take its plain-text
        // branch.
        if(!TextUtils.isEmpty(imageUrl)){
            PhotoDownloader.download(context, imageUrl, true, new ImageDownloadCallback(context,content));
        }else if(!TextUtils.isEmpty(content)){
            shareToWeChat(context,content,new ArrayList<File>());
        }else{
            ToastUtil.show("未发现图文内容");
        }
    }

    /**
     * 利用微信,分享图片与文字
     *
     * @param context        上下文
     * @param title          标题
     * @param imageFileArray 文件列表,目前只支持一张图片
     */
    public static void shareToWeChat(Context context, String title, List<File> imageFileArray) {
        // Every failure, including WeChat not being installed, ends in the catch with one toast,
        // and the caller gets no result.
        try {
            Intent intent = new Intent();
            // An explicit component opens the WeChat timeline share screen directly, with no app
            // chooser.
            ComponentName comp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareToTimeLineUI");
            intent.setComponent(comp);
            if (imageFileArray != null && imageFileArray.size() > 0) {
                Uri fileUri = null;
                ArrayList<Uri> imageUris = new ArrayList<>();
                intent.setType("image/*"); // 分享图片
                for (File imageFile : imageFileArray) {
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {  //适配Android 7.0
                        fileUri = com.mh.shortx.common.util.AppUtils.fileToMediaUri(context,imageFile);
                    } else {
                        fileUri = Uri.fromFile(imageFile);
                    }
                    Logger2.log("shareImageToWxC:" + fileUri + "  file:" + imageFile);
                    imageUris.add(fileUri);
                }
                // Every file is converted, but only the first Uri is attached as the stream extra.
                if (imageFileArray.size() > 0) {
                    intent.setAction(Intent.ACTION_SEND);
                    intent.putExtra(Intent.EXTRA_STREAM, imageUris.get(0));
                }

                //分享图片时文字需手动粘贴
                AppUtils.copyText(context,title);
                ToastUtil.show("内容已复制至粘贴板，请手动粘贴!");
            } else {
                intent.setAction(Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_TEXT, title);
            }
            // Both branches also put the title under the subject, sms_body and Kdescription keys,
            // and the receiving app chooses which to read.
            intent.putExtra(Intent.EXTRA_SUBJECT, title);
            intent.putExtra("sms_body", title);
            intent.putExtra("Kdescription", title);
            // NEW_TASK is needed because the context may not be an Activity, and the URI grant
            // flags let the receiving app open the attached image Uri.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            Logger2.log("Util", "insertImage:" + e.getLocalizedMessage());
            ToastUtil.show("没有安装微信，或者微信版本不支持!");
        }
    }

    /**
     * A null view is ignored. The drawable needs explicit bounds here, because
     * setCompoundDrawables, unlike the intrinsic-bounds variant, uses the bounds already set on
     * each drawable.
     */
    public static void setFavorDrawable(TextView txtCollect, boolean choose, boolean animation) {
        if(txtCollect==null){
            return ;
        }
        Drawable drawable;
        if(choose){
            drawable = txtCollect.getResources().getDrawable(R.mipmap.ic_action_fav_choose);
        }else{
            drawable = txtCollect.getResources().getDrawable(R.mipmap.ic_action_fav_normal);
        }
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        txtCollect.setCompoundDrawables(drawable,null,null,null );
        if(animation){
            txtCollect.startAnimation(LikeAnimation.getInstance().getLikeAnimation());
        }
    }

    /**
     * Sends a generic cate/data/type/value operation to the server. When logged out, nothing is
     * sent; instead the login screen gets a LoginRetryAction with the same arguments and callback.
     * The request is both subscribed and observed on the IO scheduler, so the result subscriber
     * does not run on the main thread.
     */
    public static void performAction(Context context,String cate,String data,String type,String value,ActionCallback callback){
        if(!UserSession.getInstance().isLoggedIn()){
            UserLoginActivity.start(context, new LoginRetryAction(context,cate,data,type,value,callback));
            return ;
        }

        RetrofitManager
                .createService(MainApi.class)
                .operateApp(cate,data,type,value)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribe(new ActionResultSubscriber(callback,context,cate,data,type,value));
    }

    /**
     * Returns false when login is needed first (the toggle is retried through LoginThenToggle) and
     * true once the request is sent. The callback gets the new state before the server replies,
     * and ToggleSubscriber receives the view, callback, state and post to handle the reply.
     * holderItemView must be non-null, because its context opens the login screen.
     */
    public static boolean toggleFavor(View holderItemView, int postType, long postId, boolean favor, BasePostsBean bean, FavorCallback callback){
        if(!UserSession.getInstance().isLoggedIn()){
            UserLoginActivity.start(holderItemView.getContext(), new LoginThenToggle(holderItemView,postType,postId,favor,bean,callback));
            return false;
        }

        if(callback!=null){
            callback.onFavorChanged(favor);
        }

        // For example, turning on favorite for post 42 sends favor, "42", favor and an empty
        // value.
        RetrofitManager
                .createService(MainApi.class)
                .operateApp("favor",postId+"",favor?"favor":"unfavor","")
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribe(new ToggleSubscriber(holderItemView,callback,favor, postType,postId,bean));
        return true;
    }

    /**
     * Maps a post bean to a numeric type code: feed 10, daily feed 11, video 12, essay 13, and 0
     * for null or any other class.
     */
    public static int getPostType(Object object){
        if(object==null){
            return 0;
        }
        if(object instanceof FeedsBean){
            return 10;
        }else if(object instanceof EssayBean){
            return 13;
        }else if(object instanceof DailyFeedsBean){
            return 11;
        }else if(object instanceof VideoBean){
            return 12;
        }
        return 0;
    }
    /**
     * The text view also serves as the holder view, and the callback redraws its icon, without
     * animation, from the state passed to onFavorChanged.
     */
    public static boolean toggleFavorFromView(final TextView txtCollect, int postType, long postId, boolean favor, BasePostsBean bean){
        return toggleFavor(txtCollect,postType,postId,favor,bean,isSuccess -> ShareHelper.setFavorState(txtCollect,isSuccess));
    }


    /**
     * Linear scan that returns false for a null array, an empty array, or no match.
     */
    public static boolean containsId(int[] array,int typeId){
        if(array==null){
            return false;
        }
        for(int type:array){
            if(typeId==type){
                return true;
            }
        }
        return false;
    }
    /**
     * Menu labels are joined with commas and then split, so no label may contain a comma. Feed and
     * daily-feed posts offer copy, image download (only when an icon exists) and repost; videos
     * offer copy-link and download. Users with access above 9 also get delete, ban and view-user;
     * otherwise only the post's author gets delete.
     */
    public static void showPostMenu(RecyclerView.ViewHolder holder, BasePostsBean feedsBean){

        UserInfoBean userInfoBean = null;
        if(UserSession.getInstance().isLoggedIn()){
            userInfoBean = UserSession.getInstance().getUserInfo();
        }

        StringBuffer stringBuffer = new StringBuffer();
        if(feedsBean instanceof FeedsBean ||feedsBean instanceof DailyFeedsBean){
            stringBuffer.append("复制内容");
            if(!TextUtils.isEmpty(feedsBean.getIcon())){
                stringBuffer.append(",下载配图");
            }
            stringBuffer.append(",一键转发朋友圈");

            if(userInfoBean!=null&&userInfoBean.getAccess()>9){
                stringBuffer.append(",删除内容,封禁用户,查看用户内容");
            }else if(userInfoBean!=null&& userInfoBean.getId()== feedsBean.getUid()){
                stringBuffer.append(",删除内容");
            }

        }else if (feedsBean instanceof VideoBean){
            stringBuffer.append("复制播放地址,下载视频");
            if(userInfoBean!=null&&userInfoBean.getAccess()>9){
                stringBuffer.append(",删除内容,封禁用户,查看用户内容");
            }else if(userInfoBean!=null&& userInfoBean.getId()== feedsBean.getUid()){
                stringBuffer.append(",删除内容");
            }
        }


        final String[] items = stringBuffer.toString().split(",");

        AlertDialog.Builder adb = new AlertDialog.Builder(holder.itemView.getContext());
        // Choices are matched by label text, so renaming a label in the builder above means
        // changing it here too.
        adb.setItems(items, (dialog, which) ->{

            String cate =  items[which];
            if("复制内容".equals(cate)){
                if(!TextUtils.isEmpty(feedsBean.getTitle())){
                    String content = feedsBean.getTitle();
                    // For daily-feed posts, the note, four spaces and then the title are copied.
                    if(feedsBean instanceof DailyFeedsBean){
                        content = ((DailyFeedsBean)feedsBean).getNote()+"    "+feedsBean.getTitle();
                    }
                    AppUtils.copyText(holder.itemView.getContext(),content);
                    ToastUtil.show("内容已复制到粘贴板!");
                }else{
                    ToastUtil.show("未发现需要复制的内容!");
                }
            }else if("下载配图".equals(cate)){
                // Calls a helper in the app's own AppUtils class, not the imported library
                // AppUtils, passing both the title and the icon address.
                com.mh.shortx.common.util.AppUtils.copyTextOrSaveImage(holder.itemView.getContext(),feedsBean.getTitle(),feedsBean.getIcon());
            }else if("一键转发朋友圈".equals(cate)){
                String title = feedsBean.getTitle();
                if(feedsBean instanceof DailyFeedsBean){
                    title = ((DailyFeedsBean)feedsBean).getNote()+"    "+feedsBean.getTitle();
                }

                ShareHelper.shareContent(holder.itemView.getContext(),title,
                        feedsBean.getIcon());

            }else if("复制播放地址".equals(cate)){
                if(feedsBean.getCategory()==-999){
                    //旧版本内容以 -999 分类标识
                    ToastUtil.show("旧版本内容不支持此操作!");
                    return;
                }
                // The copied link is the same share address that createShareBean uses for the
                // post.
                AppUtils.copyText(holder.itemView.getContext(),feedsBean.getTitle()+"  链接:https://content.example/posts/share/"+feedsBean.getId());
                ToastUtil.show("视频播放地址已复制到粘贴板!");
            }else if("下载视频".equals(cate)){
                if(feedsBean.getCategory()==-999){
                    //旧版本内容以 -999 分类标识
                    ToastUtil.show("旧版本内容不支持此操作!");
                    return;
                }
                if(feedsBean instanceof VideoBean){
                    try {
                        // Uses the direct video address when present; otherwise the post URL goes
                        // through getWeiboVideoUrl, whose encoding exception is caught below.
                        String url = TextUtils.isEmpty(((VideoBean)feedsBean).getVideo())? ShareHelper.getWeiboVideoUrl(((VideoBean)feedsBean).getUrl()):((VideoBean)feedsBean).getVideo();
                        // The video is saved into the same directory the app uses for image
                        // downloads, named by the post title.
                        DownloadService.startDownload(holder.itemView.getContext(),new DownloadInfo(5,url,feedsBean.getTitle(),App.get().getImageDownloadDir() ), false,new VideoDownloadCallback());
                    } catch (UnsupportedEncodingException e) {
                        ToastUtil.show("下载地址解析失败!");
                        e.printStackTrace();
                    }
                }
            }else if ("删除内容".equals(cate)){
                // Delete sends the post id with type posts, and ban sends the author's uid with
                // type shield. Both pass through performAction's login check.
                ShareHelper.performAction(holder.itemView.getContext(), "delete", feedsBean.getId() + "", "posts", "", new HolderResultCallback(holder));
            }else if ("封禁用户".equals(cate)){
                ShareHelper.performAction(holder.itemView.getContext(), "user", feedsBean.getUid() + "", "shield", "", new BannedUserHolderCallback(holder));
            }else if ("查看用户内容".equals(cate)){
                // Opens a list screen keyed "user_" plus the author's uid, loading from the
                // recommend/user endpoint with type ids 110 through 113.
                DataViewBean viewBean = new DataViewBean("user_"+feedsBean.getUid(),feedsBean.getName(),
                        "app/recommend/user?uid="+feedsBean.getUid(),new int[]{110,111,112,113},true,true,
                        "该用户还未发布过动态呢","没有更多心情了",true, 1 ,1);
                DataSingleActivity.start(holder.itemView.getContext(),viewBean);
            }
        });
        adb.show();
    }

    /**
     * Callback passed to performAction: onResult receives a message and result text, and onError
     * receives a code and message.
     */
    public interface ActionCallback{
        void onResult(String msg,String result);

        void onError(int code,String msg);
    }

    /**
     * Receives the requested favorite state; toggleFavor calls it before the request is sent.
     */
    public  interface FavorCallback{
        void onFavorChanged(boolean favor);
    }
}
