/*
 * Holds one OkHttp client shared by all requests, with a 5 s connect and 10 s read timeout;
 * sendRequest queues the call asynchronously and returns it so it can be cancelled, and results
 * arrive through CommonJsonCallback.
 */
package com.jk.inventory.httputils;

import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;

public class CommonOkHttpClient {
    private static final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(5, TimeUnit.SECONDS)
            .readTimeout(10, TimeUnit.SECONDS)
            .build();

    public static Call sendRequest(Request request, CommonJsonCallback callback) {
        Call call = client.newCall(request);
        call.enqueue(callback);
        return call;
    }

    public static OkHttpClient getClient() {
        return client;
    }
}
