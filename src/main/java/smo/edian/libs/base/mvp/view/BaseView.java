package smo.edian.libs.base.mvp.view;

/**
 * Marker of a view a presenter drives.
 */
public interface BaseView {
}
