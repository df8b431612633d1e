/*
 * Test fragment showing one text view whose text comes from getContent; the layout and an empty
 * loadData are fixed here, so subclasses only supply getContent.
 */
package smo.edian.libs.base.fragment;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import smo.edian.libs.base.R;

public abstract class TestFragment extends BaseFragment {

    @Override
    protected void loadData() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.lib_fragment_test;
    }

    @Override
    protected void initViews(ViewGroup container, Bundle savedInstanceState) {
        View text = mView.findViewById(R.id.lib_text);
        ((TextView) text).setText("" + getContent());
    }

    public abstract String getContent();

}
