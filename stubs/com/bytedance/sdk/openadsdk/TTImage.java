/*
 * Plain stand-in for the Pangle ad SDK (com.bytedance.sdk.openadsdk), which no registry serves: no
 * network; a load answers through its listener the way the SDK does, with a plain placeholder ad
 * (a solid view showing the slot id) or, for a slot id starting with "nofill", a no-fill error.
 */
package com.bytedance.sdk.openadsdk;

public class TTImage {

    /**
     * A one-pixel grey picture, so the placeholder shows without network.
     */
    static final String PLACEHOLDER = "data:image/png;base64,"
            + "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAIAAACQd1PeAAAADElEQVR4nGOYsGQdAAOqAeMAb3cMAAAAAElFTkSuQmCC";

    public boolean isValid() {
        return true;
    }

    /**
     * The width here and the height below are fixed, while the SDK reports the size of each ad's
     * own image.
     */
    public int getWidth() {
        return 640;
    }

    public int getHeight() {
        return 320;
    }

    public String getImageUrl() {
        return PLACEHOLDER;
    }
}
