/*
 * Retrofit endpoint declarations for the app's server, covering login, phone binding, goods search
 * and details, widget audit, app operations and the versioned config downloads. Retrofit builds
 * each request from the annotations: @Field values form a URL-encoded body, which @FormUrlEncoded
 * requires, @Query values go into the query string, and @Path values replace the braced segment.
 * Each method returns an RxJava Observable of the reply, and callers pick the schedulers, as
 * ConfigCacheManager does.
 */
package com.mh.shortx.api;

import com.mh.shortx.module.bean.common.ImageExBean;
import com.mh.shortx.module.bean.config.AdvConfigModel;
import com.mh.shortx.module.bean.config.AppViewConfig;
import com.mh.shortx.module.bean.config.ConfigModel;
import com.mh.shortx.module.bean.posts.FeedsBean;
import com.mh.shortx.module.bean.user.UserLoginInfo;
import com.mh.shortx.module.bean.web.WebConfigModel;

import io.reactivex.Observable;

import java.util.ArrayList;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

import smo.edian.libs.base.bean.ResultItemsModel;
import smo.edian.libs.base.bean.ResultModel;
import smo.edian.libs.widget.dataview.bean.DataViewBean;

public interface MainApi {

    @FormUrlEncoded
    @POST("user/info/gen_verify_code")
    Observable<ResultModel<String>> genVerifyCode(@Field("phone") String phone);


    /**
     * Only the authorization code travels in the form body; device, OS, network, app version and
     * extra params go in the query string even though the request is a POST.
     */
    @FormUrlEncoded
    @POST("user/login/wx_app_login")
    Observable<ResultModel<UserLoginInfo>> loginWeixin(@Field("code") String code,
                                              @Query("device_id") String device_id,
                                              @Query("device_info") String device_info,
                                              @Query("os_version") String os_version,
                                              @Query("network") String network,
                                              @Query("app_version") String app_version,
                                              @Query("params") String params);

    /**
     * Takes the same device query parameters as loginWeixin, but sends a login id and token as
     * form fields instead of a single code.
     */
    @FormUrlEncoded
    @POST("user/login/qq_app_login")
    Observable<ResultModel<UserLoginInfo>> loginQq(@Field("login_id") String login_id,
                                          @Field("login_token") String login_token,
                                          @Query("device_id") String device_id,
                                          @Query("device_info") String device_info,
                                          @Query("os_version") String os_version,
                                          @Query("network") String network,
                                          @Query("app_version") String app_version,
                                          @Query("params") String params);

    @FormUrlEncoded
    @POST("user/info/bind_phone")
    Observable<ResultModel<String>> bindPhone(@Field("phone") String phone,
                                     @Field("code") String code);

    /**
     * The reply data is a FeedsBean rather than the plain string that the other form posts return.
     */
    @FormUrlEncoded
    @POST("app/widget/audit")
    Observable<ResultModel<FeedsBean>> auditWidget(@Field("id") long id,
                                          @Field("action") String action);

    /**
     * GET and POST share the goods/search_key path: the GET returns a list of keys and the POST
     * submits one key.
     */
    @GET("goods/search_key")
    Observable<ResultModel<ArrayList<String>>> getSearchKeys();

    @FormUrlEncoded
    @POST("goods/search_key")
    Observable<ResultModel<String>> postSearchKey(@Field("key") String key);

    /**
     * Answers with a ResultItemsModel rather than a ResultModel; gid fills the path, while
     * platform, key and full go in the query string.
     */
    @GET("goods/details/{gid}")
    Observable<ResultItemsModel> getGoodsDetails(
            @Path("gid") long gid,
            @Query("platform") int platform,
            @Query("key") String keys,
            @Query("full") boolean full);

    @POST("goods/convert/{platform}")
    Observable<ResultModel<String>> convertGoods(
            @Path("platform") int platform,
            @Query("id") long id);


    @GET("app/config/category")
    Observable<ResultItemsModel> getCategories(@Query("v") long version);

    /**
     * cmd selects the path segment, while id, action and params go in the form body as plain
     * strings.
     */
    @FormUrlEncoded
    @POST("app/operate/{cmd}")
    Observable<ResultModel<String>> operateApp(
            @Path("cmd") String cmd,
            @Field("id") String id,
            @Field("action") String action,
            @Field("params") String params);

    /**
     * A POST with no parameters or body that returns a UserLoginInfo.
     */
    @POST("user/login/update_user_info")
    Observable<ResultModel<UserLoginInfo>> updateUserInfo();

    @GET("user/login/logout")
    Observable<ResultModel<String>> logout();

    /**
     * v carries the version of the cached copy, and ConfigCacheManager passes 0 when nothing is
     * cached; getWebConfig and getAdvConfig below follow the same pattern.
     */
    @GET("core/config/view")
    Observable<ResultModel<ConfigModel<AppViewConfig>>> getViewConfig(@Query("v") long version);

    /**
     * Fetches one page's DataViewBean list by numeric id, whereas getDataViews below selects a
     * group by string key.
     */
    @GET("core/config/page_views")
    Observable<ResultModel<ArrayList<DataViewBean>>> getPageViews(@Query("id") long id);

    //获取单个viewConfig
    @GET("core/config/data_view")
    Observable<ResultModel<DataViewBean>> getDataView(@Query("key") String key);

    //获取组件viewConfig
    @GET("core/config/data_views")
    Observable<ResultModel<ArrayList<DataViewBean>>> getDataViews(@Query("key") String key);

    //WEb配置
    @GET("core/config/web")
    Observable<ResultModel<ConfigModel<WebConfigModel>>> getWebConfig(@Query("v") long version);

    //广告配置
    @GET("core/config/adv")
    Observable<ResultModel<ConfigModel<AdvConfigModel>>> getAdvConfig(@Query("v") long version);

    @GET("core/interstitial/app")
    Observable<ResultModel<ArrayList<ImageExBean>>> getInterstitialAds();
}
