/*
 * An ItemCallback fixed to String items, so callers need no type argument.
 */
package com.mh.shortx.common.widget.pager.callback;

public interface StringItemCallback extends ItemCallback<String> {
}
