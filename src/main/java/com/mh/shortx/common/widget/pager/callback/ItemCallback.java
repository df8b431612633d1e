/*
 * Callback for a pager item's lifecycle: creation, selection with a direction, and destruction.
 */
package com.mh.shortx.common.widget.pager.callback;

public interface ItemCallback<T> {
    /*创建*/
    void onInstantiated(T t);
    /*选中*/
    void onSelected(T t, Direction direction);

    /*销毁*/
    void onDestroyed(T t);
}
