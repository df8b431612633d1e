/*
 * Checks that MyNestedScrollView's scroll position survives its saved state being written to a
 * Parcel and read back through the CREATOR into a fresh view.
 */
package com.mh.shortx.common.widget;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class MyNestedScrollViewTest {

    /**
     * The 1000-pixel child in a 100-pixel viewport leaves up to 900 pixels of scroll, so
     * scrollTo(150) is not clamped.
     */
    private static MyNestedScrollView scrolled(int y) {
        MyNestedScrollView scroll = new MyNestedScrollView(RuntimeEnvironment.getApplication());
        View tall = new View(RuntimeEnvironment.getApplication());
        tall.setMinimumHeight(1000);
        scroll.addView(tall, new FrameLayout.LayoutParams(100, 1000));
        scroll.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        scroll.layout(0, 0, 100, 100);
        scroll.scrollTo(0, y);
        return scroll;
    }

    @Test
    public void theScrollPlaceSurvivesItsSavedStateAndItsParcel() {
        Parcelable saved = scrolled(150).onSaveInstanceState();
        Parcel parcel = Parcel.obtain();
        saved.writeToParcel(parcel, 0);
        // The parcel is rewound to the start before reading, otherwise createFromParcel would read
        // past the written data.
        parcel.setDataPosition(0);
        MyNestedScrollView.SavedState back = MyNestedScrollView.SavedState.CREATOR.createFromParcel(parcel);
        // The receiving view is already laid out with the same tall child, so a restored offset of
        // 150 fits within its range.
        MyNestedScrollView restored = scrolled(0);
        restored.onRestoreInstanceState(back);
        assertEquals(150, restored.getScrollY());
    }
}
