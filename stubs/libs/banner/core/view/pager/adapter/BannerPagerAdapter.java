/*
 * Stand-in for the maker's banner library (libs.banner): a pager adapter that shows its items in a
 * loop, each in a view the subclass makes and the binder fills.
 */
package libs.banner.core.view.pager.adapter;

import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public abstract class BannerPagerAdapter extends PagerAdapter {

    /**
     * Fills a page's view with its item.
     */
    public interface Binder {
        void bind(View view, Object item, int position);
    }

    private List datas;
    private LayoutInflater inflater;
    private Binder binder;

    public BannerPagerAdapter(List datas) {
        this.datas = datas;
    }

    public List getDatas() {
        return datas;
    }

    public void setDatas(List datas) {
        this.datas = datas;
        notifyDataSetChanged();
    }

    public void setBinder(Binder binder) {
        this.binder = binder;
    }

    public LayoutInflater getLayoutInflater() {
        return inflater;
    }

    /**
     * @param type the kind of page, "image"
     */
    public abstract ViewHolder onCreateViewHolder(ViewGroup container, String type);

    /**
     * The number of real items; pages repeat them.
     */
    public int getRealCount() {
        return datas == null ? 0 : datas.size();
    }

    @Override
    public int getCount() {
        return getRealCount() <= 1 ? getRealCount() : Integer.MAX_VALUE / 2;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        if (inflater == null) inflater = LayoutInflater.from(container.getContext());
        ViewHolder holder = onCreateViewHolder(container, "image");
        int real = position % getRealCount();
        if (binder != null) binder.bind(holder.itemView, datas.get(real), real);
        container.addView(holder.itemView);
        return holder.itemView;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        return POSITION_NONE;
    }

    public static class ViewHolder {
        public final View itemView;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }
    }
}
