/*
 * Empty interface; it declares no methods.
 */
package com.mh.shortx.webjs;

public interface JsCmdListener {
}
