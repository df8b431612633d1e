/*
 * The two horizontal directions, LEFT and RIGHT, that ItemCallback.onSelected reports.
 */
package com.mh.shortx.common.widget.pager.callback;

public enum Direction {
    LEFT,
    RIGHT;
}
