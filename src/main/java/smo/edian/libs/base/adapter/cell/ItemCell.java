/*
 * Defines the base class for one row type of CellAdapter. A subclass names its data type T and
 * holder type VH as concrete generic arguments. CellAdapter calls isDataType to choose a cell,
 * createViewHolder to build the row, and bindViewHolder to fill it, which forwards to
 * onBindViewHolder with the casts applied.
 */
package smo.edian.libs.base.adapter.cell;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import java.io.Serializable;
import java.lang.reflect.ParameterizedType;

import smo.edian.libs.base.adapter.CellAdapter;

public abstract class ItemCell<T, VH extends CellAdapter.ViewHolder> {

    protected String name = getClass().getSimpleName();
    private Class<T> dataClass = null;
    protected Activity activity;
    protected LayoutInflater inflater;

    /**
     * activity must be non-null because its LayoutInflater is taken at once for subclasses to
     * inflate rows.
     */
    public ItemCell(Activity activity) {
        this.activity = activity;
        this.inflater = this.activity.getLayoutInflater();
    }

    public abstract CellAdapter.ViewHolder createViewHolder(final ViewGroup parent, int viewType);

    /**
     * Both casts are unchecked, so a holder or item of the wrong type fails with a
     * ClassCastException only inside the subclass's bind.
     */
    public void bindViewHolder(CellAdapter.ViewHolder viewHolder, Serializable data, int position, View view) {
        onBindViewHolder((VH) viewHolder, (T) data, position, view);
    }

    /**
     * Reads T from the direct superclass's type arguments and caches it. This works only when the
     * subclass extends ItemCell directly with a concrete type, as in ItemCell<Foo, FooHolder>.
     */
    public Class<T> getDataClass() {
        if (dataClass == null)
            dataClass = (Class<T>) ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
        return dataClass;
    }

    protected abstract void onBindViewHolder(VH viewHolder, T data, int position, View view);

    public void release() {
        this.inflater = null;
        this.activity = null;
    }

    /**
     * Uses activity, so calling it after release throws a NullPointerException.
     */
    public void showToast(String text) {
        Toast.makeText(activity.getApplicationContext(), text, Toast.LENGTH_SHORT).show();
    }

    /**
     * Returns false for null, because isInstance rejects null.
     */
    public boolean isDataType(Object object) {
        return getDataClass().isInstance(object);
    }

}
