/*
 * Holds the texts, image, colour and layout resource ids that LoadingLayout reads when it first
 * builds each status page, with defaults taken from the shared resource class. Each setter stores
 * one value and returns the same instance so that calls can be chained. Fields are
 * package-private, so LoadingLayout reads them directly. The class implements Serializable, and
 * all of its fields are Strings and ints, so a config can be written with standard Java
 * serialization.
 */
package smo.edian.libs.widget.loading;

import android.graphics.Color;
import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;

import java.io.Serializable;

import library.resources.common.values.R;

public class LoadingConfig implements Serializable {
    /**
     * Shown on the loading page. No setter here changes it.
     */
    String loadingText = "Loading...";
    String emptyText = "暂无数据";
    String errorText = "加载失败，请稍后重试···";
    String noNetworkText = "无网络连接，请检查网络···";
    /**
     * Labels the retry button on both the error page and the no-network page.
     */
    String reloadText = "点击重试";
    @DrawableRes
    int emptyImage = R.mipmap.empty;
    @DrawableRes
    int errorImage = R.mipmap.error;
    @DrawableRes
    int noNetworkImage = R.mipmap.no_network;
    @DrawableRes
    int reloadBackground = R.drawable.selector_btn_back_gray;
    int emptyTextSize = 14;
    int reloadTextSize = 14;
    /**
     * These are colour resource ids, not ARGB values. LoadingLayout resolves them through its
     * context before calling setTextColor. textColor is shared by the message text on the empty,
     * error and no-network pages.
     */
    @ColorRes
    int loadingTextColor = R.color.base_text_color_light;
    @ColorRes
    int textColor = R.color.base_text_color_light;
    @ColorRes
    int reloadTextColor = R.color.base_text_color_light;
    /**
     * LoadingLayout looks up fixed view ids in these layouts, such as error_img, error_text and
     * error_reload_btn for the error layout. It casts the found views to ImageView and TextView
     * without checks, so a replacement layout must provide those ids with matching view types.
     */
    @LayoutRes
    int loadingLayoutRes = R.layout.widget_loading_page;
    @LayoutRes
    int emptyLayoutRes = R.layout.widget_empty_page;
    @LayoutRes
    int errorLayoutRes = R.layout.widget_error_page;
    @LayoutRes
    int noNetworkLayoutRes = R.layout.widget_nonetwork_page;
    /**
     * pageBackground is used for the empty, error and no-network pages. loadingBackground is used
     * only for the loading page and has no setter here.
     */
    @ColorRes
    int pageBackground = R.color.base_loading_background;
    @ColorRes
    int loadingBackground = R.color.base_loading_background;

    /**
     * A value set here only reaches a page that LoadingLayout has not built yet, because each page
     * is cached after its first use.
     */
    public LoadingConfig setLoadingLayout(@LayoutRes int loadingLayoutRes)
    {
        this.loadingLayoutRes = loadingLayoutRes;
        return this;
    }

    public LoadingConfig setEmptyText(@NonNull String emptyText)
    {
        this.emptyText = emptyText;
        return this;
    }

    public LoadingConfig setErrorText(@NonNull String errorText)
    {
        this.errorText = errorText;
        return this;
    }

    public LoadingConfig setNoNetworkText(@NonNull String noNetworkText)
    {
        this.noNetworkText = noNetworkText;
        return this;
    }

    public LoadingConfig setReloadText(@NonNull String reloadText)
    {
        this.reloadText = reloadText;
        return this;
    }

    public LoadingConfig setEmptyImage(@DrawableRes int emptyImage)
    {
        this.emptyImage = emptyImage;
        return this;
    }

    public LoadingConfig setErrorImage(@DrawableRes int errorImage)
    {
        this.errorImage = errorImage;
        return this;
    }

    public LoadingConfig setNoNetworkImage(@DrawableRes int noNetworkImage)
    {
        this.noNetworkImage = noNetworkImage;
        return this;
    }

    public LoadingConfig setReloadBackground(@DrawableRes int reloadBackground)
    {
        this.reloadBackground = reloadBackground;
        return this;
    }

    public LoadingConfig setEmptyTextSize(int emptyTextSize)
    {
        this.emptyTextSize = emptyTextSize;
        return this;
    }

    public LoadingConfig setReloadTextSize(int reloadTextSize)
    {
        this.reloadTextSize = reloadTextSize;
        return this;
    }

    public LoadingConfig setReloadTextColor(@ColorRes int reloadTextColor)
    {
        this.reloadTextColor = reloadTextColor;
        return this;
    }

    public LoadingConfig setTextColor(@ColorRes int textColor)
    {
        this.textColor = textColor;
        return this;
    }

    public LoadingConfig setPageBackground(@ColorRes int pageBackground)
    {
        this.pageBackground = pageBackground;
        return this;
    }

}
