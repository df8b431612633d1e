/*
 * Holds the settings for one tab: a title, a key, an optional url, the Fragment class to show and
 * an optional argument Bundle. The three constructors fill more of these fields in turn, and any
 * field they skip stays null. Every field can also be read or replaced later through its getter
 * and setter.
 */
package com.mh.shortx.ui.main.tabs;

import android.os.Bundle;
import android.support.v4.app.Fragment;

public class TabItem {
    private String title;
    private String key;
    private String url;
    /**
     * Fragment type to create for this tab, limited by the bound to Fragment subclasses.
     */
    private Class<? extends Fragment> fragmentClass;
    /**
     * Arguments meant for that fragment; null unless given by the fuller constructors or
     * setArguments.
     */
    private Bundle arguments;

    public TabItem() {
    }

    public TabItem(String title, String key, Class<? extends Fragment> fragmentClass) {
        this.title = title;
        this.key = key;
        this.fragmentClass = fragmentClass;
    }

    public TabItem(String title, String key, Class<? extends Fragment> fragmentClass, Bundle arguments) {
        this.title = title;
        this.key = key;
        this.fragmentClass = fragmentClass;
        this.arguments = arguments;
    }

    public TabItem(String title, String key, Class<? extends Fragment> fragmentClass, Bundle arguments, String url) {
        this.title = title;
        this.key = key;
        this.fragmentClass = fragmentClass;
        this.arguments = arguments;
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public Bundle getArguments() {
        return arguments;
    }

    public void setArguments(Bundle arguments) {
        this.arguments = arguments;
    }

    public Class<? extends Fragment> getFragmentClass() {
        return fragmentClass;
    }

    public void setFragmentClass(Class<? extends Fragment> fragmentClass) {
        this.fragmentClass = fragmentClass;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
