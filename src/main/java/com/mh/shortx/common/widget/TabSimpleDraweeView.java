/*
 * Image view that shows one image URI when not selected and another when selected, loading it
 * through FrescoLoader. The setters store both URIs and load the one for the current state.
 * refreshDrawableState then reloads only when the selected state has changed since the last load.
 */
package com.mh.shortx.common.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;
import com.mh.shortx.util.FrescoLoader;

/**
 * tab选中 非选中 状态在不一样的uri
 */
public class TabSimpleDraweeView extends SimpleDraweeView {

    private String normalUri;

    private String selectedUri;

    /**
     * Selected state at the last load; it is compared with isSelected() to skip redundant loads.
     */
    private boolean selected = false;

    public TabSimpleDraweeView(Context context, GenericDraweeHierarchy hierarchy) {
        super(context, hierarchy);
    }

    public TabSimpleDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TabSimpleDraweeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public TabSimpleDraweeView(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
    }

    public TabSimpleDraweeView(Context context) {
        super(context);
    }

    @Override
    public void refreshDrawableState() {
        super.refreshDrawableState();
        if (selected == isSelected()) {
            return;
        }
        updateImage();
    }

    private void updateImage() {
        selected = isSelected();

        String uri = selected ? selectedUri : normalUri;
        // A null URI skips loading, leaving the previous image in place.
        if (uri != null) {
            FrescoLoader.loadImage(this, uri);
        }
    }

    public void setSelectUri(String[] uris) {
        // Index 0 is the normal URI and index 1 the selected one; a shorter or null array leaves
        // the missing ones null.
        this.normalUri = uris != null && uris.length > 0 ? uris[0] : null;
        this.selectedUri = uris != null && uris.length > 1 ? uris[1] : null;
        updateImage();
    }

    public void setSelectUri(String normalUri, String selectedUri) {
        this.normalUri = normalUri;
        this.selectedUri = selectedUri;
        updateImage();
    }
}
