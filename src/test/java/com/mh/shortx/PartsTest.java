/*
 * Checks the small helpers and widgets that the screens use, each driven directly under
 * Robolectric through the AppTest base. The base supplies the login, open, waitFor and findText
 * helpers. Each test builds its own object, feeds it input or touches and asserts on the visible
 * result. Session, share and loading checks rely on shared singletons, such as UserSession, or on
 * the host activity's fragment manager, so their steps run in the order written.
 */
package com.mh.shortx;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.mh.shortx.filter.DecimalInputFilter;
import com.mh.shortx.login.UserSession;
import com.mh.shortx.login.UserSessionListener;
import com.mh.shortx.login.UserSessionObserver;
import com.mh.shortx.module.bean.share.ShareBean;
import com.mh.shortx.module.bean.user.UserInfoBean;
import com.mh.shortx.resource.FontCache;
import com.mh.shortx.resource.StringResourceCache;
import com.mh.shortx.ui.dialog.ShareFragmentDialog;
import com.mh.shortx.util.ImageUrls;
import com.mh.shortx.util.TimeFormatter;
import com.mh.xqyluf.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

import smo.edian.libs.widget.loading.LoadingLayout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The smaller parts that the screens rest on, each through what it is written to do.
 */
public class PartsTest extends AppTest {

    @Test
    public void timesShowAsMinutesHoursOrTheDate() {
        // Time is taken in whole seconds, so formatTime receives seconds rather than milliseconds.
        long now = System.currentTimeMillis() / 1000;
        // Zero elapsed time still reads as one minute, so the minutes count never shows zero.
        assertEquals("1分钟前", TimeFormatter.formatTime(now));
        // 59 minutes 30 seconds shows 59, so partial minutes are dropped rather than rounded up.
        assertEquals("59分钟前", TimeFormatter.formatTime(now - 59 * 60 - 30));
        // 90 minutes is past the one-hour mark and reads as 1 hour, so hours are also truncated.
        assertEquals("1小时前", TimeFormatter.formatTime(now - 90 * 60));
        assertEquals("23小时前", TimeFormatter.formatTime(now - 23 * 3600 - 60));
        // From two days back the text switches from relative wording to a two-digit month-day and
        // hour:minute stamp.
        assertTrue(TimeFormatter.formatTime(now - 2 * 86400).matches("\\d\\d-\\d\\d \\d\\d:\\d\\d"));
    }

    @Test
    public void decimalsTakeNineDigitsAndTwoPlaces() {
        EditText field = new EditText(RuntimeEnvironment.getApplication());
        field.setFilters(new android.text.InputFilter[]{new DecimalInputFilter()});
        // Digits are appended one at a time so the filter sees each keystroke; the tenth digit is
        // refused, leaving nine.
        for (char c : "1234567890".toCharArray()) field.append(String.valueOf(c));
        assertEquals("123456789", field.getText().toString());
        // Of ".567." the first dot and two decimals pass, while the third decimal and the second
        // dot are both refused.
        for (char c : ".567.".toCharArray()) field.append(String.valueOf(c));
        assertEquals("123456789.56", field.getText().toString());
    }

    @Test
    public void cdnPicturesGetTheirSizeOnceAndShortIdsBecomeVideoUrls() {
        // A protocol-relative CDN address gains an http scheme and the size suffix.
        assertEquals("http://img.alicdn.com/imgextra/a.jpg_400x400", ImageUrls.addSizeSuffix("//img.alicdn.com/imgextra/a.jpg", ImageUrls.SIZE_400));
        // An address that already carries a size keeps it and does not take a second one.
        assertEquals("http://img.alicdn.com/imgextra/a.jpg_180x180", ImageUrls.addSizeSuffix("http://img.alicdn.com/imgextra/a.jpg_180x180", ImageUrls.SIZE_400));
        // Hosts other than that CDN pass through unchanged.
        assertEquals("https://other.example/a.jpg", ImageUrls.addSizeSuffix("https://other.example/a.jpg", ImageUrls.SIZE_400));
        assertEquals("http://cloud.video.taobao.com/play/u/1/p/1/e/6/t/1/123.mp4", ImageUrls.toVideoUrl("123"));
    }

