/*
 * Serves as the Application base class that sets up shared services and hands app-specific values
 * to the rest of the library. onCreate stores the static instance and initialises AppContext in
 * every process. Logging, the startup initializer, StatService and Fresco start only in the main
 * process, and initApp runs after them. The cache and cookie jar are created lazily. Subclasses
 * override the getters to change defaults, and exit or onTrimMemory release the shared singletons.
 */
package smo.edian.libs.base;

import android.app.Application;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;

import com.baidu.mobstat.StatService;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.facebook.imagepipeline.core.ImagePipelineConfig;

import okhttp3.CookieJar;

import java.io.File;

import smo.edian.libs.base.cell.cache.CellCache;
import smo.edian.libs.widget.model.cell.ItemCellFactory;
import smo.edian.libs.base.app.ActivityStack;
import smo.edian.libs.base.app.AppContext;
import smo.edian.libs.base.bean.ItemBeanFactory;
import smo.edian.libs.base.bean.user.UserToken;
import smo.edian.libs.base.core.action.base.ActionProtocol;
import smo.edian.libs.base.net.http.RetrofitManager;
import smo.edian.libs.base.net.http.cookie.MemoryCookieJar;
import smo.edian.libs.base.core.init.AppInitializer;
import smo.edian.libs.base.core.log.Logger2;
import smo.edian.libs.base.util.AppCache;
import smo.edian.libs.base.util.AppUtils;

public abstract class BaseApp extends Application {

    /**
     * Assigned in onCreate, so getApp returns null before the framework has created the
     * application.
     */
    private static BaseApp instance = null;
    private AppCache cache = null;
    private CookieJar cookieJar = null;

    /**
     * Logger2 gets the debug flag before anything else starts, so the rest of startup logs under
     * the right setting. A null from getImagePipelineConfig makes Fresco use its own default
     * configuration.
     */
    private void init(Application application) {
        boolean debug = isDebug();
        Logger2.setDebug(debug);
        AppInitializer.init();
        StatService.start(this);
        StatService.setDebugOn(debug);
        StatService.setOn(this, 16);
        ImagePipelineConfig config;
        if ((config = getImagePipelineConfig()) != null) {
            Fresco.initialize(getApplicationContext(), config);
        } else {
            Fresco.initialize(getApplicationContext());
        }
    }

    /**
     * Only cache is cleared here, so the next getCache call fetches a fresh AppCache. cookieJar is
     * left as it is.
     */
    private void shutdown(Application application) {
        CellCache.getInstance().release();
        ActivityStack.getInstance().clear();
        AppInitializer.release();
        AppContext.release();
        RetrofitManager.reset();
        this.cache = null;
    }

    public static BaseApp getApp() {
        return instance;
    }

    public void exit() {
        shutdown(this);
    }

    public ActionProtocol getActionProtocol() {
        return new ActionProtocol();
    }

    public abstract String getApiRootUrl();

    public AppCache getCache() {
        if (this.cache == null) this.cache = AppCache.getInstance(this);
        return this.cache;
    }

    public UserToken getCurrentUserToken() {
        return null;
    }

    public String getFileProvider() {
        return getPackageName() + ".fileprovider";
    }

    /**
     * Returns null unless the file is an existing regular file. On Android N and later it builds a
     * content Uri whose authority comes from getFileProvider, such as "com.example.fileprovider"
     * for package com.example. That authority must match a FileProvider declared in the manifest.
     * Older versions get a plain file Uri.
     */
    public Uri getFileUri(File file) {
        if (((file == null) || (!file.isFile())) || (!file.exists())) {
            return null;
        }
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(getApplicationContext(), this.getFileProvider(), file);
        } else {
            uri = Uri.fromFile(file);
        }
        return uri;
    }

    public ItemBeanFactory getItemBeanFactory() {
        return new ItemBeanFactory();
    }

    public ItemCellFactory getItemCellFactory() {
        return new ItemCellFactory();
    }

    protected ImagePipelineConfig getImagePipelineConfig() {
        return null;
    }

    public String getImageDownloadDir() {
        return "Download";
    }

    public int getLoadingRes() {
        return 0;
    }

    public int getMinLoadingRes() {
        return 0;
    }

    public CookieJar getOkHttpCookieJar() {
        // One jar, so the api and download clients share their cookies.
        if (cookieJar == null) cookieJar = new MemoryCookieJar();
        return cookieJar;
    }

    public String getSgin() {
        return null;
    }

    protected abstract void initApp();

    protected abstract boolean isDebug();

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before AppContext.init and the main-process check, so every process sees getApp as
        // non-null.
        instance = this;
        AppContext.init(instance);
        // Other processes skip Fresco, StatService and initApp. initApp runs last, so subclasses
        // can rely on the base services being ready.
        if (AppUtils.isMainProcess(this)) {
            init(this);
            initApp();
        }
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // At that level and above, the HTTP client state and Fresco's memory caches are dropped.
        if (level >= TRIM_MEMORY_BACKGROUND) {
            RetrofitManager.reset();
            ImagePipeline pipeline = Fresco.getImagePipeline();
            // A null check guards the pipeline before its memory caches are cleared.
            if (pipeline != null) {
                pipeline.clearMemoryCaches();
            }
        }
    }
}
