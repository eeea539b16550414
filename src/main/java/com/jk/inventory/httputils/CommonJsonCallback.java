package com.jk.inventory.httputils;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * Hands the ad server's JSON answer to the listener on the main thread: a failure for a network
 * error, an HTTP error or an answer that is not JSON, with a message, never null.
 */
public class CommonJsonCallback implements Callback {
    public static final int NETWORK_ERROR = -1;
    public static final int JSON_ERROR = -2;

    private final DisposeDataListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public CommonJsonCallback(DisposeDataHandle handle) {
        this.listener = handle.listener;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        handler.post(() -> listener.onFailure(NETWORK_ERROR, String.valueOf(e.getMessage())));
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        final String body = response.body().string();
        final int code = response.code();
        handler.post(() -> {
            if (code != 200) {
                listener.onFailure(code, body);
                return;
            }
            try {
                listener.onSuccess(new JSONObject(body));
            } catch (JSONException e) {
                listener.onFailure(JSON_ERROR, body);
            }
        });
    }
}
