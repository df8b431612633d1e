/*
 * Drives the favourites screen under Robolectric, from opening it while logged out, through
 * logging in, to reading the pages its pager builds. The helpers page and list find a fragment of
 * a given class in the activity and take the RecyclerView out of its DataViewLayout, so each test
 * can poll the adapter's items for an expected id. The tests share state through AppTest, the
 * CacheManager and FavoriteManager singletons, and the services RetrofitManager builds, so the
 * order of setup steps matters.
 */
package com.mh.shortx.ui.favor;

import android.content.ContentValues;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;

import com.mh.shortx.AppTest;
import com.mh.shortx.api.MainApi;
import com.mh.shortx.cache.CacheManager;
import com.mh.shortx.db.FavoriteManager;
import com.mh.shortx.module.bean.posts.FeedsBean;
import com.mh.shortx.ui.favor.favor.FavorFragment;
import com.mh.shortx.ui.fragment.history.HistoryFragment;
import com.mh.shortx.ui.user.login.UserLoginActivity;
import com.mh.xqyluf.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.ObjectOutputStream;

import lib.widget.data.view.layout.DataViewLayout;
import smo.edian.libs.base.cell.cache.CellAdapter;
import smo.edian.libs.base.net.http.RetrofitManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class FavorActivityTest extends AppTest {

    /**
     * Polls the attached fragments until one of the class is present and returns the first match,
     * so if the pager holds two fragments of the same class only the first can be reached.
     */
    private static <T extends Fragment> T page(FavorActivity activity, Class<T> cls) {
        return waitFor(() -> activity.getSupportFragmentManager().getFragments().stream()
                .filter(cls::isInstance).map(cls::cast).findFirst().orElse(null));
    }

    private static RecyclerView list(Fragment fragment) {
        // Expects the fragment's view to exist already and to hold a DataViewLayout with id
        // data_view; a null view throws here instead of being waited for.
        return ((DataViewLayout) fragment.getView().findViewById(R.id.data_view)).getRecyclerView();
    }

    @Test
    public void aLoggedOutUserLogsInFirstAndSeesTheirFavouritesKeptLocally() {
        // While logged out, starting with index 0 must send the user to the login screen rather
        // than show favourites.
        FavorActivity.start(RuntimeEnvironment.getApplication(), 0);
        Intent login = waitFor(AppTest::nextStarted);
        assertEquals(UserLoginActivity.class.getName(), login.getComponent().getClassName());
        open(UserLoginActivity.class, login).findViewById(R.id.qq_login).performClick();
        // Drains started intents until one targets FavorActivity, skipping any others the login
        // flow fires; returning null keeps waitFor polling.
        Intent favor = waitFor(() -> {
            Intent next = nextStarted();
            return next != null && FavorActivity.class.getName().equals(next.getComponent().getClassName()) ? next : null;
        });
        // Favours post 3001 on the server directly and blocks until the call answers, so the list
        // the fragment loads already contains it.
        RetrofitManager.createService(MainApi.class).operateApp("favor", "3001", "favor", "").blockingFirst();

        FavorActivity activity = open(FavorActivity.class, favor);
        RecyclerView favourites = list(page(activity, FavorFragment.class));
        waitFor(() -> favourites.getAdapter() != null && ((CellAdapter) favourites.getAdapter()).getItems().stream().anyMatch(b -> b.getId() == 3001));
        // The favour must also be in the local cache under the same type and id, not only in the
        // shown list.
        waitFor(() -> CacheManager.getInstance().isFavor(11, 3001));
        // With no old local favourites the pager has two pages; the next test gets three once an
        // old row exists.
        assertEquals(2, ((ViewPager) activity.findViewById(R.id.viewPager)).getAdapter().getCount());
    }

    @Test
    public void historyAndTheOldLocalFavouritesHaveTheirTabs() throws Exception {
        login("reader");
        FeedsBean seen = new FeedsBean();
        seen.setId(42);
        seen.setTitle("seen");
        CacheManager.getInstance().saveHistory(10, 42, seen);
        FeedsBean old = new FeedsBean();
        old.setId(7);
        old.setTitle("old");
        // The old favorite table keeps a Java-serialized FeedsBean in its data column, so the row
        // is built by serializing a bean the same way.
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        new ObjectOutputStream(bytes).writeObject(old);
        ContentValues row = new ContentValues();
        row.put("type", 10);
        row.put("gid", 7);
        row.put("data", bytes.toByteArray());
        row.put("time", 1);
        // Writing the row straight into the favorite table gives data that only the old-favourites
        // page reads.
        FavoriteManager.getInstance(RuntimeEnvironment.getApplication()).getWritableDatabase().insert("favorite", null, row);

        FavorActivity activity = open(FavorActivity.class, new Intent().putExtra("index", 1));
        ViewPager pager = activity.findViewById(R.id.viewPager);
        // The legacy row adds a third page, and the index extra of 1 opens the pager on the
        // history page.
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        RecyclerView history = list(page(activity, HistoryFragment.class));
        waitFor(() -> history.getAdapter() != null && ((CellAdapter) history.getAdapter()).getItems().stream().anyMatch(b -> b.getId() == 42));

        // Passing false turns off the scroll animation, so the page switch and its fragment happen
        // at once.
        pager.setCurrentItem(2, false);
        RecyclerView local = list(page(activity, com.mh.shortx.ui.favor.old.OldFavorFragment.class));
        waitFor(() -> local.getAdapter() != null && ((CellAdapter) local.getAdapter()).getItems().stream().anyMatch(b -> b.getId() == 7));
        assertTrue(activity.findViewById(R.id.magic_indicator).isShown());
    }
}
