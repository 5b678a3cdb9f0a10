/*
 * Turns any upstream error into the ApiException built by ExceptionEngine and emits it as an error
 * Observable, so subscribers see one error shape.
 */
package com.cynevan.help.share.shops.library_network.observer;

import com.cynevan.help.share.shops.library_network.exception.ExceptionEngine;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

public class HttpResultFunc<T> implements Function<Throwable, Observable<T>> {
    @Override
    public Observable<T> apply(Throwable t) throws Exception {
        //统一异常处理
        return Observable.error(ExceptionEngine.handleException(t));
    }
}
