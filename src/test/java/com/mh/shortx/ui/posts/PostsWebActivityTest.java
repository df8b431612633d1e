/*
 * Tests the post page's favour button, its hand-over to the app's splash screen when the page was
 * started on its own, and how it behaves when closed early or opened without a post. The lifecycle
 * is driven through ActivityController so that destroy happens at a chosen moment relative to
 * AsyncTask work queued on the serial executor.
 */
package com.mh.shortx.ui.posts;

import android.content.Intent;
import android.os.AsyncTask;

import com.mh.shortx.AppTest;
import com.mh.shortx.cache.CacheManager;
import com.mh.shortx.ui.splash.SplashActivity;
import com.mh.xqyluf.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class PostsWebActivityTest extends AppTest {

    @Test
    public void aPostIsFavouredAndOpensTheAppWhenItWasStartedAlone() {
        login("reader");
        // The id and type extras are the same pair that isFavor is asked about below.
        ActivityController<PostsWebActivity> page = Robolectric.buildActivity(PostsWebActivity.class,
                new Intent().putExtra("id", 3001L).putExtra("type", 11)).setup();
        // The setting button is the favour action on this page.
        page.get().findViewById(R.id.setting).performClick();
        waitFor(() -> CacheManager.getInstance().isFavor(11, 3001));
        assertEquals("内容已添加到收藏", ShadowToast.getTextOfLatestToast());
        assertTrue(server.getRequests().stream().anyMatch(r -> r.startsWith("/api/rest/app/operate/favor")));

        // Destroying the page starts SplashActivity; the loop skips earlier started intents and
        // stops at the splash intent or when none are left.
        page.pause().stop().destroy();
        Intent next;
        do {
            next = nextStarted();
        } while (next != null && !SplashActivity.class.getName().equals(next.getComponent().getClassName()));
        assertEquals(SplashActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void aPostClosedBeforeItsFavouriteIsLookedUpClosesQuietly() throws Exception {
        // The latch blocks the serial executor, so the page's favourite lookup, queued behind it,
        // cannot run before the page is destroyed.
        java.util.concurrent.CountDownLatch hold = new java.util.concurrent.CountDownLatch(1);
        AsyncTask.SERIAL_EXECUTOR.execute(() -> {
            try {
                hold.await();
            } catch (InterruptedException ignored) {
            }
        });
        ActivityController<PostsWebActivity> page = Robolectric.buildActivity(PostsWebActivity.class,
                new Intent().putExtra("id", 3002L).putExtra("type", 11)).setup();
        page.pause().stop().destroy();
        hold.countDown();
        java.util.concurrent.FutureTask<Boolean> after = new java.util.concurrent.FutureTask<>(() -> true);
        // Once the latch is released, this empty task queued last returns only after the lookup
        // queued before it has run on the destroyed page.
        AsyncTask.SERIAL_EXECUTOR.execute(after);
        after.get();
        waitFor(() -> true);
        // The page must end up destroyed with no error thrown by the late lookup.
        assertTrue(page.get().isDestroyed());
    }

    @Test
    public void aPageWithoutAPostCloses() {
        PostsWebActivity page = Robolectric.buildActivity(PostsWebActivity.class, new Intent()).setup().get();
        // Without an id extra the page finishes during setup.
        assertTrue(page.isFinishing());
    }
}
