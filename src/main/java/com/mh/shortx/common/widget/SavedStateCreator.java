/*
 * Parcelable creator that rebuilds MyNestedScrollView.SavedState from a Parcel through its Parcel
 * constructor and supplies typed arrays of it for unparcelling.
 */
package com.mh.shortx.common.widget;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * nestedscrollview saved state
 */
final class SavedStateCreator implements Parcelable.Creator<MyNestedScrollView.SavedState> {

    @Override
    public MyNestedScrollView.SavedState createFromParcel(Parcel source) {
        return new MyNestedScrollView.SavedState(source);
    }

    @Override
    public MyNestedScrollView.SavedState[] newArray(int size) {
        return new MyNestedScrollView.SavedState[size];
    }
}
