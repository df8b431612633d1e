/*
 * Maps integer item-type codes to the cell classes that render them, with one lookup for core
 * types and one for user types. Each lookup returns a class for the codes listed in its switch and
 * passes every other code to the parent factory. One user code picks its class at call time from
 * the app's advertising config, so the answer can change while the app runs.
 */
package com.mh.shortx.module.cell;

import com.mh.shortx.App;
import com.mh.shortx.module.bean.config.AdvConfigModel;
import com.mh.shortx.module.cell.common.BannerItemCell;
import com.mh.shortx.module.cell.common.ContactItemCell;
import com.mh.shortx.module.cell.common.PromoteItemCell;
import com.mh.shortx.module.cell.gdt.GdtNativeExpressItemCell;
import com.mh.shortx.module.cell.posts.DailyItemCell;
import com.mh.shortx.module.cell.posts.EssayItemCell;
import com.mh.shortx.module.cell.posts.FeedsItemCell;
import com.mh.shortx.module.cell.posts.VideoItemCell;
import com.mh.shortx.module.cell.tt.TTFeedsCell;

import smo.edian.libs.widget.model.cell.ItemCellFactory;

public class AppItemCellFactory extends ItemCellFactory {

    @Override
    public Class getCoreItemCls(int type) {
        // Only 20 and 54 are handled here; for example, 110 is not a core type and falls through
        // to the parent lookup.
        switch (type) {
            case 20:
                return BannerItemCell.class;
            case 54:
                return ContactItemCell.class;
        }
        return super.getCoreItemCls(type);
    }

    @Override
    public Class getUserItemCls(int type) {
        switch (type) {
            case 110:
                return FeedsItemCell.class;
            case 111:
                return DailyItemCell.class;
            case 112:
                return VideoItemCell.class;
            case 113:
                return EssayItemCell.class;
            case 90:
                return PromoteItemCell.class;
            case 91:
                // The config is read again on every call, so a change to the advertising config
                // takes effect on the next lookup.
                AdvConfigModel advConfigModel = App.get().getConfigManage().getAdvConfig();
                if (advConfigModel == null || !advConfigModel.isStatus()) {
                    // Returns null rather than deferring to the parent, so code 91 yields no cell
                    // class while the config is missing or its status is off.
                    return null;
                }
                String platform = advConfigModel.getConfig("platform");
                // Only the exact string "tt" selects TTFeedsCell; a null, empty or any other
                // platform value selects GdtNativeExpressItemCell.
                if ("tt".equals(platform)) {
                    return TTFeedsCell.class;
                } else {
                    return GdtNativeExpressItemCell.class;
                }

        }
        return super.getUserItemCls(type);
    }
}
