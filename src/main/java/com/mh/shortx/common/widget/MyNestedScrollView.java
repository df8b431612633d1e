/*
 * Saves the vertical scroll offset in a SavedState that wraps NestedScrollView's own state, then
 * scrolls back to it on restore, so the offset survives a recreation.
 */
package com.mh.shortx.common.widget;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.widget.NestedScrollView;
import android.util.AttributeSet;
import android.view.View;

/**
 * A NestedScrollView that keeps its scroll position across a recreation.
 */
public class MyNestedScrollView extends NestedScrollView {

    public MyNestedScrollView(Context context) {
        super(context);
    }

    public MyNestedScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        // The superclass state is wrapped rather than replaced, so NestedScrollView still restores
        // its own data.
        SavedState state = new SavedState(super.onSaveInstanceState());
        state.scrollPosition = getScrollY();
        return state;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // State this class did not write goes straight to the superclass, with no scroll applied.
        if (!(state instanceof SavedState)) {
            super.onRestoreInstanceState(state);
            return;
        }
        SavedState saved = (SavedState) state;
        super.onRestoreInstanceState(saved.getSuperState());
        // The current horizontal offset is kept; only the saved vertical offset is applied.
        scrollTo(getScrollX(), saved.scrollPosition);
    }

    static class SavedState extends View.BaseSavedState {

        public static final Parcelable.Creator<SavedState> CREATOR = new SavedStateCreator();

        int scrollPosition;

        SavedState(Parcelable superState) {
            super(superState);
        }

        SavedState(Parcel source) {
            super(source);
            // Reads in the order writeToParcel writes: the superclass fields first, then the
            // scroll offset; changing one side alone breaks the other.
            scrollPosition = source.readInt();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeInt(scrollPosition);
        }
    }
}
