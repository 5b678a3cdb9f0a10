/*
 * OkHttp request body that streams a file through a byte-counting sink. Its content type and
 * length come from the wrapped file body, and writeTo feeds the file into the counting sink, which
 * reports each write to the observer.
 */
package com.cynevan.help.share.shops.library_network.base;

import java.io.File;
import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;
import okio.Sink;

/**
 * 上传文件的请求体，写出时向 FileUploadObserver 报告进度
 */
public class UploadFileRequestBody extends RequestBody {
    private final RequestBody mRequestBody;
    private final FileUploadObserver<?> fileUploadObserver;

    public UploadFileRequestBody(File file, FileUploadObserver<?> fileUploadObserver) {
        this.mRequestBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        this.fileUploadObserver = fileUploadObserver;
    }

    @Override
    public MediaType contentType() {
        return mRequestBody.contentType();
    }

    @Override
    public long contentLength() throws IOException {
        return mRequestBody.contentLength();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        final long total = contentLength();
        // A new counting sink is made on each writeTo call, so the count restarts at 0 if the body
        // is written again.
        BufferedSink bufferedSink = Okio.buffer(new ForwardingSink(sink) {
            private long written = 0L;

            @Override
            public void write(Buffer source, long byteCount) throws IOException {
                super.write(source, byteCount);
                written += byteCount;
                if (fileUploadObserver != null) {
                    // Progress is cumulative and is reported on the thread writing the body: a
                    // 10000-byte file written as 8192 then 1808 bytes reports 8192/10000, then
                    // 10000/10000.
                    fileUploadObserver.onProgressChange(written, total);
                }
            }
        });
        mRequestBody.writeTo(bufferedSink);
        // Flushing pushes any bytes still held in the buffer to the real sink before writeTo
        // returns.
        bufferedSink.flush();
    }
}
