/*
 * Fixed crop settings: a minimum crop of 40 by 40 dp and a corner drawer with 3 dp strokes, each
 * converted once per instance with the system display density.
 */
package smo.edian.libs.widget.cropiwa.config;

import smo.edian.libs.widget.cropiwa.drawer.CornerDrawer;
import smo.edian.libs.widget.cropiwa.util.CropUtils;

/**
 * The smallest crop size and how its corners are drawn.
 */
public class CropConfig {

    /**
     * Truncated to whole pixels, e.g. 40 dp at density 2.75 gives 110.
     */
    private final int minWidth = (int) CropUtils.dpToPx(40);
    private final int minHeight = (int) CropUtils.dpToPx(40);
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
}
