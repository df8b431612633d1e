/*
 * Loads the like animation from R.anim.like_anim on first use and caches it in one shared
 * instance. stopAnimation cancels and drops the cached animation, so the next getLikeAnimation
 * loads a fresh one. release does the same and also drops the instance itself.
 */
package com.mh.shortx.ui.anim;

import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.mh.xqyluf.R;

import smo.edian.libs.base.app.AppContext;

/**
 * 喜欢动画
 */
public class LikeAnimation {

    private static LikeAnimation instance;

    public static void release() {
        if (instance != null) {
            instance.stopAnimation();
            instance = null;
        }
    }

    public static LikeAnimation getInstance() {
        if (instance == null) {
            instance = new LikeAnimation();
        }
        return instance;
    }

    private LikeAnimation() {

    }

    public void stopAnimation() {
        if (likeAnimation != null) {
            likeAnimation.cancel();
            likeAnimation = null;
        }
    }

    private Animation likeAnimation;

    public Animation getLikeAnimation() {
        if (likeAnimation == null) {
            // Loaded with the application context, so the cached animation holds no Activity
            // context.
            likeAnimation = AnimationUtils.loadAnimation(AppContext.getContext().getApplicationContext(), R.anim.like_anim);
        }
        return likeAnimation;
    }
}
