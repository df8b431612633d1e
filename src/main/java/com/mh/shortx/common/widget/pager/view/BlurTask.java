package com.mh.shortx.common.widget.pager.view;

import android.graphics.Bitmap;
import android.os.AsyncTask;

import net.qiujuer.genius.blur.StackBlur;

/**
 * Runs the StackBlur.blurNativelyPixels step off the main thread, caches its result under the URL and then shows it.
 */
class BlurTask extends AsyncTask<Bitmap,Void,Bitmap>{
    final BitmapSubscriber subscriber;
    BlurTask(BitmapSubscriber subscriber){
        this.subscriber = subscriber;
    }
    @Override
    protected Bitmap doInBackground(Bitmap... params) {
        if(params == null || params.length < 1 || params[0] == null){
            return null;
        }else {
            Bitmap bitmap = params[0];
            // The second argument is the width divided by 20, so a 1080 px wide bitmap gives 54.
            bitmap = StackBlur.blurNativelyPixels(bitmap, bitmap.getWidth() / 20, false);
            if(!params[0].isRecycled()){
                params[0].recycle();
            }
            // Cached before showing, so a later loadImage for this URL skips the fetch.
            subscriber.cache.put(subscriber.url, bitmap);
            return bitmap;
        }

    }

    @Override
    protected void onPostExecute(Bitmap bitmapReference) {
        // A null result, from missing or null input, shows nothing.
        if(bitmapReference != null){
            subscriber.switcher.showBitmap(bitmapReference,subscriber.direction);
        }
    }
}
