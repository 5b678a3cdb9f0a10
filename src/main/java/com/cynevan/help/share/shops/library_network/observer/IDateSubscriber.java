/*
 * Observes raw response bodies and passes each body to subclasses as its full text, without
 * parsing it. onNext reads the body; if reading fails, ExceptionEngine turns the IOException into
 * an ApiException and sends it to onError(ApiException). An exception thrown from onSuccess is
 * printed and logged, not sent to onError. onError(Throwable) passes on only ApiException
 * instances; other errors stop there.
 */
package com.cynevan.help.share.shops.library_network.observer;

import android.net.ParseException;

import com.cynevan.help.share.shops.library_log.LoggerUtil;
import com.cynevan.help.share.shops.library_network.exception.ApiException;
import com.cynevan.help.share.shops.library_network.exception.ExceptionEngine;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.IOException;

import okhttp3.ResponseBody;

/**
 * 订阅者模式
 */
public abstract class IDateSubscriber<T> implements Observer<ResponseBody> {

    private final Class<T> responseClass;

    public IDateSubscriber(Class<T> responseClass) {
        this.responseClass = responseClass;
    }

    @Override
    public void onSubscribe(Disposable d) {
        //可添加公共操作
    }

    @Override
    public void onError(Throwable e) {
        // Errors that are not ApiException pass through without reaching the subclass.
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
            // If reading fails, the error goes to onError and onSuccess is not called.
            body = value.string();
        } catch (IOException e) {
            e.printStackTrace();
            onError(ExceptionEngine.handleException(e));
            return;
        }
        // Catching around onSuccess keeps a subclass failure out of the RxJava error path.
        try {
            onSuccess(body);
        } catch (Exception e) {
            e.printStackTrace();
            LoggerUtil.i("解析异常");
        }
    }

    protected abstract void onSuccess(String data);

    protected abstract void onError(ApiException t);

}
