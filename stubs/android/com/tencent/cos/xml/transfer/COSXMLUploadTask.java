/*
 * Stand-in for the Tencent COS SDK (outside service): one upload, run on a background thread once
 * the caller's current main-thread work (which sets the listeners) is done; listeners are called
 * from that thread, as the SDK does.
 */
package com.tencent.cos.xml.transfer;

import android.os.Handler;
import android.os.Looper;

import com.tencent.cos.xml.CosXmlService;
import com.tencent.cos.xml.exception.CosXmlClientException;
import com.tencent.cos.xml.listener.CosXmlProgressListener;
import com.tencent.cos.xml.listener.CosXmlResultListener;
import com.tencent.cos.xml.model.CosXmlResult;
import com.tencent.cos.xml.model.object.PutObjectRequest;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class COSXMLUploadTask {
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "cos-upload");
        t.setDaemon(true);
        return t;
    });
    private final CosXmlService service;
    private final PutObjectRequest request;
    private volatile CosXmlProgressListener progressListener;
    private volatile CosXmlResultListener resultListener;
    private volatile TransferStateListener stateListener;
    private volatile TransferState state = TransferState.WAITING;

    COSXMLUploadTask(CosXmlService service, PutObjectRequest request) {
        this.service = service;
        this.request = request;
    }

    void start() {
        new Handler(Looper.getMainLooper()).post(() -> EXECUTOR.execute(this::run));
    }

    private void run() {
        if (state != TransferState.WAITING && state != TransferState.RESUMED_WAITING) return;
        setState(TransferState.IN_PROGRESS);
        try {
            COSXMLUploadTaskResult result = new COSXMLUploadTaskResult();
            result.accessUrl = service.putObject(request, progressListener);
            result.httpCode = 200;
            result.httpMessage = "OK";
            if (state == TransferState.CANCELED) return;
            setState(TransferState.COMPLETED);
            if (resultListener != null) resultListener.onSuccess(request, result);
        } catch (CosXmlClientException e) {
            setState(TransferState.FAILED);
            if (resultListener != null) resultListener.onFail(request, e, null);
        }
    }

    private void setState(TransferState s) {
        state = s;
        if (stateListener != null) stateListener.onStateChanged(s);
    }

    public void setCosXmlProgressListener(CosXmlProgressListener l) {
        progressListener = l;
    }

    public void setCosXmlResultListener(CosXmlResultListener l) {
        resultListener = l;
    }

    public void setTransferStateListener(TransferStateListener l) {
        stateListener = l;
    }

    /** Pauses a task that has not started copying yet. */
    public boolean pauseSafely() {
        if (state != TransferState.WAITING) return false;
        setState(TransferState.PAUSED);
        return true;
    }

    public void resume() {
        if (state == TransferState.PAUSED) {
            setState(TransferState.RESUMED_WAITING);
            EXECUTOR.execute(this::run);
        }
    }

    /**
     * Cancelling while the copy runs does not stop it, so the object file is still written and
     * only onSuccess is skipped, whereas the SDK aborts the transfer.
     */
    public void cancel() {
        if (state != TransferState.COMPLETED && state != TransferState.FAILED) setState(TransferState.CANCELED);
    }

    public static class COSXMLUploadTaskResult extends CosXmlResult {
    }
}
