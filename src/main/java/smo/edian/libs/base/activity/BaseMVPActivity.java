/*
 * Screen base that creates a presenter in onCreate and forwards initData, saving state and
 * destruction to it. A null presenter is allowed, and every call to it is skipped in that case.
 */
package smo.edian.libs.base.activity;

import android.os.Bundle;

import smo.edian.libs.base.mvp.presenter.DataViewAdapter;

public abstract class BaseMVPActivity<T extends DataViewAdapter> extends BaseActivity {

    protected T presenter;

    protected abstract T createPresenter();

    @Override
    protected void initData() {
        if (presenter != null) {
            presenter.initData();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter is created after super.onCreate but before the first onResume, so it
        // exists when initData runs.
        presenter = createPresenter();
        if (presenter != null) {
            presenter.onCreate(savedInstanceState);
        }
    }

    @Override
    protected void onDestroy() {
        // The presenter is torn down before super.onDestroy removes the screen from ActivityStack.
        if (presenter != null) {
            presenter.onDestroy();
        }
        presenter = null;
        super.onDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (presenter != null) {
            presenter.onSaveInstanceState(outState);
        }
    }
}
