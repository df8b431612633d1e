package com.mh.shortx.common.widget.pager.view;

import android.graphics.Bitmap;
import android.support.annotation.Nullable;

import com.facebook.datasource.DataSource;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.mh.shortx.common.widget.pager.cache.BitmapCache;

/**
 * Receives the decoded bitmap from Fresco, hands it to a BlurTask and closes the data source
 * afterwards.
 */
class BitmapSubscriber extends BaseBitmapDataSubscriber {
    final FrescoBackgroundSwitcherView switcher;
    final BitmapCache cache;
    final String url;
    final FrescoBackgroundSwitcherView.SlideDirection direction;
    final DataSource dataSource;
    BitmapSubscriber(FrescoBackgroundSwitcherView switcher, BitmapCache cache, String url, FrescoBackgroundSwitcherView.SlideDirection direction,DataSource dataSource){

        this.switcher = switcher;
        this.cache = cache;
        this.url = url;
        this.direction = direction;
        this.dataSource = dataSource;
    }
    @Override
    public void onFailureImpl(DataSource dataSource) {
        // Closing releases the pipeline's resources. The check avoids closing an already closed
        // source.
        if(dataSource != null
                && !dataSource.isClosed()){
            dataSource.close();
        }



    }

    @Override
    public void onNewResultImpl(@Nullable final Bitmap bitmapReference) {
        if(switcher.blurTask != null && !switcher.blurTask.isCancelled()){
            switcher.blurTask.cancel(true);
        }
        // Stored on the switcher so onDetachedFromWindow can cancel the latest task. The task gets
        // a copy of its own: the pipeline's bitmap is released once this method returns.
        switcher.blurTask = new BlurTask(this).execute(bitmapReference == null ? null : bitmapReference.copy(Bitmap.Config.ARGB_8888, false));
        // Closed once the task has its copy, as on failure, so the source is released after each
        // result.
        if(dataSource != null
                && !dataSource.isClosed()){
            dataSource.close();
        }
    }
}
