/*
 * Web page fragment with its own layout that leaves the status bar untouched, because
 * adjustStatusBar does nothing.
 */
package com.mh.shortx.ui.common.fragment;

import com.mh.shortx.ui.base.fragment.WebFragment;
import com.mh.xqyluf.R;

public class SingleWebFragment extends WebFragment {
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_web_single;
    }

    @Override
    protected void adjustStatusBar() {
    }
}
