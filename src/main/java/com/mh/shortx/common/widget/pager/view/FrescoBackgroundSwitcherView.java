/*
 * An ImageSwitcher that shows a blurred background image for a URL and slides it in from the left
 * or right. loadImage checks BitmapCache first. On a miss it fetches through Fresco, and
 * BitmapSubscriber passes a copy to BlurTask, which blurs it, caches it under the URL and calls
 * showBitmap on the main thread. showBitmap chooses slide animations by direction and swaps the
 * two child ImageViews, flipping their draw order so the incoming view is drawn on top. Detaching
 * clears the shared cache and cancels the animations and the running blur task.
 */
package com.mh.shortx.common.widget.pager.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageSwitcher;
import android.widget.ImageView;

import com.facebook.common.executors.CallerThreadExecutor;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.mh.shortx.common.widget.pager.cache.BitmapCache;

public class FrescoBackgroundSwitcherView extends ImageSwitcher{

    /**
     * These are drawing orders for the two children. The reversed order draws child 1 first, so
     * child 0 ends up on top.
     */
    private final int[] reversedIndices = {1, 0};
    private final int[] normalIndices = {0, 1};

    private Animation inRightAnim, outRightAnim, inLeftAnim, outLeftAnim;
    /**
     * These are package-visible so SwitcherViewFactory can size and shift each ImageView.
     */
    int slideWidth, slideOffset;
    private int alphaDuration = 400, slideDuration = 500;
    /**
     * This is a percentage of the screen width, which init turns into slideOffset.
     */
    private int offsetPercent = 12; // how much of the picture do
    // we slide in?
    private SlideDirection lastDirection;
    private boolean reverseDrawOrder;
    /**
     * BitmapSubscriber sets this to the latest blur task and cancels the previous one when a new
     * result arrives.
     */
    AsyncTask blurTask = null;
    public FrescoBackgroundSwitcherView(Context context) {
        super(context);
        init(context);
    }

    public FrescoBackgroundSwitcherView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public Animation getOutRightAnim(){
        // The outgoing image moves right by slideOffset without fading. It is built on first use
        // and reused after that.
        if (outRightAnim == null)
            outRightAnim = slide(0, slideOffset, slideDuration);
        return outRightAnim;

    }


    /**
     * Each index table has two entries, matching the two children an ImageSwitcher holds.
     */
    @Override
    protected int getChildDrawingOrder(int childCount, int drawingPosition) {
        if (reverseDrawOrder)
            return reversedIndices[drawingPosition];
        else
            return normalIndices[drawingPosition];


    }

    @Override
    protected void onDetachedFromWindow() {
        // Every cached blur is dropped here, and the next loadImage builds a new cache.
        BitmapCache.release();
        if(inLeftAnim != null)
            inLeftAnim.cancel();
        // Nulling each animation makes its getter build a new one if the view is attached again.
        inLeftAnim = null;
        if(outLeftAnim != null)
            outLeftAnim.cancel();
        outLeftAnim = null;
        if(inRightAnim != null)
            inRightAnim.cancel();
        inRightAnim = null;
        if (outRightAnim != null)
            outRightAnim.cancel();
        outRightAnim = null;
        if(blurTask != null && !blurTask.isCancelled()){
            blurTask.cancel(true);
        }
        blurTask = null;
        super.onDetachedFromWindow();
    }

    public void setReverseDrawOrder(boolean reverse)
    {
        reverseDrawOrder = reverse;

    }
    public Animation getInRightAnim() {
        // Content moves rightward, from -slideOffset to 0, while fading in.
        if (inRightAnim == null)
            inRightAnim = slideFade(-slideOffset, 0, slideDuration, alphaDuration);
        return inRightAnim;
    }

    public Animation getOutLeftAnim() {
        if (outLeftAnim == null)
            outLeftAnim = slide(0, -slideOffset, slideDuration);
        return outLeftAnim;
    }

    public Animation getInLeftAnim() {
        // This mirrors the right-hand case: content moves from +slideOffset leftward to 0 while
        // fading in.
        if (inLeftAnim == null)
            inLeftAnim = slideFade(slideOffset, 0, slideDuration, alphaDuration);
        return inLeftAnim;
    }

