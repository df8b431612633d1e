/*
 * Receives the interstitial image list fetched in MainViewActivity and shows at most one image per
 * response, skipping images already recorded in CacheManager. Errors are ignored, so a failed
 * fetch just shows nothing.
 */
package com.mh.shortx.ui.main;

import com.mh.shortx.api.BaseObserver;
import com.mh.shortx.cache.CacheManager;
import com.mh.shortx.module.bean.common.ImageExBean;
import com.mh.shortx.ui.dialog.SplashDialogFragment;

import java.util.ArrayList;

import smo.edian.libs.base.bean.ResultModel;

class InterstitialSubscriber extends BaseObserver<ResultModel<ArrayList<ImageExBean>>> {

        final MainViewActivity activity;

        InterstitialSubscriber(MainViewActivity activity){
            this.activity = activity;
        }

        @Override
        public void onNext(ResultModel<ArrayList<ImageExBean>> result) {
            if(result != null && result.getCode() == 0 && result.getData()!=null && result.getData().size()>0){

               CacheManager.getInstance().deleteExpiredCache();

               for (ImageExBean image: result.getData()) {
                    if(CacheManager.getInstance().getCache("AppInterstitial"+image.getId()) == null){
                        // onNext runs on an IO thread because the subscription observes on
                        // Schedulers.io(), so showing the dialog is posted to the tab host's UI
                        // thread.
                        activity.mTabHost.post(()->{
                            SplashDialogFragment.showSplashDialog(activity.getSupportFragmentManager(), image);
                        });
                        // The record is kept with the image's interval, and later responses skip
                        // this image while it exists. The break stops after the first unseen
                        // image: if ids 3 and 5 are both unseen, only 3 is shown.
                        CacheManager.getInstance().putCache("AppInterstitial"+image.getId(), true, image.getInterval());
                        break;
                    }
                }

            }
        }

        @Override
        public void onError(Throwable e) {

        }
}
