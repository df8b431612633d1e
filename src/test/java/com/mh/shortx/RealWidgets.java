/*
 * Empty shadow classes for TabHost, its TabSpec and ViewAnimator; because they override no
 * methods, the widgets' own Android code runs.
 */
package com.mh.shortx;

import android.widget.TabHost;
import android.widget.ViewAnimator;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Lets widgets run Android's own code under Robolectric, whose stock shadows replace it: they keep
 * TabHost's tabs in a list of their own and leave the TabWidget empty, and keep ViewAnimator's
 * shown child apart from the one TextSwitcher writes next.
 */
public class RealWidgets {

    @Implements(TabHost.class)
    public static class RealTabHost extends ShadowViewGroup {
    }

    @Implements(TabHost.TabSpec.class)
    public static class RealTabSpec {
    }

    @Implements(ViewAnimator.class)
    public static class RealViewAnimator extends ShadowViewGroup {
    }
}
