/*
 * Static helpers that build a common request envelope and send it to the various backend endpoints
 * through the singleton Retrofit service in RetrofitUtils. getCommonRequestHead produces the
 * BaseRequest that the sender methods take. Each sender serialises the request with GsonUtils and
 * then uses one of three shapes. GET and PUT senders flatten the JSON into a string map, JSON
 * senders post the whole envelope as a body, and form senders post only the fields of its "body"
 * object plus "method". All senders end in the same chain of BaseSchedulerTransformer,
 * ServerResultFunc and HttpResultFunc. File upload goes through a separate multipart path on the
 * upload instance.
 */
package com.cynevan.help.share.shops.business.base;

import com.cynevan.help.share.shops.GJApplication;
import com.cynevan.help.share.shops.common.utils.AndroidUtil;
import com.cynevan.help.share.shops.common.utils.ChatTimeUtil;
import com.cynevan.help.share.shops.library_log.LoggerUtil;
import com.cynevan.help.share.shops.library_network.RetrofitUtils;
import com.cynevan.help.share.shops.library_network.base.BaseSchedulerTransformer;
import com.cynevan.help.share.shops.library_network.base.FileUploadObserver;
import com.cynevan.help.share.shops.library_network.base.UploadFileRequestBody;
import com.cynevan.help.share.shops.library_network.base.reqeust.BaseRequest;
import com.cynevan.help.share.shops.library_network.base.reqeust.BaseRequestBody;
import com.cynevan.help.share.shops.library_network.observer.HttpResultFunc;
import com.cynevan.help.share.shops.library_network.observer.ServerResultFunc;
import com.cynevan.help.share.shops.library_network.utils.GsonUtils;

