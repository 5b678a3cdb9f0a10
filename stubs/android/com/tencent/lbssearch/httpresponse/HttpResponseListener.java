// Stand-in for Tencent map search (com.tencent.lbssearch), an outside web service: the answer callback (called on the main thread).
package com.tencent.lbssearch.httpresponse;

public interface HttpResponseListener<T> {
    void onSuccess(int statusCode, T object);

    void onFailure(int statusCode, String responseString, Throwable throwable);
}
