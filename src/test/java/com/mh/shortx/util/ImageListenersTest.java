/*
 * Calls the two image listeners directly with hand-built results: an ImageInfo of a chosen size
 * for the aspect listener, and a saved file or an error for the download listener. It then checks
 * the view's aspect ratio or the latest toast.
 */
package com.mh.shortx.util;

import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.image.ImmutableQualityInfo;
import com.facebook.imagepipeline.image.QualityInfo;
import com.mh.shortx.AppTest;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static org.junit.Assert.assertEquals;

public class ImageListenersTest extends AppTest {

    /**
     * Reports only a width, a height and full quality, which is all the aspect listener's call
     * reads in these tests.
     */
    private static ImageInfo picture(int w, int h) {
        return new ImageInfo() {
            @Override
            public int getWidth() {
                return w;
            }

            @Override
            public int getHeight() {
                return h;
            }

            @Override
            public QualityInfo getQualityInfo() {
                return ImmutableQualityInfo.FULL_QUALITY;
            }
        };
    }

    @Test
    public void aLoadedPictureSetsItsViewsRatioUnlessItIsTiny() {
        SimpleDraweeView view = new SimpleDraweeView(RuntimeEnvironment.getApplication());
        view.setAspectRatio(1f);
        ImageAspectListener listener = new ImageAspectListener(view);
        // An 8 by 400 picture is ignored as too small, so the view keeps the ratio of 1 set above.
        listener.onFinalImageSet("a", picture(8, 400), null);
        assertEquals(1f, view.getAspectRatio(), 0.001f);
        // A 640 by 400 picture sets width over height, 640 / 400 = 1.6.
        listener.onFinalImageSet("b", picture(640, 400), null);
        assertEquals(1.6f, view.getAspectRatio(), 0.001f);
    }

    @Test
    public void aSavedPictureTellsWhereItWentAndAFailureSaysSo() {
        ImageDownloadListener listener = new ImageDownloadListener();
        // A saved file's path goes into the toast text. A failure shows one fixed text whatever
        // message it is given.
        listener.onFinish(new File("/sdcard/p.png"));
        assertEquals("图片保存至:/sdcard/p.png", ShadowToast.getTextOfLatestToast());
        listener.onError("x");
        assertEquals("图片下载失败,请稍后重试！", ShadowToast.getTextOfLatestToast());
    }
}
