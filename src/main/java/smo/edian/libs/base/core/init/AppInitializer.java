/*
 * Fetches a map of string parameters on an io thread and merges it into a static map, which
 * getString reads with a fallback. Until the reply arrives, every lookup returns its default.
 */
package smo.edian.libs.base.core.init;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import io.reactivex.schedulers.Schedulers;
import smo.edian.libs.base.bean.ResultModel;
import smo.edian.libs.base.net.http.RetrofitManager;
import smo.edian.libs.base.net.http.api.ApiService;

/**
 * The app's parameters from the server (core/params/app), loaded at start.
 */
public class AppInitializer {

    /**
     * Concurrent because the io thread writes to it while other threads read.
     */
    private static final Map<String, String> params = new ConcurrentHashMap<>();

    public static void init() {
        RetrofitManager.createService(ApiService.class).getParams()
                .subscribeOn(Schedulers.io())
                .subscribe(AppInitializer::onParams, e -> { /* kept from the last load */ });
    }

    private static void onParams(ResultModel<ConcurrentHashMap<String, String>> result) {
        if (result != null && result.getCode() == 0 && result.getData() != null) {
            // putAll merges: keys from an earlier load that the new reply lacks are kept, and new
            // values overwrite old ones.
            params.putAll(result.getData());
        }
    }

    public static String getString(String key, String def) {
        String value = params.get(key);
        return value == null ? def : value;
    }

    /**
     * The params are kept: only App.onCreate loads them, and a later start in this process reuses them.
     */
    public static void release() {
    }
}
