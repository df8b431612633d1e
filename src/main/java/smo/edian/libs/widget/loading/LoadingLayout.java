/*
 * Wraps one content child in a FrameLayout and covers it with one of four status pages (loading,
 * empty, error, no network), chosen through setStatus. Each page is inflated lazily on first
 * request, styled once from the LoadingConfig and then cached in its field, so later config
 * changes do not reach pages already built. setStatus removes the current overlay and adds the new
 * page after the content child, so the page draws on top; STATUS_CONTENT only removes the overlay.
 * Retry buttons on the error and no-network pages send clicks through onClick to the
 * OnRetryListener.
 */
package smo.edian.libs.widget.loading;

import android.content.Context;
import android.support.annotation.IntDef;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import library.resources.common.values.R;

/***
 * 状态页面控制  错误、无网络、空数据、加载中
 */
public class LoadingLayout extends FrameLayout implements View.OnClickListener
{
    /**
     * STATUS_NONE is only the initial value and is not in LoadingStatus. Because of this, the
     * first setStatus call always differs from the current status and takes effect, even for
     * STATUS_CONTENT.
     */
    public static final int STATUS_NONE = -99;
    public static final int STATUS_CONTENT = 0;
    public static final int STATUS_EMPTY = 1;
    public static final int STATUS_ERROR = 2;
    public static final int STATUS_NO_NETWORK = 3;
    public static final int STATUS_LOADING = 4;

    private View loadingView;
    private View emptyView;
    private View errorView;
    private View noNetworkView;
    private LayoutInflater inflater;
    private OnRetryListener retryListener;
    /**
     * Holds the status page attached as a child, or null while the content is shown. setStatus
     * keeps it in step with status.
     */
    private View currentView;
    private LoadingConfig loadingConfig;

    @IntDef({STATUS_CONTENT, STATUS_EMPTY, STATUS_ERROR, STATUS_LOADING, STATUS_NO_NETWORK})
    @Retention(RetentionPolicy.SOURCE)
    public @interface LoadingStatus
    {
    }

    private int status = STATUS_NONE;

    public LoadingLayout(Context context)
    {
        super(context);
    }

