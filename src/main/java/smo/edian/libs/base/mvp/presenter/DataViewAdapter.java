/*
 * Base presenter holding a view reference that the screen's lifecycle callbacks drive. Subclasses
 * override the empty hooks, and update, which receives events from any Observable this presenter
 * was added to.
 */
package smo.edian.libs.base.mvp.presenter;

import android.os.Bundle;

import java.util.Observable;
import java.util.Observer;

/**
 * Presenter bound to a screen's lifecycle. It also observes what it registers with.
 */
public abstract class DataViewAdapter<V> implements Observer {

    protected V view;

    public DataViewAdapter(V view) {
        this.view = view;
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    /**
     * Called once the screen is built, on its first resume.
     */
    public void initData() {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    /**
     * detach runs before view is cleared, so a subclass can still reach the view while
     * unregistering; later calls see view as null.
     */
    public void onDestroy() {
        detach();
        view = null;
    }

    /**
     * Unregisters whatever the presenter registered with.
     */
    public void detach() {
    }

    @Override
    public void update(Observable o, Object arg) {
    }
}
