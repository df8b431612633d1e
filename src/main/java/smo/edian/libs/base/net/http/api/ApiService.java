/*
 * Declares the Retrofit endpoints of the base library, and each returns an RxJava Observable that
 * emits the parsed server reply. Most replies arrive wrapped in ResultModel. The two paging calls
 * return ResultItemsModel, which ApiConverterFactory, when installed, hands to
 * ResultItemsConverter. Form-encoded POST calls send their values as body fields, and GET calls
 * send theirs as query parameters.
 */
package smo.edian.libs.base.net.http.api;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

import smo.edian.libs.base.bean.ResultItemsModel;
import smo.edian.libs.base.bean.ResultModel;
import smo.edian.libs.base.net.splash.bean.AppSplashBean;
import smo.edian.libs.base.core.update.bean.UpdateInfoBean;

public interface ApiService {

    /**
     * 查询版本
     * 支持参数：
     * p版本号：ver（必传）
     */
    @GET("core/update/check")
    Observable<ResultModel<UpdateInfoBean>> checkUpdate(@Query("ver") long versionCode);

    /**
     * 获取通用参数
     */
    @GET("core/params/app")
    Observable<ResultModel<ConcurrentHashMap<String, String>>> getParams();

    /**
     * 提交反馈内容
     */
    @FormUrlEncoded
    @POST("core/feedback")
    Observable<ResultModel<String>> submitFeedback(@Field("type") int type, @Field("text") String text, @Field("email") String contact, @Field("param") String extraParams);

    /**
     * 请求启动页列表
     */
    @GET("core/splash/app")
    Observable<ResultModel<ArrayList<AppSplashBean>>> getSplashApps();

    /**
     * 对资源的赞 等操作
     *
     * @param cmd   操作命令
     * @param sver  服务器资源类型
     * @param id    实体id
     * @param param 其他对应参数
     */
    @FormUrlEncoded
    @POST("app/operate/{cmd}")
    Observable<ResultModel<Boolean>> operate(@Path("cmd") String cmd, @Field("type") String sver, @Field("id") long id, @Field("param") String param);

    /**
     * 分页查询数据
     *
     * @param path   查询接口url路径
     * @param page   查询页
     * @param base   base参数
     * @param full   是否获取全字段
     * @param params 服务器参数
     * @param random 请求参数r
     */
    @GET("{path}")
    Observable<ResultItemsModel> queryPageItems(@Path("path") String path, @Query("page") int page, @Query("base") String base, @Query("full") boolean full, @Query("order") int orderType, @Query("params") String params, @Query("r") long random);

    @GET("{path}")
    Observable<ResultItemsModel> queryPageItemsBasic(@Path("path") String path, @Query("page") int page, @Query("base") String base, @Query("full") boolean full, @Query("r") long random);

}