    private void init(Context context) {
        setChildrenDrawingOrderEnabled(true);
        int width = context.getResources().getDisplayMetrics().widthPixels;
        // The division happens first. A 1080px width gives 10 × 12 = 120px of offset and a
        // slideWidth of 1080 + 240 = 1320.
        slideOffset = (width / 100) * offsetPercent;
        slideWidth = width + (2 * slideOffset);
        // The factory reads slideOffset and slideWidth, so both must be set before this call.
        setFactory(new SwitcherViewFactory(this,context));
    }


    /**
     * This method is reached from BlurTask's post-execute and from loadImage on a cache hit.
     */
    synchronized void showBitmap(Bitmap bitmap, SlideDirection direction) {
        // Setting the draw order before showNext puts the view about to be shown above the current
        // one.
        setReverseDrawOrder(getDisplayedChild() == 1);

        // A repeated or null direction keeps the animations already set. The first call with a
        // null direction shows the image without setting animations.
        if (lastDirection == direction || direction == null) { // none or same direction

            displayBitmap(bitmap);

        } else if (direction == SlideDirection.LEFT) {
            // left

            setInAnimation(getInLeftAnim());
            setOutAnimation(getOutLeftAnim());
            displayBitmap(bitmap);

        } else if(direction == SlideDirection.RIGHT) {

            // right
            setInAnimation(getInRightAnim());
            setOutAnimation(getOutRightAnim());
            displayBitmap(bitmap);
        }
        // The direction is recorded even when null, so a later LEFT or RIGHT sets the animations
        // again.
        lastDirection = direction;
    }

    public void loadImage(String url, SlideDirection direction) {
        BitmapCache cache = BitmapCache.getInstance();
        // A hit is shown at once with no fetch. Cached bitmaps are stored already blurred.
        Bitmap bitmap = cache.get(url);
        if(bitmap == null){
            ImageRequest request =
                    ImageRequestBuilder.newBuilderWithSource(Uri.parse(url))
                            .setProgressiveRenderingEnabled(true)
                            .build();
            DataSource<CloseableReference<CloseableImage>> dataSource =
                    Fresco.getImagePipeline()
                            .fetchDecodedImage(request, getContext().getApplicationContext());
            // CallerThreadExecutor runs the subscriber's callbacks on whichever thread delivers
            // the result. The subscriber closes the data source after either a failure or a
            // result.
            dataSource.subscribe(new BitmapSubscriber(this,cache,url,direction,dataSource), CallerThreadExecutor.getInstance());
        }else {
            showBitmap(bitmap,direction);
        }
    }

    private void displayBitmap(Bitmap bitmap) {
        // getNextView returns the hidden child. showNext then runs whatever in and out animations
        // are currently set.
        ImageView imageView = (ImageView) getNextView();
        imageView.setImageBitmap(bitmap);
        showNext();
    }

    /**
     * AnimationSet(true) shares one decelerate interpolator across both parts. With the defaults
     * the slide takes 500 ms and the fade 400 ms, so the fade finishes first.
     */
    private Animation slideFade(int startOffset, int endOffset, int slideDuration, int alphaDuration) {
        TranslateAnimation slide = new TranslateAnimation(startOffset, endOffset, 0, 0);
        slide.setDuration(slideDuration);

        AlphaAnimation alpha = new AlphaAnimation(0.0f, 1.0f); // fade in
        alpha.setDuration(alphaDuration);

        AnimationSet animationSet = new AnimationSet(true);
        animationSet.setInterpolator(new DecelerateInterpolator());
        animationSet.addAnimation(slide);
        animationSet.addAnimation(alpha);

        return animationSet;
    }

    /**
     * This is used for the outgoing image, which moves without fading.
     */
    private Animation slide(int startOffset, int endOffset, int duration) {
        TranslateAnimation slide = new TranslateAnimation(startOffset, endOffset, 0, 0);
        slide.setDuration(duration);
        slide.setInterpolator(new DecelerateInterpolator());
        return slide;
    }
    
    /**
     * This is separate from the callback Direction type and is the one showBitmap and loadImage
     * take.
     */
    public static enum SlideDirection {
        LEFT, RIGHT;
    }

}
