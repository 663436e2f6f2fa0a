/*
 * Interceptor hooks: one returns the request to send, the other receives the response, each with
 * the chain.
 */
package com.vb.appmvp.net;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public interface RequestCallback {
    Request onBeforeRequest(Request request, Interceptor.Chain chain);

    Response onAfterRequest(Response response, Interceptor.Chain chain);
}
