/*
 * A PagerAdapter whose page count is the size of a data list and whose page objects come from the
 * subclass's createItem. View items are added to and removed from the container by the adapter
 * itself. An optional callback is told of each item as it is created and destroyed.
 * isViewFromObject compares by identity, so createItem should return the page view itself.
 */
package com.mh.shortx.common.widget.pager.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.mh.shortx.common.widget.pager.callback.ItemCallback;

import java.util.List;

/**
 * T is the data element type. B is the item type that createItem returns and the callback
 * receives.
 */
public abstract class DataPagerAdapter<T,B> extends PagerAdapter {
    private List<T> datas;
    private ItemCallback<B> listener;
    public DataPagerAdapter(ItemCallback listener){
        this.listener = listener;
    }

    public ItemCallback<B> getListener() {
        return listener;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if(object instanceof View){
            // The view is removed from the container before the callback runs, so onDestroyed sees
            // it already detached.
            container.removeView((View) object);
        }
        if(listener != null){
            // The item instantiateItem returned for this page, the one given to onInstantiated.
            listener.onDestroyed((B) object);

        }
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the pager shows no pages until setDatas is called.
        return datas == null?0:datas.size();
    }

    public List<T> getDatas() {
        return datas;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        B item = createItem(container,position);
        // A view item is the page itself; destroyItem removes it again.
        if(item instanceof View){
            container.addView((View) item);
        }
        if(listener != null){
            listener.onInstantiated(item);
        }
        return item;
    }

    public void setListener(ItemCallback<B> listener) {
        this.listener = listener;
    }

    /**
     * The list is stored as given. The pager learns of changes only after notifyDataSetChanged.
     */
    public void setDatas(List<T> datas) {
        this.datas = datas;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // A non-View item never matches any page view.
        return view == object;
    }

    public abstract B createItem(ViewGroup container, int position);
}
