/*
 * Implements the update library's HTTP contract with one shared OkHttp client: query or form
 * requests for the version check, and a file download that reports progress. OkHttp runs calls on
 * its own threads, and every result, error and progress value is posted to a main-thread Handler
 * before it reaches the library's callbacks. For plain requests, a 200 response passes the body
 * text on, while any other code or a network failure reports an error message.
 */
package com.cynevan.help.share.shops.update;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import com.vector.update_app.HttpManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 更新库的网络实现（OkHttp），回调在主线程
 */
public class UpdateAppHttpUtil implements HttpManager {
    private static final OkHttpClient CLIENT = new OkHttpClient();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    @Override
    public void asyncGet(@NonNull String url, @NonNull Map<String, String> params, @NonNull final Callback callBack) {
        // HttpUrl.get throws IllegalArgumentException for a malformed url before any request is
        // queued or any callback runs.
        HttpUrl.Builder builder = HttpUrl.get(url).newBuilder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            builder.addQueryParameter(e.getKey(), e.getValue());
        }
        send(new Request.Builder().url(builder.build()).get().build(), callBack);
    }

    @Override
    public void asyncPost(@NonNull String url, @NonNull Map<String, String> params, @NonNull final Callback callBack) {
        FormBody.Builder body = new FormBody.Builder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            body.add(e.getKey(), e.getValue());
        }
        send(new Request.Builder().url(url).post(body.build()).build(), callBack);
    }

    private void send(Request request, final Callback callBack) {
        CLIENT.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull final IOException e) {
                // String.valueOf turns a null message into the text "null" rather than passing
                // null on.
                MAIN.post(() -> callBack.onError(String.valueOf(e.getMessage())));
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                final int code = response.code();
                // The body is read in full here, off the main thread, and only the finished string
                // is posted.
                final String body = response.body().string();
                MAIN.post(() -> {
                    // Only exactly 200 counts as success; a 204 or any other 2xx is reported as
                    // "HTTP 204" and so on.
                    if (code == 200) {
                        callBack.onResponse(body);
                    } else {
                        callBack.onError("HTTP " + code);
                    }
                });
            }
        });
    }

    @Override
    public void download(@NonNull String url, @NonNull String path, @NonNull String fileName, @NonNull final FileCallback callback) {
        // onBefore runs on the caller's thread, before the request is queued.
        callback.onBefore();
        final File file = new File(path, fileName);
        CLIENT.newCall(new Request.Builder().url(url).get().build()).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull final IOException e) {
                MAIN.post(() -> callback.onError(String.valueOf(e.getMessage())));
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) {
                try {
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code());
                    }
                    final long total = response.body().contentLength();
                    // Missing parent directories are created, and an existing file with the same
                    // name is overwritten.
                    file.getParentFile().mkdirs();
                    byte[] buf = new byte[8192];
                    long done = 0;
                    try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(file)) {
                        for (int n; (n = in.read(buf)) > 0; ) {
                            out.write(buf, 0, n);
                            done += n;
                            // contentLength is -1 when the length is unknown, and progress then
                            // stays 0. With a total of 1000 and 250 bytes done, it reports 0.25.
                            final float progress = total > 0 ? done / (float) total : 0;
                            // Posting once per buffer keeps progress in order but can queue many
                            // small updates on the main thread.
                            MAIN.post(() -> callback.onProgress(progress, total));
                        }
                    }
                    // This is posted after both streams close, so the file is complete when
                    // onResponse runs. A read or write error skips it and reaches onError instead.
                    MAIN.post(() -> callback.onResponse(file));
                } catch (final IOException e) {
                    MAIN.post(() -> callback.onError(String.valueOf(e.getMessage())));
                }
            }
        });
    }
}
