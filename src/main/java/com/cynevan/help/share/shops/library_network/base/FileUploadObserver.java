/*
 * Upload observer base; subclasses supply RxJava's onNext, onError and onComplete plus byte-level
 * progress.
 */
package com.cynevan.help.share.shops.library_network.base;

import io.reactivex.observers.DefaultObserver;

/**
 * 上传回调：结果走 Observer，写出进度走 onProgressChange
 */
public abstract class FileUploadObserver<T> extends DefaultObserver<T> {

    public abstract void onProgressChange(long bytesWritten, long contentLength);
}
