/*
 * A one-shot thread that saves one history entry through the manager; the success flag is
 * discarded.
 */
package com.mh.shortx.cache;

import com.mh.shortx.module.bean.posts.BasePostsBean;

class SaveHistoryThread extends Thread {
    final BasePostsBean bean;
    final CacheManager manager;
    final long gid;
    final int platform;
    SaveHistoryThread(CacheManager manager,int platform,long gid,BasePostsBean bean) {
        super();
        this.manager = manager;
        this.platform = platform;
        this.gid = gid;
        this.bean = bean;
    }
    @Override
    public void run() {
        manager.saveHistory(platform,gid,bean);
    }
}
