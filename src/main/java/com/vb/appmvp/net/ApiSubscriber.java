/*
 * Base RxJava subscriber for API calls. Subclasses take results in onNext and failures in onFail,
 * and onComplete does nothing.
 */
package com.vb.appmvp.net;

import com.google.gson.JsonParseException;
import com.google.gson.stream.MalformedJsonException;

import org.json.JSONException;

import java.io.IOException;
import java.text.ParseException;

import io.reactivex.subscribers.ResourceSubscriber;
import retrofit2.HttpException;

/**
 * Every failure reaches onFail as a NetError, unless the registered provider's handleError takes
 * it first.
 */
public abstract class ApiSubscriber<T extends IModel> extends ResourceSubscriber<T> {

    @Override
    public void onError(Throwable e) {
        NetError error = toNetError(e);
        NetProvider provider = VbApi.getProvider();
        // With no provider registered, every error goes to onFail.
        if (provider != null && provider.handleError(error)) {
            return;
        }
        onFail(error);
    }

    @Override
    public void onComplete() {
    }

    protected abstract void onFail(NetError error);

    static NetError toNetError(Throwable e) {
        // A NetError, such as one thrown by VbApi's model check, passes through with its type
        // kept.
        if (e instanceof NetError) {
            return (NetError) e;
        }
        // Malformed JSON is an IOException too, so the parse check comes first.
        if (e instanceof JsonParseException || e instanceof MalformedJsonException
                || e instanceof JSONException || e instanceof ParseException) {
            return new NetError("数据解析错误", NetError.ParseError, e);
        }
        if (e instanceof HttpException) {
            int code = ((HttpException) e).code();
            // 401 and 403 become AuthError; any other status, such as 500, becomes HttpError with
            // the code in its message.
            if (code == 401 || code == 403) {
                return new NetError("请先登录", NetError.AuthError, e);
            }
            return new NetError("服务器错误(" + code + ")", NetError.HttpError, e);
        }
        // Any other IOException, such as a timeout or refused connection, counts as no connection.
        if (e instanceof IOException) {
            return new NetError("网络连接失败，请检查网络", NetError.NoConnectError, e);
        }
        String message = e.getMessage();
        // A throwable without a message falls back to its toString.
        return new NetError(message != null ? message : e.toString(), NetError.OtherError, e);
    }
}