    @Test
    public void sessionObserversHearLoginsAndLogouts() {
        List<String> heard = new ArrayList<>();
        // Each callback records a distinct word, so the list shows which events arrived and in
        // what order.
        UserSessionObserver<UserSessionListener> observer = new UserSessionObserver<>(new UserSessionListener() {
            @Override
            public void onUserRefreshed(UserInfoBean userInfo) {
                heard.add("refreshed");
            }

            @Override
            public void onLogout() {
                heard.add("logout");
            }

            @Override
            public void onLoginSuccess(UserInfoBean userInfo) {
                heard.add("login " + userInfo.getName());
            }

            @Override
            public void onForceLogout() {
                heard.add("forced");
            }
        });
        login("reader");
        // Passing false makes this an ordinary logout, so onLogout is expected rather than
        // onForceLogout.
        UserSession.getInstance().logout(false);
        // After detach the second login must not reach the listener, which the size of 2 confirms.
        observer.detach();
        login("reader");
        assertEquals("login " + UserSession.getInstance().getUserInfo().getName(), heard.get(0));
        assertEquals("logout", heard.get(1));
        assertEquals(2, heard.size());
    }

    @Test
    public void theShareDialogSharesItsContentAndAnInvalidOneShowsNone() {
        FragmentActivity host = open(FragmentActivity.class, new Intent());
        // An empty ShareBean should show nothing; waitFor(() -> true) lets pending fragment work
        // run before the tag lookup.
        ShareFragmentDialog.showShareDialog(host.getSupportFragmentManager(), new ShareBean());
        waitFor(() -> true);
        assertNull(host.getSupportFragmentManager().findFragmentByTag("share_dialog"));

        ShareBean bean = new com.google.gson.Gson().fromJson("{\"title\":\"t\",\"url\":\"https://x.example/s\",\"type\":\"web\"}", ShareBean.class);
        ShareFragmentDialog.showShareDialog(host.getSupportFragmentManager(), bean);
        // A bean with a title, url and type shows the dialog under the tag "share_dialog".
        ShareFragmentDialog dialog = waitFor(() -> (ShareFragmentDialog) host.getSupportFragmentManager().findFragmentByTag("share_dialog"));
        // The log is cleared so that the first UMShare entry found belongs to this click.
        ShadowLog.clear();
        dialog.getView().findViewById(R.id.id_share_qzone).performClick();
        assertTrue(waitFor(() -> ShadowLog.getLogsForTag("UMShare").stream().findFirst().orElse(null)).msg.contains("https://x.example/s"));
        // After sharing, the dialog dismisses itself.
        waitFor(() -> host.getSupportFragmentManager().findFragmentByTag("share_dialog") == null);
    }

