/*
 * Routes app URLs and command strings to screens, downloads, shares and system intents. handlePage
 * serves the page and data-view paths, looking first in the app config (data paths only), then in
 * CacheManager, and only then asking MainApi, whose reply is handled on the main thread by a
 * subscriber holding this renderer. handleUrl serves post, main-view, feedback, favor, command and
 * web links. A command link carries Base64 JSON whose entries each run through the static
 * handleAction. The private helpers parse relative URLs, test patterns case-insensitively and open
 * the system browser.
 */
package com.mh.shortx.module.url;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Base64;
import android.widget.Toast;

import com.mh.shortx.App;
import com.mh.shortx.api.MainApi;
import com.mh.shortx.cache.CacheManager;
import com.mh.shortx.util.ShareHelper;
import com.mh.shortx.login.UserSession;
import com.mh.shortx.webjs.JsCmdListener;
import com.mh.shortx.module.bean.share.ShareBean;
import com.mh.shortx.util.TaobaoLauncher;
import com.mh.shortx.ui.base.activity.DataMultipleActivity;
import com.mh.shortx.ui.base.activity.DataMultipleTabActivity;
import com.mh.shortx.ui.base.activity.DataSingleActivity;
import com.mh.shortx.ui.common.CommonSettingActivity;
import com.mh.shortx.ui.dialog.WeixinAddDialog;
import com.mh.shortx.ui.dialog.ShareBottomSheetDialog;
import com.mh.shortx.ui.favor.FavorActivity;
import com.mh.shortx.ui.feedback.FeedbackActivity;
import com.mh.shortx.ui.main.MainViewActivity;
import com.mh.shortx.ui.posts.PostsWebActivity;
import com.mh.shortx.ui.splash.SplashActivity;
import com.mh.shortx.ui.web.SmoWebActivity;
import com.mh.xqyluf.R;
import com.umeng.socialize.bean.SHARE_MEDIA;

import com.google.gson.Gson;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import smo.edian.libs.base.app.ActivityStack;
import smo.edian.libs.base.core.action.base.ActionProtocol;
import smo.edian.libs.base.net.http.RetrofitManager;
import smo.edian.libs.base.core.update.UpdateChecker;
import smo.edian.libs.base.util.AppLauncher;
import smo.edian.libs.base.util.AppUtils;
import smo.edian.libs.base.util.ToastUtil;
import smo.edian.libs.base.utils.UriUtil;
import smo.edian.libs.base.model.download.DownloadService;
import smo.edian.libs.base.model.download.bean.DownloadInfo;
import smo.edian.libs.widget.dataview.bean.DataViewBean;

public class ViewRenderer extends ActionProtocol {
    @Override
    public boolean handle(Object caller, Context context, String url) {
        // Adds nothing to the inherited handling; the two protected overrides below hold the
        // routing.
        return super.handle(caller, context, url);
    }