    public LoadingLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public LoadingLayout(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Runs after the XML children are added. Allowing at most one child keeps child 0 as the
     * content, and status pages are always added after it.
     */
    @Override
    protected void onFinishInflate()
    {
        super.onFinishInflate();
        int childCount = getChildCount();
        if (childCount > 1)
        {
            throw new IllegalStateException("LoadingLayout can host only one direct child");
        }
    }

    public LoadingLayout setRetryListener(OnRetryListener listener)
    {
        retryListener = listener;
        return this;
    }

    public LayoutInflater getInflater()
    {
        if (inflater == null)
            inflater = LayoutInflater.from(getContext());
        return inflater;
    }

    /**
     * Creates a default config on first use. A config passed to setLoadingConfig must be in place
     * before the first get...View call for it to affect that page.
     */
    public LoadingConfig getLoadingConfig()
    {
        if (loadingConfig == null)
        {
            loadingConfig = new LoadingConfig();
        }
        return loadingConfig;
    }

    public void setLoadingConfig(LoadingConfig loadingConfig)
    {
        // Passing null makes the next getLoadingConfig call create a fresh default config.
        this.loadingConfig = loadingConfig;
    }

    public View getErrorView()
    {
        if (errorView == null)
        {
            LoadingConfig config = getLoadingConfig();
            // Inflated with no parent, so any layout params on the XML root are dropped. addView
            // in setStatus then gives the page FrameLayout's default match-parent params.
            errorView = getInflater().inflate(config.errorLayoutRes, null);
            errorView.setBackgroundResource(config.pageBackground);
            ImageView iv = (ImageView) ViewUtils.findView(errorView, R.id.error_img);
            iv.setImageResource(config.errorImage);
            TextView tv = (TextView) ViewUtils.findView(errorView, R.id.error_text);
            tv.setText(config.errorText);
            tv.setTextColor(ViewUtils.getColor(getContext(), config.textColor));
            TextView btn = (TextView) ViewUtils.findView(errorView, R.id.error_reload_btn);
            btn.setText(config.reloadText);
            btn.setTextColor(ViewUtils.getColor(getContext(), config.reloadTextColor));
            btn.setBackgroundResource(config.reloadBackground);
            // This layout is the click listener, and onClick passes the tapped button on to the
            // retry listener.
            btn.setOnClickListener(this);
        }
        return errorView;
    }

    public View getEmptyView()
    {
        if (emptyView == null)
        {
            LoadingConfig config = getLoadingConfig();
            emptyView = getInflater().inflate(config.emptyLayoutRes, null);
            emptyView.setBackgroundResource(config.pageBackground);
            ImageView iv = (ImageView) ViewUtils.findView(emptyView, R.id.empty_img);
            iv.setImageResource(config.emptyImage);
            TextView tv = (TextView) ViewUtils.findView(emptyView, R.id.empty_text);
            tv.setText(config.emptyText);
            tv.setTextColor(ViewUtils.getColor(getContext(), config.textColor));
        }
        return emptyView;
    }

    public View getNoNetworkView()
    {
        if (noNetworkView == null)
        {
            LoadingConfig config = getLoadingConfig();
            noNetworkView = getInflater().inflate(config.noNetworkLayoutRes, null);
            noNetworkView.setBackgroundResource(config.pageBackground);

            ImageView iv = (ImageView) ViewUtils.findView(noNetworkView, R.id.no_network_img);
            iv.setImageResource(config.noNetworkImage);
            TextView tv = (TextView) ViewUtils.findView(noNetworkView, R.id.no_network_text);
            tv.setText(config.noNetworkText);
            tv.setTextColor(ViewUtils.getColor(getContext(), config.textColor));
            TextView btn = (TextView) ViewUtils.findView(noNetworkView, R.id.no_network_reload_btn);
            btn.setText(config.reloadText);
            btn.setTextColor(ViewUtils.getColor(getContext(), config.reloadTextColor));
            btn.setBackgroundResource(config.reloadBackground);
            btn.setOnClickListener(this);
        }
        return noNetworkView;
    }

    public View getLoadingView()
    {
        if (loadingView == null)
        {
            LoadingConfig config = getLoadingConfig();
            loadingView = getInflater().inflate(config.loadingLayoutRes, null);
            loadingView.setBackgroundResource(config.loadingBackground);
            // For the loading, empty, error and no-network statuses this returns true. That
            // consumes the touch on the loading page so it does not reach the content child
            // beneath it. For content or none it returns false.
            loadingView.setOnTouchListener(new View.OnTouchListener()
            {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent)
                {
                    int status = getStatus();
                    if (status == STATUS_LOADING || status == STATUS_EMPTY || status == STATUS_ERROR || status == STATUS_NO_NETWORK)
                    {
                        return true;
                    }
                    return false;
                }
            });
            TextView tv = (TextView) ViewUtils.findView(loadingView, R.id.loading_text);
            tv.setText(config.loadingText);
            // The colour is applied only for a positive resource id. Otherwise the layout's own
            // text colour stays.
            if (config.loadingTextColor > 0)
                tv.setTextColor(ViewUtils.getColor(getContext(), config.loadingTextColor));
        }
        return loadingView;
    }

    /**
     * The content child: the one view added before any status page.
     */
    public View getContentView()
    {
        // Child 0 is the content only when it is not the attached status page. With no content
        // child and a page showing, child 0 is that page, so null is returned.
        return getChildCount() > 0 && getChildAt(0) != currentView ? getChildAt(0) : null;
    }

    public int getStatus()
    {
        return status;
    }

    /**
     * Shared by both retry buttons; the view argument tells which one was tapped. Without a
     * listener the click is ignored.
     */
    @Override
    public void onClick(View view)
    {
        if (retryListener != null)
        {
            retryListener.onRetry(view);
        }
    }

    /**
     * Setting the same status again returns early, so the page is not removed and re-added.
     * Example: LOADING then ERROR removes the loading view and attaches the error view; a later
     * CONTENT removes the error view and clears currentView. A value outside these cases updates
     * status but changes no views.
     */
    public void setStatus(@LoadingStatus int status)
    {
        if (this.status == status)
            return;
        this.status = status;
        switch (status)
        {
            case STATUS_CONTENT:
                if (currentView != null)
                {
                    // Only the overlay is removed; the content child stays attached throughout.
                    removeView(currentView);
                    currentView = null;
                }
                break;
            case STATUS_EMPTY:
                if (currentView != null)
                {
                    removeView(currentView);
                }
                currentView = getEmptyView();
                // Cached pages are detached whenever they are replaced, so adding one again does
                // not hit a view that already has a parent.
                addView(currentView);
                break;
            case STATUS_ERROR:
                if (currentView != null)
                {
                    removeView(currentView);
                }
                currentView = getErrorView();
                addView(currentView);
                break;
            case STATUS_LOADING:
                if (currentView != null)
                {
                    removeView(currentView);
                }
                currentView = getLoadingView();
                addView(currentView);
                break;
            case STATUS_NO_NETWORK:
                if (currentView != null)
                {
                    removeView(currentView);
                }
                currentView = getNoNetworkView();
                addView(currentView);
                break;
        }
    }

    public interface OnRetryListener
    {
        void onRetry(View v);
    }
}
