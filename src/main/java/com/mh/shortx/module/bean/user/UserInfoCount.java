/*
 * Holds six long counters for a user, like, oblike, share, comment, follow and fans, each zero
 * until set and accessed through plain getters and setters with no checks.
 */
package com.mh.shortx.module.bean.user;

import smo.edian.libs.base.bean.common.BaseBean;

public class UserInfoCount extends BaseBean {

    /**
     * The counters are longs, giving far more range than int. Nothing here rejects a negative
     * value.
     */
    private long like;
    private long oblike;
    private long share;
    private long comment;
    private long follow;
    private long fans;

    public long getComment() {
        return comment;
    }

    public long getFans() {
        return fans;
    }

    public long getFollow() {
        return follow;
    }

    public long getLike() {
        return like;
    }

    public long getOblike() {
        return oblike;
    }

    public long getShare() {
        return share;
    }

    public void setComment(long comment) {
        this.comment = comment;
    }

    public void setFans(long fans) {
        this.fans = fans;
    }

    public void setFollow(long follow) {
        this.follow = follow;
    }

    public void setLike(long like) {
        this.like = like;
    }

    public void setOblike(long oblike) {
        this.oblike = oblike;
    }

    public void setShare(long share) {
        this.share = share;
    }
}
