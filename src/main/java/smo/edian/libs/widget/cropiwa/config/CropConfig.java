package smo.edian.libs.widget.cropiwa.config;

import smo.edian.libs.widget.cropiwa.drawer.CornerDrawer;
import smo.edian.libs.widget.cropiwa.util.CropUtils;

/**
 * The smallest crop size and how its corners are drawn.
 */
public class CropConfig {

    private int minWidth = (int) CropUtils.dpToPx(40);
    private int minHeight = (int) CropUtils.dpToPx(40);
    private CornerDrawer cornerDrawer = new CornerDrawer(CropUtils.dpToPx(3));

    public int getMinWidth() {
        return minWidth;
    }

    public int getMinHeight() {
        return minHeight;
    }

    public CornerDrawer getCornerDrawer() {
        return cornerDrawer;
    }

    public CropConfig setMinSize(int width, int height) {
        this.minWidth = width;
        this.minHeight = height;
        return this;
    }
}
