/*
 * Observes raw response bodies, parses each one into responseClass with GsonUtils, caches the
 * result and passes it to onSuccess. When reading fails, the IOException goes through
 * ExceptionEngine to onError(ApiException) and nothing is parsed. A failure in parsing, caching or
 * onSuccess shows a centered toast, logs the class name and also reaches onError. The finally
 * block closes the body after every read that succeeded. onError(Throwable) passes on only
 * ApiException instances.
 */
package com.cynevan.help.share.shops.library_network.observer;

import android.net.ParseException;

import com.cynevan.help.share.shops.common.utils.ToastUtils;
import com.cynevan.help.share.shops.library_log.LoggerUtil;
import com.cynevan.help.share.shops.library_network.exception.ApiException;
import com.cynevan.help.share.shops.library_network.exception.ExceptionEngine;
import com.cynevan.help.share.shops.library_network.rxcache.RxCacheNetWork;
import com.cynevan.help.share.shops.library_network.utils.GsonUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.IOException;

import okhttp3.ResponseBody;

/**
 * 订阅者模式
 */
public abstract class ISubscriber<T> implements Observer<ResponseBody> {

    /**
     * Tells Gson what type to parse, and its fully qualified name is the cache key.
     */
    private final Class<T> responseClass;

    public ISubscriber(Class<T> responseClass) {
        this.responseClass = responseClass;
    }

    @Override
    public void onSubscribe(Disposable d) {
        //可添加公共操作
    }

    @Override
    public void onError(Throwable e) {
        // Other Throwable types are not forwarded, so the subclass never sees them.
        if (e instanceof ApiException) {
            onError((ApiException) e);
        }
    }

    @Override
    public void onComplete() {

    }

    @Override
    public void onNext(ResponseBody value) throws ParseException {
        String body = null;
        try {
            // On a read failure the error goes to onError and nothing is parsed.
            body = value.string();
        } catch (IOException e) {
            e.printStackTrace();
            onError(ExceptionEngine.handleException(e));
            return;
        }
        try {
            // Anything thrown here, in the cache put or in onSuccess, lands in the catch below.
            T data = GsonUtils.stringToObject(body, responseClass);
            if (data != null) {
                // 缓存一周（秒）
                RxCacheNetWork.getInstance().put(responseClass.getName(), data, 604800L);
            }
            // A null parse result skips the cache but still reaches onSuccess as null.
            onSuccess(data);
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.showToastCenter("解析异常" + responseClass.getName());
            LoggerUtil.i("解析异常" + responseClass.getName());
            onError(ExceptionEngine.handleException(e));
        } finally {
            // Runs on both success and parse failure; an early return after a failed read skips
            // this block.
            if (value != null) {
                value.close();
            }
        }
    }

    protected abstract void onSuccess(T data);

    protected abstract void onError(ApiException t);

}