    @Test
    public void theLoadingLayoutShowsOnePageAtATimeAndRetries() {
        LoadingLayout layout = new LoadingLayout(RuntimeEnvironment.getApplication());
        FrameLayout content = new FrameLayout(RuntimeEnvironment.getApplication());
        boolean[] tapped = {false};
        // The touch listener marks whether any touch reached the content behind the loading page.
        content.setOnTouchListener((v, event) -> tapped[0] = true);
        layout.addView(content);
        boolean[] retried = {false};
        layout.setRetryListener(v -> retried[0] = true);
        layout.setStatus(LoadingLayout.STATUS_LOADING);
        // The layout is measured and laid out at 200 by 200 so that the touch at 100,100 lands
        // inside it.
        layout.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        layout.layout(0, 0, 200, 200);
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            layout.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 100, 100, 0));
        }
        // While loading, the down and up at the centre are kept from the content.
        assertFalse(tapped[0]);
        layout.setStatus(LoadingLayout.STATUS_ERROR);
        // The error status adds its page beside the content, giving two children.
        assertEquals(2, layout.getChildCount());
        layout.getErrorView().findViewById(R.id.error_reload_btn).performClick();
        assertTrue(retried[0]);
        layout.setStatus(LoadingLayout.STATUS_CONTENT);
        // Returning to content drops the error page again, leaving the content alone.
        assertEquals(1, layout.getChildCount());
    }

    @Test
    public void theIconFontAndTextsComeFromTheAppsResources() {
        // The icon font loads from the app's assets, and the cached strings equal those read
        // straight from the resources.
        assertNotNull(FontCache.getInstance().loadTypeface("iconfont"));
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.icon_qq), StringResourceCache.getString(R.string.icon_qq));
        assertFalse(StringResourceCache.getString(R.string.app_name).isEmpty());
    }
    @Test
    public void legacyBeansCarryOldPostsOver() {
        com.mh.shortx.model.bean.app.DailyFeedsBean daily = new com.google.gson.Gson().fromJson(
                "{\"title\":\"A\",\"content\":\"B\",\"icon\":\"i\"}", com.mh.shortx.model.bean.app.DailyFeedsBean.class);
        com.mh.shortx.model.bean.app.FeedsDataBean fromDaily = new com.mh.shortx.model.bean.app.FeedsDataBean(daily, 9);
        // Title and content of a daily item are joined with a newline into one title, and the id
        // passed in becomes the post id.
        assertEquals("A\nB", fromDaily.getTitle());
        assertEquals(9, fromDaily.getId());
        assertTrue(fromDaily.isValid());
        // A null daily item yields an invalid post rather than an exception.
        assertFalse(new com.mh.shortx.model.bean.app.FeedsDataBean((com.mh.shortx.model.bean.app.DailyFeedsBean) null, 9).isValid());

        com.mh.shortx.common.model.SaidDataModel said = new com.mh.shortx.common.model.SaidDataModel();
        said.setId(5);
        said.content = "旧的";
        said.p_w = 30;
        // An old said model brings its content as the title and p_w as the width.
        com.mh.shortx.model.bean.app.FeedsDataBean fromSaid = new com.mh.shortx.model.bean.app.FeedsDataBean(said);
        assertEquals("旧的", fromSaid.getTitle());
        assertEquals(30, fromSaid.getW());
        assertTrue(said.isValid());
    }

    @Test
    public void theIndicatorIsAsWideAsItsDotsAndTheWorm() {
        int[] widths = new int[4];
        // Indicators are measured for 0 to 3 pages with unspecified specs (0), so the widths
        // reflect only the content.
        for (int pages = 0; pages < 4; pages++) {
            smo.edian.libs.widget.loopview.indicator.WormIndicatorView indicator =
                    new smo.edian.libs.widget.loopview.indicator.WormIndicatorView(RuntimeEnvironment.getApplication());
            indicator.setPageInfo(pages, 0);
            indicator.measure(0, 0);
            widths[pages] = indicator.getMeasuredWidth();
        }
        assertEquals(0, widths[0]);
        assertTrue(widths[1] > 0);
        // Each added page widens the view by the same step, and that step is smaller than the
        // one-page width, so the first page carries extra width beyond one dot.
        assertEquals(widths[3] - widths[2], widths[2] - widths[1]);
        assertTrue(widths[2] - widths[1] < widths[1]);

        smo.edian.libs.widget.loopview.indicator.WormIndicatorView later =
                new smo.edian.libs.widget.loopview.indicator.WormIndicatorView(RuntimeEnvironment.getApplication());
        later.measure(0, 0);
        later.layout(0, 0, later.getMeasuredWidth(), later.getMeasuredHeight());
        // Changing the page count after layout must request a new layout, because the width
        // depends on the count.
        later.setPageInfo(3, 0);
        assertTrue(later.isLayoutRequested());
    }

    @Test
    public void aFlowLayoutKeepsItsRightPaddingAndWrapsOnlyWhatDoesNotFit() {
        com.mh.shortx.common.widget.FlowLayout flow = new com.mh.shortx.common.widget.FlowLayout(RuntimeEnvironment.getApplication());
        // A left padding of 5 and a right padding of 30 make any dropped padding show up in the
        // width.
        flow.setPadding(5, 0, 30, 0);
        for (int i = 0; i < 2; i++) {
            View child = new View(RuntimeEnvironment.getApplication());
            child.setMinimumWidth(40);
            child.setMinimumHeight(20);
            flow.addView(child, new android.view.ViewGroup.MarginLayoutParams(40, 20));
        }
        flow.measure(View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.AT_MOST), View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.AT_MOST));
        // Under AT_MOST 500 both 40-wide children fit on one row: 5 + 40 + 40 + 30 = 115.
        assertEquals(5 + 40 + 40 + 30, flow.getMeasuredWidth());
        flow.layout(0, 0, flow.getMeasuredWidth(), flow.getMeasuredHeight());
        assertEquals(0, flow.getChildAt(1).getTop());
        // The second child starts after the left padding and the first child: 5 + 40 = 45.
        assertEquals(45, flow.getChildAt(1).getLeft());

        // At an exact width of 100 the room between the paddings is 100 - 5 - 30 = 65, less than
        // 80, so the second child wraps to top 20 and the height becomes 40.
        flow.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.AT_MOST));
        flow.layout(0, 0, 100, flow.getMeasuredHeight());
        assertEquals(20, flow.getChildAt(1).getTop());
        assertEquals(40, flow.getMeasuredHeight());
    }

    @Test
    public void rowsOfNoKnownCellEachGetAViewOfTheirOwn() {
        FragmentActivity host = open(FragmentActivity.class, new Intent());
        // Plain strings match no known cell type, so the adapter must fall back to a view for each
        // row.
        List<java.io.Serializable> rows = new ArrayList<>(java.util.Arrays.asList("a", "b", "c"));
        android.widget.ListView list = new android.widget.ListView(host);
        list.setAdapter(new smo.edian.libs.base.adapter.CellAdapter(host, rows));
        list.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 200, 200);
        // An identity set counts distinct view objects, which would catch one view reused for
        // every row.
        java.util.Set<View> shown = java.util.Collections.newSetFromMap(new java.util.IdentityHashMap<>());
        for (int i = 0; i < list.getChildCount(); i++) shown.add(list.getChildAt(i));
        assertEquals(3, shown.size());
    }

    @Test
    public void aPictureViewLoadsItsUrlAgainAfterBeingCleared() {
        com.facebook.drawee.view.SimpleDraweeView view = new com.facebook.drawee.view.SimpleDraweeView(RuntimeEnvironment.getApplication());
        com.mh.shortx.util.FrescoLoader.loadImage(view, "https://img.example/a.png");
        // Loading null clears the controller so that the earlier url is gone.
        com.mh.shortx.util.FrescoLoader.loadImage(view, null);
        assertFalse(String.valueOf(view.getController()).contains("img.example/a.png"));
        // Loading the same url again after the clear must set it anew rather than be skipped as
        // unchanged.
        com.mh.shortx.util.FrescoLoader.loadImage(view, "https://img.example/a.png");
        assertTrue(String.valueOf(view.getController()).contains("img.example/a.png"));
    }

    @Test
    public void pagerPagesAreReportedAsTheyComeAndGo() {
        List<Object> heard = new ArrayList<>();
        com.mh.shortx.common.widget.pager.adapter.DataPagerAdapter<String, android.widget.TextView> adapter =
                new com.mh.shortx.common.widget.pager.adapter.DataPagerAdapter<String, android.widget.TextView>(null) {
                    @Override
                    public android.widget.TextView createItem(android.view.ViewGroup container, int position) {
                        android.widget.TextView page = new android.widget.TextView(container.getContext());
                        page.setText(getDatas().get(position));
                        return page;
                    }
                };
        // Instantiation and destruction both add the page to one list, so their order shows in a
        // single list.
        adapter.setListener(new com.mh.shortx.common.widget.pager.callback.ItemCallback<android.widget.TextView>() {
            @Override
            public void onInstantiated(android.widget.TextView page) {
                heard.add(page);
            }

            @Override
            public void onSelected(android.widget.TextView page, com.mh.shortx.common.widget.pager.callback.Direction direction) {
            }

            @Override
            public void onDestroyed(android.widget.TextView page) {
                heard.add(page);
            }
        });
        assertEquals(0, adapter.getCount());
        adapter.setDatas(java.util.Arrays.asList("a", "b"));
        FrameLayout container = new FrameLayout(RuntimeEnvironment.getApplication());
        // instantiateItem both creates the page for position 1 and adds it to the container.
        Object page = adapter.instantiateItem(container, 1);
        assertEquals("b", ((android.widget.TextView) page).getText().toString());
        assertTrue(adapter.isViewFromObject(container.getChildAt(0), page));
        adapter.destroyItem(container, 1, page);
        // The same page is reported once when created and once when destroyed.
        assertEquals(java.util.Arrays.asList(page, page), heard);
        assertEquals(0, container.getChildCount());
        // Destroying a page leaves the data untouched, so the count stays 2.
        assertEquals(2, adapter.getCount());
    }

    @Test
    public void anIdleVideoTappedAsksItsListenerInsteadOfPlaying() {
        FragmentActivity host = open(FragmentActivity.class, new Intent());
        com.mh.shortx.common.widget.video.FrescoJZVideoPlayerStandard player = new com.mh.shortx.common.widget.video.FrescoJZVideoPlayerStandard(host);
        List<String> heard = new ArrayList<>();
        // A dynamic proxy records the name of every listener method called, so any call besides
        // onStartVideo would appear.
        player.setVideoStateListener((com.mh.shortx.common.widget.video.VideoStateListener) java.lang.reflect.Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class[]{com.mh.shortx.common.widget.video.VideoStateListener.class},
                (proxy, method, args) -> heard.add(method.getName())));
        player.findViewById(R.id.start).performClick();
        assertEquals(java.util.Collections.singletonList("onStartVideo"), heard);
        // The player stays idle, so the tap only asks the listener and does not start playback.
        assertEquals(cn.jzvd.Jzvd.CURRENT_STATE_IDLE, player.currentState);
    }

    /**
     * A minimal TestFragment whose getContent text should appear in its own view.
     */
    public static class ContentPage extends smo.edian.libs.base.fragment.TestFragment {
        @Override
        public String getContent() {
            return "页面内容";
        }
    }

    @Test
    public void aTestPageShowsItsContent() {
        FragmentActivity host = open(FragmentActivity.class, new Intent());
        ContentPage page = new ContentPage();
        // commitNow attaches the fragment at once so its view exists for the lookup.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        assertNotNull(findText(page.getView(), "页面内容"));
    }
}
