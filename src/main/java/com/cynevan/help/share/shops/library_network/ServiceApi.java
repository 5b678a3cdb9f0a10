/*
 * Declares the backend's Retrofit endpoints as RxJava Observables of raw ResponseBody, so callers
 * parse each reply themselves; the proxies that implement it come from RetrofitUtils. Endpoints
 * are grouped by path (root, auth, user, city, app, marketing, order, upload). Most groups offer a
 * GET that takes a query map, plus a POST that takes either a prebuilt RequestBody or url-encoded
 * form fields.
 */
package com.cynevan.help.share.shops.library_network;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

public interface ServiceApi {
    /**
     * 多个图片一起上传
     */
    @Multipart
    @POST("/upload/uploadFiles")
    Observable<ResponseBody> uploadFile(@Part List<MultipartBody.Part> files);

    /**
     * 上传图片并传输对象
     *
     */
    @POST("/upload/uploadFiles")
    Observable<ResponseBody> uploadFile(@Body RequestBody body);

    /**
     * 上传文件，上传是文件域（image）和文件路径（filePath）封装为MultipartBody.Part，作为@Part参数传递
     *
     */
    @Multipart
    @POST
    Observable<ResponseBody> uploadFile(@Url String url, @Part MultipartBody.Part image);

    // 与下面那个方法区别在于：这里的 @FieldMap 则是对应一个 Key 服的 Map 集合。
    @FormUrlEncoded
    @POST("/auth/")
    Observable<ResponseBody> postFormLoginResponse(
            @FieldMap Map<String,String> params);
    /**
     * Same path as the form login above, but the map goes out as URL query parameters instead of a
     * form body.
     */
    @GET("/auth/")
    Observable<ResponseBody> getLogin(@QueryMap Map<String, String> params);
    @POST("/auth/")
    Observable<ResponseBody> postLoginResponse(@Body RequestBody body);//拼接Json字符串

    @GET("/user/")
    Observable<ResponseBody> getUser(@QueryMap Map<String, String> params);
    @POST("/user/")
    Observable<ResponseBody> postUser(@Body RequestBody body);

    @POST("/city/")
    Observable<ResponseBody> postResponseCity(@Body RequestBody body);
    @GET("/city/")
    Observable<ResponseBody> getResponseCity(@QueryMap Map<String, String> params);
    @FormUrlEncoded
    @POST("/user/")
    Observable<ResponseBody> postFormUserApp(
            @FieldMap Map<String,String> params);

    /**
     * Requests the root of the base URL with the given query parameters.
     */
    @GET("/")
    Observable<ResponseBody> getPublic(@QueryMap Map<String, String> params);
    @POST("/app/")
    Observable<ResponseBody> postResponseApp(@Body RequestBody body);
    @FormUrlEncoded
    @POST("/app/")
    Observable<ResponseBody> postFormResponseApp(
            @FieldMap Map<String,String> params);
    @GET("/app/")
    Observable<ResponseBody> getResponseApp(@QueryMap Map<String, String> params);

    @POST("/marketing/")
    Observable<ResponseBody> postResponseMarketing(@Body RequestBody body);

    @POST("/order/")
    Observable<ResponseBody> postResponseOrder(@Body RequestBody body);
    @GET("/order/")
    Observable<ResponseBody> getResponseOrder(@QueryMap Map<String, String> params);
    /**
     * The map is sent as query parameters, and this PUT declares no request body.
     */
    @PUT("/order/")
    Observable<ResponseBody> putResponseOrder(@QueryMap Map<String, String> params);
}