    @Override
    protected boolean handlePage(Object caller, Context context, String url) {
        // Returns false for any non-matching or empty URL so other handlers can try it, but true
        // once a path matches, even when its id or key is missing and nothing opens.
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        String lowerCase = url.toLowerCase();
        // "/data/views.html" does not contain "/data/view.html", because of the extra "s", so the
        // two data branches never overlap.
        if (lowerCase.contains("/page/view.html")) {
            Uri uri = toUri(url);
            long pageId = UriUtil.getQueryLong(uri, "id", 0L);
            String title = UriUtil.getQueryString(uri, "title", context.getResources().getString(R.string.app_name));
            // Cache defaults to on unless the query says otherwise, while tab is on only when the
            // query has tab=true exactly.
            boolean useCache = "true".equals(UriUtil.getQueryString(uri, "cache", "true"));
            boolean useTab = "true".equals(UriUtil.getQueryString(uri, "tab", ""));
            // A missing or non-numeric id leaves the default 0, so the link is consumed without
            // opening anything.
            if (pageId < 1) {
                return true;
            }
            if (useCache) {
                try {
                    // Cached lists are stored per page, so id 42 reads key "page_view_42"; any
                    // cache error is swallowed and the code falls through to the network request.
                    ArrayList<DataViewBean> cached = CacheManager.getInstance().getCache("page_view_" + pageId);
                    if (cached != null && cached.size() > 0) {
                        showDataViews(context, title, cached, useTab);
                        return true;
                    }
                } catch (Exception ignored) {
                }
            }
            // The request runs on the io scheduler and its result is delivered on the main thread
            // to PageViewSubscriber, which gets this renderer, the context, the title, the tab
            // flag and the id.
            RetrofitManager.createService(MainApi.class).getPageViews(pageId).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new PageViewSubscriber(this, context, title, useTab, pageId));
            return true;
        } else if (lowerCase.contains("/data/view.html")) {
            String key = UriUtil.getQueryString(toUri(url), "key", "");
            if (TextUtils.isEmpty(key)) {
                return true;
            }
            // Views defined in the app config win over both the cache and the network.
            DataViewBean bean = App.get().getConfigManage().findView(key);
            if (bean != null) {
                DataSingleActivity.start(context, bean);
                return true;
            }
            try {
                DataViewBean dataViewBean = CacheManager.getInstance().getCache("data_view_" + key);
                if (dataViewBean != null) {
                    DataSingleActivity.start(context, dataViewBean);
                    return true;
                }
            } catch (Exception ignored) {
            }
            // The key is passed along so DataViewSubscriber can match the result to this request.
            RetrofitManager.createService(MainApi.class).getDataView(key).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new DataViewSubscriber(this, context, key));
            return true;
        } else if (lowerCase.contains("/data/views.html")) {
            Uri uri = toUri(url);
            String key = UriUtil.getQueryString(uri, "key", "");
            if (TextUtils.isEmpty(key)) {
                return true;
            }
            String title = UriUtil.getQueryString(uri, "title", context.getResources().getString(R.string.app_name));
            boolean useTab = "true".equals(UriUtil.getQueryString(uri, "tab", ""));
            // Uses the same lookup order as the single view: config list, then "data_views_" cache
            // entry, then the server; an empty list counts as missing.
            ArrayList<DataViewBean> list = App.get().getConfigManage().getViewList(key);
            if (list != null && list.size() > 0) {
                showDataViews(context, title, list, useTab);
                return true;
            }
            try {
                ArrayList<DataViewBean> cached = CacheManager.getInstance().getCache("data_views_" + key);
                if (cached != null && cached.size() > 0) {
                    showDataViews(context, title, cached, useTab);
                    return true;
                }
            } catch (Exception ignored) {
            }
            RetrofitManager.createService(MainApi.class).getDataViews(key).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new DataViewsSubscriber(this, context, title, useTab, key));
            return true;
        } else {
            return false;
        }
    }

    @Override
    protected boolean handleUrl(Object caller, Context context, String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        // Stays true unless a plain http(s) link lacks a web_link flag, which decides between the
        // external browser and SmoWebActivity.
        boolean webLink = true;
        String lowerCase = url.toLowerCase();
        // Patterns are tested against the lowercased URL, so the path segments match regardless of
        // case; the checks run in this order, and the first match wins.
        if (matchesPattern(POSTS_PATTERN, lowerCase)) {
            long postId = 0;
            try {
                // matchGroup returns null when no group is found, and Long.parseLong then throws,
                // leaving postId at 0; an id too long for a long also ends at 0.
                postId = Long.parseLong(matchGroup(lowerCase, POSTS_PATTERN, null));
            } catch (Exception ignored) {
            }
            if (postId < 1) {
                return true;
            }
            // The optional type query value is narrowed to int, so "/posts/15?type=2" opens post
            // 15 with type 2.
            PostsWebActivity.start(context, postId, (int) UriUtil.getQueryLong(toUri(url), "type", 0L));
            return true;
        } else if (lowerCase.contains("/main/view.html")) {
            String key = UriUtil.getQueryString(toUri(url), "key", "");
            // When MainViewActivity is already in the activity stack it is started directly with
            // the key; otherwise the app starts from SplashActivity with the same key.
            if (ActivityStack.getInstance().contains(MainViewActivity.class)) {
                MainViewActivity.start(context, key);
                return true;
            }
            SplashActivity.start(context, key);
            return true;
        } else {
            if (lowerCase.contains(FEEDBACK_PATH)) {
                FeedbackActivity.start(context);
            } else if (matchesPattern(FAVOR_PATTERN, lowerCase)) {
                long favorType = 0;
                try {
                    // FAVOR_PATTERN only matches digits, so parsing fails only on overflow, which
                    // gives type 0.
                    favorType = Long.parseLong(matchGroup(lowerCase, FAVOR_PATTERN, null));
                } catch (Exception ignored) {
                }
                FavorActivity.start(context, (int) favorType);
            } else if (matchesPattern(URL_CMD, url)) {
                // "e" holds a Base64 encoded JSON array of commands: c = command, p = parameter, d = data
                String encoded = UriUtil.getQueryString(toUri(url), "e", "").trim();
                try {
                    // Spaces are turned back into '+', a Base64 character, before decoding; bad
                    // Base64 or JSON is caught and the link still counts as handled.
                    String json = new String(Base64.decode(encoded.replace(" ", "+"), Base64.DEFAULT));
                    JSONArray commands = new JSONArray(json);
                    for (int i = 0; i < commands.length(); i++) {
                        JSONObject item = commands.optJSONObject(i);
                        // Entries without "c" are skipped, and the first command that handleAction
                        // rejects stops the rest, e.g. [copy, toast with no data, web] runs copy
                        // and stops at the toast.
                        if (item != null && item.has("c") && !handleAction(caller, context, item.optString("c", ""), item.optString("p", ""), item.optString("d", ""))) {
                            return true;
                        }
                    }
                } catch (JSONException | IllegalArgumentException e) {
                    e.printStackTrace();
                }
            } else if (isTaobaoLink(url)) {
                // For a logged-in user the URL is first passed through appendRelationId; the
                // web_link checks below test the resulting URL.
                String taobaoUrl = UserSession.getInstance().isLoggedIn() ? UserSession.getInstance().appendRelationId(url) : url;
                if (taobaoUrl.contains("web_link=true") || taobaoUrl.contains("web_link=1")) {
                    openInBrowser(context, taobaoUrl);
                } else if (TaobaoLauncher.isTaobaoInstalled(context) || TaobaoLauncher.isTmallInstalled(context)) {
                    TaobaoLauncher.openLink(context, true, taobaoUrl);
                } else {
                    openInBrowser(context, taobaoUrl);
                }
            } else if ((caller == null || !(caller instanceof JsCmdListener)) && (url.startsWith("http:") || url.startsWith("https:"))) {
                if (!url.contains("web_link=true") && !url.contains("web_link=1")) {
                    webLink = false;
                }
                if (webLink) {
                    return openInBrowser(context, url);
                }
                SmoWebActivity.start(context, url);
            } else {
                return false;
            }
            return true;
        }
    }

    /**
     * Several views open in one multi-view screen at index 0, tabbed when useTab is set; a single
     * non-null view opens alone; a null or empty list opens nothing.
     */
    public void showDataViews(Context context, String title, ArrayList<DataViewBean> arrayList, boolean useTab) {
        if (arrayList == null || arrayList.size() < 1) {
            return;
        }
        if (arrayList.size() > 1) {
            if (useTab) {
                DataMultipleTabActivity.start(context, arrayList, 0);
            } else {
                DataMultipleActivity.start(context, arrayList, 0, title);
            }
        } else if (arrayList.get(0) != null) {
            DataSingleActivity.start(context, arrayList.get(0));
        }
    }

    /**
     * The command is compared case-insensitively but param is compared exactly; false means
     * unknown command or unusable data, which also stops the command loop in handleUrl.
     */
    public static boolean handleAction(Object caller, Context context, String command, String param, String data) {
        Activity activity;
        if (TextUtils.isEmpty(command)) {
            return false;
        }
        String lowerCase = command.toLowerCase();
        if ("copy".equals(lowerCase)) {
            AppUtils.copyText(context, data == null ? "" : data);
            return true;
        } else if ("launcher".equals(lowerCase)) {
            return AppLauncher.launch(context, param, data);
        } else {
            if ("app_common".equals(lowerCase)) {
                CommonSettingActivity.start(context, param);
                return true;
            } else if ("check_update".equals(lowerCase)) {
                // The activity is the caller when it is one, else the context when it is one, else
                // the top of ActivityStack; with none found the command is still reported as
                // handled.
                if (caller == null || !(caller instanceof Activity)) {
                    if (context instanceof Activity) {
                        activity = (Activity) context;
                    } else {
                        activity = ActivityStack.getInstance().getTopActivity();
                    }
                } else {
                    activity = (Activity) caller;
                }
                if (activity == null) {
                    return true;
                }
                UpdateChecker.check(activity, true, 0, new VersionCheckListener());
                return true;
            } else if ("clear_cache".equals(lowerCase)) {
                new CacheClearTask().execute();
                return true;
            } else if ("add_wx".equals(lowerCase)) {
                new WeixinAddDialog(context).showWithContent(param, data);
                return true;
            } else if ("share".equals(lowerCase)) {
                if (caller == null || !(caller instanceof Activity)) {
                    if (context instanceof Activity) {
                        activity = (Activity) context;
                    } else {
                        activity = ActivityStack.getInstance().getTopActivity();
                    }
                } else {
                    activity = (Activity) caller;
                }
                ShareBean shareBean = null;
                try {
                    // Bad or null JSON leaves shareBean null, which is passed on to the share
                    // helpers and the dialog unchanged.
                    shareBean = new Gson().fromJson(data, ShareBean.class);
                } catch (Exception ignored) {
                }
                if ("qq".equals(param) && activity != null) {
                    ShareHelper.share(activity, SHARE_MEDIA.QQ, shareBean);
                } else if ("qzone".equals(param)) {
                    ShareHelper.share(activity, SHARE_MEDIA.QZONE, shareBean);
                } else if ("weixin".equals(param)) {
                    ShareHelper.share(activity, SHARE_MEDIA.WEIXIN, shareBean);
                } else if ("circle".equals(param)) {
                    ShareHelper.share(activity, SHARE_MEDIA.WEIXIN_CIRCLE, shareBean);
                } else if ("sina".equals(param)) {
                    ShareHelper.share(activity, SHARE_MEDIA.SINA, shareBean);
                } else {
                    new ShareBottomSheetDialog(context).showShare(shareBean);
                }
                return true;
            } else if ("intent".equals(lowerCase)) {
                try {
                    // The parsed intent gets the browsable category, and its component and
                    // selector are cleared, so it resolves like a link from a browser; the URI
                    // permission grant flags are removed before starting.
                    Intent parsed = Intent.parseUri(data, 0);
                    parsed.addCategory(Intent.CATEGORY_BROWSABLE);
                    parsed.setComponent(null);
                    parsed.setSelector(null);
                    parsed.setFlags(parsed.getFlags() & ~(Intent.FLAG_GRANT_READ_URI_PERMISSION
                            | Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                            | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION
                            | Intent.FLAG_GRANT_PREFIX_URI_PERMISSION));
                    context.startActivity(parsed);
                    return true;
                } catch (URISyntaxException e) {
                    e.printStackTrace();
                    return false;
                }
            } else if ("download".equals(lowerCase)) {
                // Only data starting with "http" is accepted; the first DownloadInfo argument is 1
                // for "apk", 2 for "image" and 3 for any other param, saved under the standard
                // downloads directory name.
                if (data == null || !data.startsWith("http")) {
                    return false;
                }
                DownloadService.startDownload(context, new DownloadInfo("apk".equals(param) ? 1 : "image".equals(param) ? 2 : 3, data, "", Environment.DIRECTORY_DOWNLOADS), false, null);
                return true;
            } else if ("toast".equals(lowerCase)) {
                if (data == null) {
                    return false;
                }
                ToastUtil.show(data);
                return true;
            } else if ("tb".equals(lowerCase)) {
                if (TextUtils.isEmpty(data)) {
                    return false;
                }
                TaobaoLauncher.openLink(context, true, data);
                return true;
            } else if ("web".equals(lowerCase)) {
                if (TextUtils.isEmpty(data)) {
                    return false;
                }
                return openInBrowser(context, data);
            } else if ("market".equals(lowerCase)) {
                // Data shorter than two characters, e.g. "" or "a", is replaced by this app's own
                // package name.
                if (data == null || data.length() < 2) {
                    data = context.getApplicationContext().getPackageName();
                }
                try {
                    Uri uri = Uri.parse("market://details?id=" + data);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                } catch (Exception ignored) {
                    // Any failure to start the market shows a toast and still returns true.
                    Toast.makeText(context, "未发现应用市场！", Toast.LENGTH_SHORT).show();
                }
                return true;
            } else if ("joinqqgroup".equals(lowerCase)) {
                if (TextUtils.isEmpty(data)) {
                    return false;
                }
                Intent intent = new Intent();
                // The data is appended unencoded as the last value of the already encoded inner
                // URL.
                intent.setData(Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D" + data));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    context.startActivity(intent);
                } catch (Exception ignored) {
                    Toast.makeText(context, "未安装手Q或安装的版本不支持", Toast.LENGTH_SHORT).show();
                }
                return true;
            } else {
                return false;
            }
        }
    }

    // Relative paths get a placeholder scheme and host so their query parameters can be read
    private static Uri toUri(String url) {
        if (url == null) {
            return Uri.parse("http://app.example");
        }
        if (url.startsWith("/")) {
            return Uri.parse("app://local" + url);
        }
        return Uri.parse(url);
    }

    /**
     * Trims the URL and adds FLAG_ACTIVITY_NEW_TASK only when the context is not an Activity,
     * since starting an activity from another context needs a new task; any failure shows a toast
     * and returns false.
     */
    private static boolean openInBrowser(Context context, String url) {
        try {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url.trim()));
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            ToastUtil.show("未找到对应程序！");
            return false;
        }
    }

    public static boolean isTaobaoLink(String url) {
        return !TextUtils.isEmpty("^(?:https?):\\/\\/(([^/\\?#]+\\.)*((taobao|tmall|juhuasuan|xiami|amap|taobaocdn|etao|alibaba|aliyun|alimama|weibo|tanx|laiwang|alicdn|mmstat|yunos|alibaba-inc|alitrip|aliloan|kanbox|wirlesshare|dingtalk|alimei|cnzz|kuaidadi|autonavi|m\\.yintai|polyinno|spdyidea|h5util|h5tool|5945i|miaostreet|1688|cainiao|taohua|m\\.dfkhgj|m\\.edcdfg|liangxinyao|taopiaopiao)\\.com|(tb|tbcdn|weibo|mashort|mybank|ba\\.ugame\\.uc|game\\.uc)\\.cn|(fastidea|juzone)\\.(me|cc)|lwurl\\.to|(taobao|cnzz)\\.net|tdd\\.la|yao\\.95095\\.com|(tmall)\\.hk|ahd\\.so|atb\\.so|mshare\\.cc|juhs\\.me|xianyu\\.mobi)([\\?|#|/].*)?)$") && !TextUtils.isEmpty(url) && url.matches("^(?:https?):\\/\\/(([^/\\?#]+\\.)*((taobao|tmall|juhuasuan|xiami|amap|taobaocdn|etao|alibaba|aliyun|alimama|weibo|tanx|laiwang|alicdn|mmstat|yunos|alibaba-inc|alitrip|aliloan|kanbox|wirlesshare|dingtalk|alimei|cnzz|kuaidadi|autonavi|m\\.yintai|polyinno|spdyidea|h5util|h5tool|5945i|miaostreet|1688|cainiao|taohua|m\\.dfkhgj|m\\.edcdfg|liangxinyao|taopiaopiao)\\.com|(tb|tbcdn|weibo|mashort|mybank|ba\\.ugame\\.uc|game\\.uc)\\.cn|(fastidea|juzone)\\.(me|cc)|lwurl\\.to|(taobao|cnzz)\\.net|tdd\\.la|yao\\.95095\\.com|(tmall)\\.hk|ahd\\.so|atb\\.so|mshare\\.cc|juhs\\.me|xianyu\\.mobi)([\\?|#|/].*)?)$");
    }

    /**
     * Matches case-insensitively with find, so the pattern may sit anywhere in the input; it
     * returns fallback when the input or regex is null, nothing matches, or the regex has no
     * group.
     */
    private static String matchGroup(String input, String regex, String fallback) {
        if (input == null || regex == null) {
            return fallback;
        }
        Matcher matcher = Pattern.compile(regex, Pattern.CASE_INSENSITIVE).matcher(input);
        return (!matcher.find() || matcher.groupCount() <= 0) ? fallback : matcher.group(1);
    }

    /**
     * Uses find rather than a full match, so a pattern found anywhere in the URL counts.
     */
    private static boolean matchesPattern(String regex, String input) {
        if (input == null) {
            return false;
        }
        return Pattern.compile(regex, Pattern.CASE_INSENSITIVE).matcher(input).find();
    }

    /**
     * Group 1 is the numeric post id read by handleUrl.
     */
    public static final String POSTS_PATTERN = "/posts/(\\d+)";
    /**
     * Group 1 is the favor type, narrowed to int before use.
     */
    public static final String FAVOR_PATTERN = "/favor/(\\d+)";
    public static final String FEEDBACK_PATH = "/feedback.html";
    /**
     * Tested against the original URL, but case-insensitively, like the other patterns.
     */
    public static final String URL_CMD = "/url/cmd";
}
