/*
 * Builds an unsent OkHttp POST request that carries the given string as a UTF-8 text/plain body; a
 * client must execute it.
 */
package com.jk.inventory.httputils;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

public class CommonRequest {
    private static final MediaType TEXT = MediaType.parse("text/plain; charset=utf-8");

    public static Request createPostRequest(String url, String body) {
        return new Request.Builder().url(url).post(RequestBody.create(body, TEXT)).build();
    }
}
