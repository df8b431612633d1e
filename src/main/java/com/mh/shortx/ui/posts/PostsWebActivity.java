/*
 * Shows one post as a web page and lets the user mark it as a favorite or unmark it. start packs
 * the post's "id" and "type" into an intent. getPageUrl reads them back and builds a URL only when
 * the id differs from the post already shown, and loadFromIntent loads the page only when it gets
 * that URL. refreshFavorIcon asks the cache whether the post is a favorite and sets the setting
 * button's icon to match. A click on that button toggles the state through ShareHelper. When no
 * main activity is on the stack at destroy time, the splash screen is started.
 */
package com.mh.shortx.ui.posts;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.mh.shortx.util.ShareHelper;
import com.mh.shortx.cache.CacheManager;
import com.mh.shortx.ui.anim.LikeAnimation;
import com.mh.shortx.ui.main.MainViewActivity;
import com.mh.shortx.ui.splash.SplashActivity;
import com.mh.shortx.ui.web.SmoWebActivity;
import com.mh.xqyluf.R;

import smo.edian.libs.base.app.ActivityStack;
import smo.edian.libs.base.util.AppUtils;
import smo.edian.libs.base.util.ToastUtil;

public class PostsWebActivity extends SmoWebActivity {
    /**
     * Id of the post being shown; 0 until getPageUrl accepts an id, and it is only ever set there.
     */
    private long postId = 0L;
    /**
     * Post type read with the id; together with postId it forms the key for favorite lookups.
     */
    private int postType = 0;

    /**
     * Returns 0 for a null intent and leaves postType unchanged; otherwise it sets postType as a
     * side effect and returns the id.
     */
    private long readPostId(Intent intent) {
        if (intent == null) {
            return 0L;
        }
        long newPostId = intent.getLongExtra("id", 0L);
        postType = intent.getIntExtra("type", 0);
        return newPostId;
    }

    /**
     * Starting an activity from a context that is not an Activity needs FLAG_ACTIVITY_NEW_TASK;
     * the slide transition can only be set when the caller is an Activity.
     */
    public static void start(Context context, long id, int postType) {
        Intent intent = new Intent(context, PostsWebActivity.class);
        boolean isActivity = context instanceof Activity;
        if (!isActivity) {
            //任务栈启动模式修改
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("id", id);
        intent.putExtra("type", postType);
        context.startActivity(intent);
        if (isActivity) {
            ((Activity) context).overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Does nothing unless getPageUrl has already stored a valid postId.
        refreshFavorIcon();
    }

    @Override
    protected void loadFromIntent(Intent intent) {
        super.loadFromIntent(intent);
        // Null when the id is invalid or unchanged, and in that case nothing is reloaded and the
        // icon is left as it is.
        String url = getPageUrl();
        if (!TextUtils.isEmpty(url)) {
            if (webHelper != null) {
                webHelper.loadUrl(url);
            }
            refreshFavorIcon();
        }
    }

    @Override
    protected String getPageUrl() {
        //文件数据没有加载, 就加载文件
        long newPostId = readPostId(getIntent());
        // A missing "id" extra reads as 0, so the activity closes itself and no URL is built.
        if (newPostId < 1) {
            finish();
            return null;
        }
        // For example, if id 42 is read twice, the first call returns the URL for 42 and the
        // second returns null.
        if (newPostId != postId) {
            postId = newPostId;
            return "https://cdn.example/posts/app/" + postId;
        }
        return null;
    }

    protected void refreshFavorIcon() {
        // No valid post yet, so there is nothing to look up in the cache.
        if (postId < 1) {
            return;
        }
        // Sets 12.5 dp padding on every side of the icon, then looks up the favorite state
        // asynchronously; updateFavoriteIcon gets the answer.
        int padding = AppUtils.dp2px(activity, 12.5F);
        settingButton.setPadding(padding, padding, padding, padding);
        /*本地数据缓存*/
        CacheManager.getInstance().isFavorAsync(postType, postId, this::updateFavoriteIcon);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.setting) {
            // The requested state is the opposite of the cached one, which is read here
            // synchronously.
            final boolean isBookmark = !CacheManager.getInstance().isFavor(postType, postId);
            ShareHelper.toggleFavor(settingButton, postType, postId, isBookmark, null, favored -> {
                // The answer may come after onDestroy has dropped the button.
                if (settingButton != null)
                    settingButton.startAnimation(LikeAnimation.getInstance().getLikeAnimation());
                // The icon follows the result that ShareHelper reports, not the requested
                // isBookmark value.
                updateFavoriteIcon(favored);
                ToastUtil.show(favored ? "内容已添加到收藏" : "内容已取消收藏");
            });
        } else {
            super.onClick(view);
        }

    }

    /**
     * Cache and toggle answers can arrive after onDestroy has set the button to null, so a null
     * button is skipped.
     */
    private void updateFavoriteIcon(boolean isFavor) {
        if (settingButton != null)
            settingButton.setImageResource(isFavor ? R.mipmap.ic_favorites_selected : R.mipmap.ic_favorites_normal);
    }

    @Override
    protected void onDestroy() {
        // Starts the splash screen with an empty string when MainViewActivity is not on the
        // activity stack.
        if (!ActivityStack.getInstance().contains(MainViewActivity.class)) {
            SplashActivity.start(this, "");
        }
        // Stops any like animation that is still running and drops the button, so callbacks that
        // arrive late skip it.
        settingButton.clearAnimation();
        settingButton = null;
        super.onDestroy();
    }

}
