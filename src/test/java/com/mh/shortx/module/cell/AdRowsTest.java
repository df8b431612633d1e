/*
 * Checks the ad rows, cate and view type 91, in the first home list under both ad platforms.
 * hotList loads the config and forces the platform into the live ad config. It then opens the
 * list, scrolls to the first ad row and rebinds once the ads have loaded. The tests then wait for
 * the ad view inside the row, check the row's holder class and exercise dislike or rebinding.
 */
package com.mh.shortx.module.cell;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.ListView;

import com.mh.shortx.App;
import com.mh.shortx.AppTest;
import com.mh.shortx.module.bean.config.AdvConfigModel;
import com.mh.shortx.module.cell.gdt.GdtNativeExpressItemCell;
import com.mh.shortx.module.cell.tt.TTFeedsCell;
import com.mh.shortx.ui.base.activity.DataSingleActivity;
import com.mh.xqyluf.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.HashMap;

import lib.widget.data.view.layout.DataViewLayout;
import smo.edian.libs.base.cell.cache.CellAdapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

public class AdRowsTest extends AppTest {

    /**
     * Reflection writes "platform" straight into the private ids map of the ad config the app
     * holds, so the choice affects the rows bound afterwards.
     */
    @SuppressWarnings("unchecked")
    private static void useAds(String platform) throws Exception {
        AdvConfigModel ads = App.get().getConfigManage().getAdvConfig();
        Field ids = AdvConfigModel.class.getDeclaredField("ids");
        ids.setAccessible(true);
        ((HashMap<String, String>) ids.get(ads)).put("platform", platform);
    }

    /**
     * The hot list, with its ad rows bound once their ads have loaded, under the server's ad config
     * with the given platform.
     */
    private static RecyclerView hotList(String platform) throws Exception {
        App.get().getConfigManage().loadAppView();
        waitFor(() -> App.get().getConfigManage().getViewList("home"));
        // The ad config is awaited until it holds the server's "tt_feeds" id, so useAds edits the
        // loaded config rather than one that a late load would replace.
        waitFor(() -> "tt_feeds_1".equals(App.get().getConfigManage().getAdvConfig().getConfig("tt_feeds")));
        useAds(platform);
        DataSingleActivity activity = open(DataSingleActivity.class, new Intent().putExtra("data", App.get().getConfigManage().getViewList("home").get(0)));
        RecyclerView list = ((DataViewLayout) activity.findViewById(R.id.data_view)).getRecyclerView();
        // Rows arrive asynchronously, so this waits until an item of cate 91 is in the adapter
        // before looking for it.
        waitFor(() -> list.getAdapter() != null && ((CellAdapter) list.getAdapter()).getItems().stream().anyMatch(b -> b.getCate() == 91));
        java.util.List<?> items = ((CellAdapter) list.getAdapter()).getItems();
        for (int i = 0; i < items.size(); i++) {
            if (((smo.edian.libs.base.bean.common.BaseBean) items.get(i)).getCate() == 91) {
                ((android.support.v7.widget.LinearLayoutManager) list.getLayoutManager()).scrollToPositionWithOffset(i, 100);
                break;
            }
        }
        waitFor(() -> adRow(list) != null);
        waitFor(() -> true);
        // Once an ad row exists and pending work has run, everything is rebound so that the rows
        // are bound with their ads loaded.
        list.getAdapter().notifyDataSetChanged();
        waitFor(() -> true);
        return list;
    }

    /**
     * Searches only the attached children, so it returns null while the ad row is off screen.
     */
    private static RecyclerView.ViewHolder adRow(RecyclerView list) {
        for (int i = 0; i < list.getChildCount(); i++) {
            RecyclerView.ViewHolder holder = list.getChildViewHolder(list.getChildAt(i));
            if (holder.getItemViewType() == 91) return holder;
        }
        return null;
    }

    @Test
    public void pangleAdRowsShowTheirAdAndADislikeEmptiesTheRow() throws Exception {
        RecyclerView list = hotList("tt");
        // Waits until the row's container holds a child, meaning the ad view has been added.
        ViewGroup container = waitFor(() -> {
            RecyclerView.ViewHolder row = adRow(list);
            ViewGroup ads = row == null ? null : row.itemView.findViewById(R.id.container);
            return ads != null && ads.getChildCount() > 0 ? ads : null;
        });
        assertTrue(adRow(list) instanceof TTFeedsCell.ViewHolder);
        assertNotNull(findText(container, "tt_feeds"));

        // The close button opens a dialog of reasons, and picking the first one must empty the
        // container.
        container.findViewById(R.id.close).performClick();
        ListView reasons = ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        reasons.performItemClick(reasons.getAdapter().getView(0, null, reasons), 0, 0);
        assertEquals(0, container.getChildCount());
    }

    @Test
    public void gdtAdRowsShowTheirExpressAd() throws Exception {
        RecyclerView list = hotList("gdt");
        ViewGroup container = waitFor(() -> {
            RecyclerView.ViewHolder row = adRow(list);
            ViewGroup ads = row == null ? null : row.itemView.findViewById(R.id.express_ad_container);
            return ads != null && ads.getChildCount() > 0 ? ads : null;
        });
        assertTrue(adRow(list) instanceof GdtNativeExpressItemCell.ViewHolder);
        assertTrue(((CellAdapter) list.getAdapter()).getItems().stream().anyMatch(b -> b.getCate() == 91));

        // The same row bound again into another holder, as after scrolling away and back, gets an ad.
        RecyclerView.ViewHolder again = list.getAdapter().createViewHolder(list, 91);
        list.getAdapter().bindViewHolder(again, adRow(list).getAdapterPosition());
        assertEquals(1, ((ViewGroup) again.itemView.findViewById(R.id.express_ad_container)).getChildCount());
    }
}
