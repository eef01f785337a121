// Stand-in for the maker's com.base.net task (not served by any registry): sends the request,
// trying again up to its retry count after a transport failure, and reports once.
package com.base.net.task;

import com.base.net.HttpCallback;
import com.base.net.request.ApiRequest;
import com.base.net.response.HttpResponse;
import com.cs.utils.net.request.THttpRequest;

public class HttpTask implements Runnable {

    private final ApiRequest request;
    private final HttpCallback callback;

    public HttpTask(ApiRequest request, HttpCallback callback) {
        this.request = request;
        this.callback = callback;
    }

    @Override
    public void run() {
        Exception failure = null;
        for (int attempt = 0; attempt <= request.getRetryNum(); attempt++) {
            THttpRequest http;
            try {
                http = request.toHttpRequest();
                http.execute();
            } catch (Exception e) {
                failure = e;
                continue;
            }
            callback.onComplete(new HttpResponse(http.getCode(), http.getBody(), http.getHeaders()));
            return;
        }
        callback.onError(failure);
    }
}