import io.reactivex.Observable;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseApi {

    /**
     * Fills the shared envelope: current time, device id, app version name, fixed charset "GBK"
     * and sign type "MD5", with method and sign left empty. The body, when given, is stored as a
     * JSON string in the query field; a null body leaves query unset.
     */
    protected static BaseRequest getCommonRequestHead(BaseRequestBody requestBody) {
        String ts = ChatTimeUtil.getCurrentTime();
        BaseRequest request = new BaseRequest();
        request.setTimeStamp(ts);
        request.setDeviceId(AndroidUtil.getIMEI());
        request.setVersion( AndroidUtil.getAppVersionName(GJApplication.instance().getPackageName()));
        request.setCharset("GBK");
        request.setSignType("MD5");
        request.setMethod("");
        request.setSign("");
        if (requestBody != null) {
            request.setQuery(GsonUtils.objectToString(requestBody));
        }
        return request;
    }

    /*GET请求*/
    protected static Observable getResponseCity(BaseRequest request) {
        // The request is serialised twice, once for logging and once to build the map whose
        // entries become the GET query parameters.
        LoggerUtil.json(GsonUtils.objectToString(request));
        String json_obj = GsonUtils.objectToString(request);
        Map<String, String> map = null;
        // Unlike the other map-based senders, a failure while building the map is caught and only
        // printed here.
        try {
            map = GsonUtils.jsonToMap(json_obj);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Every sender ends with this chain: it composes BaseSchedulerTransformer, maps each
        // response through ServerResultFunc, and on error resumes with the observable
        // HttpResultFunc returns, so subscribers see errors in the form that function produces.
        return RetrofitUtils.SingleTone.getInstance().getResponseCity(map).compose(new BaseSchedulerTransformer<>())
                .map(new ServerResultFunc<>())
                .onErrorResumeNext(new HttpResultFunc());
    }

    protected static Observable postResponseCity(BaseRequest request) {
        String json_obj = GsonUtils.objectToString(request);
        LoggerUtil.json(json_obj);
        // Sends the whole envelope as the raw body with content type application/json rather than
        // as parameters.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), json_obj);
        return RetrofitUtils.SingleTone.getInstance().postResponseCity(requestBody).compose(new BaseSchedulerTransformer<>())
                .map(new ServerResultFunc<>())
                .onErrorResumeNext(new HttpResultFunc());
    }

    /**
     * Same JSON-body shape as postResponseCity, sent to the marketing endpoint.
     */
    protected static Observable postResponseMarketing(BaseRequest request) {
        String json_obj = GsonUtils.objectToString(request);
        LoggerUtil.json(json_obj);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), json_obj);
        return RetrofitUtils.SingleTone.getInstance().postResponseMarketing(requestBody).compose(new BaseSchedulerTransformer<>())
                .map(new ServerResultFunc<>())
                .onErrorResumeNext(new HttpResultFunc());
    }
    /**
     * Public entry point for uploads; it only delegates to uploadConstructor.
     */
    public static Observable getUplaod(File file, FileUploadObserver<ResponseBody> fileUploadObserver){
        return uploadConstructor(file, fileUploadObserver);
    }

    /*GET请求*/
    protected static Observable getResponseApp(BaseRequest request) {
        // Same map-based GET as getResponseCity, sent to the app endpoint.
        LoggerUtil.json(GsonUtils.objectToString(request));
        String json_obj = GsonUtils.objectToString(request);
        Map<String, String> map = null;
        try {
            map = GsonUtils.jsonToMap(json_obj);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return RetrofitUtils.SingleTone.getInstance().getResponseApp(map).compose(new BaseSchedulerTransformer<>())
                .map(new ServerResultFunc<>())
                .onErrorResumeNext(new HttpResultFunc());
    }

    protected static Observable getResponseOrder(BaseRequest request) {
        LoggerUtil.json(GsonUtils.objectToString(request));
        // Here the map is built without a try block, so any exception from jsonToMap is not caught
        // in this method.
        Map<String, String> map = GsonUtils.jsonToMap(GsonUtils.objectToString(request));
        return RetrofitUtils.SingleTone.getInstance().getResponseOrder(map).compose(new BaseSchedulerTransformer<>())
                .map(new ServerResultFunc<>())
                .onErrorResumeNext(new HttpResultFunc());
    }

    /**
     * JSON-body POST to the order endpoint.
     */
    protected static Observable postResponseOrder(BaseRequest request) {
        String json_obj = GsonUtils.objectToString(request);
        LoggerUtil.json(json_obj);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), json_obj);
        return RetrofitUtils.SingleTone.getInstance().postResponseOrder(requestBody).compose(new BaseSchedulerTransformer<>())
                .map(new ServerResultFunc<>())
                .onErrorResumeNext(new HttpResultFunc());
    }

    protected static Observable putResponseOrder(BaseRequest request) {
        LoggerUtil.json(GsonUtils.objectToString(request));
        Map<String, String> map = GsonUtils.jsonToMap(GsonUtils.objectToString(request));
        // The PUT sends the flattened map rather than a JSON body.
        return RetrofitUtils.SingleTone.getInstance().putResponseOrder(map).compose(new BaseSchedulerTransformer<>())
                .map(new ServerResultFunc<>())
                .onErrorResumeNext(new HttpResultFunc());
    }


    /* 登录模块*/
    protected static Observable getLogin(BaseRequest request) {
        // Map-based GET to the login endpoint.
        LoggerUtil.json(GsonUtils.objectToString(request));
        Map<String, String> map = GsonUtils.jsonToMap(GsonUtils.objectToString(request));
        return RetrofitUtils.SingleTone.getInstance().getLogin(map).compose(new BaseSchedulerTransformer<>())
                .map(new ServerResultFunc<>())
                .onErrorResumeNext(new HttpResultFunc());
    }

    protected static Observable getPublic(BaseRequest request) {
        LoggerUtil.json(GsonUtils.objectToString(request));
        Map<String, String> map = GsonUtils.jsonToMap(GsonUtils.objectToString(request));
        // Map-based GET to the public endpoint.
        return RetrofitUtils.SingleTone.getInstance().getPublic(map).compose(new BaseSchedulerTransformer<>())
                .map(new ServerResultFunc<>())
                .onErrorResumeNext(new HttpResultFunc());
    }

    protected static Observable getUser(BaseRequest request) {
        LoggerUtil.json(GsonUtils.objectToString(request));
        Map<String, String> map = GsonUtils.jsonToMap(GsonUtils.objectToString(request));
        // Map-based GET to the user endpoint.
        return RetrofitUtils.SingleTone.getInstance().getUser(map).compose(new BaseSchedulerTransformer<>())
                .map(new ServerResultFunc<>())
                .onErrorResumeNext(new HttpResultFunc());
    }

    protected static Observable postUser(BaseRequest request) {
        String json_obj = GsonUtils.objectToString(request);
        LoggerUtil.json(json_obj);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), json_obj);
        // JSON-body POST to the user endpoint.
        return RetrofitUtils.SingleTone.getInstance().postUser(requestBody).compose(new BaseSchedulerTransformer<>())
                .map(new ServerResultFunc<>())
                .onErrorResumeNext(new HttpResultFunc());
    }

    protected static Observable postFormUserApp(BaseRequest request) {
        // Form variant: only the fields of the envelope's "body" object are sent as form fields.
        // If reading "body" throws a JSONException, it is printed and the full envelope string is
        // flattened instead.
        String json_obj = GsonUtils.objectToString(request);
        try {
            JSONObject jsonObject = new JSONObject(json_obj);
            json_obj = jsonObject.getJSONObject("body").toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LoggerUtil.json(json_obj);
        Map<String, String> params = GsonUtils.jsonToMap(json_obj);
        // "method" is added after flattening, so it replaces any "method" key taken from the body;
        // e.g. a body {"a":"1"} with method "m" sends a=1 and method=m.
        params.put("method", request.getMethod());
        return RetrofitUtils.SingleTone.getInstance().postFormUserApp(params).compose(new BaseSchedulerTransformer<>())
                .map(new ServerResultFunc<>())
                .onErrorResumeNext(new HttpResultFunc());
    }


    protected static Observable postResponseApp(BaseRequest request) {
        String json_obj = GsonUtils.objectToString(request);
        LoggerUtil.json(json_obj);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), json_obj);
        // JSON-body POST to the app endpoint.
        return RetrofitUtils.SingleTone.getInstance().postResponseApp(requestBody).compose(new BaseSchedulerTransformer<>())
                .map(new ServerResultFunc<>())
                .onErrorResumeNext(new HttpResultFunc());
    }

    protected static Observable postjsonLogin(BaseRequest request) {
        String json_obj = GsonUtils.objectToString(request);

        LoggerUtil.json(json_obj);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), json_obj);
        // JSON-body POST, sent through the service's postLoginResponse call.
        return RetrofitUtils.SingleTone.getInstance().postLoginResponse(requestBody).compose(new BaseSchedulerTransformer<>())
                .map(new ServerResultFunc<>())
                .onErrorResumeNext(new HttpResultFunc());
    }

    protected static Observable postFormResponseApp(BaseRequest request) {
        // Same body-extraction and "method" steps as postFormUserApp, sent to the app form
        // endpoint.
        String json_obj = GsonUtils.objectToString(request);
        try {
            JSONObject jsonObject = new JSONObject(json_obj);
            json_obj = jsonObject.getJSONObject("body").toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LoggerUtil.json(json_obj);
        Map<String, String> params = GsonUtils.jsonToMap(json_obj);
        params.put("method", request.getMethod());
        return RetrofitUtils.SingleTone.getInstance().postFormResponseApp(params).compose(new BaseSchedulerTransformer<>())
                .map(new ServerResultFunc<>())
                .onErrorResumeNext(new HttpResultFunc());
    }

    protected static Observable postFormLoginResponse(BaseRequest request) {
        // Same body-extraction and "method" steps as postFormUserApp, sent to the login form
        // endpoint.
        String json_obj = GsonUtils.objectToString(request);
        try {
            JSONObject jsonObject = new JSONObject(json_obj);
            json_obj = jsonObject.getJSONObject("body").toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LoggerUtil.json(json_obj);
        Map<String, String> params = GsonUtils.jsonToMap(json_obj);
        params.put("method", request.getMethod());
        return RetrofitUtils.SingleTone.getInstance().postFormLoginResponse(params).compose(new BaseSchedulerTransformer<>())
                .map(new ServerResultFunc<>())
                .onErrorResumeNext(new HttpResultFunc());
    }

    protected static Observable uploadConstructor(File file, FileUploadObserver<ResponseBody> fileUploadObserver) {
        // The file is wrapped together with the observer, so the request body is tied to the
        // observer passed in.
        UploadFileRequestBody uploadFileRequestBody = new UploadFileRequestBody(file, fileUploadObserver);//new一个文件上传的实体类
        List<MultipartBody.Part> parts = new ArrayList<>();
        // Builds two parts in this order: a "type" field with value "img", then a "fileName" part
        // carrying the file's name and its contents.
        MultipartBody.Part type = MultipartBody.Part.createFormData("type", "img");

        MultipartBody.Part img1 = MultipartBody.Part.createFormData("fileName", file.getName(), uploadFileRequestBody);
        parts.add(type);
        parts.add(img1);
        // Uses the upload instance from getInstanceUpload instead of getInstance, but ends in the
        // same result and error chain.
        return RetrofitUtils.SingleTone.getInstanceUpload().uploadFile(parts)
                .compose(new BaseSchedulerTransformer<>())
                .map(new ServerResultFunc<>())
                .onErrorResumeNext(new HttpResultFunc());
    }
}
