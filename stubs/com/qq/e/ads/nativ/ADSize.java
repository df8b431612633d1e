/*
 * Plain stand-in for the GDT ad SDK (com.qq.e), which no registry serves: no network; a load
 * answers through its listener the way the SDK does, with a plain placeholder ad (a solid view
 * showing the position id) or, for a position id starting with "nofill", a no-fill error.
 */
package com.qq.e.ads.nativ;

public class ADSize {

    public static final int FULL_WIDTH = -1;
    public static final int AUTO_HEIGHT = -2;

    final int width;
    final int height;

    public ADSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
