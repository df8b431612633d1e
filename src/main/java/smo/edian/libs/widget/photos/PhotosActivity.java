/*
 * A full-screen black pager of pictures, built in code without a layout file. start packs the
 * chosen url and the whole list into the intent, and onCreate reads them back. It shows one
 * SimpleDraweeView per url, fitted to the screen, and keeps an "n/total" counter at the bottom in
 * step with the selected page. A missing or empty list finishes the activity at once.
 */
package smo.edian.libs.widget.photos;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;

/**
 * Pictures shown full screen, one per page, starting at the given one; a tap closes them.
 */
public class PhotosActivity extends AppCompatActivity {

    public static void start(Context context, String current, ArrayList<String> urls) {
        Intent intent = new Intent(context, PhotosActivity.class)
                .putExtra("current", current)
                .putStringArrayListExtra("urls", urls);
        // A non-activity context such as the application has no task to start into, so NEW_TASK is
        // added only for those.
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final ArrayList<String> urls = getIntent().getStringArrayListExtra("urls");
        // Leaves before any view is built; otherwise the pager would be empty and the counter
        // would read 1/0.
        if (urls == null || urls.isEmpty()) {
            finish();
            return;
        }
        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        ViewPager pager = new ViewPager(this);
        final TextView counter = new TextView(this);
        counter.setTextColor(Color.WHITE);
        root.addView(pager);
        root.addView(counter, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        setContentView(root);
        // Each page's view is created in instantiateItem and removed in destroyItem, so only pages
        // near the current one exist at a time.
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return urls.size();
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                SimpleDraweeView image = new SimpleDraweeView(container.getContext());
                image.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER);
                image.setImageURI(Uri.parse(urls.get(position)));
                // A tap on any picture closes the whole viewer.
                image.setOnClickListener(v -> finish());
                container.addView(image);
                return image;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                // instantiateItem returns the view itself as the page key, so an identity
                // comparison is enough here.
                return view == object;
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                counter.setText((position + 1) + "/" + urls.size());
            }
        });
        // indexOf gives the first match when urls repeat and -1 for a url not in the list, which
        // max turns into page 0.
        int current = Math.max(0, urls.indexOf(getIntent().getStringExtra("current")));
        pager.setCurrentItem(current, false);
        // Set directly, because the listener is not told when the page already current, as page 0
        // is on a new pager, gets selected. For the third of five pictures this reads 3/5.
        counter.setText((current + 1) + "/" + urls.size());
    }
}
