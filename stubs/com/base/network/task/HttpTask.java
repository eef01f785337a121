// Stand-in for the maker's com.base.network task (not served by any registry): sends once and
// reports once.
package com.base.network.task;

import com.base.network.HttpCallback;
import com.base.network.request.ApiRequest;
import com.base.network.response.HttpResponse;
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
        THttpRequest http;
        try {
            http = request.toHttpRequest();
            http.execute();
        } catch (Exception e) {
            callback.onError(e);
            return;
        }
        callback.onComplete(new HttpResponse(http.getCode(), http.getBody()));
    }
}
